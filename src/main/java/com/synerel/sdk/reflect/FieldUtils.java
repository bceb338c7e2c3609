package com.synerel.sdk.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes a field by name, private ones and those of super classes included.
 */
public class FieldUtils {

    public static Object readField(Object target, String name) throws Exception {
        return getField(target.getClass(), name).get(target);
    }

    public static void writeField(Object target, String name, Object value) throws Exception {
        getField(target.getClass(), name).set(target, value);
    }

    static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name + " in " + cls.getName());
    }
}
