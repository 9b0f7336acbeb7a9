/*
 * Declares closing, connection and activity checks, a tag and listener registration.
 */
package com.telrirel.safeassistant;

public interface RequestController {
    void close();
    boolean isConnected();
    boolean isActive();
    String getTag();
    void setListener(OaidCallback2 ref2);
}
