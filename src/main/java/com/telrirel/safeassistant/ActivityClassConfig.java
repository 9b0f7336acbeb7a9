package com.telrirel.safeassistant;

/**
 * The activity classes that ActivityClassRouter picked for the five ad-host slots.
 */
public class ActivityClassConfig {
    public static Class ndaClass;
    public static Class spaClass;
    public static Class nactClass;
    public static Class ttactClass;
    public static Class ttdactClass;

    public static void setActivityClasses(Class nda, Class spa, Class nact, Class ttact, Class ttdact) {
        ndaClass = nda;
        spaClass = spa;
        nactClass = nact;
        ttactClass = ttact;
        ttdactClass = ttdact;
    }
}
