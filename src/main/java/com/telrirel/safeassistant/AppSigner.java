/*
 * Contract for supplying an app key and a signature for a given string value.
 */
package com.telrirel.safeassistant;

public interface AppSigner {
    String getSign(String value);
    String getAppkey();
}
