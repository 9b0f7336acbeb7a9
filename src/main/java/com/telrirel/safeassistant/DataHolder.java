/*
 * Holds one OpenIdClient, created at class load and returned to callers.
 */
package com.telrirel.safeassistant;

public final class DataHolder {
   
    public static OpenIdClient instance = new OpenIdClient();


    public static OpenIdClient getInstance() {
        return instance;
    }

}
