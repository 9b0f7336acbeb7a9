package com.telrirel.safeassistant;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a runtime permission request (with(ctx).addPermission(..).request(callback)); what is not
 * yet held is asked through a PermissionFragment, which hands the answer back through
 * getInstance().dispatchGranted / dispatchDenied.
 */
public class PermissionDispatcher {
    public static final PermissionDispatcher INSTANCE = new PermissionDispatcher(null);

    public Context context;
    public ArrayList<String> permissions = new ArrayList<>();

    public PermissionDispatcher(Context context) {
        this.context = context;
    }

    public static PermissionDispatcher getInstance() {
        return INSTANCE;
    }

    public static PermissionDispatcher with(Context context) {
        return new PermissionDispatcher(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils2.isPermissionGranted(context, permission);
    }

    public PermissionDispatcher addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(ListCallback callback) {
        if (PermissionUtils2.arePermissionsGranted(context, permissions)) {
            callback.onGranted(permissions, true);
            return;
        }
        PermissionFragment.launch(PermissionUtils2.getFragmentActivity(context), permissions, callback);
    }

    public void dispatchGranted(Activity activity, ListCallback callback, List<String> granted, boolean all) {
        callback.onGranted(granted, all);
    }

    public void dispatchDenied(Activity activity, ListCallback callback, List<String> denied, boolean never) {
        callback.onDenied(denied, never);
    }
}
