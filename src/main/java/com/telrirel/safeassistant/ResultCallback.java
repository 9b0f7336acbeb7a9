package com.telrirel.safeassistant;

/**
 * 结果回调接口，用于在任务完成后通知外部结果
 */
public interface ResultCallback {
    /**
     * 成功获取结果回调
     * @param result 结果内容
     */
    void onResult(String result);

    /**
     * 结果获取失败回调
     * @param exception 错误类型
     */
    void onError(AdException exception);
}
