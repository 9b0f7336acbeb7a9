package com.telrirel.safeassistant;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    NONE,
    WIFI,
    MOBILE
}
