/*
 * Counts SDK-related crashes and triggers the registry's repeated-crash callback when three happen
 * within about five minutes. Constructing an instance, directly or through create, installs it as
 * the process-wide uncaught exception handler and keeps the previous handler. On each crash,
 * uncaughtException checks whether the stack trace mentions the SDK package, then recordCrash
 * updates a small properties file in the directory chosen by initCrashDir. Every crash is then
 * passed on to the previous handler.
 */
package sdk.core.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import mediation.config.MediationRegistry;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The handler that was installed before this one. Every crash is forwarded to it after
     * counting, so the app's normal crash behaviour still runs.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * The directory holding the counter file. It stays null when no app context was available;
     * recordCrash then retries initialisation once and skips counting if it still fails.
     */
    public String crashDir;

    public static CrashHandler create() {
        return new CrashHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only crashes whose printed stack trace contains the SDK package prefix are counted. Any
        // failure while rendering the trace leaves the flag false, so that crash is only
        // forwarded.
        boolean containPackage = false;
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            String msg = stringWriter.toString();
            if (msg != null) {
                if (msg.contains("com.bytedance.msdk") ) {
                    //调用了包名，要做单独规则
                    containPackage = true;
                }
            }
        } catch (Throwable e) {
        }

        if (containPackage) {
            recordCrash(thread, throwable);
        }

        // The self-check stops endless recursion when this handler was already the default at
        // construction time.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * The previous handler must be read before replacing it, or the chain to it would be lost.
     */
    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        initCrashDir();
    }

    public final void recordCrash(Thread thread, Throwable throwable) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if (TextUtils.isEmpty(crashDir)) {
                initCrashDir();
            }
            if (TextUtils.isEmpty(crashDir)) {
                return;
            }

            String fileName = "tt_mediation_crash_count.properties";
            File counterFile = new File(crashDir, fileName);
            Logger.e("TTMediationSDK","file   :      " + counterFile.getPath());
            // A missing or unreadable counter file starts a new window with count 1 and the
            // current time.
            if (!counterFile.exists() || !counterFile.isFile() || !counterFile.canRead()) {
                Properties properties = new Properties();
                properties.setProperty("crash_count", String.valueOf(1));
                long crashLastTime = System.currentTimeMillis();
                properties.setProperty("crash_last_time", String.valueOf(crashLastTime));
                out = new FileOutputStream(counterFile);
                properties.store(out, "tt_crash_info");

            } else {
                Properties properties = new Properties();
                in = new FileInputStream(counterFile);
                properties.load(in);
                String countStr = properties.getProperty("crash_count", "0");
                String lastTimeStr = properties.getProperty("crash_last_time", "0");

                // A malformed stored value makes valueOf throw. The outer catch logs the error and
                // the file is left unchanged.
                int count = Integer.valueOf(countStr);
                long lastTime = Long.valueOf(lastTimeStr);

                long curTime = System.currentTimeMillis();
                long internal = curTime - lastTime;

                boolean isFlush = false;
                boolean resetTime = false;

                // The window is measured from the first crash of a run, because crash_last_time is
                // only rewritten when the count resets. For example, crashes at minutes 0, 4 and 6
                // give counts 1, 2, then 1 again, since 6 minutes have passed since minute 0.
                if (internal < 5 * 60 * 1000) {
                    //5分钟内再次崩溃
                    count++;   //计数+1
                } else {
                    //超过5分钟，重新计数
                    count = 1;   //赋值为1
                    resetTime = true;   //时间赋值为当前时间
                }
                // The third crash inside one window triggers flush. The file is deleted so the
                // next crash starts over at count 1.
                isFlush = count >= 3;   //5分钟内崩溃达到3次

                if (count >= 3) {
                    count = 0;
                }

                Logger.e("TTMediationCrashHandler", "==" + count + ", " + isFlush+", "+resetTime);
                if (isFlush) {
                    try {
                        counterFile.delete();
                    } catch (Throwable ee) {
                    }
                } else {
                    properties.setProperty("crash_count", String.valueOf(count));
                    if (resetTime) {
                        long crashLastTime = System.currentTimeMillis();
                        properties.setProperty("crash_last_time", String.valueOf(crashLastTime));
                    }
                    out = new FileOutputStream(counterFile);
                    properties.store(out, "tt_crash_info");
                }

                if(isFlush){
                    flush();
                }

            }
        } catch (Throwable e) {
            Logger.e("TTMediationCrashHandler", "crash count error", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not stop the
            // other from being closed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable eee) {
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable eee) {
            }
        }

    }


    /**
     * Any error is swallowed because this runs inside the uncaught exception path.
     */
    public final void flush() {
        try {
            MediationRegistry.getInstance().onRepeatedCrash();
        } catch (Throwable e) {
        }
    }

    /**
     * Prefers a TTCache folder in the app's external files directory when external storage is
     * mounted. Otherwise it falls back to TTCache under internal files. Without an app context,
     * crashDir is not set.
     */
    public final void initCrashDir() {
        Context context = MediationRegistry.getAppContext();
        if (context == null) {
            return;
        }
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalDir = context.getExternalFilesDir("TTCache");
                if (externalDir != null) {
                    externalDir.mkdirs();
                    crashDir = externalDir.getPath();
                }
            }
            if (TextUtils.isEmpty(crashDir)) {
                String fileName = "TTCache";
                File rootFile = context.getFilesDir();
                File cacheFile = new File(rootFile, fileName);
                cacheFile.mkdirs();
                crashDir = cacheFile.getPath();
            }
        } catch (Throwable e) {
        }
    }


}
