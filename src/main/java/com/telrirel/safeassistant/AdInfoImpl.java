/*
 * Models one downloadable app, or ad, as an immutable-by-API value filled from a mutable Builder.
 * Callers set fields on Builder through chained setters or its public fields, and build() passes
 * the builder to the constructor. The constructor copies every field through the Builder's static
 * accessors, so the AdInfo getters return a snapshot taken at build time.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

/**
 *  AdInfo
 */
public class AdInfoImpl implements AdInfo {
        public String appId;
        public String appName;
        public String packageName;
        public String versionName;
        public String downloadUrl;
        public String iconUrl;
        public String title;
        public String description;
        /**
         * Marked transient, so Java serialization, where it is applied to this object, skips this
         * reference.
         */
        public transient Object extra;
        public int versionCode;
        public boolean showNotification;
        public boolean autoDownload;
        public String eventTag;
        public JSONObject extJson;

        /**
         * Copies each of the fourteen builder fields once. Later changes to the builder's fields
         * do not reach this instance, but extra and extJson are the same object references the
         * builder held.
         */
        public AdInfoImpl(Builder builder) {
            this.appId = Builder.getAppId(builder);
            this.appName = Builder.getAppName(builder);
            this.packageName = Builder.getPackageName(builder);
            this.versionName = Builder.getVersionName(builder);
            this.downloadUrl = Builder.getDownloadUrl(builder);
            this.iconUrl = Builder.getIconUrl(builder);
            this.title = Builder.getTitle(builder);
            this.description = Builder.getDescription(builder);
            this.extra = Builder.getExtra(builder);
            this.versionCode = Builder.getVersionCode(builder);
            this.showNotification = Builder.isShowNotification(builder);
            this.autoDownload = Builder.isAutoDownload(builder);
            this.eventTag = Builder.getEventTag(builder);
            this.extJson = Builder.getExtJson(builder);
        }

        @Override
        public String getEventTag() {
            return this.eventTag;
        }

        @Override
        public String getAppId() {
            return this.appId;
        }

        @Override
        public String getAppName() {
            return this.appName;
        }

        @Override
        public String getPackageName() {
            return this.packageName;
        }

        @Override
        public String getVersionName() {
            return this.versionName;
        }

        @Override
        public String getDownloadUrl() {
            return this.downloadUrl;
        }

        @Override
        public String getIconUrl() {
            return this.iconUrl;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public String getDescription() {
            return this.description;
        }

        @Override
        public Object getExtra() {
            return this.extra;
        }

        @Override
        public int getVersionCode() {
            return this.versionCode;
        }

        @Override
        public boolean isShowNotification() {
            return this.showNotification;
        }

        @Override
        public boolean isAutoDownload() {
            return this.autoDownload;
        }

        @Override
        public JSONObject getExtJson() {
            return this.extJson;
        }

        /**
         * packageName, extra and extJson have no chained setter here, so they stay null unless the
         * caller assigns the public fields directly before build().
         */
        public static final class Builder {
            public String appId;
            public String appName;
            public String packageName;
            public String versionName;
            public String downloadUrl;
            public String iconUrl;
            public String title;
            public String description;
            public Object extra;
            public int versionCode;
            /**
             * Notifications default to on and automatic download defaults to off. versionCode
             * defaults to 0 and every String field defaults to null.
             */
            public boolean showNotification = true;
            public boolean autoDownload = false;
            public String eventTag;
            public JSONObject extJson;

            public Builder setVersionCode(int versionCode) {
                this.versionCode = versionCode;
                return this;
            }

            public Builder setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder setShowNotification(boolean showNotification) {
                this.showNotification = showNotification;
                return this;
            }

            /**
             * Each call creates a new AdInfoImpl from the current builder state, so one builder
             * can produce several instances.
             */
            public AdInfoImpl build() {
                return new AdInfoImpl(this);
            }

            public Builder setAppName(String appName) {
                this.appName = appName;
                return this;
            }

            public Builder setVersionName(String versionName) {
                this.versionName = versionName;
                return this;
            }

            public Builder setAutoDownload(boolean autoDownload) {
                this.autoDownload = autoDownload;
                return this;
            }

            public Builder setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
                return this;
            }

            public Builder setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setEventTag(String eventTag) {
                this.eventTag = eventTag;
                return this;
            }

            /**
             * These static accessors are what the AdInfoImpl constructor reads from. Each returns
             * the builder field as is, null included.
             */
            public static String getPackageName(Builder builder) {
                return builder.packageName;
            }

            public static String getAppId(Builder builder) {
                return builder.appId;
            }

            public static String getAppName(Builder builder) {
                return builder.appName;
            }

            public static String getVersionName(Builder builder) {
                return builder.versionName;
            }

            public static String getDownloadUrl(Builder builder) {
                return builder.downloadUrl;
            }

            public static String getIconUrl(Builder builder) {
                return builder.iconUrl;
            }

            public static String getTitle(Builder builder) {
                return builder.title;
            }

            public static int getVersionCode(Builder builder) {
                return builder.versionCode;
            }

            public static String getDescription(Builder builder) {
                return builder.description;
            }

            public static Object getExtra(Builder builder) {
                return builder.extra;
            }

            public static boolean isAutoDownload(Builder builder) {
                return builder.autoDownload;
            }

            public static boolean isShowNotification(Builder builder) {
                return builder.showNotification;
            }

            public static String getEventTag(Builder builder) {
                return builder.eventTag;
            }

            public static JSONObject getExtJson(Builder builder) {
                return builder.extJson;
            }

            /**
             * Ignores its argument and only returns the builder, so existing call chains keep
             * compiling without changing any field.
             */
            @Deprecated
            public Builder setLegacyFlag(boolean flag) {
                // No-op.
                return this;
            }

            @Deprecated
            public Builder setLegacyTag(String tag) {
                // No-op.
                return this;
            }
        }
    }
