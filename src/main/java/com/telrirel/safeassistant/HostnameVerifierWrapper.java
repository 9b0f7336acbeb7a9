/*
 * Hostname verifier bound to a fixed host: verify checks the TLS session against the stored host,
 * not the hostname passed in, using the platform's default verifier.
 */
package com.telrirel.safeassistant;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameVerifierWrapper implements HostnameVerifier {

    public String host;

    public HostnameVerifierWrapper(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /**
     * Equal only when both hosts are non-empty and match, so a wrapper with an empty or null host
     * equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        if (TextUtils.isEmpty(host) || !(o instanceof HostnameVerifierWrapper)) {
            return false;
        }
        String ohost = ((HostnameVerifierWrapper) o).host;
        if (TextUtils.isEmpty(ohost)) {
            return false;
        }
        return host.equals(ohost);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
