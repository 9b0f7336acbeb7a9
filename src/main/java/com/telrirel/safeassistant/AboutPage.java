package com.telrirel.safeassistant;

/**
 * Ordinals follow declaration order, so reordering changes each value's ordinal.
 */
public enum AboutPage {
    USER_AGREEMENT, // 用户协议
    PRIVACY_POLICY, // 隐私政策
    ABOUT,          // 关于
    FEEDBACK;       // 问题反馈

    private AboutPage() {}
}
