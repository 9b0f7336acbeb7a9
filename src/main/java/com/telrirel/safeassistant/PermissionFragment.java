/*
 * Runs one permission request inside a fragment that has no view. On first resume it opens system
 * settings screens for special permissions not yet held, then asks for the runtime permissions,
 * and reports the outcome through a ListCallback via PermissionDispatcher. Each request holds a
 * request code in a static set while pending, and the fragment removes itself once results arrive.
 * On Q and later, when background location is asked, missing foreground location is first
 * requested through a nested instance. If the activity's orientation was unspecified, it is locked
 * to the current one while the fragment is attached.
 */
package com.telrirel.safeassistant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Headless fragment that requests runtime and special permissions on behalf of an activity.
 */
public final class PermissionFragment extends Fragment implements Runnable {

    /**
     * Request codes held by pending fragments; launch avoids them and onRequestPermissionsResult
     * frees them.
     */
    public static final SparseBooleanArray pendingRequestCodes = new SparseBooleanArray();

    public static void launch(final FragmentActivity activity, final @NonNull ArrayList<String> permissions, final ListCallback callback) {
        PermissionFragment permissionFragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        int requestCode;
        // Keeps drawing until a code is unused, so concurrent requests get distinct codes and
        // cannot take each other's results.
        do {
            requestCode = PermissionUtils2.randomByte();
        } while (pendingRequestCodes.get(requestCode));
        pendingRequestCodes.put(requestCode, true);
        arguments.putInt("request_code", requestCode);
        arguments.putStringArrayList("request_permissions", permissions);
        permissionFragment.setArguments(arguments);
        // Retained so the fragment, with its callback, survives configuration changes.
        permissionFragment.setRetainInstance(true);
        permissionFragment.setCallback(callback);
        // Once added, the fragment starts the flow in onResume.
        permissionFragment.attach(activity);
    }

    public ListCallback callback;

    /**
     * Makes onResume start the flow only once; later resumes, such as returning from a settings
     * screen, do nothing.
     */
    public boolean permissionsChecked;

    /**
     * Only the first matching activity result is accepted, because several settings screens may be
     * opened under one request code.
     */
    public boolean activityResultReceived;

    /**
     * The orientation the activity requested before attach, checked again in onDetach.
     */
    public int originalOrientation;

    public void attach(final @NonNull FragmentActivity activity) {
        // commitAllowingStateLoss lets the fragment be added or removed even after the activity
        // has saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .add(this, toString()).commitAllowingStateLoss();
    }

    public void detach(final @NonNull FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .remove(this).commitAllowingStateLoss();
    }

    public void setCallback(final ListCallback callback) {
        this.callback = callback;
    }

    public void checkSpecialPermissions() {
        final Bundle arguments = getArguments();
        final FragmentActivity activity = getActivity();
        if (arguments == null || activity == null) {
            return;
        }

        boolean isRequestedSpecialPermission = false;
        final List<String> permissions = arguments.getStringArrayList("request_permissions");

        // Each check below may open its own settings screen under the same request code. If any
        // screen opens, the runtime request waits for onActivityResult.
        if (PermissionUtils2.containsSpecialPermission(permissions)) {

            if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) &&
                    !PermissionUtils2.hasAllFilesAccess(activity) && PermissionUtils2.isAtLeastR()) {
                startActivityForResult(SettingsIntents.manageStorageIntent(activity),
                        getArguments().getInt("request_code"));
                isRequestedSpecialPermission = true;
            }

            if (permissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES) &&
                    !PermissionUtils2.canInstallUnknownApps(activity)) {
                startActivityForResult(SettingsIntents.installPackagesIntent(activity),
                        getArguments().getInt("request_code"));
                isRequestedSpecialPermission = true;
            }

            if (permissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) &&
                    !PermissionUtils2.canDrawOverlays(activity)) {
                startActivityForResult(SettingsIntents.overlayIntent(activity),
                        getArguments().getInt("request_code"));
                isRequestedSpecialPermission = true;
            }

            if (permissions.contains("android.permission.NOTIFICATION_SERVICE") &&
                    !PermissionUtils2.isNotificationPermitted(activity)) {
                startActivityForResult(SettingsIntents.notificationIntent(activity),
                        getArguments().getInt("request_code"));
                isRequestedSpecialPermission = true;
            }

            if (permissions.contains(Manifest.permission.WRITE_SETTINGS) &&
                    !PermissionUtils2.canWriteSettings(activity)) {
                startActivityForResult(SettingsIntents.writeSettingsIntent(activity),
                        getArguments().getInt("request_code"));
                isRequestedSpecialPermission = true;
            }
        }

        // If no settings screen was opened, the runtime permissions are requested at once.
        if (!isRequestedSpecialPermission) {
            requestRuntimePermissions();
        }
    }

    public void requestRuntimePermissions() {
        final FragmentActivity activity = getActivity();
        final Bundle arguments = getArguments();

        if (activity == null || arguments == null) {
            return;
        }

        final ArrayList<String> permissions = arguments.getStringArrayList("request_permissions");
        if (permissions == null || permissions.size() == 0) {
            return;
        }

        ArrayList<String> background = null;
        // On Q and later, any foreground location permission that was asked but not yet granted
        // goes first through a nested request, ahead of background location.
        if (PermissionUtils2.isAtLeastQ()) {

            if (permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                background = new ArrayList<>();
                if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        !PermissionUtils2.isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    background.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !PermissionUtils2.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    background.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }

        // If the foreground permissions are already granted, the list is empty and the full
        // request goes out directly.
        if (background != null && !background.isEmpty()) {
            launch(activity, background, new ListCallback() {

                @Override
                public void onGranted(List<String> grantedList, boolean all) {
                    if (!isAdded()) {
                        return;
                    }

                    // A partial grant is continued from onDenied, which runs first.
                    if (!all) {
                        return;
                    }
                    // Continues with the full list, background location included, under this
                    // fragment's own request code.
                    requestPermissions(permissions.toArray(new String[permissions.size() - 1]),
                            arguments.getInt("request_code"));
                }

                @Override
                public void onDenied(List<String> deniedList, boolean never) {
                    if (!isAdded()) {
                        return;
                    }
                    // Foreground location refused and nothing else asked: the whole request is
                    // answered as denied. Otherwise the full request goes on.
                    if (deniedList.size() == permissions.size() - 1) {
                        // Example: COARSE, FINE and BACKGROUND asked with both foreground refused
                        // gives 2 == 3 - 1. Three DENIED results then pass through
                        // onRequestPermissionsResult, which also frees the code and detaches.
                        int[] grantResults = new int[permissions.size()];
                        Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
                        onRequestPermissionsResult(arguments.getInt("request_code"),
                                permissions.toArray(new String[0]), grantResults);
                        return;
                    }
                    requestPermissions(permissions.toArray(new String[permissions.size() - 1]),
                            arguments.getInt("request_code"));
                }
            });
        } else {
            // Without a nested step, the whole list is requested directly, and results come back
            // to onRequestPermissionsResult.
            requestPermissions(
                    permissions.toArray(new String[permissions.size() - 1]),
                    getArguments().getInt("request_code"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (permissionsChecked) {
            return;
        }

        // Set before the check so a resume during the flow does not start it again.
        permissionsChecked = true;
        checkSpecialPermissions();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        originalOrientation = activity.getRequestedOrientation();

        // An activity that already requests a specific orientation is left alone here and in
        // onDetach.
        if (originalOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }

        int orientation = activity.getResources().getConfiguration().orientation;

        try {
            // Lock the current orientation while the request is in progress
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback makes any later result return early, so nothing is delivered after
        // destroy.
        callback = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Undoes only a lock that onAttach set.
        if (originalOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        final Bundle arguments = getArguments();
        final FragmentActivity activity = getActivity();

        // A null callback means a result was already delivered, so each request reports once; a
        // different request code is ignored.
        if (activity == null || arguments == null || callback == null ||
                requestCode != arguments.getInt("request_code")) {
            return;
        }

        // Cleared before dispatching so a second result for this request is ignored.
        final ListCallback copyCallback = callback;
        callback = null;

        // Some results come from a direct check instead of the system's answer. These are special
        // permissions, background location on R and later, and permissions on API levels below the
        // one that added them.
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            if (PermissionUtils2.isSpecialPermission(permission)) {
                grantResults[index] = PermissionUtils2.checkPermissionResult(activity, permission);
            } else if (PermissionUtils2.isAtLeastR() && Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                grantResults[index] = PermissionUtils2.checkPermissionResult(activity, permission);
            } else if (!PermissionUtils2.isAtLeastQ() && (
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission) ||
                            Manifest.permission.ACTIVITY_RECOGNITION.equals(permission) ||
                            Manifest.permission.ACCESS_MEDIA_LOCATION.equals(permission)
            )) {
                grantResults[index] = PermissionUtils2.checkPermissionResult(activity, permission);
            } else if (!PermissionUtils2.isAtLeastP() &&
                    Manifest.permission.ACCEPT_HANDOVER.equals(permission)) {
                grantResults[index] = PermissionUtils2.checkPermissionResult(activity, permission);
            } else if (!PermissionUtils2.isAtLeastO() && (
                    Manifest.permission.ANSWER_PHONE_CALLS.equals(permission) ||
                            Manifest.permission.READ_PHONE_NUMBERS.equals(permission)
            )) {
                grantResults[index] = PermissionUtils2.checkPermissionResult(activity, permission);
            }
        }

        // Frees the code and removes the fragment before any callback runs.
        pendingRequestCodes.delete(requestCode);
        detach(activity);
        List<String> grantedList = PermissionUtils2.getGrantedPermissions(permissions, grantResults);

        // When everything is granted, one granted call is made with all set to true.
        if (grantedList.size() == permissions.length) {
            PermissionDispatcher.getInstance().dispatchGranted(activity, copyCallback, grantedList, true);
            return;
        }

        List<String> deniedList = PermissionUtils2.getDeniedPermissions(permissions, grantResults);
        // The denied call's second argument comes from the rationale check over the denied
        // permissions.
        boolean never = PermissionUtils2.shouldShowRationaleForAny(activity, deniedList);
        PermissionDispatcher.getInstance().dispatchDenied(activity, copyCallback, deniedList, never);

        // A mixed result reports denied first, then the granted subset with all set to false.
        if (!grantedList.isEmpty()) {
            PermissionDispatcher.getInstance().dispatchGranted(activity, copyCallback, grantedList, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        Bundle arguments = getArguments();

        if (activity == null || arguments == null ||
                requestCode != arguments.getInt("request_code") ||
                activityResultReceived) {
            return;
        }

        activityResultReceived = true;
        // Continues through run() after 200 ms, posted on the decor view rather than inside the
        // result callback.
        activity.getWindow().getDecorView().postDelayed(this, 200);
    }

    @Override
    public void run() {
        // The fragment may already be removed by the time the delayed post runs.
        if (!isAdded()) {
            return;
        }
        requestRuntimePermissions();
    }
}
