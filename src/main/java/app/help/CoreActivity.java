/*
 * Adds one optional behaviour on top of TrackedBaseActivity and passes both trace flags up
 * unchanged.
 */
package app.help;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.logging.TrackedBaseActivity;

/**
 * Between the app's screens and the tracked activity: a screen that plays music takes the volume
 * keys for the music stream, and navigation items are left to the screens.
 */
public abstract class CoreActivity extends TrackedBaseActivity {
    public final boolean musicEnabled;

    public CoreActivity(boolean traceLifecycle, boolean traceActivity, boolean musicEnabled) {
        super(traceLifecycle, traceActivity);
        this.musicEnabled = musicEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stream is chosen after super.onCreate. With musicEnabled false, the activity keeps
        // the platform's default volume stream.
        if (musicEnabled) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false reports the item as not handled; screens override this method to act on
        // it.
        return false;
    }
}
