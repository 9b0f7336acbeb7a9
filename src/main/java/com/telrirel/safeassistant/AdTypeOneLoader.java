/*
 * AdHandler fixed to ad type 1 for the given placement, with no behaviour beyond the base class.
 */
package com.telrirel.safeassistant;

public class AdTypeOneLoader extends AdHandler {

    public AdTypeOneLoader(AdPlacement placement) {
        super(1, placement);
    }
}
