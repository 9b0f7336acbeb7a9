/*
 * Runs a repeating upload. uploadFile builds a multipart POST of the 40 MB file from
 * createDummyFile, addressed to UrlBuilder3.getUploadUrl(), and enqueues it on the shared
 * OkHttpClient. Each successful response leads to tryUpload, which either starts another round or,
 * once shouldAbort holds, reports onSuccess. A network failure or non-2xx response reports onError
 * instead. cancelAll resets retryCount, cancels every call on the client's dispatcher and deletes
 * the file. Listener callbacks are always posted through UiHandler.runOnUiThread.
 */
package com.telrirel.safeassistant;

import com.braritor.wifiassistant.WiFiAssistantApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {

    /**
     * Built once in the constructor and shared by every round.
     */
    public OkHttpClient httpClient;
    public static UploadManager instance;
    public int retryCount;

    public UploadManager() {
        // NO_PROXY makes requests bypass any system proxy. With retryOnConnectionFailure(false), a
        // failed connection surfaces in onFailure instead of being retried inside OkHttp. Each of
        // the three timeouts is 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).retryOnConnectionFailure(false);
        httpClient = builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public void setRetryCount(int i) {
        retryCount = i;
    }

    /**
     * After the dispatcher cancel, in-flight calls report isCanceled(), so a response that still
     * arrives stops the loop at shouldAbort. Deleting the file makes the next round write it
     * again.
     */
    public void cancelAll() {
        setRetryCount(0);
        httpClient.dispatcher().cancelAll();
        dummyFile().delete();
    }

    /**
     * Returns a new File for the same path on each call and creates nothing on disk.
     */
    public final File dummyFile() {
        return new File(WiFiAssistantApp.getAppInstance().getFilesDir(), "speed_upload.tmp");
    }

    public final boolean shouldAbort(Call call) {
        // Within this class, retryCount only changes through setRetryCount, which cancelAll
        // resets to 0.
        return call.isCanceled() || retryCount >= 10;
    }

    // Uploads again until the call is canceled or the retry count reaches its limit
    public final void tryUpload(Call call, final UploadListener listener) {
        if (shouldAbort(call)) {
            UiHandler.runOnUiThread(() -> listener.onSuccess());
        } else {
            uploadFile(listener);
        }
    }

    public final File createDummyFile() {
        // One file in the app files directory, 40 × 1024 × 1024 = 41,943,040 bytes, written once and
        // reused by every round until cancelAll deletes it. On IOException the file is still
        // returned, possibly partial.
        File file = dummyFile();
        // A file of exactly the expected length is reused. Any other length, including 0 for a
        // missing file, causes a full rewrite.
        if (file.length() == 40 * (1024 * 1024)) {
            return file;
        }
        try {
            // 40MB
            byte[] buf = new byte[40 * (1024 * 1024)];
            // try-with-resources closes the stream even when write throws.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(buf);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void uploadFile(final UploadListener listener) {
        File file = createDummyFile();
        // The whole file becomes the body of the form field named file, sent under the file's own
        // name.
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();

        Request request = new Request.Builder().url(UrlBuilder3.getUploadUrl()).post(requestBody).build();
        // enqueue runs these callbacks on OkHttp's background threads, which is why each listener
        // call is posted to the UI thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UiHandler.runOnUiThread(() -> listener.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing first releases the connection. isSuccessful (codes 200 to 299) and
                // message come from the status line, so they still work after close.
                response.close();
                if (response.isSuccessful()) {
                    // The finished call is passed on so tryUpload can see whether cancelAll
                    // canceled it before a new round starts.
                    tryUpload(call, listener);
                } else {
                    UiHandler.runOnUiThread(() -> listener.onError(response.message()));
                }
            }
        });
    }

    /**
     * onSuccess marks the normal end of the loop. onError carries either the IOException message
     * or the HTTP reason phrase.
     */
    public interface UploadListener {
        void onSuccess();

        void onError(String message);
    }
}
