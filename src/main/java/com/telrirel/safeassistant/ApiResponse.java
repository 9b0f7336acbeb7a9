/*
 * Holds the result of an API call: a status code, a category, cacheable and offline flags, and
 * untyped data and extra values, exposed through the getters the Config interface requires.
 * Instances are created empty through the no-argument constructor, with fields set directly, or
 * from a Builder whose setters chain by returning the builder.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

public class ApiResponse implements com.telrirel.safeassistant.Config {
    public int code;
    public int category;
    public boolean cacheable;
    public boolean offline;
    public Object data;
    public Object extra;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    public ApiResponse() {
    }

    /**
     * Copies the builder's values at construction, so later setter calls on the builder do not
     * reassign this instance's fields.
     */
    public ApiResponse(Builder builder) {
        this.code = builder.code;
        this.category = builder.category;
        this.cacheable = builder.cacheable;
        this.offline = builder.offline;
        this.data = builder.data;
        this.extra = builder.extra;
    }



    public static final class Builder {
        public int code;
        public int category;
        /**
         * Both flags stay false unless their setters are called.
         */
        public boolean cacheable = false;
        public boolean offline = false;
        public Object data;
        public boolean retryable;
        public int priority;
        public JSONObject payload;
        public Object extra;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        @Deprecated
        public Builder setCacheableLegacy(boolean cacheable) {
            return this;
        }

        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public Builder setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }



        public Builder setData(Object data) {
            this.data = data;
            return this;
        }


        /**
         * Each call yields a new ApiResponse, so one builder can produce several instances.
         */
        public ApiResponse build() {
            return new ApiResponse(this);
        }

    }
}
