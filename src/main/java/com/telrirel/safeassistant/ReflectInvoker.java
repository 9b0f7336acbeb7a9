package com.telrirel.safeassistant;

/**
 * Calls public methods by name, for SDK classes that may be absent at run time.
 */
public class ReflectInvoker {

    public static Object invokeStatic(String className, String methodName) throws Exception {
        return Class.forName(className).getMethod(methodName).invoke(null);
    }

    public static Object invoke(Object target, String methodName) throws Exception {
        return target.getClass().getMethod(methodName).invoke(target);
    }

    public static Object invokeWithArgs(Object target, String methodName, Object[] args, Class<?>... parameterTypes)
            throws Exception {
        return target.getClass().getMethod(methodName, parameterTypes).invoke(target, args);
    }
}
