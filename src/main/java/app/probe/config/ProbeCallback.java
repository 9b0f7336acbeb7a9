/*
 * Receives a request's outcome: onSuccess with its response, or onFailure with the exception
 * raised.
 */
package app.probe.config;

import ad.sdk.core.app.http.Request2;
import ad.sdk.core.app.http.Response2;

public interface  ProbeCallback {

    void onSuccess(Request2 request2, Response2 response);

    void onFailure(Request2 request2, Exception exception);

}
