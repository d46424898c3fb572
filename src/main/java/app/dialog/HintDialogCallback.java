/*
 * Shows a hint with an Okay button and a stop-showing-hints button. The buttons only record the
 * choice in result. The choice reaches next when GlobalDialog's dismiss listener calls onResult,
 * which swaps the incoming action for the recorded one. onShown plays a spin-in animation,
 * restyles the two buttons, forwards to next, and finally enables the hint manager's overlay.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.device.info.TypefaceHolder;
import app.dialog.GlobalDialog.DialogCallback;
import app.hint.widget.HintStateHolder;

import com.symevex.auditoryexamples.R;

public class HintDialogCallback extends GlobalDialog.DialogCallback
{
    public final Activity activity;
    public final HintStateHolder hintManager;
    public final DialogCallback next;
    public final GlobalDialog owner;

    /**
     * Starts as DISMISSED, so closing without pressing a button reports DISMISSED; each button
     * press overwrites it.
     */
    public DialogAction result = DialogAction.DISMISSED;

    public HintDialogCallback(GlobalDialog dialog, DialogCallback next, Activity activity, HintStateHolder hintManager)
    {
        this.owner = dialog;
        this.next = next;
        this.activity = activity;
        this.hintManager = hintManager;
    }
    @Override
    public void onBuild(GlobalDialog dialog, AlertDialog.Builder builder)
    {
        builder.setPositiveButton(owner.strings.getString(R.string.app_text_okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result = DialogAction.NOW_POSITIVE;
            }
        });
        builder.setNegativeButton(owner.strings.getString(R.string.app_text_stop_showing_hints), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // The negative button records NEVER_NEUTRAL, not LATER_NEGATIVE.
               result = DialogAction.NEVER_NEUTRAL;
            }
        });
        builder.setNeutralButton(null,null);



        // next builds after these buttons are set, so it can replace them.
        if (next != null)
            next.onBuild(dialog, builder);

    }
    @Override
    public void onResult(GlobalDialog dialog, DialogInterface dialogVal, DialogAction action)
    {
        if (next != null)
        {
            // The incoming action is ignored. For example, pressing Okay makes the dismiss
            // listener's DISMISSED reach next as NOW_POSITIVE.
            next.onResult(dialog, dialogVal, this.result);
        }
    }

    public void onShown(AlertDialog dialog)
    {
        View child = dialog.getWindow().getDecorView();
        SpinAnimator spinAnimator = new SpinAnimator(activity, 0, null, null, null, null, null, null);
        if (child != null) {
            child.setAlpha(1.0F);
            // The view starts at 2.5% scale and spins 360 degrees over 150 ms at that scale.
            // ViewSpinAnimator then runs with 350 ms as the end action.
            child.setScaleX(0.025F);
            child.setScaleY(0.025F);
            ViewPropertyAnimator animator = child.animate().alpha(1.0F).scaleX(0.025F).scaleY(0.025F).rotation(360.0F).setDuration(150L);
            animator.withEndAction(new ViewSpinAnimator(spinAnimator, child, 350L)).start();
        }

        dialog.setCanceledOnTouchOutside(true);

        // p and n are used without null checks, which relies on both buttons still existing after
        // next's onBuild.
        Button p = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button n = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        p.setAllCaps(false);
        n.setAllCaps(false);
        p.setTypeface(TypefaceHolder.defaultTypeface, Typeface.NORMAL);
        n.setTypeface(TypefaceHolder.defaultTypeface, Typeface.NORMAL);
        // Tinting happens only when a custom background is set; next receives onShown either way.
        if (owner.background != null)
        {
            Drawable b = p.getBackground();
            if (b != null)
                b.setColorFilter(owner.tintColor, PorterDuff.Mode.MULTIPLY);
            p.setTextColor(Color.BLACK);
            b = n.getBackground();
            if (b != null)
                b.setColorFilter(owner.tintColor, PorterDuff.Mode.MULTIPLY);
            n.setTextColor(Color.BLACK);
        }
        if (next != null)
        {
            next.onShown(dialog);
        }
        // Runs last, after next's onShown.
        hintManager.getManager().enableOverlay(true,-1627389697);
    }
}
