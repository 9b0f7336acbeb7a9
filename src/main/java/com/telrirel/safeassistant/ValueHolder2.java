package com.telrirel.safeassistant;

/**
 * EventBus event carrying the current network type.
 */
public class ValueHolder2 {
    public NetworkType value;

    public ValueHolder2(NetworkType value) {
        this.value = value;
    }

    public NetworkType getValue() {
        return value;
    }
}
