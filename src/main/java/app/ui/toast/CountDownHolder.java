/*
 * Wraps one CountDownLatch of the given count; a negative count throws IllegalArgumentException.
 */
package app.ui.toast;

import java.util.concurrent.CountDownLatch;

public class CountDownHolder
{
    public final CountDownLatch latch;

    public CountDownHolder(final int count) {
        super();
        this.latch = new CountDownLatch(count);
    }
}
