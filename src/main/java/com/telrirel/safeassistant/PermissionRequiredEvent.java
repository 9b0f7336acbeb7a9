package com.telrirel.safeassistant;

/**
 * 权限申请提示 Event 消息
 */
public class PermissionRequiredEvent {
}
