/*
 * Static helpers: string and JSON encryption through HostResolver, key building, locale and
 * user-agent strings, and lazily cached package name and version values read through the
 * registry's app context. Encrypted output is a leading marker character, then a random key seed,
 * then the cipher text; decryptMessage splits it apart and rebuilds the key with buildKey. The
 * version getters are synchronized, and each fills both version fields from one package lookup, so
 * whichever runs first also serves the other.
 */
package sdk.core.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.util.Logger;

import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONObject;

import mediation.config.MediationRegistry;

public class ToolUtils {
    public static String TAG ="ToolUtils";
    /**
     * These caches are filled on the first successful lookup. They stay null while no app context
     * is available, so later calls retry.
     */
    public static String packageName = null;
    public static String versionCode = null;
    public static String versionName = null;
    /**
     * 加密
     *
     * @param content
     * @return
     */
    public static String encryptString(String content) {
        if (content == null) {
            return null;
        }
        String resultString = null;

        try {
            // The random seed is written in clear into the output so the reader can derive the
            // same key. Any failure returns null rather than partial output.
            String randomString = HostResolver.generateKey();
            String keyString = HostResolver.deriveKey(randomString);
            String encryptString = HostResolver.encrypt(content, keyString);
            resultString = "2" + randomString + encryptString;
        } catch (Throwable th) {
        }
        return resultString;
    }

    public static String  getCountry(){
        return Locale.getDefault().getCountry();
    }

    /**
     * 解密
     *
     * @param message
     * @return
     */
    public static String decryptMessage(String message) {
        // A string shorter than 17 characters cannot hold the marker and a 16-character seed, so
        // it is returned unchanged as if it were not encrypted.
        if (TextUtils.isEmpty(message) || message.length() < (1 + 16)) {
            return message;
        }
        // Character 0 is the marker and is skipped. Characters 1 to 16 are the seed, and the rest
        // is cipher text.
        String keyString = message.substring(1, 17);
        String cypher = message.substring(17);
        String key = buildKey(keyString);
        String result = HostResolver.decrypt(cypher, key);

        return result;
    }

    /**
     * value是json
     *
     * @param jsonObject
     * @return
     */
    public static JSONObject encryptJson(JSONObject jsonObject) {
        // Null input yields an empty object. Otherwise cypher 2 marks encrypted message text, and
        // cypher 0 marks plain JSON text, which is used when encryption gives an empty result or
        // throws.
        JSONObject json = new JSONObject();
        if (jsonObject == null) {
            return json;
        }
        try {
            String randomString = HostResolver.generateKey();
            String keyString = HostResolver.deriveKey(randomString);
            String encryptString = HostResolver.encrypt(jsonObject.toString(), keyString);
            String resultString = "2" + randomString + encryptString;
            if (!TextUtils.isEmpty(resultString)) {
                json.put("message", resultString);
                json.put("cypher", 2);
            } else {
                json.put("message", jsonObject.toString());
                json.put("cypher", 0);
            }
        } catch (Throwable th) {
            try {
                json.put("message", jsonObject.toString());
                json.put("cypher", 0);
            } catch (Throwable th2) {
            }
        }
        return json;
    }

    /**
     * @return
     */
    public static String randomKey() {
        // Returns null instead of throwing if encoding fails.
        SecureRandom random = new SecureRandom();
        try {
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            return HexEncoder.encode(bytes);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 秘钥
     *
     * @param baseKey
     * @return
     */

    public static String buildKey(String baseKey) {
        String key = HostResolver.deriveKey(baseKey);
        // With no base key, the key comes from the device key seed. For a 16-character seed s, s+s
        // has 32 characters, and substring(8,24) takes the last 8 characters of the first copy and
        // the first 8 of the second.
        if (baseKey == null) {
            String seed = DeviceIdSource.getKeySeed();
            return seed.concat(seed).substring(8,24);
        }
        return key;
    }

    public static synchronized String getVersionCode() {
        if (TextUtils.isEmpty(versionCode) && MediationRegistry.getAppContext() != null) {
            try {
                String mPackageName = getPackageName();
                PackageManager packageManager = MediationRegistry.getAppContext().getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(mPackageName, 0);
                versionCode = String.valueOf(packInfo.versionCode);
                versionName = packInfo.versionName;
            } catch (Throwable e) {
                // A failed lookup is only logged. The field stays empty, so the next call tries
                // again.
                Logger.e(TAG, "ToolUtils getVersionCode throws exception :" + e);
            }
        }
        return versionCode;
    }

    public static synchronized String getVersionName() {
        if (TextUtils.isEmpty(versionName) && MediationRegistry.getAppContext()!= null) {
            try {
                String mPackageName = getPackageName();
                PackageManager packageManager = MediationRegistry.getAppContext().getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(mPackageName, 0);
                versionCode = String.valueOf(packInfo.versionCode);
                versionName = packInfo.versionName;
            } catch (Throwable e) {
                Logger.e(TAG, "ToolUtils getVersionName throws exception :" + e);
            }
        }
        return versionName;
    }

    public static synchronized String getPackageName() {
        if (TextUtils.isEmpty(packageName) && MediationRegistry.getAppContext() != null) {
            try {
                packageName = MediationRegistry.getAppContext().getPackageName();
            } catch (Throwable e) {
                Logger.e(TAG, "ToolUtils getPackageName throws exception :" + e);
            }
        }
        return packageName;
    }

    public static String getUserAgent() {
        String userAgent = "unKnow";
        try {
            // getProperty returns null when the property is absent. That replaces the initial
            // placeholder and leads to an empty result below.
            userAgent = System.getProperty("http.agent");

        } catch (Exception e) {
        }

        StringBuilder sb = new StringBuilder();
        if (userAgent == null) {
            return "";
        }

        // Inserts the default locale after the last semicolon. For "a (b; c)" with locale en-US,
        // this gives "a (b; en-US; c)".
        int index = userAgent.lastIndexOf(";");
        if (index != -1 && userAgent.length() > index) {
            String p1 = userAgent.substring(0, index + 1);
            String p2 = userAgent.substring(index + 1);

            p1 = p1.concat(" " + java.util.Locale.getDefault().getLanguage() + "-" + java.util.Locale.getDefault().getCountry() + ";");
            userAgent = p1.concat(p2);

        }
        int length = userAgent.length();

        for (int i = 0; i < length; i++) {
            int code = userAgent.charAt(i);
            // Characters from space through 126 are copied as they are. Control characters and
            // anything from 127 up are written as a backslash-u escape with four lowercase hex
            // digits, so é becomes u00e9 after the backslash, which keeps the result ASCII.
            if (' ' <= code && code < 127) {
                sb.append(userAgent.charAt(i));
            } else {
                sb.append(String.format("\\u%04x", (int) userAgent.charAt(i)));
            }
        }

        userAgent = sb.toString();
        return userAgent;
    }


}
