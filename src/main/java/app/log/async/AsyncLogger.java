/*
 * Queues log entries from any thread and prints them later on one lazily started daemon thread.
 * That thread waits initialFlushDelay ms first and then flushDelay ms between passes. Each
 * constructor call pushes its entry onto a shared stack under the class lock. The flusher takes
 * the same lock, finds the widest label up to a stop-marker entry, and prints that batch oldest
 * first with padded labels. A shutdown hook from the static initializer interrupts the flusher and
 * waits for one last drain.
 */
package app.log.async;

import java.io.PrintStream;
import java.security.AllPermission;
import java.util.Iterator;
import java.util.Stack;

public class AsyncLogger {

    public static long initialFlushDelay = 2000;
    public static long flushDelay = 1000;
    /**
     * Shared label column width; it only grows while a batch is scanned and drops back to 1 when a
     * stop-marker entry is printed.
     */
    public static int maxNameWidth = 1;

    public final int level;
    public final PrintStream stream;
    public final String prefix;
    public final String label;
    public final String suffix;
    public final boolean rawOutput;
    public final boolean newlineAfter;
    public final boolean previousSingleLine;
    public static boolean lastSingleLine;

    /**
     * Used as a FIFO queue: its iterator walks from the first pushed element to the last, so
     * entries print in the order they were created.
     */
    public static final Stack<AsyncLogger> pending = new Stack<>();
    public static Thread flusher = null;
    public static boolean flusherRunning = false;
    /**
     * Written by the shutdown hook and read by the flusher thread, hence volatile; the flusher
     * sets it back to false when it exits.
     */
    public static volatile boolean stopRequested = false;
    // an entry with this level ends a batch and resets the name width
    public static int stopMarker = 8467;

    public AsyncLogger(int level, boolean rawOutput, boolean newlineAfter, PrintStream stream, String prefix, String label, String suffix) {
        this.level = level;
        this.prefix = prefix;
        this.label = label;
        this.suffix = suffix;
        this.rawOutput = rawOutput;
        this.newlineAfter = newlineAfter;
        this.stream = stream;

        // The flusher drains under this same monitor, so an entry is never pushed while a batch is
        // being printed.
        synchronized (AsyncLogger.class) {
            // Records whether the previous queued entry was raw, so that a formatted entry after
            // it starts on a fresh line.
            this.previousSingleLine = lastSingleLine;
            lastSingleLine = rawOutput;
            pending.push(this);

            if (flusher == null) {
                flusher = new Thread(new Runnable() {
                    public long delay = initialFlushDelay;

                    @Override
                    public void run() {
                        AsyncLogger.flusherRunning = true;

                        while (AsyncLogger.flusherRunning) {
                            try {
                                // An interrupt from the shutdown hook cuts the sleep short; the
                                // exception is ignored so the queue is still drained before the
                                // stop flag is checked.
                                Thread.sleep(delay);
                                delay = flushDelay;
                            } catch (InterruptedException e) {
                            }

                            synchronized (AsyncLogger.class) {
                                // Each pass of this loop handles one batch, ending at a stop
                                // marker or at the queue end, until nothing is left.
                                while (!pending.isEmpty()) {
                                    // Only reads the queue to size the label column for the coming
                                    // batch.
                                    for (AsyncLogger entry : pending) {
                                        if (entry.level == stopMarker) {
                                            break;
                                        }

                                        if (entry.label.length() > maxNameWidth) {
                                            maxNameWidth = entry.label.length();
                                        }
                                    }

                                    for (Iterator<AsyncLogger> iter = pending.iterator(); iter.hasNext(); ) {
                                        AsyncLogger logger = iter.next();
                                        // Removed before the marker check, so a stop marker is
                                        // consumed rather than left to end the next pass at once.
                                        iter.remove();

                                        if (logger.level == stopMarker) {
                                            maxNameWidth = 1;
                                            break;
                                        }

                                        if (logger.rawOutput) {
                                            logger.stream.print(logger.suffix);
                                        }
                                        else {
                                            if (logger.previousSingleLine) {
                                                logger.stream.println("");
                                            }

                                            logger.stream.print(logger.prefix);
                                            // Right-aligns the label to exactly maxNameWidth
                                            // characters and adds a space; with width 5, label io
                                            // prints as three spaces, io and a space.
                                            logger.stream.print(String.format("%" + maxNameWidth + "." + maxNameWidth + "s ", logger.label));
                                            logger.stream.print(logger.suffix);
                                        }

                                        if (logger.newlineAfter) {
                                            logger.stream.println("");
                                        }
                                    }
                                }
                            }

                            // if requested exit out of loop
                            if (AsyncLogger.stopRequested) {
                                AsyncLogger.flusherRunning = false;
                                AsyncLogger.stopRequested = false;
                                break;
                            }
                        }
                    }
                });
                flusher.setDaemon(true);
                flusher.start();
            }
        }
    }

    /**
     * Queues a formatted entry followed by a newline.
     */
    public AsyncLogger(int level, PrintStream stream, String prefix, String label, String suffix) {
        this(level, false, true, stream, prefix, label, suffix);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(prefix)
                .append(label)
                .append(suffix)
                .toString();
    }

    // stop the flusher thread on JVM shutdown
    static {
        try {
            SecurityManager manager = System.getSecurityManager();
            
            if (manager != null) {
                // Throws SecurityException when the permission is missing; the catch below
                // rethrows it, so loading this class fails.
                manager.checkPermission(new AllPermission());
            }
            
            Runtime.getRuntime().addShutdownHook( new Thread(new Runnable() {

                @Override
                public void run() {
                    AsyncLogger.stopRequested = true;

                    if (AsyncLogger.flusher != null) {
                        AsyncLogger.flusher.interrupt();

                        // wait for the flusher thread to finish, or to have died
                        while (stopRequested && AsyncLogger.flusher.isAlive()) {
                            try {
                                Thread.sleep(15);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
                
            }));
        }
        catch (Exception e) {
            throw new RuntimeException("ProgramCheck:", e);
        }
    }
}
