package com.telrirel.safeassistant;

public class StringUtil {
    /** True when the value holds at least one character that is not whitespace. */
    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }
}
