/*
 * Answers whether the app holds Android permissions and smooths over API-level differences.
 * isPermissionGranted is the central check. It treats everything as granted below Android M and
 * routes five special permissions to their dedicated system APIs. Runtime permissions missing from
 * older releases are mapped to an older equivalent or counted as granted, and anything else goes
 * to checkSelfPermission. arePermissionsGranted and checkPermissionResult build on it, and
 * isPermanentlyDenied mirrors the same version rules; other helpers split request results, read
 * requested permissions, unwrap a Context and reach hidden AssetManager methods by reflection.
 */
package com.telrirel.safeassistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class PermissionUtils2 {

    /**
     * These version gates are used throughout; each compares Build.VERSION.SDK_INT with one
     * release constant, so the result is fixed for the life of the process.
     */
    public static boolean isAtLeastQ() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Before O the PackageManager check is unavailable, so the method reports true.
     */
    public static boolean canInstallUnknownApps(Context context) {
        if (isAtLeastO()) {
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    /**
     * From R, all-files access is its own system flag; below R the method falls back to the
     * storage permission group through arePermissionsGranted.
     */
    public static boolean hasAllFilesAccess(Context context) {
        if (isAtLeastR()) {
            return Environment.isExternalStorageManager();
        } else {
            return arePermissionsGranted(context, toNonEmptyList(PermissionNames.Group.STORAGE));
        }
    }

    /**
     * Settings.System.canWrite exists from M onward; earlier releases report true.
     */
    public static boolean canWriteSettings(Context context) {
        if (isAtLeastM()) {
            return Settings.System.canWrite(context);
        } else {
            return true;
        }
    }

    public static boolean canDrawOverlays(Context context) {
        if (isAtLeastM()) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    /**
     * Order matters: the special permissions are matched before any version mapping, and only a
     * permission that matches nothing reaches checkSelfPermission. For example, on Android P,
     * ACTIVITY_RECOGNITION is answered by the BODY_SENSORS grant, while ACCESS_BACKGROUND_LOCATION
     * returns true without any check.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // If the current device version is lower than the Android M, it is considered to have all permissions by default
        if (!isAtLeastM()) {
            return true;
        }
        // Special permissions are checked through their own APIs
        if (android.Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return hasAllFilesAccess(context);
        }
        if (android.Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return canInstallUnknownApps(context);
        }
        if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return canDrawOverlays(context);
        }
        // This name is matched as a plain string and sent to the notification check instead of
        // checkSelfPermission.
        if ("android.permission.NOTIFICATION_SERVICE".equals(permission)) {
            return isNotificationPermitted(context);
        }

        if (android.Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return canWriteSettings(context);
        }

        // These three permissions exist only from Q, so on older releases they are counted as
        // granted or checked through the mapped older permission.
        if (!isAtLeastQ()) {
            if (android.Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)
                    || android.Manifest.permission.ACCESS_MEDIA_LOCATION.equals(permission)) {
                return true;
            }
            if (android.Manifest.permission.ACTIVITY_RECOGNITION.equals(permission)) {
                return context.checkSelfPermission(android.Manifest.permission.BODY_SENSORS)
                        == PackageManager.PERMISSION_GRANTED;
            }

        }

        if (!isAtLeastP()) {
            if (android.Manifest.permission.ACCEPT_HANDOVER.equals(permission)) {
                return true;
            }
        }

        if (!isAtLeastO()) {
            if (android.Manifest.permission.ANSWER_PHONE_CALLS.equals(permission)) {
                return true;
            }

            if (android.Manifest.permission.READ_PHONE_NUMBERS.equals(permission)) {
                return context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }

        return context.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result is true whenever the state cannot be read: below M, and on any reflection failure
     * in the M branch.
     */
    public static boolean isNotificationPermitted(Context context) {
        // Android N and above: ask the NotificationManager directly
        if (isAtLeastN()) {
            return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
        } else if (isAtLeastM()) {
            // Below Android N: query AppOpsManager.checkOpNoThrow through reflection
            AppOpsManager appOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> appOpsClass = appOps.getClass();
                Class<?>[] args = new Class[3];
                args[0] = int.class;
                args[1] = int.class;
                args[2] = String.class;
                Method checkOpMethod = appOpsClass.getMethod("checkOpNoThrow",
                        args);

                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // OP_POST_NOTIFICATION is static, so the argument to get is ignored; its int value
                // is the op code passed to checkOpNoThrow together with the app's uid and package.
                int value = (int) opPostNotificationValue.get(Integer.class);

                // A mode of 0 means the operation is allowed
                return (int) checkOpMethod.invoke(appOps, value,
                        context.getApplicationInfo().uid,
                        context.getPackageName()) == 0;
            } catch (NoSuchMethodException
                    | NoSuchFieldException
                    | InvocationTargetException
                    | IllegalAccessException
                    | RuntimeException e) {
                e.printStackTrace();
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Stops at the first permission that is not granted, and an empty list yields true. The list
     * must not be null once the M check passes, since the loop dereferences it.
     */
    public static boolean arePermissionsGranted(Context activity, List<String> permissions) {
        // If the current device version is lower than the Android M, return to true by default
        if (!isAtLeastM()) {
            return true;
        }

        for (String permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Names the five permissions that isPermissionGranted answers through dedicated APIs instead
     * of checkSelfPermission; isPermanentlyDenied uses it to exempt them.
     */
    public static boolean isSpecialPermission(String permission) {
        if (android.Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return true;
        }

        if (android.Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return true;
        }

        if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return true;
        }

        if ("android.permission.NOTIFICATION_SERVICE".equals(permission)) {
            return true;
        }

        if (android.Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return true;
        }

        return false;
    }

    /**
     * Returns true as soon as one permission is permanently denied according to
     * isPermanentlyDenied; an empty list gives false.
     */
    public static boolean shouldShowRationaleForAny(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (isPermanentlyDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Permanently denied means checkSelfPermission reports denied and
     * shouldShowRequestPermissionRationale returns false. The rationale call also returns false
     * for a permission that has never been requested. The version mapping here matches
     * isPermissionGranted.
     */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        // If the current device version is lower than the Android M, no permission would be permanently denied
        if (!isAtLeastM()) {
            return false;
        }

        // Special permissions are never reported as permanently denied
        if (isSpecialPermission(permission)) {
            return false;
        }

        if (!isAtLeastQ()) {
            if (android.Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)
                    || android.Manifest.permission.ACCESS_MEDIA_LOCATION.equals(permission)) {
                return false;
            }

            // The rationale is asked for the requested permission, while the denial is read from
            // the mapped older one.
            if (android.Manifest.permission.ACTIVITY_RECOGNITION.equals(permission)) {
                return activity.checkSelfPermission(android.Manifest.permission.BODY_SENSORS)
                        == PackageManager.PERMISSION_DENIED
                        && !activity.shouldShowRequestPermissionRationale(permission);
            }

        }


        if (!isAtLeastP()) {
            if (android.Manifest.permission.ACCEPT_HANDOVER.equals(permission)) {
                return false;
            }
        }

        if (!isAtLeastO()) {
            if (android.Manifest.permission.ANSWER_PHONE_CALLS.equals(permission)) {
                return false;
            }
            if (android.Manifest.permission.READ_PHONE_NUMBERS.equals(permission)) {
                return activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_DENIED
                        && !activity.shouldShowRequestPermissionRationale(permission);
            }

        }

        return activity.checkSelfPermission(permission)
                == PackageManager.PERMISSION_DENIED
                && !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Pairs permissions[i] with grantResults[i] as delivered to onRequestPermissionsResult, so
     * permissions must be at least as long as grantResults. For example, [CAMERA, RECORD_AUDIO]
     * with [0, -1] gives [CAMERA].
     */
    public static List<String> getGrantedPermissions(String[] permissions, int[] grantResults) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                result.add(permissions[i]);
            }
        }
        return result;
    }

    /**
     * Uses the same pairing as getGrantedPermissions but keeps the entries equal to
     * PERMISSION_DENIED.
     */
    public static List<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                result.add(permissions[i]);
            }
        }
        return result;
    }

    /**
     * Reads the manifest's requested permissions. Returns null when the package lookup fails or
     * nothing is requested, because toNonEmptyList maps a null or empty array to null.
     */
    public static List<String> getRequestedPermissions(Context activity) {
        PackageInfo packageInfo;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            return PermissionUtils2.toNonEmptyList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty input gives false.
     */
    public static boolean containsSpecialPermission(List<String> permissions) {
        if (permissions != null && !permissions.isEmpty()) {
            for (String permission : permissions) {
                if (PermissionUtils2.isSpecialPermission(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds a FragmentActivity.
     * Returns null when the chain ends at a null base or at a Context that is neither.
     */
    public static FragmentActivity getFragmentActivity(Context context) {
        FragmentActivity activity = null;
        while (true) {
            if (context instanceof FragmentActivity) {
                activity = (FragmentActivity) context;
                break;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context == null) {
                    return null;
                }
                continue;
            }
            return null;
        }
        return activity;
    }

    /**
     * Turns the boolean check into the PackageManager constant form: PERMISSION_GRANTED (0) or
     * PERMISSION_DENIED (-1).
     */
    public static int checkPermissionResult(Context context, String permission) {
        return isPermissionGranted(context, permission) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    /**
     * Registers the app's own APK with its AssetManager through the hidden addOverlayPath method
     * and returns the resulting cookie. If that call fails in any way, the method searches
     * getApkPaths for the APK instead. Returns -1 when both routes fail or the APK is not found;
     * if the APK is the second loaded path, the result is 2.
     */
    @SuppressLint("PrivateApi")
    public static int addApkToAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        String apk = context.getApplicationInfo().sourceDir;
        int mCookie = -1;
        try {
            Method mAddAssetPath = assetManager.getClass().getDeclaredMethod("addOverlayPath", String.class);
            mCookie = (int) mAddAssetPath.invoke(assetManager, apk);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                // Fall back to looking the APK up among the already loaded asset paths
                Method mGetApkPaths = assetManager.getClass().getDeclaredMethod("getApkPaths");
                String[] paths = (String[]) mGetApkPaths.invoke(assetManager);
                // The cookie of a path is its index plus one
                for (int i = 0; i < paths.length; i++) {
                    String temp = paths[i];
                    if (temp.equals(apk)) {
                        mCookie = i + 1;
                        break;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return mCookie;
    }

    /**
     * Returns a uniform value in 0..255, since nextInt(256) excludes its bound; a new Random is
     * created on each call.
     */
    public static int randomByte() {
        Random random = new Random();
        //random the byte
        return random.nextInt((int)Math.pow(2,8));
    }

    /**
     * Returns a new mutable list in element order, or null for a null or zero-length array, so
     * callers must handle null instead of an empty list.
     */
    public static <T> ArrayList<T> toNonEmptyList(T... elements) {
        if (elements == null || elements.length == 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(elements.length);
        for (T ele: elements) {
            list.add(ele);
        }
        return list;
    }
}
