// Stand-in for the Baidu ad SDK (com.baidu.mobads), not served by any registry: called members only; a load delivers a plain ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    private final String appsid;
    private final Context context;
    private boolean initialized;

    private BDAdConfig(String appsid, Context context) {
        this.appsid = appsid;
        this.context = context;
    }

    public void init() {
        initialized = true;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid, context);
        }
    }
}
