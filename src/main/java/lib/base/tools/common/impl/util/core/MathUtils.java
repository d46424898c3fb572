/*
 * Static helpers: a linear range map, character repetition used by a left-pad with optional
 * grouping, and sleeps whose millisecond and microsecond forms convert to nanoseconds for one
 * Thread.sleep call.
 */
package lib.base.tools.common.impl.util.core;

/** Small numeric, padding and sleep helpers. */
public class MathUtils {
    /** Pause between played characters, in ms. */
    public static int pauseMillis = 150;

    /** Maps v linearly from [inLo, inHi] onto [outLo, outHi]; not clamped. */
    public static double mapRange(double v, double inLo, double inHi, double outLo, double outHi) {
        // For example, mapRange(5, 0, 10, 100, 200) is 100 + 5 * 100 / 10 = 150; equal inLo and
        // inHi divide by zero.
        return outLo + (v - inLo) * (outHi - outLo) / (inHi - inLo);
    }

    public static String repeatChar(int count, char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /** Pads value on the left to width with pad, then groups it from the right with groupSep. */
    public static String padField(String value, int width, char pad, String groupSep, int groupSize) {
        // A value already at or beyond width gets no pad, since a count of zero or less repeats
        // nothing, and it is never cut.
        String padded = repeatChar(width - value.length(), pad) + value;
        if (groupSep == null || groupSep.isEmpty() || groupSize <= 0) {
            return padded;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < padded.length(); i++) {
            // A separator goes before each index whose remaining length is a multiple of
            // groupSize: padField("12345", 6, '0', ",", 3) pads to "012345" and gives "012,345".
            if (i > 0 && (padded.length() - i) % groupSize == 0) {
                sb.append(groupSep);
            }
            sb.append(padded.charAt(i));
        }
        return sb.toString();
    }

    public static void sleepMillis(long millis) {
        sleepNanos(millis * 1000000L);
    }

    public static void sleepMicros(long micros) {
        sleepNanos(micros * 1000L);
    }

    public static void sleepNanos(long nanos) {
        try {
            // Splits into whole milliseconds and a 0 to 999999 nanosecond rest, the ranges
            // Thread.sleep accepts for non-negative input.
            Thread.sleep(nanos / 1000000L, (int) (nanos % 1000000L));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the caught exception cleared, so callers can still
            // see it; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
