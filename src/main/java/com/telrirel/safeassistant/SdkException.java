/*
 * Runtime SDK exception built from either an SdkError or a cause.
 */
package com.telrirel.safeassistant;

public class SdkException extends BaseException {

    public SdkException(SdkError sdkError) {
        super(sdkError);
    }

    public SdkException(Throwable e) {
        super(e);
    }
}
