package com.telrirel.safeassistant;

/**
 * Told whether the user now has a referrer (true) or none (false).
 */
public interface OnConvertListener {

    void onConvert(boolean converted);
}
