package com.telrirel.safeassistant;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads downloadUrl again and again, dropping the bytes, so that the app's received bytes can be
 * sampled. The download ends when TrafficMonitor has pushed MAX_SAMPLES samples into setErrorCount,
 * which reports onDownloadFinished, or when cancelAll is called.
 */
public class HttpDownloader {
    public static final int MAX_SAMPLES = 10;
    /**
     * The default is a local address; setDownloadUrl points the test at another server.
     */
    public static String downloadUrl = "http://127.0.0.1:8080/download";

    public OkHttpClient httpClient;
    public static HttpDownloader instance;
    public int errorCount;
    public volatile DownloadCallback callback;

    public HttpDownloader() {
        httpClient = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).retryOnConnectionFailure(false)
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    public static HttpDownloader getInstance() {
        if (instance == null) {
            synchronized (HttpDownloader.class) {
                if (instance == null) {
                    instance = new HttpDownloader();
                }
            }
        }
        return instance;
    }

    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public void setErrorCount(int i) {
        errorCount = i;
        if (i >= MAX_SAMPLES && callback != null) {
            DownloadCallback finished = callback;
            cancelAll();
            finished.onDownloadFinished();
        }
    }

    public void cancelAll() {
        callback = null;
        errorCount = 0;
        httpClient.dispatcher().cancelAll();
    }

    public void restartDownload(final DownloadCallback callback) {
        httpClient.dispatcher().cancelAll();
        this.callback = callback;
        download(callback);
    }

    public final void download(final DownloadCallback callback) {
        Request request = new Request.Builder().url(downloadUrl).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    UiHandler.runOnUiThread(() -> callback.onDownloadError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    UiHandler.runOnUiThread(() -> callback.onDownloadError(response.message()));
                    return;
                }
                try (InputStream in = response.body().byteStream()) {
                    byte[] buf = new byte[64 * 1024];
                    while (in.read(buf) != -1) {
                    }
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        UiHandler.runOnUiThread(() -> callback.onDownloadError(e.getMessage()));
                    }
                    return;
                }
                // The whole file came in while sampling goes on: download it again.
                if (!call.isCanceled() && HttpDownloader.this.callback == callback) {
                    download(callback);
                }
            }
        });
    }

    public interface DownloadCallback {
        void onDownloadFinished();

        void onDownloadError(String message);
    }
}
