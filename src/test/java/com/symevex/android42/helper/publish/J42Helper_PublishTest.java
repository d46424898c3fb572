/*
 * Checks ad placement through J42Helper_Publish. For every AD_TYPE value in Remote Config,
 * including an unknown one, both ad-hosting screens must end with the house ad as the only child
 * of their insertion slot. A null slot must be reported to the error callback. AD_TYPE lives in
 * the shared FirebaseRemoteConfig instance, so the @After method sets it back to HOUSE after each
 * test.
 */
package com.symevex.android42.helper.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symevex.auditoryexamples.R;
import com.symevex.auditoryexamples.main.ActivityDialPad;
import com.symevex.auditoryexamples.main.ActivityToneGenerator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class J42Helper_PublishTest {
    @After
    public void houseAgain() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("AD_TYPE", "HOUSE"));
    }

    /**
     * Idles the main looper first so posted ad work has run, then requires exactly one child: a
     * TextView with the house ad's caption.
     */
    static void assertHouseAd(ViewGroup slot) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slot.getChildCount());
        assertEquals("Developer's apps", ((TextView) slot.getChildAt(0)).getText().toString());
    }

    /** The tone generator and the dial pad show the house ad in their slot, whichever network AD_TYPE names. */
    @Test
    public void everyNetworkEndsInTheHouseAd() {
        for (String network : new String[] {"HOUSE", "GOOGLE", "FACEBOOK", "UNITY", "VUNGLE", "NOSUCH"}) {
            // AD_TYPE is set before the activities are built, so their setup reads this round's
            // value.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("AD_TYPE", network));
            ActivityToneGenerator tones = Robolectric.buildActivity(ActivityToneGenerator.class).setup().get();
            assertHouseAd(tones.findViewById(R.id.appAdInsertionPoint));
            ActivityDialPad pad = Robolectric.buildActivity(ActivityDialPad.class).setup().get();
            assertHouseAd(pad.findViewById(R.id.appAdInsertionPoint));
        }
    }

    /** A null slot is an error handed to the callback; the next call fills a slot. */
    @Test
    public void aMissingSlotIsReported() {
        ActivityToneGenerator tones = Robolectric.buildActivity(ActivityToneGenerator.class).setup().get();
        Exception[] reported = new Exception[1];
        // The null slot is passed from inside the ready callback, and the error callback stores
        // the exception so its message can be checked after whenReady returns.
        J42Helper_Publish.whenReady(tones, 0, publisher -> {
            ((J42Helper_Publish) publisher).showAdInto(tones, null, error -> { reported[0] = error; return null; });
            return null;
        });
        assertTrue(reported[0].getMessage().contains("Insertion point is null"));
    }
}
