/*
 * Runs its work on the activity's UI thread, where both branches read and write the static palette
 * state in ThemeColorizer. The branches differ only in step direction and log prefix. Each one
 * saves the new index, a changed flag and the dark-gradient flag through activity.helper.appData,
 * then calls applyColorTheme. The resulting index goes to the HintPresenter given at construction.
 */
package app.help;

import app.device.info.ThemeColorizer;
import app.hint.HintPresenter;
import app.util.text.StringUtils;

/**
 * Steps the shared theme color index one slot forward or back, wrapping within paletteSize, saves it
 * for the owner, reapplies colors and shows the new index as the title.
 */
public class ColorCycler implements Runnable {
    public final boolean reverse;
    public final HelpActivity activity;
    public final HintPresenter callback;

    public ColorCycler(HelpActivity activity, boolean reverse,  HintPresenter callback) {
        this.reverse = reverse;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise queues
        // it, so the palette fields and views are touched only on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int colorIndex;
                if (reverse) {
                    // Both inflation flags are read before the index changes and are passed
                    // unchanged to applyColorTheme.
                    boolean inflatedFlag = activity.inflatedFlag;
                    boolean viewInflated = activity.viewInflated;
                    // assureManaged runs before paletteIndex is read or decremented.
                    ThemeColorizer.assureManaged();
                    // Steps back with wraparound: with paletteSize 5, index 0 becomes 4.
                    if (--ThemeColorizer.paletteIndex < 0) {
                        ThemeColorizer.paletteIndex = ThemeColorizer.paletteSize - 1;
                    }
                    StringUtils.appendIntAndLog(StringUtils.newBuilderFrom("J42UC3425D: ColorSet:").append(ThemeColorizer.paletteIndex).append(" isDarkGradients:")
                            .append(ThemeColorizer.darkGradients).append(" useDarkGradients:").append(false).append(" maxColors:"),
                            ThemeColorizer.paletteSize);
                    // The index, the changed flag and the dark-gradient flag are all saved before
                    // applyColorTheme rebuilds the colors.
                    activity.helper.appData.putColorIndex(activity.helper.activity, ThemeColorizer.paletteIndex);
                    activity.helper.appData.putColorChangeState(activity.helper.activity, true);
                    activity.helper.appData.putColorIsDarkGradient(activity.helper.activity, ThemeColorizer.darkGradients);
                    activity.helper.applyColorTheme(false, inflatedFlag, viewInflated, null);
                    // The title reads paletteIndex only after this second assureManaged().
                    ThemeColorizer.assureManaged();
                    colorIndex = ThemeColorizer.paletteIndex;
                } else {
                    // Same sequence as the reverse branch, apart from the step direction and the
                    // log prefix.
                    boolean inflatedFlag = activity.inflatedFlag;
                    boolean viewInflated = activity.viewInflated;
                    ThemeColorizer.assureManaged();
                    // Steps forward with wraparound: with paletteSize 5, index 4 becomes 0.
                    if (++ThemeColorizer.paletteIndex >= ThemeColorizer.paletteSize) {
                        ThemeColorizer.paletteIndex = 0;
                    }
                    StringUtils.appendIntAndLog(StringUtils.newBuilderFrom("J42UC3410D: ColorSet:").append(ThemeColorizer.paletteIndex).append(" isDarkGradients:")
                            .append(ThemeColorizer.darkGradients).append(" useDarkGradients:").append(false).append(" maxColors:"),
                            ThemeColorizer.paletteSize);
                    activity.helper.appData.putColorIndex(activity.helper.activity, ThemeColorizer.paletteIndex);
                    activity.helper.appData.putColorChangeState(activity.helper.activity, true);
                    activity.helper.appData.putColorIsDarkGradient(activity.helper.activity, ThemeColorizer.darkGradients);
                    activity.helper.applyColorTheme(false, inflatedFlag, viewInflated, null);
                    ThemeColorizer.assureManaged();
                    colorIndex = ThemeColorizer.paletteIndex;
                }
                // The title is the numeric sum of the index and 1 when dark gradients are on.
                // Index 3 with darkGradients true shows "4", and with it false shows "3".
                int darkFlag = ThemeColorizer.darkGradients ? 1 : 0;
                callback.showTitle(StringUtils.newBuilderFrom("").append(darkFlag + colorIndex).toString().toUpperCase(), false);
            }
        });
    }
}
