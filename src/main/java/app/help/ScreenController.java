/*
 * Drives a splash screen in two steps. onCreate builds a centred ImageView and runs ScreenRunnable
 * at once through runImmediate. It then posts a delayed task that runs ScreenDelayedRunnable
 * through runOnDelay. Subclasses can override those two hooks to wrap or defer each step, and must
 * supply the next activity's class. The public fields are read in onCreate, so they must be set
 * before super.onCreate runs; animate is read again when the delayed step runs.
 */
package app.help;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.SpinAnimator;
import app.logging.Logger;

import com.symevex.auditoryexamples.R;

/**
 * A splash screen: shows a graphic, spins it in when animate is set, and after delayMillis starts
 * the next activity and finishes. Subclasses set the fields in their constructor.
 */
public abstract class ScreenController extends AppCompatActivity {
    public boolean hideToolbar = false;
    public long delayMillis = 1500;
    public boolean animate = false;
    public boolean keepScreenOn = false;
    public boolean closeOnBack = false;
    public ImageView splashView;

    /** Tells the splash screen when the spin of its graphic ends. */
    public class SpinListener extends SpinAnimator.SpinAnimationListener {
        public final ScreenController controller = ScreenController.this;
    }

    /**
     * Logs the simple class name, so the log shows which splash finished spinning.
     */
    public static void onSpinEnd(ScreenController controller) {
        Logger.logLine("J42SC0040D: Splash spin ended: " + controller.getClass().getSimpleName());
    }

    /** The splash graphic; null shows the app's logo. */
    public Drawable getInitialScreenGraphic() {
        return null;
    }

    public abstract Class<?> getNextActivityClass();

    /**
     * The default hooks run the step at once on the calling thread. An override must still call
     * run, or the step never happens.
     */
    public void runOnDelay(Runnable runnableOnDelay) {
        runnableOnDelay.run();
    }

    public void runImmediate(Runnable runnableImmediate) {
        runnableImmediate.run();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, so both conditions are
        // checked.
        if (hideToolbar && actionBar != null) {
            actionBar.hide();
        }
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        Drawable graphic = getInitialScreenGraphic();
        splashView = new ImageView(this);
        if (graphic != null) {
            splashView.setImageDrawable(graphic);
        } else {
            // Without a graphic from the subclass, the app logo resource is shown.
            splashView.setImageResource(R.drawable.j42_logo_064x064_transparent);
        }
        setContentView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        runImmediate(new ScreenRunnable(this));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps a splash that is already finishing, for example after back with
                // closeOnBack, from starting the next screen.
                if (!isFinishing()) {
                    runOnDelay(new ScreenDelayedRunnable(ScreenController.this));
                }
            }
        }, delayMillis);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless closeOnBack is set, so by default the splash cannot be left
        // early.
        if (closeOnBack) {
            super.onBackPressed();
        }
    }
}
