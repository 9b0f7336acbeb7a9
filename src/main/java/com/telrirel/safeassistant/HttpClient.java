/*
 * Wraps one shared OkHttpClient with 20-second connect, read and write timeouts and offers
 * asynchronous get and post. Both methods build the URL with UrlBuilder2, serialize the data map
 * through DeviceInfoCollector.toJsonString and pass that JSON to addDeviceHeader, so the data
 * never becomes the request body. get reports through HttpCallback, which routes results via
 * MainThreadHandler2, while post calls the ResultCallback straight from OkHttp's callback thread.
 */
package com.telrirel.safeassistant;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    public static volatile HttpClient instance;
    public OkHttpClient client;
    public HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static HttpClient getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    // Maps the failure cause to an error code: -2 connect, -3 timeout, -4 unknown host, -1 other
    public final void handleFailure(final ResultCallback callback, IOException e) {
        // For get this is called from HttpCallback's posted Runnable, and for post directly from
        // OkHttp's callback, so the calling thread differs between the two.
        if (e instanceof ConnectException) {
            callback.onError(new AdException(-2, e));
        }else if (e instanceof SocketTimeoutException) {
            callback.onError(new AdException(-3, e));
        }else if (e instanceof UnknownHostException) {
            callback.onError(new AdException(-4, e));
        }else {
            callback.onError(new AdException(-1, e));
        }
    }

    // The header's name is a hidden string: while it is blank, no request could carry it.
    public final void addDeviceHeader(Request.Builder requestBuilder, String body) {
        String name = EncryptedStrings.decrypt("");
        if (!name.isEmpty()) {
            // Only the encrypted form of body travels, as this header's value.
            requestBuilder.header(name, DesCrypto.encrypt(body));
        }
    }

    public void get(String url, Map<String, String> data, Map<String, String> headers, final ResultCallback callback) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        UrlBuilder2 builder = new UrlBuilder2();
        builder.parse(url);
        // Entries of headers go to the URL builder rather than to the request's headers, so they
        // end up in the URL string.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }
        if (data == null) {
            data = new HashMap<>();
        }
        DeviceInfoCollector info = new DeviceInfoCollector();
        String body = info.toJsonString(data);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(builder.toString());
        // Asks for the connection to be closed after this response; post does not set this header.
        requestBuilder.header("Connection", "close");
        addDeviceHeader(requestBuilder, body);
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new HttpCallback(this, callback));
    }

    public void post(String url, Map<String, String> data, Map<String, String> headers, String payload, final ResultCallback callback) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        UrlBuilder2 builder = new UrlBuilder2();
        builder.parse(url);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }
        if (data == null) {
            data = new HashMap<>();
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(builder.toString());
        DeviceInfoCollector info = new DeviceInfoCollector();
        String body = info.toJsonString(data);
        addDeviceHeader(requestBuilder, body);
        // The payload bytes use the platform default charset and no media type is set. A null
        // payload throws here, before any call is queued.
        Request request = requestBuilder.post(RequestBody.create(null, payload.getBytes())).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                handleFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // If reading the body throws, the IOException leaves onResponse and neither
                    // onResult nor onError runs.
                    callback.onResult(response.body().string());
                }else {
                    response.close();
                    callback.onError(new AdException(response.code()));
                }
            }
        });
    }

}
