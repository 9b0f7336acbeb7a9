/*
 * Contract for a guide callback: a no-argument action hook plus a boolean readiness query.
 */
package com.telrirel.safeassistant;

public interface GuideCallback {
    void onGuideAction();

    boolean isGuideReady();
}
