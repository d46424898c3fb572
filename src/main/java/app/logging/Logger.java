/*
 * Caller-annotated logging: each record captures the stack and reads the calling file, line and
 * method plus the parent frame. Each column is padded to a width that only grows, so successive
 * lines align. logAt filters by calling class and lays the record out by level before handing it
 * to an AsyncLogger. bug and logLine send dot-padded lines to Crashlytics, and logPlain and
 * logOnce print straight to System.out. All state is static and shared across calls.
 */
package app.logging;

import android.content.Context;

import app.common.ResultCallback;

import app.device.info.FullscreenController;

import app.log.async.AsyncLogger;
import app.log.async.TailTruncatingString;

import lib.base.tools.common.impl.boot.core.Bootstrap;

import lib.base.tools.common.impl.util.core.MathUtils;

import app.tracking.helper.AnalyticsUtils;

import lib.base.tools.trace.core.CallerInfo;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class Logger {
    public enum LogType {
        Type_00,
        Type_01,
        Type_02,
        Type_03,
        Type_04,
        Type_CUSTOM ;
        public long mask = 0;
        /**
         * mask is 1 shifted left by the ordinal, so Type_00 is 1, Type_03 is 8 and Type_CUSTOM is
         * 32; the shift is done in int before widening.
         */
        LogType() {
            mask = (long) (1 << ordinal());
        }
        /**
         * Prints the mask in binary, left-padded with zeros to 16 digits after a 0x prefix;
         * Type_02 gives 0x0000000000000100.
         */
        @Override
        public String toString() { return
            String.format("0x%16s", Long.toBinaryString(LogType.this.mask)).replace(' ', '0');
        }
    };

    public static int maxCallerWidth;
    /**
     * Per-class switches for logAt keyed by outer class name; a class with no entry logs, and only
     * an explicit false silences it.
     */
    public static Map<String,Boolean> enabledTags = new HashMap<>() ;
    public static int skippedLogCount = 0;
    public static long lastLogTime;
    /**
     * Chooses the logAt layout and, in buildRecord, how the parent-file column is sized; Type_04
     * and Type_CUSTOM match no logAt branch, so nothing is printed at those levels.
     */
    public static LogType level;
    public static PrintStream output;
    public static boolean timingEnabled;
    /**
     * Used as a seen-set by logOnce: each key maps to itself and entries are never removed.
     */
    public static Map<String, String> tagAliases;

    // Shared logging state and setup.
    static {
        Bootstrap.init();
        lastLogTime = System.currentTimeMillis();
        level = LogType.Type_01;
        output = System.out;
        timingEnabled = true;
        tagAliases = new HashMap<>();
    }

    public static void logAt(int offset, String message) {
        CallerInfo stackInfo = new CallerInfo(3) ;
        // Splitting at the first $ drops inner and anonymous class suffixes, so com.a.Foo$1 and
        // com.a.Foo share one enabledTags entry.
        String enableTag = stackInfo.className.split("\\$",2)[0] ;

        Boolean enabled = isEnabled(enableTag);
        if (enabled) {
            CallerInfo record = buildRecord(offset);
            LogType logType = level;
            if (LogType.Type_00 == logType) {
                emit(record.logMarker, new StringBuilder().append(" ( ").append(record.fileName).append(":").append(record.line).append(")").toString(), message );
            }
            if (LogType.Type_01 == logType) {
                emit(record.logMarker, new StringBuilder().append(" ( ").append(record.fileName).append(":").append(record.line).append(").").append(record.methodName).toString(), message );
            }
            if (LogType.Type_02 == logType) {
                emit(record.logMarker, new StringBuilder().append(" ").append(record.fileName).append(":").append(record.line).append(").").append(record.methodName).append(" <- ").append(record.callerFile).append(":").append(record.callerLine).append(").").append(record.callerMethod).toString(), message );
            }
            if (LogType.Type_03 == logType) {
                // Type_03 moves the parent caller onto a second line appended to the message,
                // leaving only the immediate location in the caller column.
                emit(record.logMarker, new StringBuilder().append(" ").append(record.fileName).append(":").append(record.line).append(").").append(record.methodName).toString(),  new StringBuilder().append(message).append("\n").append(record.callerFile).append(":").append(record.callerLine).append(").").append(record.callerMethod).toString());
            }
        }
    }

    private static boolean isEnabled(String enableTag) {
        Boolean callerEnabled = enabledTags.get(enableTag);

        boolean enabled = callerEnabled == null ? true : callerEnabled;
        return enabled;
    }

    public static void emit(String timeStamp, String caller, String message ) {
        // The AsyncLogger instance is not kept, so any output comes from what its constructor does
        // or starts.
        new AsyncLogger(0, output, timeStamp, caller, message);
    }

    public static CallerInfo buildRecord(int offset) {
        String timeStamp = "";
        if (timingEnabled) {
            // The elapsed milliseconds since the previous record are right-aligned and cut to six
            // characters, so 42 ms gives [    42].
            timeStamp = new StringBuilder().append(timeStamp).append(String.format("[%6.6s]", new StringBuilder().append("").append((System.currentTimeMillis() - lastLogTime)).toString())).toString();
        }
        // Updated even when timingEnabled is false, so turning timing on later measures from the
        // last record rather than from startup.
        lastLogTime = System.currentTimeMillis();

        // The stack is captured here, so frame counting starts at buildRecord. logStackTrace
        // passes 2 while formatCaller passes 3, because formatCaller adds its own frame before the
        // logging call site.
        StackTraceElement currentStack[] = new Throwable().getStackTrace();
        CallerInfo stackInfo = new CallerInfo(offset, currentStack);
        CallerInfo record = new CallerInfo(offset, currentStack);
        stackInfo.logMarker = timeStamp;
        record.logMarker = timeStamp;

        // Column 1: caller
        TailTruncatingString tailTruncatingCaller = new TailTruncatingString(new StringBuilder().append("(").append(stackInfo.fileName).toString());
        // Widths stored on CallerInfo only grow: a longer value raises the shared width and
        // shorter values are padded to it, so columns stay aligned across records.
        int callerMaxLength = tailTruncatingCaller.length() > CallerInfo.fileWidth ? CallerInfo.fileWidth = tailTruncatingCaller.length() : CallerInfo.fileWidth;
        callerMaxLength = CallerInfo.fileWidth;
        record.fileName = String.format(new StringBuilder().append("%").append(callerMaxLength).append(".").append(callerMaxLength).append("s").toString(), tailTruncatingCaller);

        // Column 2: parent caller
        TailTruncatingString tailTruncatingStackLC = new TailTruncatingString(new StringBuilder().append("(").append(stackInfo.callerFile).toString());
        int stackLCMaxLength;
        // At Type_03, Type_04 and Type_CUSTOM, the parent file shares fileWidth plus 9, so a
        // fileWidth of 20 yields 29. Other levels keep a separate callerFileWidth.
        if (level != LogType.Type_00 && level != LogType.Type_01 && level != LogType.Type_02) {
            if (tailTruncatingStackLC.length() > CallerInfo.fileWidth) {
                CallerInfo.fileWidth = tailTruncatingStackLC.length();
            }
            stackLCMaxLength = CallerInfo.fileWidth + 9;
        } else {
            if (tailTruncatingStackLC.length() > CallerInfo.callerFileWidth) {
                CallerInfo.callerFileWidth = tailTruncatingStackLC.length();
            }
            stackLCMaxLength = CallerInfo.callerFileWidth;
        }
        record.callerFile = String.format(new StringBuilder().append("%").append(stackLCMaxLength).append(".").append(stackLCMaxLength).append("s").toString(), tailTruncatingStackLC);

        // Column 3: method
        int methodMaxLength = (CallerInfo.methodWidth > (stackInfo.methodName + "()").length() ? CallerInfo.methodWidth : (CallerInfo.methodWidth = (stackInfo.methodName + "()").length()));
        record.methodName = String.format(new StringBuilder().append("%-").append(methodMaxLength).append(".").append(methodMaxLength).append("s").toString(), stackInfo.methodName + "()");

        // Column 4: parent method
        int lcMethodMaxLength = (CallerInfo.callerMethodWidth > (stackInfo.callerMethod + "()").length() ? CallerInfo.callerMethodWidth : (CallerInfo.callerMethodWidth = (stackInfo.callerMethod + "()").length()));
        record.callerMethod = String.format(new StringBuilder().append("%-").append(lcMethodMaxLength).append(".").append(lcMethodMaxLength).append("s").toString(), stackInfo.callerMethod + "()");

        // Column 5: line
        int lineMaxLength = (CallerInfo.lineWidth >= (stackInfo.line + ")").length() ? CallerInfo.lineWidth : (CallerInfo.lineWidth = (stackInfo.line + ")").length()));
        record.line = String.format(new StringBuilder().append("%-").append(lineMaxLength).append(".").append(lineMaxLength).append("s").toString(), stackInfo.line + ")").replace(' ', '.');

        // Column 6: tag
        TailTruncatingString tailTruncatingTag = new TailTruncatingString(stackInfo.extra);
        int tagMaxLength = (tailTruncatingTag.length() > CallerInfo.extraWidth ? CallerInfo.extraWidth = tailTruncatingTag.length() : CallerInfo.extraWidth);
        record.extra = String.format(new StringBuilder().append("%").append(tagMaxLength).append(".").append(tagMaxLength).append("s").toString(), tailTruncatingTag);

        // Advances CallerInfo.callCount once per record.
        CallerInfo.callCount++;
        // callerLine is never reformatted here, so it reaches callers unpadded, as CallerInfo
        // produced it.
        return record;
    }

    public static void bug(String text, Throwable throwable) {
        int lcDepth = 0;
        String causes = "";
        Throwable cause = throwable;

        // Walks the cause chain, sending one Crashlytics line per throwable; each pass calls
        // formatCaller, which also advances the shared timer and widths.
        while (cause != null) {
            String message = new StringBuilder().append(cause.getClass().getSimpleName()).append(":").append(cause.getMessage()).toString();
            String prefix = Logger.formatCaller(3) ;
            maxCallerWidth = Math.max(maxCallerWidth, prefix.length());
            int paddingLength = maxCallerWidth - prefix.length();
            // With maxCallerWidth 50 and a 44-character prefix, six dots are inserted before the
            // message.
            String padding = paddingLength > 0 ? MathUtils.repeatChar(paddingLength, '.') : "";
            AnalyticsUtils.logCrashlyticsMessage(prefix + padding + "FBC0051:" + text + " " + message + causes);
            // Set after the send, so the label lags one step: the top throwable has none, its
            // cause gets (cause:0), the next (cause:1).
            causes = new StringBuilder().append(" (cause:").append(lcDepth).append(")").toString() ;
            cause = cause.getCause();
            lcDepth++;
        }
    }

    public static String formatCaller(int offsetInHierarchy) {
        CallerInfo lcRecord = buildRecord(offsetInHierarchy);
        // Joins the padded file and line with the parent's file and raw line; bug and logLine use
        // the result as the prefix to be dot-padded.
        return new StringBuilder().append(lcRecord.fileName).append(":").append(lcRecord.line).append(") <- ").append(lcRecord.callerFile).append(":").append(lcRecord.callerLine).append(") ").toString();
    }

    public static void logLine(String friendlyMessage) {
        // Newlines become dashes so each Crashlytics entry stays on one line, so a two-line
        // message a and b is sent as a-b.
        String message = friendlyMessage.replace("\n", "-");
        String prefix = Logger.formatCaller(3) ;
        maxCallerWidth = Math.max(maxCallerWidth, prefix.length());
        int paddingLength = maxCallerWidth - prefix.length();
        String padding = paddingLength > 0 ? MathUtils.repeatChar(paddingLength, '.') : "";
        AnalyticsUtils.logCrashlyticsMessage(prefix + padding + " " + message);
    }

    public static void logCrash(Throwable cause) {
        // Steps run in order: console line, full stack trace, logLine, then recordException. Only
        // the last step is guarded, so a failure there is printed but not rethrown.
        Logger.logPlain("J42CI0104E: Unexpected exception. isFireBaseCrashLoggingEnabled:true crashHandler_INTERNAL:NULL " + cause);
        logStackTrace(cause);

        Logger.logLine("J42CI1230E: FireBase logging is enabled. Exception:" + cause.getMessage());
        try {
            AnalyticsUtils.recordException(cause);
            Logger.logLine("J42CI0128E: Crashlytics logging complete. msg:" + cause.getMessage());
        } catch (Exception e) {
            Exception exceptionOnLogging = new Exception(e) ;
            exceptionOnLogging.printStackTrace() ;
        }
    }

    public static void logStackTrace(Throwable exception) {
        CallerInfo lcRecord = Logger.buildRecord(2);
        String callerTag = "( " + lcRecord.fileName + ":" + lcRecord.line + ")." + lcRecord.methodName;
        StackTraceElement[] stackTraceElements = exception.getStackTrace();
        // A null message becomes an empty bracket pair, and newlines in the message become spaces,
        // so the title is one entry.
        String parentless = exception.getMessage() != null ? exception.getMessage().replace('\n', ' ') : "";
        String title = exception.getClass().getName() + " [" + parentless + "]";
        emit(lcRecord.logMarker, callerTag, title);

        for (StackTraceElement lcStackTraceElement : stackTraceElements) {
            String stack = lcStackTraceElement.toString();
            emit(lcRecord.logMarker, "at", stack);
        }
        if (exception.getCause() != null) {
            emit(lcRecord.logMarker, "Caused by:", "");
            // Recurses once per cause, emitting each cause's frames under a Caused by: line;
            // recursion depth equals the length of the chain.
            logStackTrace(exception.getCause());
        }
    }

    static public void logIfOnline(final Context context, Throwable cause, Runnable followup) {
        String locationTag = "J42CI1157";
        final Throwable throwable = cause;
        final Runnable callback = followup ;

        // The callback unboxes its Boolean argument, so a null result would throw; followup runs
        // in both branches after the crash is handled.
        FullscreenController.checkInternet(context, locationTag, true, new ResultCallback() { @Override public Object onResult(Object param) {

            if ( (Boolean) param ) {
                logCrash(throwable);
            }
            else {
                Logger.logPlain("J42CI1168D: 0051 CONDITIONAL LOG SKIPPED - NO NETWORK");
                throwable.printStackTrace(System.out);
                Logger.skippedLogCount++;
            }

            callback.run();

            return null;
        } } );
    }

    public static void logPlain(Object line) {
        // Bypasses level, enabledTags, output and buildRecord, so it changes neither the column
        // widths nor the timer.
        CallerInfo lcRecord = new CallerInfo(2) ;
        String caller = "(" + lcRecord.fileName + ":" + lcRecord.line + ") " + lcRecord.methodName + " ";
        System.out.println(caller + line);
    }

    public static boolean logOnce(Object message) {
        boolean result = false ;

        CallerInfo lcRecord = new CallerInfo(2) ;
        // The key joins file name, line and message, so the same message from one line prints once
        // but a different message there prints again. A second logOnce(x) from the same line
        // returns false.
        String triggerTag = ((lcRecord.fileName + lcRecord.line)+ message);
        if (tagAliases.containsKey(triggerTag)) {
            result = false ;
        }
        else {
            tagAliases.put(triggerTag, triggerTag);
            String caller = "(" + lcRecord.fileName + ":" + lcRecord.line + ") " + lcRecord.methodName + " ";
            System.out.println(caller + message);
            result = true ;
        }
        return result ;
    }
}
