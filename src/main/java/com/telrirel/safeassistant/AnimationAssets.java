/*
 * Holds two .svga file names as mutable static strings, so any code may reassign them at runtime.
 */
package com.telrirel.safeassistant;

public class AnimationAssets {
    public static String autoCleaningAnimation = "auto_cleaning.svga";
    public static String autoCleanedAnimation = "auto_cleaned.svga";
}
