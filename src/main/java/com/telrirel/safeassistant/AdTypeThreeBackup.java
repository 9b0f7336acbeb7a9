/*
 * AdHandler fixed to ad type 3, like AdTypeThreeLoader but without its onEvent override.
 */
package com.telrirel.safeassistant;

public class AdTypeThreeBackup extends AdHandler {

    public AdTypeThreeBackup(AdPlacement placement) {
        super(3, placement);
    }
}
