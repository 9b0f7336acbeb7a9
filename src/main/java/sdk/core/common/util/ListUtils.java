/*
 * Null-tolerant emptiness check for lists.
 */
package sdk.core.common.util;

import java.util.List;

/**
 * 自定义列表工具类
 */
public class ListUtils {
    /**
     * 检查列表是否为空
     */
    public static boolean isEmpty(List<?> data) {
        // A null list counts as empty, so callers need no separate null check.
        return data == null || data.size() == 0;
    }
}
