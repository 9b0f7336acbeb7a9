package com.braritor.cleanmaster.proxy;

import android.app.Activity;

/**
 * Ad-host activity slot picked by ActivityClassRouter.
 */
public class CProNAct extends Activity {
}
