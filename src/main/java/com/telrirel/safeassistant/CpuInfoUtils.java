/*
 * Collects CPU facts from Linux proc and sysfs files into one compact JSON string. getCpuInfoJson
 * parses /proc/cpuinfo once into a key-value map and takes the Hardware and Features entries from
 * it. It counts the cpuN entries under /sys/devices/system/cpu and reads the first line of cpu0's
 * max and min frequency files. Each reader swallows its own errors and falls back to a default
 * ("", "0" or -1), so a failing source yields a placeholder value instead of an exception.
 */
package com.telrirel.safeassistant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CpuInfoUtils {

    public static String getCpuInfoJson() {
        JSONObject jsonObject  = new JSONObject();
        // If anything here throws, the remaining keys are not filled, but keys already put stay in
        // the returned JSON.
        try {
            HashMap<String, String> cpuInfoMap = parseCpuInfo();
            jsonObject.put("core", getCpuCoreCount());
            jsonObject.put("hw", getCpuInfoValue(cpuInfoMap, "Hardware"));
            jsonObject.put("max", readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            jsonObject.put("min", readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            jsonObject.put("ft", getCpuInfoValue(cpuInfoMap, "Features"));
        } catch (Throwable e) {
        }
        String json = jsonObject.toString();
        if (json == null) {
            return "{}";
        }
        return json.trim();

    }

    /**
     * Returns the trimmed first line of the file, or "0" when the file can't be opened or is
     * empty, so a missing cpufreq file reports "0".
     */
    public static String readFirstLine(String filePath) {
        FileReader fis = null;
        BufferedReader reader = null;
        String firstLine = null;
        try {
            fis = new FileReader(filePath);
            reader = new BufferedReader(fis);
            firstLine = reader.readLine();
        } catch (Throwable throwable) {
        } finally {
            // Each close has its own try, so a failure closing one stream doesn't skip closing the
            // other.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable throwable) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable throwable) {
                }
            }
        }
        if (firstLine == null) {
            firstLine = "0";
        }
        return firstLine.trim();
    }

    /**
     * Returns the trimmed value for key, or "" when the key is absent; a null map throws inside
     * the try and also gives "".
     */
    public static String getCpuInfoValue(HashMap<String, String> cpuInfoMap, String key) {
        String value = null;
        try {
            value = cpuInfoMap.get(key);
        } catch (Throwable e) {
        }
        if (value == null) {
            value = "";
        }
        return value.trim();
    }

    /**
     * Keys repeat once per core in /proc/cpuinfo (for example "processor"), and only the first
     * occurrence is kept. A read error returns whatever entries were parsed before it.
     */
    public static HashMap<String, String> parseCpuInfo() {
        HashMap<String, String> cpuInfo = new HashMap<String, String>();
        String filePath = "/proc/cpuinfo";
        FileReader fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileReader(filePath);
            reader = new BufferedReader(fis);
            String line;
            while ((line = reader.readLine()) != null) {
                // Limit 2 splits only at the first colon, so a line "Features : a:b" gives key
                // "Features" and value "a:b"; lines without a colon are skipped.
                String[] keyValues = line.split(":", 2);
                if (keyValues.length < 2) {
                    continue;
                }
                String key = keyValues[0].trim();
                String value = keyValues[1].trim();
                if (cpuInfo.get(key) != null) {
                    continue;
                }
                cpuInfo.put(key, value);
            }
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable throwable) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable throwable) {
                }
            }
        }
        return cpuInfo;
    }

    /**
     * 获取CPU的核心数
     */
    public static int getCpuCoreCount() {
        // Entries cpu0 through cpu7 give 8. If the directory can't be listed, listFiles returns
        // null, files.length throws, and -1 is returned.
        int res = -1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(cpuNameFilter);
            res = files.length;
        } catch (Throwable e) {
        }
        return res;
    }

    public static final FileFilter cpuNameFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // Only digits may follow "cpu", so entries such as cpufreq and cpuidle are not
            // counted.
            return Pattern.matches("cpu[0-9]+", file.getName());
        }
    };
}
