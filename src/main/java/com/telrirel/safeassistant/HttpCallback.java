/*
 * Adapts an OkHttp Callback to a ResultCallback by handing each outcome to
 * MainThreadHandler2.postOrRun before it reaches the callback. Transport failures go through
 * HttpClient.handleFailure to get their error codes.
 */
package com.telrirel.safeassistant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallback implements Callback {

    private final HttpClient owner;
    private final ResultCallback callback;

    public HttpCallback(HttpClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        MainThreadHandler2.postOrRun(new Runnable() {

            @Override
            public void run() {
                owner.handleFailure(callback, e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (response.isSuccessful()) {
            String result = null;
            try {
                // If reading the body fails, result stays null and onResult still runs, receiving
                // null.
                result = response.body().string();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            final String finalResult = result;
            MainThreadHandler2.postOrRun(new Runnable() {

                @Override
                public void run() {
                    callback.onResult(finalResult);
                }
            });
        } else {
            // The response is closed before the error is posted. The status code is read later,
            // inside the Runnable, from the captured response.
            response.close();
            MainThreadHandler2.postOrRun(new Runnable() {

                @Override
                public void run() {
                    callback.onError(new AdException(response.code()));
                }
            });
        }
    }

}
