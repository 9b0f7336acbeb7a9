/*
 * Used by the FEED placement; it passes 4 and its placement to AdHandler.
 */
package com.telrirel.safeassistant;

public class FeedAdHandler extends AdHandler {
    public FeedAdHandler(AdPlacement adPlacement) {
        super(4, adPlacement);
    }
}
