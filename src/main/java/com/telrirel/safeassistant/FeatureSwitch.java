/*
 * Reports true only when every bit of featureTag is set in the value from getMaxRetryCount.
 */
package com.telrirel.safeassistant;

@Deprecated()
public class FeatureSwitch {
    public static boolean hasFlag(int featureTag) {
        return (DownloadComponentManager.getMaxRetryCount() & featureTag) == featureTag;
    }
}
