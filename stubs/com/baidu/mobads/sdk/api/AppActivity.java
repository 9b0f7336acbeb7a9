// Stand-in for the Baidu ad SDK (com.baidu.mobads), not served by any registry: called members only; a load delivers a plain ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class AppActivity extends Activity {

    public static boolean lpShowWhenLocked;

    public static void canLpShowWhenLocked(boolean can) {
        lpShowWhenLocked = can;
    }
}
