/*
 * Argument checks that throw NullPointerException for null references and IllegalArgumentException
 * for empty strings.
 */
package sdk.core.common.util;

import android.text.TextUtils;

/**
 * 使用空、null 和 empty 检查 java 的先决条件
 */
public class Preconditions {
    /**
     * 检查当前参数是否为空，如果是，则抛出异常。
     */
    public static <T> T checkNotNull(T parameter, Object msg) {
        if (parameter == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(msg));
        }
        // Returns the argument so the check can be used inline in an assignment.
        return parameter;
    }

    /**
     * 抛出异常
     */
    public static void fail(String errorMsg) {
        throw new IllegalArgumentException(errorMsg);
    }

    /**
     * 字符串为空时抛出异常
     */
    public static void checkNotEmpty(String value, String errorMsg) {
        // TextUtils.isEmpty treats null and "" alike, so both throw IllegalArgumentException here
        // rather than NullPointerException.
        if (TextUtils.isEmpty(value)) {
            fail(errorMsg);
        }
    }
}
