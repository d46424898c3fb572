/*
 * The constructor marks the thread as a daemon, because setDaemon only works before start.
 */
package app.common;

/** A thread for background work that must not keep the process alive. */
public class DaemonThread extends Thread {
    public DaemonThread(Runnable task) {
        super(task);
        setDaemon(true);
    }
}
