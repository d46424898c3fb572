/*
 * Follows the launch path from ActivityLauncher's splash to ActivityMain. Using the main looper's
 * clock, it shows that nothing starts before 1.5 s, and that at 1.5 s the splash starts
 * ActivityMain and finishes.
 */
package com.symevex.auditoryexamples.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    /** The app's start: the splash shows for 1.5 s, then ActivityMain follows and the splash closes. */
    @Test
    public void splashLeadsToMainScreen() {
        long created = SystemClock.uptimeMillis();
        ActivityController<ActivityLauncher> launcher = Robolectric.buildActivity(ActivityLauncher.class).setup();
        // The splash's spin runs on the animation clock, so the wait is measured from creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1499 - SystemClock.uptimeMillis()));
        // Idling to 1499 ms after creation, less the time setup already took, leaves the splash 1
        // ms short. If setup took 200 ms, the looper advances 1299 ms, and no activity may have
        // started yet.
        assertNull(shadowOf(launcher.get()).peekNextStartedActivity());
        assertFalse(launcher.get().isFinishing());
        // The last millisecond reaches 1500 ms, which must both start ActivityMain and finish the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        // ActivityMain is built from the splash's own intent, so it starts as it would after the
        // splash.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        System.out.println("Reached screen: " + main.getClass().getSimpleName());
        assertFalse(main.isFinishing());
    }
}
