/*
 * Collects device and network identifiers once into public static fields and hands them out
 * through lazy getters. loadInfo fills every field in one pass, catching failures per step, and
 * sets initialized only at the end. Each getter runs loadInfo under the class lock only while its
 * own field is empty and initialized is still false. The fallback id comes from resolveOpenUdid:
 * it prefers the platform android_id, otherwise reuses a valid id kept in PrefsStore or in a
 * locked file on external storage, and generates a random hex id when neither is valid. did and
 * uuid are only read from PrefsStore here, and setDid is the one writer of did.
 */
package sdk.core.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.List;

import mediation.config.MediationRegistry;

@SuppressLint("MissingPermission")
public class DeviceInfo {
    /**
     * PrefsStore namespace shared by the "openudid", "did" and "uuid" keys, so every read and
     * write of those values must use it.
     */
    private static final String PREF_NS = "tt_device_info";
    /**
     * Volatile so the unlocked check in each getter sees the write made at the end of loadInfo.
     * Once true, no getter reloads, even for fields left null by a failed step.
     */
    public static volatile boolean initialized;
    public static String openUdid;
    public static String imei;
    public static String imsi;
    public static String serial;
    public static String macAddress;
    public static String did;
    public static String ssid;
    public static String uuid;
    public static String buildTime;

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void loadInfo(Context context) {
        // Turns repeat calls into no-ops after one complete pass.
        if (initialized) return;
        Context appCtx = resolveContext(context);
        // Returns without setting initialized when neither a context nor a registered app context
        // exists, so later getters try again.
        if (appCtx == null) return;
        // Kept in its own try so a failure reading telephony ids does not skip the Wi-Fi and
        // serial step below.
        try {
            loadTelephonyInfo(appCtx);
        } catch (Exception ignored) {
        }
        try {
            WifiManager wm = (WifiManager) appCtx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = null;
            if (wm != null) wi = wm.getConnectionInfo();
            if (wi != null) ssid = wi.getSSID();
            // macAddress receives the BSSID of the connected access point as returned by getBssid,
            // not an address read from this device.
            macAddress = getBssid(wm);
            // API 28 and later read the serial through Build.getSerial(); older levels read the
            // Build.SERIAL field. A failure leaves serial unchanged.
            if (Build.VERSION.SDK_INT >= 28) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception ignored) {
        }
        // persistFile is true, so a generated id may be taken from or written to the shared
        // external file.
        openUdid = resolveOpenUdid(appCtx, true);
        did = PrefsStore.getInstance(PREF_NS, appCtx).getString("did", null);
        getRomVersion();
        buildTime = String.valueOf(Build.TIME);
        uuid = PrefsStore.getInstance(PREF_NS, appCtx).getString("uuid", null);
        // Set last. If resolveOpenUdid or a PrefsStore read throws, that exception is not caught
        // here, and the flag stays false.
        initialized = true;
    }

    /**
     * Builds a ROM tag followed by Build.VERSION.INCREMENTAL. MIUI gives "MIUI-<incremental>" and
     * Flyme gives "FLYME-<incremental>". Otherwise, a non-empty ROM name "X" gives
     * "X-<incremental>", with "EMUI-" placed in front when isEmui accepts it. If anything throws,
     * the text built so far is returned.
     */
    public static String getRomVersion() {
        StringBuilder sb = new StringBuilder();
        try {
            if (RomUtils.isMiui()) {
                sb.append("MIUI-");
            } else if (RomUtils.isFlyme()) {
                sb.append("FLYME-");
            } else {
                String romName = RomUtils.getRomName();
                if (RomUtils.isEmui(romName)) sb.append("EMUI-");
                if (!TextUtils.isEmpty(romName)) {
                    sb.append(romName);
                    sb.append("-");
                }
            }
            sb.append(Build.VERSION.INCREMENTAL);
            return sb.toString();
        } catch (Exception e) {
            return sb.toString();
        }
    }

    public static String getOpenUdid(Context context) {
        // Double-checked pattern shared by all getters. The fast path skips the lock when the
        // field is non-empty or loading has finished. Inside the lock, initialized is checked
        // again so only one thread runs loadInfo.
        if (TextUtils.isEmpty(openUdid) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return openUdid;
    }

    @SuppressLint({"TrulyRandom", "HardwareIds"})
    public static synchronized String resolveOpenUdid(Context context, boolean persistFile) {
        Context appCtx = resolveContext(context);
        if (appCtx == null) return null;
        String udid = null;
        try {
            udid = Settings.Secure.getString(appCtx.getContentResolver(), "android_id");
        } catch (Exception ignored) {
        }
        try {
            // Fall back to a generated id when android_id is missing, the known shared value, or too short
            if (udid == null || udid.equals("9774d56d682e549c") || udid.length() < 13) {
                PrefsStore prefs = PrefsStore.getInstance(PREF_NS, appCtx);
                String cached = prefs.getString("openudid", null);
                // A cached value is reused only if it passes isValidOpenUdid. In that case neither
                // the file nor the stored value is touched.
                if (!isValidOpenUdid(cached)) {
                    SecureRandom rng = new SecureRandom();
                    // Builds a hex string from 64 random bits, so it has at most 16 characters.
                    cached = new BigInteger(64, rng).toString(16);
                    if (cached.charAt(0) == '-') cached = cached.substring(1);
                    // Left-pads with 'F' up to the 13-character minimum of isValidOpenUdid. For
                    // example, a 7-character "3fa2b1c" gets 6 pads and becomes "FFFFFF3fa2b1c".
                    int pad = 13 - cached.length();
                    if (pad > 0) {
                        StringBuilder padded = new StringBuilder();
                        while (pad > 0) {
                            padded.append('F');
                            pad--;
                        }
                        cached = padded + cached;
                    }
                    if (persistFile) {
                        // A valid id already in the file wins over the new one, so every reader of
                        // that file agrees. Otherwise the file receives the new id.
                        String fromFile = readOrCacheFile("openudid.dat", cached);
                        if (isValidOpenUdid(fromFile)) cached = fromFile;
                    }
                    // Stored so later calls reuse the id instead of generating another.
                    prefs.putString("openudid", cached);
                }
                udid = cached;
            }
        } catch (Exception ignored) {
        }
        // If an exception hits the fallback path, whatever udid held at that point is returned,
        // which may be null or a rejected android_id.
        return udid;
    }

    /**
     * Returns the connected BSSID only when it also appears in the current scan results. A null
     * manager, no match, or any exception yields the fixed default.
     */
    public static String getBssid(WifiManager wifiManager) {
        String mac = "02:00:00:00:00:00";
        if (wifiManager == null) return mac;
        try {
            List<ScanResult> results = wifiManager.getScanResults();
            WifiInfo info = wifiManager.getConnectionInfo();
            if (results != null && info != null && info.getBSSID() != null) {
                for (int i = 0; i < results.size(); i++) {
                    ScanResult r = results.get(i);
                    if (info.getBSSID().equals(r.BSSID)) mac = r.BSSID;
                }
            }
        } catch (Exception ignored) {
        }
        return mac;
    }

    public static void setDid(Context context, String didValue) {
        // Ignores empty values and values equal to the current did, so nothing is rewritten
        // needlessly. The value is persisted before the field is updated.
        if (TextUtils.isEmpty(didValue) || didValue.equals(did)) return;
        PrefsStore prefs = PrefsStore.getInstance(PREF_NS, context);
        prefs.putString("did", didValue);
        did = didValue;
    }

    // Shares the id through a locked file on external storage; returns the stored id if valid, else writes value
    public static String readOrCacheFile(String filename, String value) {
        // When external storage is not mounted, value is returned as is and nothing is shared.
        if (!"mounted".equals(Environment.getExternalStorageState())) return value;
        String dir = Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/com.snssdk.api/cache";
        String target = dir + "/" + filename;
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) return value;
            File file = new File(target);
            // Mode "rwd" creates the file if needed and writes content through to the device on
            // each write.
            raf = new RandomAccessFile(file, "rwd");
            // Blocks until an exclusive lock on the file is held, so concurrent readers and
            // writers take turns.
            lock = raf.getChannel().lock();
            boolean needWrite = true;
            if (file.isFile()) {
                byte[] buf = new byte[129];
                int n = raf.read(buf, 0, 129);
                // A 129-byte buffer tells overlong content apart. Only reads of 1 to 128 bytes,
                // the range isValidOpenUdid allows, are kept. A full 129-byte read or an empty
                // file (read returns -1) falls through to a rewrite.
                if (n > 0 && n < 129) {
                    String existing = new String(buf, 0, n, "UTF-8");
                    if (isValidOpenUdid(existing)) {
                        needWrite = false;
                        value = existing;
                    }
                }
            }
            if (needWrite) {
                byte[] bytes = value.getBytes("UTF-8");
                // Truncates first so a shorter id does not leave the tail of older content behind.
                raf.setLength(0L);
                raf.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            // The lock is released before the file is closed. Failures in either step are ignored
            // so both steps are tried.
            if (lock != null) try {
                lock.release();
            } catch (Exception ignored) {
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
        return value;
    }

    /**
     * Accepts 13 to 128 characters made only of hex digits in either case or '-'. For example,
     * "FFFFFF3fa2b1c" passes, while a 12-character value or one containing 'g' fails.
     */
    public static boolean isValidOpenUdid(String value) {
        if (value == null) return false;
        int len = value.length();
        if (len < 13 || len > 128) return false;
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            boolean ok = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F') || c == '-';
            if (!ok) return false;
        }
        return true;
    }

    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return imei;
    }

    public static Context resolveContext(Context context) {
        Context c = context;
        // A null context falls back to the registry's app context. That can still be null, and
        // every caller checks for it.
        if (c == null) c = MediationRegistry.getAppContext();
        return c;
    }

    public static String getSerial(Context context) {
        if (TextUtils.isEmpty(serial) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return serial;
    }

    public static String getImsi(Context context) {
        if (TextUtils.isEmpty(imsi) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return imsi;
    }

    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(macAddress) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return macAddress;
    }

    public static String getBuildTime(Context context) {
        // Checks for null rather than empty, because once set the field is the string form of a
        // long and is never empty.
        if (buildTime == null && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return buildTime;
    }

    public static String getDid(Context context) {
        if (TextUtils.isEmpty(did) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return did;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void loadTelephonyInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return;
        imei = tm.getDeviceId();
        imsi = tm.getSubscriberId();
    }

    public static String getUuid(Context context) {
        if (TextUtils.isEmpty(uuid) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return uuid;
    }

    /**
     * Retries telephony loading on its own whenever imei is empty, whatever the state of
     * initialized, and never sets that flag.
     */
    public static void ensureTelephonyInfo(Context context) {
        if (!TextUtils.isEmpty(imei)) return;
        Context appCtx = resolveContext(context);
        if (appCtx == null) return;
        try {
            loadTelephonyInfo(appCtx);
        } catch (Exception ignored) {
        }
    }

    public static String getSsid(Context context) {
        if (TextUtils.isEmpty(ssid) && !initialized) {
            synchronized (DeviceInfo.class) {
                if (!initialized) loadInfo(context);
            }
        }
        return ssid;
    }
}
