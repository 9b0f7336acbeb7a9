/*
 * Opens an HTTP GET for a download URL with OkHttp and wraps the response as a ContentSource. The
 * stream, status code, headers, cancellation and release all come from that single call. The
 * request runs synchronously, and the body is unzipped when the server reports gzip encoding.
 */
package com.telrirel.safeassistant;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements HttpStreamFactory {
    @Override
    public ContentSource openDownloadStream(int chunkIndex, String url, List<yb.com.ss.android.socialbase.downloader.g.e> headersList) throws IOException {
        // The shared client comes from DownloadComponentManager. Without one, the method throws
        // IOException before any request is made.
        OkHttpClient httpClient = DownloadComponentManager.getOkHttpClient();
        if (httpClient == null) {
            throw new IOException("can't get httpClient");
        }
        Request.Builder reqBuilder = new Request.Builder().url(url);
        if (headersList != null && headersList.size() > 0) {
            for (yb.com.ss.android.socialbase.downloader.g.e entry : headersList) {
                // Each header is added rather than set, so a repeated name gives repeated headers.
                // Values pass through NetworkUtils.sanitizeHeaderValue, while names are used as
                // given.
                reqBuilder.addHeader(entry.OooO0O0(), NetworkUtils.sanitizeHeaderValue(entry.OooO0Oo()));
            }
        }

        final Call call = httpClient.newCall(reqBuilder.build());
        // execute blocks the calling thread until the response headers arrive or an IOException is
        // thrown.
        final Response response = call.execute();
        if (response == null) {
            throw new IOException("can't get response");
        }
        final ResponseBody responseBody = response.body();
        if (responseBody != null) {
            InputStream inputStream = responseBody.byteStream();
            boolean isGzipped = false;
            // OkHttp unzips transparently only when it added Accept-Encoding itself, and in that
            // case it removes Content-Encoding, so a gzip value seen here means the bytes are
            // still compressed. The instanceof check keeps an already-unzipping stream from being
            // wrapped twice.
            String contentEncoding = response.header("Content-Encoding");
            if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
                if (!(inputStream instanceof GZIPInputStream)) {
                    isGzipped = true;
                }
            }
            final InputStream contentStream;
            try {
                // The GZIPInputStream constructor reads the gzip header immediately and throws on
                // bad data. The body is closed before rethrowing so that the connection is
                // released.
                contentStream = isGzipped ? new GZIPInputStream(inputStream) : inputStream;
            } catch (IOException e) {
                responseBody.close();
                throw e;
            }

            // No status check is made here: an error response's body is wrapped just like a
            // successful one, and callers read getStatusCode to tell them apart.
            return new BaseContentSource() {
                @Override
                public InputStream openStream() throws IOException {
                    // Every call returns the same stream instance, not a fresh one.
                    return contentStream;
                }

                @Override
                public int getStatusCode() throws IOException {
                    return response.code();
                }

                @Override
                public void cancel() {
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                }

                @Override
                public void release() {
                    // The body is closed and the call is cancelled. Any Throwable is swallowed, so
                    // release never throws.
                    try {
                        if (responseBody != null) {
                            responseBody.close();
                        }
                        if (call != null && !call.isCanceled()) {
                            call.cancel();
                        }
                    } catch (Throwable e) {
                    }
                }

                @Override
                public String getHeader(String name) {
                    return response.header(name);
                }
            };
        }
        // A response without a body gives null instead of a source, so callers must handle null.
        return null;
    }
}
