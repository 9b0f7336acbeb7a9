/*
 * Exposes one shared OaidManager, created with a null argument when the class loads.
 */
package com.telrirel.safeassistant;

/**
 * 持有全局共享的 OaidManager 实例。
 */
public final class InstanceHolder2 {

    public static final OaidManager instance = new OaidManager(null);

    public static OaidManager getInstance() {
        return instance;
    }

}
