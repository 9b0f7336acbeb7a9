/*
 * Wraps a single WifiState so it can be passed around and read back through getTask.
 */
package com.telrirel.safeassistant;

/**
 * 任务持有者
 */
public class TaskHolder {
    public WifiState task;

    public TaskHolder(WifiState task) {
        this.task = task;
    }

    public WifiState getTask() {
        return task;
    }
}
