/*
 * AdHandler fixed to ad type 2 for the given placement. AdTypeTwoTracker extends it.
 */
package com.telrirel.safeassistant;

public class AdTypeTwoLoader extends AdHandler {

    public AdTypeTwoLoader(AdPlacement placement) {
        super(2, placement);
    }
}
