package com.telrirel.safeassistant;

import java.util.List;

/**
 * Answer of a permission request: the granted permissions (all = every one asked for), or the
 * denied ones (never = denied for good, so the system will not ask again).
 */
public interface ListCallback {
    void onGranted(List<String> list, boolean all);

    void onDenied(List<String> list, boolean never);
}
