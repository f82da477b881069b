/*
 * Calls a static method by class and method name through reflection, turning off access checks so
 * that private methods can be called too.
 */
package com.binance.dev.base.util;

import java.lang.reflect.Method;

public class ReflectionUtils {
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            Class<?> c = Class.forName(className);
            if (c != null) {
                Method method = c.getDeclaredMethod(methodName, paramTypes);
                if (method != null) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            // Any failure, including a missing class, a missing method or an exception thrown by
            // the target, returns null, the same as a target that returns null.
            return null;
        }
    }
}
