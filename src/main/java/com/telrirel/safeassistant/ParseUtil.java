/*
 * Parses a decimal int, returning 0 for blank, non-numeric or out-of-range text instead of
 * throwing.
 */
package com.telrirel.safeassistant;

public class ParseUtil {
    public static int parseInt(String value) {
        if (StringUtil.isNotBlank(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
