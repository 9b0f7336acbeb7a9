package com.telrirel.safeassistant;

import java.util.List;

/**
 * 处理List数据的Handler接口
 */
public interface StringListHandler {
    /**
     * 处理List数据
     * @param list 待处理的数据列表
     */
    void handle(List<String> list);
    
    /**
     * 检查Handler是否已准备就绪
     * @return true表示已准备就绪
     */
    boolean isReady();
}
