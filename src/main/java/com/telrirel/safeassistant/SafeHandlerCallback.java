/*
 * Guards the process's main message Handler. The constructor finds that Handler by reflection on
 * the current activity thread and saves its existing callback, and installCallback then puts this
 * object in the callback slot. handleMessage forwards each message to the saved callback or to the
 * Handler. On a RuntimeException it checks the cause chain and stack frames, then either ends the
 * process or rethrows. The ignored prefixes built in the constructor decide which frames count as
 * app code.
 */
package com.telrirel.safeassistant;

import android.os.Build;
import android.os.DeadSystemException;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SafeHandlerCallback implements Handler.Callback
{
    public final Callback callback;
    public final Handler handler;

    public static final String[] IGNORED_PACKAGE_PREFIXES = new String[]
    {
        "java.",
        "android.",
        "androidx.",
        "dalvik.",
        "com.android."
    };

    public final Set<String> ignoredPrefixes;

    public SafeHandlerCallback(final String... customIgnoredPackages)
    {
        final Set<String> prefixes = new HashSet<>(Arrays.asList(IGNORED_PACKAGE_PREFIXES));
        for (String pkg : customIgnoredPackages)
        {
            if (pkg != null)
            {
                // A trailing dot is added when missing, so "com.foo" becomes "com.foo." and won't
                // match "com.foobar"; the defaults end with dots for the same reason, so
                // "android." does not match "androidx.".
                prefixes.add(pkg.endsWith(".") ? pkg : pkg + ".");
            }
        }
        // Frames from this class's own package are ignored as well, so the guard does not count as
        // app code.
        prefixes.add(SafeHandlerCallback.class.getPackage().getName() + '.');
        this.ignoredPrefixes = Collections.unmodifiableSet(prefixes);

        final Handler handler = SafeHandlerCallback.getHandler(SafeHandlerCallback.getActivityThread());
        this.handler = handler;

        // The previous callback is captured before installCallback replaces it, so handleMessage
        // can keep delegating to it.
        this.callback = (Callback) ReflectionHelper.getFieldValue(handler, "mCallback");
    }

    /**
     * Tries a named field, then a getHandler() call, then any field of type ActivityThread$H, and
     * returns the first non-null Handler or null.
     */
    public static Handler getHandler(final Object activityThread)
    {
        if (activityThread == null)
        {
            return null;
        }

        Handler handler = (Handler) ReflectionHelper.getFieldValue(activityThread, "");
        if (handler != null)
        {
            return handler;
        }

        handler = (Handler) ReflectionHelper.callMethod(activityThread, "getHandler");
        if (handler != null)
        {
            return handler;
        }

        try
        {
            handler = (Handler) ReflectionHelper.getFieldValueOfType(activityThread, Class.forName("android.app.ActivityThread$H"));
            if (handler != null)
            {
                return handler;
            }
        }
        catch (ClassNotFoundException ignored) {}

        return null;
    }

    public static Object getActivityThread()
    {
        try
        {
            final Object thread = ReflectionHelper.getStaticFieldValue(UnusedStubOne.class, "sCurrentActivityThread");
            if (thread != null)
            {
                return thread;
            }
        }
        catch (Throwable ignored) {}

        return null;
    }

    public static boolean killProcess(final Throwable error)
    {
        // Kills the current process, followed by System.exit(10); the return value only lets
        // callers return it from handleMessage.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);

        return true;
    }

    @SafeVarargs
    public static boolean isCausedBy(
        final Throwable error,
        final Class<? extends Throwable>... expectedCauses)
    {
        return isCausedByType(error, new HashSet<>(Arrays.asList(expectedCauses)));
    }

    public static boolean isCausedByClassName(
        final Throwable error,
        final Set<String> expectedCauseNames)
    {
        // Matches "class.method" strings against every stack frame, then recurses into the cause;
        // for example, a frame in LoadedApk.getAssets matches "android.app.LoadedApk.getAssets".
        if (error == null || expectedCauseNames == null || expectedCauseNames.isEmpty())
        {
            return false;
        }

        for (StackTraceElement trace : error.getStackTrace())
        {
            if (expectedCauseNames.contains(trace.getClassName() + '.' + trace.getMethodName()))
            {
                return true;
            }
        }

        return isCausedByClassName(error.getCause(), expectedCauseNames);
    }

    @SuppressWarnings("SameParameterValue")
    public static boolean isCausedByMethod(
        final Throwable error,
        final String... methodNames)
    {
        return isCausedByClassName(error, new HashSet<>(Arrays.asList(methodNames)));
    }

    public static boolean isCausedByType(
        final Throwable error,
        final Set<Class<? extends Throwable>> expectedCauses)
    {
        if (error == null)
        {
            return false;
        }

        // Only an exact class match counts, not a subclass; the chain is walked until getCause
        // returns null.
        if (expectedCauses.contains(error.getClass()))
        {
            return true;
        }

        return isCausedByType(error.getCause(), expectedCauses);
    }

    public final boolean hasAppFrame(final Throwable error)
    {
        if (error == null)
        {
            return false;
        }

        Throwable current = error;
        while (current != null)
        {
            for (StackTraceElement trace : current.getStackTrace())
            {
                if (isAppFrame(trace))
                {
                    return true;
                }
            }
            current = current.getCause();
        }

        return false;
    }

    /**
     * A frame counts as app code when its class starts with none of the ignored prefixes; for
     * example, "android.view.View" is excluded but "com.example.Main" is not.
     */
    public final boolean isAppFrame(StackTraceElement trace)
    {
        final String className = trace.getClassName();
        for (String prefix : ignoredPrefixes)
        {
            if (className.startsWith(prefix))
            {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean installCallback()
    {
        // Must run after construction; it swaps this object into the Handler's mCallback field and
        // returns what the reflective setter reports.
        return ReflectionHelper.setFieldValue(this.handler, "mCallback", this);
    }

    @Override
    public final boolean handleMessage(final Message msg)
    {
        try
        {
            // With no saved callback, the Handler is called directly and true is returned, which
            // stops Handler.dispatchMessage from calling handleMessage a second time.
            if (this.callback != null)
            {
                return this.callback.handleMessage(msg);
            }

            if (this.handler != null)
            {
                this.handler.handleMessage(msg);
            }
        }
        catch (RuntimeException error)
        {
            // The type checks start from the cause, not from error itself. A DeadSystemException
            // cause on API 24+ ends the process, as does a NullPointerException cause with a
            // LoadedApk.getAssets frame, or an error with no app frame; anything else is rethrown.
            final Throwable cause = error.getCause();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                SafeHandlerCallback.isCausedBy(cause, DeadSystemException.class))
            {
                return SafeHandlerCallback.killProcess(error);
            }

            if (SafeHandlerCallback.isCausedBy(cause, NullPointerException.class) &&
                SafeHandlerCallback.isCausedByMethod(error, "android.app.LoadedApk.getAssets"))
            {
                return SafeHandlerCallback.killProcess(error);
            }

            if (!hasAppFrame(error))
            {
                return SafeHandlerCallback.killProcess(error);
            }

            throw error;
        }

        return true;
    }
}
