/*
 * Runs a telephone-style keypad screen that labels its buttons at startup, builds a number string
 * in a display and plays DTMF tones. Clicks arrive in onReflectiveDialPadClick, which sounds a
 * key's tone via toneCodeForKey and appends its first character to the display; the play button
 * later walks that text on a scheduled task, pausing on each ','. The ToneGenerator made in the
 * constructor is shared by the click handler and that task, and onDestroy releases it and sets it
 * to null under its own lock so the task can stop.
 */
package com.symevex.auditoryexamples.main;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.common.ThreadConfig;
import app.common.ResultCallback;
import app.device.info.ThreadUtils;
import app.device.info.ToastHelper;
import app.device.info.ToneController;
import app.device.info.ScaleAnimator;
import app.device.info.ViewTreeWalker;
import app.dialog.BubbleMenu.BubbleSlots;
import app.help.HelpActivity;
import app.logging.Logger;
import lib.base.tools.common.impl.util.core.MathUtils;
import app.publish.DebugDataActivity;

import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.auditoryexamples.R;

public class ActivityDialPad extends HelpActivity {

    public static final int ZERO_INDEX = 0;
    public ToneGenerator toneGenerator;
    public final BubbleSlots menuOptions = new BubbleSlots();

    public ActivityDialPad() {
        super(true, 50, false, false, true);
        // Made per activity instance on the music stream at volume 100 and released only in
        // onDestroy; it is null afterwards, so both places that start tones check for null first.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
    }

    @Override
    public J42Data_Activity getActivityData() {
        return new DebugDataActivity();
    }

    //region utility
    @Override
    public String getAppName() {
        // Spaces are removed before the suffix is added, so a launcher name of "My App" gives
        // "MyApp-DP".
        return getString(R.string.app_name_launcher).replace(" ", "") + "-DP";
    }

    /**
     * Digit strings fall to the default branch and parse to 0 to 9, which equal the TONE_DTMF_0 to
     * TONE_DTMF_9 ids; ',' returns 99, which the play loop treats as a pause. Any other string, or
     * null, throws inside the try and leaves toneCode at 0, so it sounds like the 0 key.
     */
    public final int toneCodeForKey(String keyName) {
        int toneCode = 0;
        try {
            switch (keyName) {
                case "✱":
                    toneCode = ToneGenerator.TONE_DTMF_S;
                    break;
                case "#":
                    toneCode = ToneGenerator.TONE_DTMF_P;
                    break;
                case "A":
                    toneCode = ToneGenerator.TONE_DTMF_A;
                    break;
                case "B":
                    toneCode = ToneGenerator.TONE_DTMF_B;
                    break;
                case "C":
                    toneCode = ToneGenerator.TONE_DTMF_C;
                    break;
                case "D":
                    toneCode = ToneGenerator.TONE_DTMF_D;
                    break;
                case ",":
                    toneCode = 99;
                    break;
                default:
                    toneCode = Integer.parseInt(keyName);
                    break;
            }
        } catch (Exception ex) {
            // keys that are not numbers give tone 0
        }
        return toneCode;
    }
    //endregion utility

    //region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View baseView = helper.inflateContentView(savedInstanceState,
            R.layout.layout_dial_pad_activity_main,
            false, ThreadConfig.MAIN_NOW,
            false, null
        );

        Toolbar toolbar = baseView.findViewById(R.id.app_dial_pad_toolbar);
        if (toolbar != null) {
            this.toolbar = toolbar;
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Labels each view tagged "app_button_holder" in the order the walk visits them: child 0
        // gets the key label and child 1 the letters under it. That order must match the
        // row-by-row layout, and a thirteenth holder would overrun the twelve-entry arrays.
        ViewTreeWalker.forEachView(this, View.class, baseView.findViewById(R.id.app_dial_pad_3x4), new ViewTreeWalker.ViewAction() {

            public int index = 0;
            public String[] labels = {
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                "✱", "0", "#",
            };
            public String[] subLabels = {
                "", "ABC", "DEF",
                "GHI", "JKL", "MNO",
                "PQRS", "TUV", "WXYZ",
                "", "OPER", ""
            };

            @Override
            public void apply(Object obj) {
                View v = (View) obj;
                if (v.getTag() != null && v.getTag().equals("app_button_holder")) {
                    ViewGroup buttonHolder = ((ViewGroup) v);
                    J42Button_LED button = (J42Button_LED) buttonHolder.getChildAt(0);
                    Button subLabel = (J42Button_LED) buttonHolder.getChildAt(1);
                    button.setText(labels[index]);
                    subLabel.setText(subLabels[index]);
                    // Index 11 is the twelfth holder, the "#" key, which gets bold added to its
                    // current typeface.
                    if (index == 11) {
                        button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    }
                    index++;
                }
            }
        });

        // Same walk and tag rule over four-entry arrays, so a fifth holder would overrun them.
        ViewTreeWalker.forEachView(this, View.class, baseView.findViewById(R.id.app_dial_pad_1x4), new ViewTreeWalker.ViewAction() {

            public int index = 0;
            public String[] labels = {
                "A", "B", "C", "D",
            };
            public String[] subLabels = {
                "", "", "", "DLY",
            };

            @Override
            public void apply(Object obj) {
                View v = (View) obj;
                if (v.getTag() != null && v.getTag().equals("app_button_holder")) {
                    ViewGroup buttonHolder = ((ViewGroup) v);
                    J42Button_LED button = (J42Button_LED) buttonHolder.getChildAt(0);
                    Button subLabel = (J42Button_LED) buttonHolder.getChildAt(1);
                    button.setText(labels[index]);
                    subLabel.setText(subLabels[index]);
                    if (index == 11) {
                        button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    }
                    index++;
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The base class creates the menu first; the bubble options are then set and the
        // controller builds its entries into the same menu, and the base result is returned
        // unchanged.
        boolean didCreate = super.onCreateOptionsMenu(menu);

        menuOptions.autoHide = true;

        menuOptions.pulse = true;
        menuOptions.vibrate = true;
        menuOptions.showHints = true;
        menuOptions.showTitles = true;
        menuOptions.showBadges = false;
        menuOptions.showLabels = true;
        menuOptions.animate = false;
        menuOptions.sticky = false;
        menuOptions.debugMode = false;
        menuOptions.forceTop = menuOptions.forceBottom = false;

        menuController.buildMenu(menu, menuOptions, true);

        return didCreate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toneGenerator != null) {
            // Release and null-out happen under the generator's own lock, the same lock the
            // playback task holds around its null check, so that task never starts a tone on a
            // released generator.
            synchronized (toneGenerator) {
                toneGenerator.release();
                toneGenerator = null;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only items the base class did not handle reach the menu controller, along with app name,
        // version string and package name; the base result is returned either way.
        boolean didSelect = super.onOptionsItemSelected(item);
        if (!didSelect) {
            menuController.onMenuItemClicked(
                item,
                helper.appData,
                menuOptions,
                getString(R.string.app_name),
                "v50.21.04.03",
                "com.symevex.auditoryexamples"
            );
        }

        return didSelect;

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Once the publish helper reports ready, its callback receives the helper itself and
        // inserts an ad into the appAdInsertionPoint view.
        J42Helper_Publish.whenReady(this, 0, new ResultCallback() {
            @Override
            public Object onResult(Object object) {
                J42Helper_Publish publisher = (J42Helper_Publish) object;
                publisher.showAdInto(ActivityDialPad.this, (ViewGroup) findViewById(R.id.appAdInsertionPoint), null);
                return null;
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ToastHelper.cancelToast();
    }

    /**
     * Uses the view's text as an integer tone id and keeps the view disabled, so it takes no
     * clicks, until the finished listener re-enables it through a 10 ms delayed task. Text that is
     * not a number throws NumberFormatException, which is logged as a crash.
     */
    public void playSound(View view) {
        try {
            if (view instanceof TextView) {
                TextView button = (TextView) view;
                button.setEnabled(false);
                ToneController.playTone(Integer.parseInt(button.getText().toString()), new ToneController.OnToneFinishedListener() {
                    @Override
                    public void onToneFinished(MediaPlayer mp, ToneController.ToneState toneState, int playCount) {
                        ThreadUtils.showAfterDelay(ActivityDialPad.this, 10L, new Runnable() {
                            @Override
                            public void run() {
                                button.setEnabled(true);
                            }
                        });
                    }
                });
            }

        } catch (Exception ex) {
            Logger.logCrash(ex);
        }
    }

    public void onReflectiveDialPadClick(View buttonView) {

        ScaleAnimator.animateScale(buttonView, 75L, null);

        if (buttonView.getId() == R.id.app_button_back) {
            helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_DPAD_BACK");
            try {
                TextView numberDisplay = findViewById(R.id.app_text_number_display);
                // Concatenating with "" yields a String, so an empty display is left alone and
                // "123" becomes "12" after one back press.
                String numberText = "" + numberDisplay.getText();
                if (numberText != null && numberText.length() > 0)
                    numberDisplay.setText(numberText.substring(ZERO_INDEX, numberText.length() - 1));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (buttonView.getId() == R.id.app_button_clear) {
            helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_DPAD_CLEAR");
            TextView numberDisplay = findViewById(R.id.app_text_number_display);
            numberDisplay.setText("");

        } else if (buttonView.getId() == R.id.app_button_play) {
            helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_DPAD_PLAY");
            final TextView display = findViewById(R.id.app_text_number_display);
            // Runs 10 ms after the click and plays the display text character by character with
            // Thread.sleep between steps, blocking whatever thread scheduleTask uses. For "1,2"
            // the order is tone 1, pause, pause, pause, tone 2, pause: a ',' sleeps in its own
            // branch and again at the end of the loop.
            ThreadUtils.scheduleTask(10L, new Runnable() {
                @Override
                public void run() {
                    CharSequence input = display.getText();
                    for (int i = ZERO_INDEX; i != input.length(); i++) {
                        int toneCode = toneCodeForKey("" + input.charAt(i));
                        if (toneCode == 99) {
                            try {
                                Thread.sleep(MathUtils.pauseMillis);
                            } catch (InterruptedException ex) {
                            }
                        } else {
                            // The local copy keeps a null assigned by onDestroy from causing a
                            // NullPointerException here; the field is rechecked inside the lock,
                            // and if onDestroy has released it the return ends the whole playback,
                            // not just this key.
                            final ToneGenerator generator = toneGenerator;
                            if (generator != null) {
                                synchronized (generator) {
                                    if (toneGenerator == null) return; // can be null intermittent
                                    toneGenerator.startTone(toneCode, 100);
                                }
                            }
                        }

                        try {
                            // An interrupt only cuts this sleep short; the loop goes on with the
                            // next character.
                            Thread.sleep(MathUtils.pauseMillis);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            });

        } else if (buttonView.getId() == R.id.app_button_load) {
            helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_DPAD_LOAD");
            ToneController.playToneWithRetry(this, ToneGenerator.TONE_PROP_PROMPT, false);

        } else if (buttonView.getId() == R.id.app_button_settings) {
            helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_DPAD_SETTINGS");
            ToneController.playToneWithRetry(this, ToneGenerator.TONE_PROP_PROMPT, false);

        } else if (buttonView.getId() == R.id.app_button_save) {
            helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_DPAD_SAVE");
            ToneController.playToneWithRetry(this, ToneGenerator.TONE_PROP_PROMPT, false);

        } else {
            try {
                helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_DPAD_NUMBER");
                // Any other id is taken as a keypad holder whose first child carries the key
                // label; a view that is not a ViewGroup, or an empty label, throws and is only
                // printed.
                ViewGroup holder = (ViewGroup) buttonView;
                Button labelButton = (Button) holder.getChildAt(ZERO_INDEX);
                CharSequence cs = labelButton.getText();

                int toneCode = toneCodeForKey("" + cs.charAt(ZERO_INDEX));
                if (toneGenerator != null) {
                    toneGenerator.startTone(toneCode, 100);
                }

                // When the label equals the String "D", the ',' pause marker is written to the
                // display instead, while the D tone has already sounded above.
                if (cs.equals("D"))
                    cs = ","; // special case for the keypad
                TextView numberDisplay = findViewById(R.id.app_text_number_display);
                numberDisplay.setText("" + numberDisplay.getText() + cs.charAt(ZERO_INDEX));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    //endregion lifecycle
}
