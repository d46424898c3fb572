/*
 * Queues toasts in a shared static queue and shows them one at a time on a single background
 * daemon thread, pausing 3500 ms after each. show enqueues and starts the worker when none is
 * running; the worker takes the oldest entry, shows it, sleeps, and exits once the queue is empty.
 * Every queue access holds the QueuedToast class lock.
 */
package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Stack;

public abstract class ThrottledToast
{
    public boolean running;
    public final Toast toast;
    /**
     * Although a Stack, it is read through iterator(), which starts at the bottom, so toasts
     * appear in the order show was called.
     */
    public static final Stack<QueuedToast> pending;
    public static Thread worker;

    static {
        pending = new Stack<>();
        worker = null;
    }

    public ThrottledToast(final Context context) {
        super();
        this.running = false;
        this.toast = new Toast(context);
    }

    public void show() {
        synchronized (QueuedToast.class) {
            // The same toast can be queued several times, and each entry shows it again.
            ThrottledToast.pending.push(new QueuedToast(this, null));
            if (ThrottledToast.worker == null) {
                (ThrottledToast.worker = new Thread(new Runnable() {
                    public long delay = 3500L;

                    @Override
                    public void run() {
                        // running belongs to the toast whose show started this worker; only the
                        // empty-queue check below clears it.
                        ThrottledToast.this.running = true;
                        while (ThrottledToast.this.running) {
                            synchronized (QueuedToast.class) {
                                if (!ThrottledToast.pending.isEmpty()) {
                                    final Iterator<QueuedToast> iterator = ThrottledToast.pending.iterator();
                                    if (iterator.hasNext()) {
                                        final QueuedToast queuedToast = iterator.next();
                                        iterator.remove();
                                        queuedToast.owner.toast.show();
                                    }
                                }
                            }

                            try {
                                Thread.sleep(this.delay);
                                // An interrupt cuts the wait short and is ignored; the loop then
                                // goes on to the empty check and the next entry.
                                this.delay = 3500L;

                            }
                            catch (InterruptedException ex) {}

                            // Clearing worker when the queue drains lets the next show() start a
                            // fresh thread; the check and the clearing hold the queue's lock.
                            synchronized (QueuedToast.class) {
                                if (ThrottledToast.pending.isEmpty()) {
                                    ThrottledToast.this.running = false;
                                    ThrottledToast.worker = null;
                                    break;
                                }
                            }
                        }
                    }
                })).setDaemon(true);
                ThrottledToast.worker.start();
            }
        }
    }



    public class QueuedToast {

        public ThrottledToast owner;

        public QueuedToast(ThrottledToast throttledToast, ToastListener toastStyle) {
            owner = throttledToast;
        }
    }
}
