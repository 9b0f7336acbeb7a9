package mediation.config;

import android.text.TextUtils;

import sdk.core.common.util.DeviceIdSource;
import sdk.core.common.util.HostResolver;
import sdk.core.common.util.PrefsStore;
import sdk.core.common.util.UrlUtils;

public class ApiUrls {

    public static String getHostUrl() {
        return UrlUtils.normalize("https://" + MediationRegistry.getHttpClient().getHost());
    }

    public static String cachedHost = null;

    public static String cachedBaseUrl = null;

    // Resolves the stored server host; the result is cached per host
    public static String resolveServerDistHost() {
        String host = PrefsStore.getInstance("tt_sdk_settings", MediationRegistry.getAppContext())
                .getString("server_dist_host");

        if (TextUtils.isEmpty(host)) return null;

        // A hit needs both the same stored host and a non-empty cached URL, so an earlier failed
        // resolution is retried on the next call.
        if (TextUtils.equals(host, cachedHost) && !TextUtils.isEmpty(cachedBaseUrl)) {
            return cachedBaseUrl;
        }

        cachedHost = host;
        // Cleared before resolving so a failed lookup cannot return the previous host's URL.
        cachedBaseUrl = null;

        if (!TextUtils.isEmpty(cachedHost)) {
            cachedBaseUrl = HostResolver.resolve(cachedHost, DeviceIdSource.getDeviceId());
        }

        if (!TextUtils.isEmpty(cachedBaseUrl)) {
            cachedBaseUrl = "https://" + cachedBaseUrl;
        } else {
            return null;
        }
        return cachedBaseUrl;
    }

    public static String getBaseUrl() {
        String baseUrl = resolveServerDistHost();
        if (TextUtils.isEmpty(baseUrl)) {
            return "https://pangolin.snssdk.com";
        }
        return baseUrl;
    }

    public static String getMediationConfigUrl() {
        return UrlUtils.normalize(getBaseUrl() + "/api/ad/union/mediation/config/");
    }

    public static String getMediationStatsUrl() {
        return UrlUtils.normalize(getBaseUrl() + "/api/ad/union/mediation/stats/");
    }

    public static String getMediationExchangeUrl() {
        return UrlUtils.normalize(getBaseUrl() + "/api/ad/union/mediation/exchange/");
    }

    public static String getMediationAdsUrl() {
        return getBaseUrl() + "/api/ad/union/sdk/get_mediation_ads/";
    }
}
