/*
 * Measures this app's own network traffic and latency. Byte counts come from TrafficStats for the
 * app's uid. getRxSpeed and getTxSpeed each keep the previous reading in static fields and turn
 * the difference into bytes per second, which formatSpeed renders in megabytes. pingBaidu runs the
 * system ping command and parses its output into an average round trip in milliseconds.
 * trimmedAverage averages a sample list after dropping its extremes.
 */
package com.telrirel.safeassistant;

import android.net.TrafficStats;

import com.braritor.wifiassistant.WiFiAssistantApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkSpeedMonitor {

    public static long lastRxBytes = 0;
    public static long lastTxBytes = 0;
    public static long lastRxTime = 0;
    public static long lastTxTime = 0;
    // The host that pingBaidu pings; setPingHost points it elsewhere (the tests use 127.0.0.1).
    public static String pingHost = "www.baidu.com";

    public static void setPingHost(String host) {
        pingHost = host;
    }

    public static long getTotalRxBytes() {
        // Counts only this app's uid, not the whole device; an unsupported reading becomes 0.
        int uid = WiFiAssistantApp.getAppInstance().getApplicationInfo().uid;
        long bytes = TrafficStats.getUidRxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    public static long getTotalTxBytes() {
        int uid = WiFiAssistantApp.getAppInstance().getApplicationInfo().uid;
        long bytes = TrafficStats.getUidTxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    public static long getRxSpeed() {
        long currentRxBytes = getTotalRxBytes();
        long currentTime = System.currentTimeMillis();
        // Scales the bytes since the last call to one second, with the interval floored at 1 ms to
        // avoid dividing by zero: 3,000,000 bytes over 1,500 ms give 2,000,000 B/s. The first call
        // has no baseline and returns 0.
        long rxSpeed = (currentRxBytes - lastRxBytes) * 1000 / Math.max(1L, currentTime - lastRxTime);
        if(lastRxTime == 0) {
            rxSpeed = 0L;
        }
        lastRxBytes = currentRxBytes;
        lastRxTime = currentTime;
        return rxSpeed;
    }

    public static long getTxSpeed() {
        long currentTxBytes = getTotalTxBytes();
        long currentTime = System.currentTimeMillis();
        long txSpeed = (currentTxBytes - lastTxBytes) * 1000 / Math.max(1L, currentTime - lastTxTime);
        if(lastTxTime == 0) {
            txSpeed = 0L;
        }
        lastTxBytes = currentTxBytes;
        lastTxTime = currentTime;
        return txSpeed;
    }

    public static String formatSpeed(long bytesPerSecond) {
        // 计算 MB 级速度
        double mbSpeed = bytesPerSecond / 1024.0 / 1024.0;
        // 精确到2位小数
        BigDecimal bd = BigDecimal.valueOf(mbSpeed);
        // ROUND_UP rounds away from zero at the second decimal: 2,000,000 B/s is 1.9073 MB/s and
        // becomes "1.91m/s". Because doubleValue drops trailing zeros, 1,048,576 B/s gives
        // "1.0m/s".
        bd = bd.setScale(2, BigDecimal.ROUND_UP);
        // 返回格式化后的字符串
        return bd.doubleValue() + "m/s";
    }

    public static int pingBaidu() {
        Process process = null;
        try {
            // 执行ping命令，ping5次取平均值
            process = Runtime.getRuntime().exec("ping -c 5 " + pingHost);
            // Lines are joined without separators; the non-greedy pattern still isolates each
            // "time=… ms" sample.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                // Rounds to whole milliseconds, so 12.4 gives 12; a parse result of -1 stays -1,
                // the same value the IOException path returns.
                return (int) Math.round(parsePingAverage(result));
            }
        } catch (IOException ignored) {
        } finally {
            // Also runs after the return above, closing the process streams and destroying the
            // process.
            if (process != null) {
                try {
                    process.getOutputStream().close();
                    process.getErrorStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
        return -1;
    }

    public static double parsePingAverage(StringBuilder result) {
        try {
            double total = 0;
            int count = 0;
            // Averages the "time=... ms" samples of the replies received; with none it returns -1.
            // For example, 10, 12, 11, 13 and 14 ms give 60 / 5 = 12.
            Matcher matcher = Pattern.compile("time=(.*?) ms").matcher(result);
            while (matcher.find()) {
                total += Double.parseDouble(matcher.group(1));
                count++;
            }
            // 计算平均值
            return count == 0 ? -1 : total / count;
        } catch (NumberFormatException e) {
            return -1; // 如果解析失败，返回-1
        }
    }

    /**
     * Removes one occurrence of the minimum and one of the maximum from the caller's own list,
     * then integer-averages the rest: [5, 1, 9, 3] becomes [5, 3] and gives 4. Collections.min
     * throws on an empty list.
     */
    public static long trimmedAverage(List<Long> samples) {
        // 找到最小值和最大值
        long minValue = Collections.min(samples);
        long maxValue = Collections.max(samples);
        // 移除最小值和最大值
        samples.remove(Long.valueOf(minValue));
        samples.remove(Long.valueOf(maxValue));
        long sum = 0;
        for (long sample : samples) {
            sum += sample;
        }
        return sum / samples.size();
    }
}
