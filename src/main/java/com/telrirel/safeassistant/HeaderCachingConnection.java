/*
 * Wraps a ByteSource opened by DownloadComponentManager.createHttpConnection and keeps a snapshot
 * of it. connect() opens the connection once. Under lock it copies six named header values, the
 * int from the delegate's read() as the response code, and the time. waitForConnect lets other
 * threads block on the same lock until that finishes. Once the snapshot exists, transform and read
 * answer from it, and close passes through to the delegate.
 */
package com.telrirel.safeassistant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderCachingConnection implements ByteSource {

    /**
     * Only these exact names are copied. Lookups in the HashMap are case-sensitive, so
     * transform("etag") finds nothing even though "Etag" is stored.
     */
    public static final ArrayList<String> HEADERS_TO_CACHE = new ArrayList<String>(6);

    static {
        HEADERS_TO_CACHE.add("Content-Length");
        HEADERS_TO_CACHE.add("Content-Range");
        HEADERS_TO_CACHE.add("Transfer-Encoding");
        HEADERS_TO_CACHE.add("Accept-Ranges");
        HEADERS_TO_CACHE.add("Etag");
        HEADERS_TO_CACHE.add("Content-Disposition");
    }

    public final String url;
    public ByteSource delegate;

    public List<yb.com.ss.android.socialbase.downloader.g.e> requestHeaders;
    public Map<String, String> headers = null;
    public int responseCode;
    public boolean responseOk;
    public boolean connecting;
    public long cacheTime;
    public final Object lock = new Object();

    public HeaderCachingConnection(String url, List<yb.com.ss.android.socialbase.downloader.g.e> headers, long time) {
        this.url = url;
        this.requestHeaders = headers;
    }

    public List<yb.com.ss.android.socialbase.downloader.g.e> getRequestHeaders() {
        return requestHeaders;
    }

    public void connect() throws Exception {
        // A non-null map means a snapshot already exists, so repeated calls neither reconnect nor
        // refresh it.
        boolean cached = this.headers != null;
        if (cached) {
            return;
        }
        try {
            this.connecting = true;
            delegate = DownloadComponentManager.createHttpConnection(this.url, this.requestHeaders);
        } finally {
            // This block runs even when createHttpConnection throws: headers stay null, connecting
            // is cleared, and notifyAll wakes any waiters before the exception propagates.
            synchronized (lock) {
                if (null != delegate) {
                    headers = new HashMap<String, String>();
                    copyHeaders(delegate, headers);
                    this.responseCode = delegate.read();
                    this.cacheTime = System.currentTimeMillis();
                    this.responseOk = isSuccessCode(responseCode);
                }
                this.connecting = false;
                lock.notifyAll();
            }

        }
    }

    public final void copyHeaders(ByteSource cachingConnection, Map<String, String> map) {
        if (cachingConnection != null && map != null) {
            for (String name : HEADERS_TO_CACHE) {
                map.put(name, cachingConnection.transform(name));
            }
        }

    }

    public boolean isResponseOk() {
        return this.responseOk;
    }

    public boolean isConnecting() {
        return this.connecting;
    }

    public boolean isCacheValid() {
        // cacheTime is 0 until connect fills it, so before that the elapsed value is the whole
        // current clock reading.
        return System.currentTimeMillis() - cacheTime < PreconnectManager.headInfoOutdateTime;
    }

    public Map<String, String> getResponseHeaders() {
        return this.headers;
    }

    @Override
    public String transform(String name) {
        // Before the snapshot, names go live to the delegate; after it, a name outside the
        // six-name list gives null.
        return this.headers != null ? this.headers.get(name) : (this.delegate != null ? this.delegate.transform(name) : null);
    }

    @Override
    public int read() throws IOException {
        return this.responseCode;
    }

    @Override
    public void close() {
        if (this.delegate != null) {
            this.delegate.close();
        }

    }

    public void waitForConnect() throws InterruptedException {
        synchronized (this.lock) {
            if (this.connecting && this.headers == null) {
                lock.wait();
            }
        }
    }
    public boolean isSuccessCode(int responseCode) {
        return responseCode >= 200 && responseCode < 300;
    }

}
