// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.msdk.api;

public class TTVideoOption {

    public boolean muted;

    public TTVideoOption(boolean muted) {
        this.muted = muted;
    }
}
