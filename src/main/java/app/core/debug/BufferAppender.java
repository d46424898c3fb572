/*
 * Acts as a ReflectionDump field filter: each visited field of owner becomes one name=value line
 * in the shared buffer.
 */
package app.core.debug;

import java.lang.reflect.Field;

import lib.base.tools.common.impl.reflect.core.ReflectionDump;

/** Appends each field as a name=value line to a buffer. */
public class BufferAppender implements ReflectionDump.FieldFilter {
    public final StringBuffer buffer;

    public BufferAppender(StringBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public boolean accept(Object owner, Field field) {
        try {
            // setAccessible lets private fields be read. An exception from it or from get is
            // written in place of the value.
            field.setAccessible(true);
            buffer.append(ReflectionDump.formatValue(field.getName(), field.get(owner))).append('\n');
        } catch (Exception e) {
            buffer.append(ReflectionDump.formatValue(field.getName(), e)).append('\n');
        }
        // The answer is always false; the text appended to the buffer is the output.
        return false;
    }
}
