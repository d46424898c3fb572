/*
 * Captures a stack frame and its caller for log output. The depth-only constructor takes the
 * current stack and hands it to the array constructor. That constructor fills the frame fields
 * from stack[depth] and the caller fields from stack[depth + 1]. Fields a constructor does not
 * reach keep their empty-string defaults.
 */
package lib.base.tools.trace.core;

import lib.base.tools.common.impl.timing.core.SymmetryInfo;

/**
 * Where a log line comes from: the frame at a given depth of a stack and the frame that called it.
 * The static widths are the widest columns seen so far; they only grow, from 1.
 */
public class CallerInfo extends SymmetryInfo {
    /**
     * Static, so one set of widths is shared by every instance.
     */
    public static int fileWidth = 1;
    public static int callerFileWidth = 1;
    public static int lineWidth = 1;
    public static int methodWidth = 1;
    public static int callerMethodWidth = 1;
    public static int extraWidth = 1;
    public static int callCount = 1;

    public String className = "";
    public String fileName = "";
    public String line = "";
    public String methodName = "";
    public String callerFile = "";
    public String callerLine = "";
    public String callerMethod = "";
    public String extra = "";
    public String logMarker = "";

    /** The frame at depth of this constructor's caller's stack: 1 is the caller itself. */
    public CallerInfo(int depth) {
        // The Throwable is made in this constructor, so stack[0] is this constructor's own frame.
        this(depth, new Throwable().getStackTrace());
    }

    public CallerInfo(int depth, StackTraceElement[] stack) {
        // A depth past the stack leaves the frame fields empty instead of failing; depth must not
        // be negative.
        if (depth < stack.length) {
            StackTraceElement frame = stack[depth];
            className = frame.getClassName();
            // getFileName may return null, which becomes the text "null" here.
            fileName = String.valueOf(frame.getFileName());
            // Negative when the line is unknown, as StackTraceElement reports it.
            line = String.format("%d", frame.getLineNumber());
            methodName = frame.getMethodName();
        }
        // With depth 1 this reads stack[2], the frame that called the caller.
        if (depth + 1 < stack.length) {
            StackTraceElement caller = stack[depth + 1];
            callerFile = String.valueOf(caller.getFileName());
            callerLine = String.format("%d", caller.getLineNumber());
            callerMethod = caller.getMethodName();
        }
    }
}
