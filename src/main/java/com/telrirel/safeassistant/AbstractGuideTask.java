/*
 * Adds no behaviour to AbstractBaseItem; its constructor just forwards the AdConfig upward.
 */
package com.telrirel.safeassistant;

public abstract class AbstractGuideTask extends AbstractBaseItem {

    public AbstractGuideTask(AdConfig adConfig) {
        super(adConfig);
    }
}
