/*
 * Abstract subclass that only forwards ReflectionDump's constructor, so it can be created only
 * through a subclass.
 */
package lib.base.tools.common.impl.reflect.core;

/** A ReflectionDump made as an anonymous subclass, so that it keeps its type argument. */
public abstract class TypeReference<T> extends ReflectionDump<T> {
    public TypeReference(boolean isClass, Class<?> type, boolean allPublic) {
        super(isClass, type, allPublic);
    }
}
