package com.braritor.cleanmaster;

import android.app.Activity;

/**
 * Ad-host activity slot picked by ActivityClassRouter.
 */
public class CNAct extends Activity {
}
