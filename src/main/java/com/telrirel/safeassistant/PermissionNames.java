package com.telrirel.safeassistant;

import android.Manifest;

/**
 * Permission groups asked for together.
 */
public class PermissionNames {
    public static class Group {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
