/*
 * Builds an AppInfo4 through a chained Builder whose setters each return the builder itself. The
 * built object keeps only appId, which comes from the builder's secret.
 */
package com.telrirel.safeassistant;

public class AppInfo4 {
    public String appId = "";

    public AppInfo4(AppInfo4.Builder builder) {
        // appId is copied from secret, not from key. If setSecret was never called, this sets the
        // field to null and replaces its empty default.
        this.appId = builder.secret;
    }

    public static class Builder {
        public String key;
        public String secret;
        public String token;
        public String region;
        public String channel;

        public Builder() {

        }

        public AppInfo4 build() {
            return new AppInfo4(this);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
