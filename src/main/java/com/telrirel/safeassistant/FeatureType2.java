package com.telrirel.safeassistant;

/**
 * 功能类型枚举
 */
public enum FeatureType2 {
    SAFE_SCAN,        // 安全防护
    BATTERY_COOL,     // 电池优化
    SUPER_CLEAN,      // 超级清理
    SUPER_BOOSTER,    // 清理加速
    SPEED_MEASURE,     // 网速测试
    /**
     * Declaration order fixes ordinal() and the order of values(). Appending a constant keeps the
     * existing ordinals.
     */
    HARDWARE_OPTIMIZATION
}
