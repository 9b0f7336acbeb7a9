/*
 * Holds one int layout resource id as a compile-time constant.
 */
package com.telrirel.safeassistant;

public final class ResourceIdHolder {
    public static final int layoutResourceId = 2131231115;
}
