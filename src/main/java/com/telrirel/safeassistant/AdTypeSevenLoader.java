/*
 * AdHandler fixed to ad type 7 for the given placement, with no behaviour beyond the base class.
 */
package com.telrirel.safeassistant;

public class AdTypeSevenLoader extends AdHandler {

    public AdTypeSevenLoader(AdPlacement placement) {
        super(7, placement);
    }
}
