package com.telrirel.safeassistant;

public enum FeatureType {
    SUPER_BOOSTER,      // 超级加速
    SAFE_SCAN,          // 安全扫描
    SPEED_MEASURE,      // 测速
    COOL_BATTERY,       // 电池降温
    SUPER_CLEAN,        // 深度清理
    TRAFFIC_STATISTICS, // 流量统计
    HARDWARE_OPTIMIZATION // 硬件优化
}
