/*
 * Holds one int, which can be read through the public field or getValue and changed only through
 * the field.
 */
package com.telrirel.safeassistant;

/**
 * 数值持有者
 */
public class ValueHolder3 {
    public int value;

    public ValueHolder3(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
