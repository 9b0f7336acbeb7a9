// Stand-in for Alibaba's UT analytics SDK (com.ut.mini), not served by any registry:
// a tracker that writes each hit it is sent to the log.
package com.ut.mini;

import android.util.Log;

import java.util.Map;

public class UTTracker {

    public void send(Map<String, String> hit) {
        Log.i("UT", String.valueOf(hit));
    }
}
