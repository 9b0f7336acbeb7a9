/*
 * Builds a persisted, non-decreasing timestamp by adding the elapsedRealtime advance since the
 * previous call to a stored total. TimestampStore holds both the last elapsedRealtime reading and
 * the running total. The lazily created singleton's synchronized method keeps each read-and-update
 * pair atomic within the process.
 */
package com.telrirel.safeassistant;

import android.os.SystemClock;

/**
 * 基于开机时间累计的单调时钟类，单例
 */
public class MonotonicClock {
    public static MonotonicClock instance;

    public static MonotonicClock getInstance() {
        if (null == instance) {
            synchronized (MonotonicClock.class) {
                if (null == instance) {
                    instance = new MonotonicClock();
                }
            }
        }
        return instance;
    }

    public long getCurrentTime() {
        return computeCorrectedTime();
    }

    public final synchronized long computeCorrectedTime() {
        //开机以来的毫秒数
        long currentCalibratedTime = SystemClock.elapsedRealtime();

        //上次记录的开机以来的毫秒数
        long lastCalibratedTime = TimestampStore.getStoredTime();

        //存储本次的开机以来的毫秒数
        TimestampStore.setStoredTime(currentCalibratedTime);

        // Example: a stored reading of 10,000 and a current reading of 12,500 add 2,500. A current
        // reading below the stored one, as after a reboot resets elapsedRealtime, adds the whole
        // new reading. A stored zero adds nothing.
        if (0 == lastCalibratedTime) {
            //首次存储 校准时间取0 即本次使用的时间戳为上一个存储的时间戳
            currentCalibratedTime = 0L;
        } else if (currentCalibratedTime >= lastCalibratedTime) {
            //距上次记录的逝去时间
            currentCalibratedTime -= lastCalibratedTime;
        } //否则直接使用本次开机以来的毫秒数

        long currentTime = TimestampStore.getTimestamp() + currentCalibratedTime;
        TimestampStore.setTimestamp(currentTime);
        return currentTime;
    }


}
