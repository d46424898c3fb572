/*
 * Holds one global, unsynchronized level that LogTask compares with its own threshold.
 */
package app.common;

/** Debug output level: 0 is off. */
public class DebugFlags {
    public static int level = 0;
}
