/*
 * Holds one app entry's listing data as an AdInfo, filled once from a Builder. Callers set the
 * Builder's public fields and call build(), which hands the Builder to the constructor. The
 * constructor reads each value through the Builder's static getters and keeps a subset in its own
 * fields. The AdInfo getters return those stored values, except getTag, getTaskDetail and
 * getPoints, which return fixed null, null and 0.
 */
package com.telrirel.safeassistant;

import org.json.JSONObject;

@Deprecated
public class ApiInfoWrapper implements AdInfo {

    public String appName;
    public String packageName;
    public String version;
    public String description;
    public String iconUrl;
    public String downloadUrl;
    public String category;
    public String id;
    public boolean silent;
    public boolean secureFlag;
    public Object extraData;

    /**
     * Values are captured at construction, so later changes to the Builder's fields do not reach
     * this object. extraData is the exception in one sense: it refers to the same object the
     * Builder held, so changes made inside that object are seen through both.
     */
    public ApiInfoWrapper(Builder builder) {
        this.appName = Builder.getAppName(builder);
        this.secureFlag = Builder.isSecureFlag(builder);
        this.packageName = Builder.getPackageName(builder);
        this.version = Builder.getVersion(builder);
        this.downloadUrl = Builder.getDownloadUrl(builder);
        this.iconUrl = Builder.getIconUrl(builder);
        this.description = Builder.getDescription(builder);
        // Title, subtitle, token, debugFlag, cacheFlag and label are read but not kept; this class
        // exposes none of them.
        Builder.getSubtitle(builder);
        Builder.getTitle(builder);
        this.category = Builder.getCategory(builder);
        Builder.getToken(builder);
        this.extraData = Builder.getExtraData(builder);
        Builder.isDebugFlag(builder);
        Builder.isCacheFlag(builder);
        this.silent = Builder.isSilent(builder);
        Builder.getLabel(builder);
        this.id = Builder.getId(builder);
    }

    /**
     * 包名
     *
     * @return 包名
     */
    @Override
    public String getPackageName() {
        return packageName;
    }

    /**
     * Always null, whatever the Builder held; no tag field exists here.
     */
    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Always 0; the Builder has no points field to take a value from.
     */
    @Override
    public int getPoints() {
        return 0;
    }

    /**
     * 获取版本
     *
     * @return 版本号
     */
    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Reflects Builder.secureFlag as it was at build time, false when never set.
     */
    @Override
    public boolean isSecure() {
        return secureFlag;
    }

    @Override
    public String getCategory() {
        return category;
    }

    /**
     * No task detail is kept, so this always returns null and callers must handle that.
     */
    @Override
    public JSONObject getTaskDetail() {
        return null;
    }

    @Override
    public Object getExtraData() {
        return extraData;
    }

    /**
     * Reflects Builder.silent at build time, false by default.
     */
    @Override
    public boolean isSilent() {
        return silent;
    }

    /**
     * Mutable holder whose public fields are set directly before build(). Unset strings stay null
     * and unset flags stay false, and the built object reports those same defaults. Title,
     * subtitle, token, label, debugFlag and cacheFlag can be set but never reach the built object.
     */
    public static final class Builder {
        public String appName;
        public String id;
        public String packageName;
        public String category;
        public String title;
        public String subtitle;
        public String description;
        public String version;
        public String iconUrl;
        public String downloadUrl;
        public Object extraData;
        public String token;
        public String label;

        public boolean cacheFlag;
        public boolean debugFlag;
        public boolean secureFlag;
        public boolean silent;

        /**
         * Each call creates a new wrapper from the current field values, so one Builder can yield
         * several objects that differ if fields change between calls.
         */
        public ApiInfoWrapper build() {
            return new ApiInfoWrapper(this);
        }

        /**
         * These static accessors take the Builder as an argument and return the raw field, null
         * included. The wrapper constructor reads through them rather than touching the fields
         * directly.
         */
        public static String getAppName(Builder builder) {
            return builder.appName;
        }

        public static String getId(Builder builder) {
            return builder.id;
        }

        public static String getPackageName(Builder builder) {
            return builder.packageName;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getSubtitle(Builder builder) {
            return builder.subtitle;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static String getVersion(Builder builder) {
            return builder.version;
        }

        public static String getIconUrl(Builder builder) {
            return builder.iconUrl;
        }

        public static String getDownloadUrl(Builder builder) {
            return builder.downloadUrl;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static boolean isSecureFlag(Builder builder) {
            return builder.secureFlag;
        }

        public static boolean isSilent(Builder builder) {
            return builder.silent;
        }

        public static boolean isDebugFlag(Builder builder) {
            return builder.debugFlag;
        }

        public static boolean isCacheFlag(Builder builder) {
            return builder.cacheFlag;
        }

        public static Object getExtraData(Builder builder) {
            return builder.extraData;
        }
    }
}
