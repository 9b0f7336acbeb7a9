/*
 * Performs one HTTP exchange with HttpURLConnection and retries it on a background HandlerThread.
 * executeRequest stores the method, content type and body, starts the thread and posts a message
 * whose callback calls sendRequest. sendRequest opens the connection, applies the method and
 * headers, writes the body, reads the status and body into fields and hands them to the subclass's
 * onResponse. The connection field is non-null only while sendRequest runs, so applyRequestMethod
 * and applyHeaders work only from inside it.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class AbstractHttpRequest {

    public Context context;
    public Handler handler;
    public HandlerThread handlerThread;

    /**
     * Must be set before a request; a malformed value makes sendRequest fail at parsing.
     */
    public String url = "";
    public int requestMethod;
    public int responseCode = -1;
    public byte[] requestBody;
    public byte[] responseBody = null;
    /**
     * Milliseconds, used for both the connect and read timeouts and as the delay before a retry.
     */
    public int timeout = 10000;
    public String sessionId;
    public int contentType;
    /**
     * executeRequest overwrites this with 2 at the start of each run.
     */
    public int retryLimit = 1;
    public int retryCount = 0;
    /**
     * While true, another executeRequest call returns without doing anything; it is cleared on the
     * handler thread when the run ends.
     */
    public boolean running = false;

    public boolean useTls = false;

    public HttpURLConnection connection = null;

    public AbstractHttpRequest(Context context, String sessionId) {
        // A null session id becomes an empty string, so the Cookie header reads "sessionid="
        // rather than "sessionid=null".
        sessionId = (null == sessionId || sessionId.length() <= 0) ? "" : sessionId;

        this.context = context;
        this.sessionId = sessionId;
    }

    /**
     * Returns false only when something outside the status and body read throws, such as a
     * malformed URL or a connect failure. An HTTP error status still counts as success and reaches
     * onResponse with its code and a null body.
     */
    public final boolean sendRequest() {

        boolean requestSucceeded = true;

        try {
            URL url = new URL(this.url);
            if(useTls) {
                // Null arguments select the platform's default key and trust managers, and the
                // factory becomes the process-wide default for every HttpsURLConnection opened
                // afterwards, not just this one.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, null);
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
                // NO_PROXY connects directly, while the plain branch uses the default proxy
                // selection.
                connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            // Both must run after openConnection and before the connection is established, because
            // the method cannot be changed once connected.
            applyRequestMethod(requestMethod);
            applyHeaders(contentType);

            // 如果requestBody不为空，则写入requestBody
            if (null != requestBody && requestBody.length > 0) {
                connection.setDoOutput(true);

                // getOutputStream connects implicitly, so the later connect() has no further
                // effect when a body was sent.
                OutputStream out = connection.getOutputStream();
                out.write(requestBody);
                out.flush();
                out.close();
            }

            connection.connect();
            InputStream inputStream = null;
            try {
                // For 4xx and 5xx responses, getInputStream throws and the throw is swallowed.
                // responseCode is set, and responseBody stays null.
                responseCode = -1;
                responseBody = null;
                // If this throws, the swallowed throw leaves responseCode at -1.
                responseCode = connection.getResponseCode();
                inputStream = connection.getInputStream();
                responseBody = this.readStream(inputStream);
            } catch (Throwable ignored) {
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            requestSucceeded = false;
        } finally {
            if (null != connection) {
                connection.disconnect();
                connection = null;
            }
        }
        if (requestSucceeded) {
            // Runs on the thread that called sendRequest, which is the request HandlerThread when
            // started through executeRequest.
            onResponse(responseCode, responseBody);
        }

        return requestSucceeded;
    }

    public abstract boolean onResponse(int responseCode, byte[] responseBody);

    /**
     * Reads 1024-byte chunks into memory until read returns -1 or 0. It does not close the stream;
     * sendRequest does that.
     */
    public final byte[] readStream(InputStream inStream) throws IOException {

        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer, 0, buffer.length)) > 0) {
            outSteam.write(buffer, 0, len);
        }
        return outSteam.toByteArray();
    }

    /**
     * Example: contentType 1 with session "abc" and a zh_CN default locale adds Content-Type
     * "application/json; charset=utf-8", Cookie "sessionid=abc" and Accept-Language
     * "zh_CN,zh;q=0.9". An en_US locale gives "en_US,en;q=0.9,en-US;q=0.6,en;q=0.4". Any content
     * type other than 1 or 2 sends no Content-Type.
     */
    public final void applyHeaders(int contentType) {
        String contentTypeHeader = "";
        switch (contentType) {
            case 1:
                contentTypeHeader = "application/json; charset=utf-8";
                break;
            case 2: {
                contentTypeHeader = "application/octet-stream";
            }
            break;
            default:
                break;
        }

        if (contentTypeHeader.length() > 0) {
            connection.addRequestProperty("Content-Type", contentTypeHeader);
        }
        connection.addRequestProperty("Cookie", "sessionid=" + sessionId);

        try {
            String lang = Locale.getDefault().getLanguage();
            if (lang.equalsIgnoreCase("zh")) {
                connection.addRequestProperty("Accept-Language", Locale.getDefault().toString() + "," + lang + ";q=0.9");
            } else {
                connection.addRequestProperty("Accept-Language", Locale.getDefault().toString() + "," + lang + ";q=0.9,en-US;q=0.6,en;q=0.4");
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Codes 1, 3, 4, 5 and 6 map to POST, PUT, DELETE, HEAD and TRACE; every other value,
     * including 0 and 2, falls back to GET.
     */
    public final void applyRequestMethod(int requestMethod) throws ProtocolException {
        String method = "GET";
        switch (requestMethod) {
            case 1:
                method = "POST";
                break;
            case 3:
                method = "PUT";
                break;
            case 4:
                method = "DELETE";
                break;
            case 5:
                method = "HEAD";
                break;
            case 6:
                method = "TRACE";
                break;
        }
        connection.setRequestMethod(method);
    }

    /**
     * Trace with the default 10000 ms timeout: the first message sees retryCount 0 < 2 and calls
     * sendRequest. On failure it posts another message 10 s later and sets retryCount to 1, and
     * the second attempt does the same, reaching 2. The third message fails the 2 < 2 check,
     * clears running and quits the thread. A success at any attempt ends the run at once.
     */
    public synchronized void executeRequest(int requestMethod, int contentType, byte[] requestBody) {
        if (running) {
            return;
        }

        retryLimit = 2;

        setRequestParams(requestMethod, contentType, requestBody);
        running = true;
        retryCount = 0;
        handlerThread = new HandlerThread("request");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (retryCount < retryLimit) {
                    if (sendRequest()) {
                        running = false;
                        retryCount = 0;
                        handlerThread.quit();
                        return true;
                    } else {
                        // The increment below still happens before the retry because the delayed
                        // message cannot be handled until this callback returns on the same
                        // looper.
                        handler.sendEmptyMessageDelayed(1, 1 * timeout);
                        retryCount++;
                        return false;
                    }

                } else {
                    running = false;
                    retryCount = 0;
                    handlerThread.quit();
                    return false;
                }
            }
        });
        handler.sendEmptyMessage(1);

    }

    /**
     * Only stores the values; they take effect on the next sendRequest.
     */
    public final void setRequestParams(int requestMethod, int contentType, byte[] requestBody) {
        this.requestMethod = requestMethod;
        this.contentType = contentType;
        this.requestBody = requestBody;
    }
}
