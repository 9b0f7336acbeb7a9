/*
 * Static registry of four activity and helper classes, filled by either setter and read back
 * through the getters. The fields are plain statics with no locking or null checks, so each getter
 * returns null until a setter has stored that class.
 */
package com.telrirel.safeassistant;

public class AdClassRegistry {
    public static Class<? extends AdActivity> primaryClass;
    public static Class<? extends AdRetryHelper> secondaryClass;
    public static Class<? extends TransparentActivity> quaternaryClass;
    public static Class<? extends AdBaseActivity> tertiaryClass;

    public static Class<? extends AdActivity> getPrimaryClass() {
        return primaryClass;
    }

    /**
     * The third argument is stored in quaternaryClass, and tertiaryClass keeps whatever it held
     * before this call.
     */
    public static void setPrimaryClasses(Class<? extends AdActivity> primaryClass, Class<? extends AdRetryHelper> secondaryClass, Class<? extends TransparentActivity> tertiaryClass) {
        AdClassRegistry.primaryClass = primaryClass;
        AdClassRegistry.secondaryClass = secondaryClass;
        AdClassRegistry.quaternaryClass = tertiaryClass;
    }

    /**
     * Arguments are stored in shifted slots: the first goes to tertiaryClass, the second to
     * primaryClass, the third to secondaryClass and the fourth to quaternaryClass.
     */
    public static void setAllClasses(Class<? extends AdBaseActivity> primaryClass, Class<? extends AdActivity> secondaryClass, Class<? extends AdRetryHelper> tertiaryClass, Class<? extends TransparentActivity> quaternaryClass) {
        AdClassRegistry.tertiaryClass = primaryClass;
        AdClassRegistry.primaryClass = secondaryClass;
        AdClassRegistry.secondaryClass = tertiaryClass;
        AdClassRegistry.quaternaryClass = quaternaryClass;
    }

    public static Class<? extends TransparentActivity> getQuaternaryClass() {
        return quaternaryClass;
    }

    public static Class<? extends AdBaseActivity> getTertiaryClass() {
        return tertiaryClass;
    }

    public static Class<? extends AdRetryHelper> getSecondaryClass() {
        return secondaryClass;
    }
}
