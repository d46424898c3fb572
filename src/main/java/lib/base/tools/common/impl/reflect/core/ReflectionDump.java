/*
 * Reflection-based field lister. dump picks the class to inspect and the owner to read from, then
 * walks the fields. It skips instance fields when only a class was given, asks the optional
 * filter, and appends one formatValue line per accepted field. A value that cannot be read is
 * listed with the exception in its place, so the walk always finishes.
 */
package lib.base.tools.common.impl.reflect.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Walks the fields of an object, or the static fields of a class, and lists those a filter accepts
 * as name=value lines.
 */
public class ReflectionDump<T> {
    /** Decides for each field whether it is listed; it may also collect the field itself. */
    public interface FieldFilter {
        /**
         * owner is null when a class is dumped, so a filter must not read instance values through
         * it then.
         */
        boolean accept(Object owner, Field field);
    }

    public final boolean isClass;
    public final Class<?> type;
    public final boolean allPublic;

    public ReflectionDump(boolean isClass, Class<?> type, boolean allPublic) {
        this.isClass = isClass;
        this.type = type;
        this.allPublic = allPublic;
    }

    /**
     * Dumps target: with isClass, target is a Class and its static fields are visited; else the
     * fields of the object. allPublic visits the public fields with inherited ones, else the
     * fields the class declares.
     */
    public static String dump(boolean isClass, Object target, boolean allPublic, FieldFilter filter) {
        StringBuilder out = new StringBuilder();
        if (target == null) {
            return out.toString();
        }
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Object owner = isClass ? null : target;
        for (Field field : allPublic ? type.getFields() : type.getDeclaredFields()) {
            // A class dump has no instance to read from, so non-static fields are skipped before
            // the filter sees them.
            if (isClass && !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (filter == null || filter.accept(owner, field)) {
                try {
                    // Lets private declared fields be read; if this or get fails, the catch lists
                    // the exception as the value instead.
                    field.setAccessible(true);
                    out.append(formatValue(field.getName(), field.get(owner))).append('\n');
                } catch (Exception e) {
                    out.append(formatValue(field.getName(), e)).append('\n');
                }
            }
        }
        return out.toString();
    }

    public static String dumpFields(boolean isClass, Object target, boolean allPublic, FieldFilter filter) {
        return dump(isClass, target, allPublic, filter);
    }

    public static String formatValue(String name, Object value) {
        // Object arrays, nested ones included, print through deepToString, so a field holding {1,
        // {2, 3}} gives name=[1, [2, 3]]; primitive arrays and null go through String.valueOf.
        return name + "=" + (value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value));
    }
}
