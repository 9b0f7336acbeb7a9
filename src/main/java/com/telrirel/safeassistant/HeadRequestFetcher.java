/*
 * Sends an HTTP HEAD request through the shared OkHttp client, adding each supplied header to it.
 * The response is returned as a ByteSource whose transform looks up a response header by name,
 * whose read gives the HTTP status code, and whose close cancels the call if it is not already
 * cancelled.
 */
package com.telrirel.safeassistant;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HeadRequestFetcher implements SpeedCalculator {
    @Override
    public ByteSource execute(String url, List<yb.com.ss.android.socialbase.downloader.g.e> headers) throws IOException {
        // Without a client no request can be made, so the method throws an IOException instead of
        // returning null.
        final OkHttpClient httpClient = DownloadComponentManager.getHttpClient();
        if (httpClient == null) {
            throw new IOException("can't get httpClient");
        }
        final Request.Builder builder = new Request.Builder().url(url).head();
        if (headers != null && headers.size() > 0) {
            for (yb.com.ss.android.socialbase.downloader.g.e header : headers) {
                // OooO0O0 supplies the header name, and OooO0Oo supplies the value after it passes
                // through DownloadUtils2.toHeaderValue.
                builder.addHeader(header.OooO0O0(), DownloadUtils2.toHeaderValue(header.OooO0Oo()));
            }
        }
        final Call call = httpClient.newCall(builder.build());
        // execute is synchronous: it blocks the calling thread until a response arrives or an
        // IOException is thrown.
        final Response response = call.execute();
        if (response == null) {
            throw new IOException("can't get response");
        }
        // When BitFlagUtils reports this flag as set, the response is closed before it is wrapped.
        if (BitFlagUtils.isFlagSet(2097152)) {
            response.close();
        }
        return new ByteSource() {
            @Override
            public String transform(String name) {
                return response.header(name);
            }

            @Override
            public int read() throws IOException {
                return response.code();
            }

            @Override
            public void close() {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        };
    }
}
