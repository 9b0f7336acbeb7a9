/*
 * Abstract base that only passes the ad configuration up to the shared task base.
 */
package com.telrirel.safeassistant;

public abstract class AdPresenter extends AbstractTask {
    public AdPresenter(AdConfig config) {
        super(config);
    }
}
