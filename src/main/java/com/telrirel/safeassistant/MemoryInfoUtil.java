/*
 * Reports total memory from an ActivityManager.MemoryInfo, choosing the implementation once in the
 * static initializer by SDK level. On API 16 and above it returns totalMem; below that the base
 * implementation returns 0.
 */
package com.telrirel.safeassistant;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

public class MemoryInfoUtil {
    public static class BaseMemoryImpl {
        public long getTotalMemory(ActivityManager.MemoryInfo memoryinfo) {
            return 0L;
        }
    }
    @TargetApi(16)
    public static class Api16MemoryImpl extends BaseMemoryImpl
    {

        @Override
        public long getTotalMemory(ActivityManager.MemoryInfo memoryinfo)
        {
            return memoryinfo.totalMem;
        }

        public Api16MemoryImpl()
        {
        }

    }


    public MemoryInfoUtil()
    {
    }



    public static long getTotalMemory(ActivityManager.MemoryInfo memoryinfo)
    {
        return impl.getTotalMemory(memoryinfo);
    }

    public static BaseMemoryImpl impl;
    static
    {
        // totalMem is only present from API 16, so older devices must stay on the base
        // implementation that never touches it.
        if(Build.VERSION.SDK_INT >= 16)
        {
            impl = new Api16MemoryImpl();
        } else
        {
            impl = new BaseMemoryImpl();
        }

    }
}
