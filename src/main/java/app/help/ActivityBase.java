/*
 * Base activity that logs, counts and runs shared setup for every lifecycle callback of the
 * screens built on it. onCreate registers the lifecycle controllers, sets up Firebase and the
 * application data, and, in restore mode, loads the activity data that onPause serialized into
 * SharedPreferences. onResume attaches the controllers and onPause detaches them, then saves the
 * data and reports a CPU usage bucket. onStart and onStop keep a static started count, so
 * controllers can tell when the first screen starts or the last one stops. The nested Helper
 * inflates and colors the content view, registers controllers and shows the missing-handler
 * dialog.
 */
package app.help;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.common.AppException;
import app.common.ResultCallback;
import app.common.ThreadConfig;
import app.device.info.DeviceInfo;
import app.device.info.FullscreenController;
import app.device.info.NetworkStatus;
import app.device.info.ThemeColorizer;
import app.device.info.ThreadUtils;
import app.device.info.ToastHelper;
import app.device.info.ToneController;
import app.dialog.CommonDataUpdater;
import app.dialog.DataCounter;
import app.dialog.GlobalDialog;
import app.dialog.LayoutFactory;
import app.dialog.MetaDataUpdater;
import app.dialog.NlsStrings;
import app.dialog.OkayOnlyCallback;
import app.dialog.ViewFactory;
import app.hint.HintController;
import app.hint.HintLifecycleListener;
import app.hint.HintPresenter;
import app.hint.widget.HintStateHolder;
import app.logging.Logger;
import app.util.text.StringUtils;
import app.remoteconfig.FirebaseController;
import app.remoteconfig.FirebaseSetupHelper;
import app.ui.button.LayeredButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.auditoryexamples.R;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base Class
 * Each declared on-focus (OnResume) listener will receive onDetach and onAttach callbacks.
 */
public abstract class ActivityBase extends CoreActivity implements com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so only the first instance in the process that finds the network available starts
     * the common and meta data updates; later instances record a skip event instead.
     */
    public static boolean firstLaunch = true;
    /**
     * Filled once in the static block below; symbolSetCount holds how many entries were assigned,
     * which matches the six slots allocated.
     */
    public static String[] symbolSets;
    public static int symbolSetCount;
    /**
     * Incremented by each constructor call and never decremented, so the first instance gets id 1,
     * the second id 2, and an id is not reused within a process.
     */
    public static int instanceCounter;
    /**
     * False right after onCreate, set to true by onPause; onRestart or onResume then reloads the
     * application state once and clears it again, so a restart followed by a resume restores only
     * once.
     */
    public boolean needsRestore = true;
    public final Context context = this;
    public Toolbar toolbar = null;
    public int instanceId = 0;
    public DataCounter tracker = null;
    public J42Data_Application appData = null;
    /**
     * Baseline for the foreground CPU bucket; onResume resets it and onPause measures from it,
     * then replaces it with the new sample.
     */
    public DeviceInfo.CpuUsage cpuSample = DeviceInfo.getCpuUsage();
    /**
     * Set at the start of onCreate and consumed once in onAttachedToWindow, so the startup bucket
     * covers creation up to window attach.
     */
    public DeviceInfo.CpuUsage pendingSample = null;
    /**
     * Mirrors the hasStatus argument of the last inflateContentView call, while viewInflated only
     * records that an inflate happened.
     */
    public boolean inflatedFlag = false;
    public boolean viewInflated = false;
    /**
     * Controllers that follow this activity's lifecycle: onStart, onResume, onPause, onStop and
     * onDestroy each walk the list in insertion order.
     */
    public List<HintLifecycleListener> controllers = new ArrayList<>();
    public final NlsStrings strings = NlsStrings.getInstance();
    public Helper helper = new Helper(this);
    /**
     * When true, onCreate loads the activity data from SharedPreferences and onPause writes it
     * back.
     */
    public final boolean restoreMode;
    public final int version;

    static {
        // Symbol sets: domino tiles, chess pieces, dice, card suits and fruits.
        symbolSets = new String[6];
        symbolSetCount = 0;
        symbolSets[symbolSetCount++] = "\ud83c\udc63\ud83c\udc64\ud83c\udc65\ud83c\udc66\ud83c\udc67\ud83c\udc68\ud83c\udc69\ud83c\udc6a\ud83c\udc6b\ud83c\udc6c\ud83c\udc6d\ud83c\udc6e\ud83c\udc6f\ud83c\udc70\ud83c\udc71\ud83c\udc72\ud83c\udc73\ud83c\udc74\ud83c\udc75\ud83c\udc76\ud83c\udc77\ud83c\udc78\ud83c\udc79\ud83c\udc7a\ud83c\udc7b\ud83c\udc7c\ud83c\udc7d\ud83c\udc7e\ud83c\udc7f\ud83c\udc80\ud83c\udc81\ud83c\udc82\ud83c\udc83\ud83c\udc84\ud83c\udc85\ud83c\udc86\ud83c\udc87\ud83c\udc88\ud83c\udc89\ud83c\udc8a\ud83c\udc8b\ud83c\udc8c\ud83c\udc8d\ud83c\udc8e\ud83c\udc8f\ud83c\udc90\ud83c\udc91\ud83c\udc92\ud83c\udc93";
        symbolSets[symbolSetCount++] = "\ud83c\udc31\ud83c\udc32\ud83c\udc33\ud83c\udc34\ud83c\udc35\ud83c\udc36\ud83c\udc37\ud83c\udc38\ud83c\udc39\ud83c\udc3a\ud83c\udc3b\ud83c\udc3c\ud83c\udc3d\ud83c\udc3e\ud83c\udc3f\ud83c\udc40\ud83c\udc41\ud83c\udc42\ud83c\udc43\ud83c\udc44\ud83c\udc45\ud83c\udc46\ud83c\udc47\ud83c\udc48\ud83c\udc49\ud83c\udc4a\ud83c\udc4b\ud83c\udc4c\ud83c\udc4d\ud83c\udc4e\ud83c\udc4f\ud83c\udc50\ud83c\udc51\ud83c\udc52\ud83c\udc53\ud83c\udc54\ud83c\udc55\ud83c\udc56\ud83c\udc57\ud83c\udc58\ud83c\udc59\ud83c\udc5a\ud83c\udc5b\ud83c\udc5c\ud83c\udc5d\ud83c\udc5e\ud83c\udc5f\ud83c\udc60\ud83c\udc61";
        symbolSets[symbolSetCount++] = "\u265a\u265b\u265c\u265d\u265e\u265f\u2654\u2655\u2656\u2657\u2658\u2659";
        symbolSets[symbolSetCount++] = "\ud83c\udfb2\u2680\u2681\u2682\u2683\u2684\u2685";
        symbolSets[symbolSetCount++] = "\u2660\u2663\u2665\u2666\u2664\u2667\u2661\u2662";
        symbolSets[symbolSetCount++] = "\ud83c\udf47\ud83c\udf51\ud83c\udf52\ud83c\udf53\ud83e\udd5d\ud83c\udf49\ud83c\udf48\ud83c\udf4a\ud83c\udf4b\ud83c\udf4c\ud83c\udf4d\ud83e\udd6d\ud83e\udd65\ud83c\udf4e\ud83c\udf4f\ud83c\udf50";
        instanceCounter = 0;
    }

    /**
     * Passes the status and update flags to CoreActivity and records the restore mode and version
     * that the data updaters later receive.
     */
    public ActivityBase(boolean restore, int ver, boolean isStatusActive, boolean statusBar, boolean baseUpdateVersion) {
        super(isStatusActive, statusBar, baseUpdateVersion);
        restoreMode = restore;
        version = ver;
        instanceId = ++instanceCounter;
        // Version 1 is only reported as a crash log; construction still continues.
        if (version == 1)
            Logger.logCrash(new AppException("Version 1 not supported. Bump the version."));
    }

    /**
     * Per-activity helper created in the field initializer; its private constructor means only
     * ActivityBase can build one.
     */
    public static class Helper extends BaseController {
        /**
         * Static count of started activities shared by all instances: onStart adds one and onStop
         * takes one away.
         */
        public static int startedCount;
        public int counter;
        public J42Data_Activity activityData = null;
        public J42Data_Application appData = null;
        public FloatingActionButton fab = null;
        public ActivityBase activity;
        public final NlsStrings prefs;

        private Helper(ActivityBase activity) {
            super(activity);
            this.activity = activity;
            prefs = NlsStrings.getInstance();
        }

        /**
         * With manageStatusBar the activity is recreated instead of recolored; otherwise the
         * colors are applied to the content root, and any failure is logged rather than thrown.
         */
        public void applyColorTheme(boolean manageStatusBar, boolean isSubActivity, boolean themeAutomation, ThemeColorizer.ColorHook colorHook) {
            if (manageStatusBar) {
                Thread.dumpStack();
                activity.recreate();
            } else {
                // The content root can be null before a content view is set, in which case nothing
                // is colored.
                ViewGroup view = activity.findViewById(android.R.id.content);
                if (null != view) {
                    try {
                        ThemeColorizer.applyColorsWithHook(activity,view,isSubActivity,themeAutomation,colorHook);
                    } catch (Throwable throwable) {
                        Logger.logCrash(new AppException("J42UC1250E: Apply color failure.",throwable));
                    }
                }
            }

        }

        /** Report error when event handler is missing from ActivityManager. */
        public void showMissingHandlerDialog(Activity activity, String eventType, HintPresenter hintPresenter) {
            // Logs the request, then shows a dialog and plays an alert tone.
            Logger.logLine("J42AM2020D: Handler not found. Request:" + eventType);
            // Stays empty unless the presenter carries a menu item with a title; a title "Share"
            // gives the suffix " (Share)" on the dialog text.
            String hint = "";
            if ((null != hintPresenter) && (null != hintPresenter.menuItem)) {
                MenuItem menuItem = hintPresenter.menuItem;
                if (null != menuItem.getTitle()) {
                    hint=" ("+menuItem.getTitle().toString()+")";
                }
            }
            String titleText = prefs.getString(R.string.app_text_missing_action_handler_title);
            String dialogText = prefs.getString(R.string.app_text_missing_action_handler_text) + hint;
            LayeredButton okayBtn = new LayeredButton(activity, prefs.getString(R.string.app_text_okay), null);
            GlobalDialog globalDialog = new GlobalDialog();
            GlobalDialog.DialogCallback dialogCallback = new GlobalDialog.DialogCallback() {
                @Override
                public void onResult(GlobalDialog globalDialog, DialogInterface dialogInterface, GlobalDialog.DialogCallback.DialogAction dialogAction) {
                    // Any action on the dialog just dismisses it.
                    globalDialog.dismiss();
                }
            };
            ViewFactory creator = ViewFactory.getInstance(activity);
            Toolbar toolBar = creator.createToolbar(activity, titleText);
            // The dialog is built from three stacked layers in this order: the titled toolbar, the
            // scrollable message body and a gray separator two dp high.
            TextView msgBody = creator.createTextView(activity, dialogText, 3);
            msgBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ArrayList<View> layerList = new ArrayList<>();
            layerList.add(toolBar);
            ViewGroup scrollLayout = LayoutFactory.getInstance(activity).createScrollLayout(activity,msgBody);
            ((HintStateHolder) scrollLayout).getManager().enableOverlay(true, -1627389697);
            layerList.add(scrollLayout);
            // Horizontal separator
            View separator = new View(activity);
            separator.setBackgroundColor(Color.GRAY); // Colorize the horizontal item
            int width = DeviceInfo.scaleToScreen(activity,true,100,true);

            separator.setLayoutParams(new LinearLayout.LayoutParams(
                    width,
                    DeviceInfo.dpToPx(2)
            ));
            LinearLayout.LayoutParams separatorParams = (LinearLayout.LayoutParams) separator.getLayoutParams();
            separatorParams.topMargin = DeviceInfo.dpToPx(0);
            separatorParams.bottomMargin = DeviceInfo.dpToPx(0);
            layerList.add(separator);
            LayoutFactory layoutFactory = LayoutFactory.getInstance(activity);
            boolean wrapHeight=false;
            String sourceCodeLocation = "J42AM1819D";       // Logger location
            int offset = 90;
            // wrapHeight false and the offset of 90 are handed to GlobalDialog and
            // OkayOnlyCallback unchanged; the layers are centered by the gravity layout.
            globalDialog.showView(activity,sourceCodeLocation,layoutFactory.createGravityLayout(activity,layerList,Gravity.CENTER),offset,new OkayOnlyCallback(globalDialog, dialogCallback,wrapHeight));
            // The dialog is already shown before the tone. A failure to create or play the tone is
            // logged and does not affect the dialog. The generator is released after the tone.
            FullscreenController.allowBlockingCall();
            try {
                // Volume is 50 on the ToneGenerator scale of 0 to 100, on the music stream.
                final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
                toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1200);
                // The tone lasts 1200 ms and the release runs at 1500 ms, so the generator is
                // freed only after the tone has ended; releasing it sooner would cut the tone off.
                ThreadUtils.scheduleTask(1500L, new Runnable() {
                    @Override
                    public void run() {
                        toneGenerator.release();
                    }
                });
            } catch (Exception exception) {
                Logger.logCrash(exception);
            }
        }

        /**
         * Registers a controller that follows this Activity's lifecycle.
         */
        public void addController(HintLifecycleListener controller) {
            // Report duplicate controller names
            for (HintLifecycleListener entry:activity.controllers){
                // Duplicates are compared by class name, so two instances of one controller class
                // count as a duplicate; the duplicate is logged but still added below.
                if (entry.getClass().getName().equals(controller.getClass().getName())){
                    Logger.logCrash(new AppException("J42AM2334E: Duplicate controller"+entry.getClass().getSimpleName()));
                }
            }
            activity.controllers.add(controller);
            // Marked after adding, so a controller is in the list by the time it is marked.
            controller.markManaged();
        }

        /** Inflates the layout, sets it as content view and applies the theme colors. */
        public View inflateContentView(Bundle savedInstanceState, int id, boolean isValidView, ThreadConfig initSpec, boolean hasStatus, Drawable loadingDrawable) {
            // Inflates with no parent, so the layout params of the resource's root element are not
            // applied.
            View scrollView = this.activity.getLayoutInflater().inflate(id, null);
            activity.viewInflated = true;
            activity.inflatedFlag = hasStatus;
            // The inflated view is returned even when setting or coloring it throws, because the
            // exception is logged inside the try.
            if (null != scrollView) {
                try {
                    // Goes through applyContentView, which calls the framework setContentView
                    // directly and so skips the warning logged by this class's setContentView
                    // overrides.
                    activity.applyContentView(scrollView);
                    // helper.appData is set in onCreate, so colors are applied only when this runs
                    // after that point; before it the view is set but left uncolored.
                    if (null != appData) {
                        // Only a valid view loads the palette index and dark-gradient flag from
                        // the application data into ThemeColorizer before coloring.
                        if (isValidView) {
                            int colorIndex = appData.getColorIndex(activity);
                            ThemeColorizer.assureManaged();
                            ThemeColorizer.paletteIndex = colorIndex;
                            ThemeColorizer.darkGradients = appData.getColorIsDarkGradient(activity);
                        }
                        // MAIN_NOW applies colors now, but only on the main thread. VIEW_POST posts
                        // the work to the view's queue. SKIP skips coloring. Anything else is logged.
                        switch (initSpec.threadMode) {
                            case MAIN_NOW :
                                if (ThreadUtils.isMainThread()) {
                                    ThemeColorizer.applyColors(activity,scrollView,hasStatus,true);
                                } else {
                                    Logger.logCrash(new AppException("J4AM21438E: Not Main Looper"));
                                }
                                break;
                            case VIEW_POST :
                                // The ColorApplyTask runs later from the view's message queue,
                                // which lets it run after the view is attached.
                                scrollView.post(new ColorApplyTask(this,scrollView,hasStatus,true));
                                break;
                            case SKIP :
                                break;
                            default :
                                Logger.logCrash(new AppException("J4AM21438E: Invalid ThreadMode."));
                                break;
                        }
                    }
                } catch (Exception e) {
                    Logger.logCrash(e);
                }
            }
            return scrollView;
        }
    }


    /**
     * Used in every lifecycle log line, for the Firebase controller and for the data updaters and
     * state saves.
     */
    public abstract String getAppName();

    /**
     * Lets Helper set the content view without going through the overridden setContentView, which
     * would log a warning.
     */
    private void applyContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // pendingSample is non-null only between onCreate and the first attach, so the startup
        // bucket is reported at most once per creation.
        if (null != pendingSample) {
            DeviceInfo.CpuUsage newSample = DeviceInfo.getCpuUsage();
            // Map usage [0 .. 100] to 20 buckets of 5 percent.
            int percent = (int) lib.base.tools.common.impl.util.core.MathUtils.mapRange(pendingSample.cpuPercentSince(newSample), 0.0,
                    100.0, 0.0, 20.0);
            // Buckets are 5 percent wide: if mapRange yields 7.4 for 37 percent, the int cast
            // gives 7, times 5 gives 35 and the label becomes "35-40".
            percent = percent * 5;
            pendingSample = newSample;
            // %02d pads single digits, so a zero bucket reads "00-05"; a full 100 percent maps to
            // 20 and reads "100-105".
            String bucketSample = String.format(Locale.US, "%02d-%02d", percent, percent + 5);
            tracker.countDebugString(appData, "EVENT_CPU_INIT", bucketSample);
            pendingSample = null;
        }
    }

    @Override
    public void onBackPressed() {
        String sourceCodeLocation = new StringBuilder("J42AM1047D: ").append(getAppName()).append(" LIFECYCLE:ON_BACK_PRESS:").append(instanceId).toString();
        Logger.logLine(sourceCodeLocation);
        tracker.recordEvent(context, appData, "ON_BACK_PRESS");

        // From API 21 the activity ends with finishAfterTransition, otherwise with finish. A back
        // press that a fragment or a registered callback takes does not end it.
        boolean handled = getOnBackPressedDispatcher().hasEnabledCallbacks();
        // handled is read before super.onBackPressed runs the dispatcher, so it reflects whether a
        // callback was about to consume this press.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            if (!handled) super.finishAfterTransition();
        } else {
            super.onBackPressed();
            if (!handled) super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        String sourceCodeLocation = new StringBuilder("J42AM1210D: ").append(getAppName()).append(" LIFECYCLE:ON_CONFIG_CHANGE:").append(instanceId).toString();
        Logger.logLine(sourceCodeLocation);
        tracker.recordEvent(context, appData, "ON_CONFIG_CHANGED");
        // Logs and counts first, then lets the framework apply the new configuration.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before any other setup so the startup CPU bucket includes all of onCreate.
        pendingSample = DeviceInfo.getCpuUsage();
        // Strings load before anything else that may read them, such as the dialog texts.
        NlsStrings.getInstance().loadResources(this);

        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0366D: ")
                .append(getAppName())
                .append(" LIFECYCLE:ON_CREATE:")
                .append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        super.onCreate(savedInstanceState);

        // The network status controller is registered only from API 24 on; the others below are
        // always added, in this order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            helper.addController(new NetworkStatus());
        helper.addController(new FullscreenController());
        helper.addController(new ThemeColorizer());
        helper.addController(new HintController());
        helper.addController(new ToastHelper());
        helper.addController(new ToneController());
        try {
            // A false return is logged as a crash and the Firebase controller is left out; an
            // exception here is logged too and onCreate still continues.
            if (FirebaseSetupHelper.initAuthAndServices(ActivityBase.this, FirebaseSetupHelper.AppScope.DEFAULT)) {
                helper.addController(new FirebaseController(getAppName()));
            } else {
                Logger.logCrash(new AppException("J42AM0414D: FireBase core exception."));
            }
        } catch (Exception firebaseError) {
            StringUtils.logException("J42AM0417D: FireBase core exception.", firebaseError);
        }
        // The application data is created anew on each onCreate and shared through helper.appData
        // and appData.
        helper.appData = new J42Data_Application(this, "java42");
        appData = helper.appData;
        // The data was just created, so the first onResume does not need to restore it.
        needsRestore = false;
        if (restoreMode) {
            sourceCodeLocation = new StringBuilder("J42AM1215D: ").append(getAppName()).append(" ACTIVITY_DATA_RESTORE:").append(instanceId);
            Logger.logLine(sourceCodeLocation.toString());
            Serializable storedData = getActivityData();
            FullscreenController.allowBlockingCall();
            try {
                // The preferences file is named by the data class's simple name and the key is the
                // package's toString text; onPause writes with the same file and key, so both must
                // stay in step.
                SharedPreferences userPrefs = getSharedPreferences(storedData.getClass().getSimpleName(), Context.MODE_PRIVATE);
                // Without a package, nothing is read and the default object from getActivityData
                // is kept.
                Package pkg = storedData.getClass().getPackage();
                if (pkg != null) {
                    String dataString = userPrefs.getString(pkg.toString(), null);
                    Serializable restoredData;
                    // The stored text is Base64 decoded through ISO-8859-1 bytes, the reverse of
                    // the encoding in onPause, then deserialized.
                    if (dataString != null) {
                        restoredData = (Serializable) app.util.SerializationUtils.fromBytes(Base64.decode(dataString.getBytes(StandardCharsets.ISO_8859_1),
                                Base64.DEFAULT));
                    } else {
                        // No stored entry, as on a first launch, keeps the object getActivityData
                        // returned.
                        restoredData = storedData;
                    }
                    // A null deserialized result also falls back to the default; a decoding or
                    // deserializing failure is caught below with the same effect.
                    if (restoredData != null) {
                        storedData = restoredData;
                    }
                }
            } catch (Exception throwable0) {
                StringUtils.logException("J42UA0581E:", throwable0);
            }
            // Unlike the load errors above, a null or anonymous data object throws out of
            // onCreate.
            J42Data_Activity activityData = (J42Data_Activity) storedData;
            if (activityData == null) {
                throw new AppException("J42AM1360E: ACTIVITY_PRIVATE can not be null.");
            }
            if (activityData.getClass().isAnonymousClass())
                throw new AppException("J42AM1364E: ACTIVITY_PRIVATE can not be anonymous.");
            helper.activityData = activityData;
            // Each successful restore raises the debug value by one, so it counts how many times
            // this data was restored.
            activityData.setDebugValue(activityData.getDebugValue() + 1);
        }
        // tracker is assigned only here, so lifecycle callbacks that use it expect onCreate to
        // have reached this point.
        tracker = DataCounter.getInstance();
        tracker.recordEventCount(this, appData, "ON_CREATE", 1L);

        // Analytics collection is enabled on each onCreate.
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        // The network check is skipped and a no-auth event is counted when Firebase auth is
        // disabled.
        if (!FirebaseController.authDisabled) {
            FullscreenController.checkInternet(this, "J42AM0544", true, new ResultCallback() {
                @Override
                public Object onResult(Object netReply) {
                    if ((Boolean) netReply) {
                        // firstLaunch is cleared before the updaters start, so even if this
                        // callback comes again from another instance, the updates are started only
                        // once.
                        if (firstLaunch) {
                            firstLaunch = false;
                            if ((null == helper) || (null == helper.appData)) {
                                // Reported as a crash instead of starting the updaters when the
                                // helper or its application data is missing.
                                Exception ex = new AppException(new StringBuilder("J42AM0618E: ").append(helper).toString());
                                Logger.logCrash(ex);
                            } else {
                                FullscreenController.checkInternet(context, "J42HA0185", true,
                                        new CommonDataUpdater(tracker, helper.appData, context, getAppName(), version));
                                FullscreenController.checkInternet(context, "J42HA0266", true,
                                        new MetaDataUpdater(tracker, helper.appData, context, getAppName(), version));
                            }
                        } else {
                            tracker.recordEvent(context, appData, "EVENT_SKIP_5SEC_15SEC");
                        }
                    } else {
                        tracker.recordEvent(context, appData, "EVENT_NO_NETWORK");
                        Logger.logLine("J42AM0570D: Skip DB update. No network.");
                    }
                    return null;
                }
            });
        } else {
            tracker.recordEvent(context, appData, "EVENT_NO_FIREBASE_AUTH");
        }

        // Notification channels exist only from API 26; the group is registered first, then the
        // default and debug channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mgr = getSystemService(NotificationManager.class);

            if (null != mgr) {
                NotificationChannelGroup group = new NotificationChannelGroup(getString(R.string.notificationId_GROUP),
                        "Acmeware Notification Group");
                mgr.createNotificationChannelGroup(group);
                {
                    NotificationChannel channel = new NotificationChannel(getString(R.string.notificationId_DEFAULT),
                            "J42AM0406I: Default", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription("J42AM0406I: Default notifications.");
                    mgr.createNotificationChannel(channel);
                }
                {
                    // The debug channel uses IMPORTANCE_NONE, so its notifications are not shown
                    // to the user.
                    NotificationChannel channel = new NotificationChannel(getString(R.string.notificationId_DEBUG),
                            "J42AM0412I: Debug", NotificationManager.IMPORTANCE_NONE);
                    channel.setDescription("J42AM0412I: Debug Notifications.");
                    mgr.createNotificationChannel(channel);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0726D: ").append(getAppName()).append(" LIFECYCLE:ON_DESTROY:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_DESTROY");
        // Every controller gets onDestroy before the list is cleared, so none are kept past this
        // activity.
        for (HintLifecycleListener controller : controllers) {
            controller.onDestroy();
        }
        controllers.clear();
        super.onDestroy();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Each step is checked for null because the window or its attributes can be missing,
            // and each miss logs its own code.
            if ((null == helper.activity.getWindow())
                    || (null == helper.activity.getWindow().getAttributes())
            ) {
                Logger.logLine("J42AM1854D: NotchSupport not available.");
            } else {
                WindowManager.LayoutParams param = helper.activity.getWindow().getAttributes();
                if (null != param) {
                    int defaultNotchMode = param.layoutInDisplayCutoutMode;
                    // From API 28 the window is set to draw into the display cutout on the short
                    // edges; the old mode is logged before the new attributes are applied.
                    param.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    Logger.logLine("J42AM1848D: LayoutInDisplayCutoutMode. Old/New mode:" + defaultNotchMode + "/" + WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                    helper.activity.getWindow().setAttributes(param);
                } else {
                    Logger.logLine("J42AM1850D: NotchSupport not available.");
                }
            }
        } else {
            Logger.logLine("J42AM1857D: NotchSupport not available.");
        }
    }

    @Override
    public void onLowMemory() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0747D: ").append(getAppName()).append(" LIFECYCLE:ON_LOW_MEMORY:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_LOW_MEMORY");
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0964D: ").append(getAppName()).append(" LIFECYCLE:ON_PAUSE:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_PAUSE");
        super.onPause();
        for (HintLifecycleListener controller : controllers) {
            // Controllers detach after super.onPause, in list order.
            controller.onDetach(this);
        }
        // The skipped-log counter is static and is reset after it is read, so each pause reports
        // only the skips since the last report.
        int count = Logger.skippedLogCount;
        Logger.skippedLogCount = 0;
        tracker.recordEventCount(context, appData, "EVENT_SKIPPED_EXCEPTION", count);
        DeviceInfo.CpuUsage newSample = DeviceInfo.getCpuUsage();
        // Map usage [0 .. 100] to 20 buckets of 5 percent.
        int percent = (int) lib.base.tools.common.impl.util.core.MathUtils.mapRange(cpuSample.cpuPercentSince(newSample), 0.0,
                100.0, 0.0, 20.0);
        percent = percent * 5;
        // The new sample becomes the next baseline, although onResume takes a fresh one before the
        // next pause anyway.
        cpuSample = newSample;
        String bucketSample = String.format(Locale.US, "%02d-%02d", percent, percent + 5);
        tracker.countDebugString(appData, "EVENT_CPU", bucketSample);
        if (restoreMode) {
            // Waits for the SharedPreferences write to complete.
            sourceCodeLocation = new StringBuilder();
            sourceCodeLocation.append("J42AM1202D: ").append(getAppName()).append(" ACTIVITY_DATA_SAVE:").append(instanceId);
            Logger.logLine(sourceCodeLocation.toString());
            // Saves the same object that onCreate restored; when it is null, nothing is written.
            J42Data_Activity activityData = helper.activityData;
            FullscreenController.allowBlockingCall();

            if (activityData != null) {
                try {
                    SharedPreferences userPrefs = ActivityBase.this.getSharedPreferences(
                            activityData.getClass().getSimpleName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor preferences = userPrefs.edit();
                    boolean success = false;
                    // Serialized bytes are Base64 encoded and kept as an ISO-8859-1 string, which
                    // maps each byte to one char so the onCreate decode gets the same bytes back.
                    byte[] dataBuffer = app.util.SerializationUtils.toBytes(activityData);
                    String dataString = new String(Base64.encode(dataBuffer, Base64.DEFAULT), StandardCharsets.ISO_8859_1);

                    Package pkg = activityData.getClass().getPackage();
                    if (pkg != null) {
                        preferences.putString(pkg.toString(), dataString);
                        // commit writes synchronously and returns whether it worked; a missing
                        // package leaves success false, so both cases raise the error that is
                        // logged below.
                        success = preferences.commit();
                    }
                    if (!success)
                        throw new AppException("J42UA0253E: Failed to save changes.");
                } catch (Exception throwable0) {
                    StringUtils.logException("J42UA0544E:", throwable0);
                }
            }
        }
        // The application state is saved on every pause, whatever the restore mode.
        helper.appData.saveState(this,"onPause",getAppName());
        // Marks the data for reload on the next onRestart or onResume.
        needsRestore=true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0728D: ").append(getAppName()).append(" LIFECYCLE:ON_POST_CREATE_1:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM1010D: ").append(getAppName()).append(" LIFECYCLE:ON_POST_RESUME:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_POST_RESUME");
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        // Restores here only if onPause ran since the last restore, and clears the flag so the
        // following onResume does not restore again.
        if (needsRestore) {
            helper.appData.restoreState(this,"onRestart",getAppName());
            needsRestore=false;
        }
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0800D: ").append(getAppName()).append(" LIFECYCLE:ON_RESTART:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_RESTART");
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0894D: ").append(getAppName()).append(" LIFECYCLE:ON_RESTORE_STATE_1:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_RESTORE_INSTANCE_STATE_1");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0993D: ").append(getAppName()).append(" LIFECYCLE:ON_RESUME:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_RESUME");
        super.onResume();
        // Controllers attach only after super.onResume has run, in list order.
        for (HintLifecycleListener controller : controllers) {
            controller.onAttach(this);
        }
        // Resets the CPU baseline so the bucket reported in onPause covers only the time in the
        // foreground.
        cpuSample = DeviceInfo.getCpuUsage();

        if (needsRestore) {
            helper.appData.restoreState(this,"onResume",getAppName());
            needsRestore=false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0860D: ").append(getAppName()).append(" LIFECYCLE:ON_SAVE_STATE_1:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_SAVE_INSTANCE_STATE_1");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0784D: ").append(getAppName()).append(" LIFECYCLE:ON_START:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_START");
        // Counted before super.onStart, so controllers see the updated count: when A starts (count
        // 1, true) and then B starts (count 2, false), only A's start is marked as the first.
        Helper.startedCount++;
        super.onStart();
        for (HintLifecycleListener controller : controllers) {
            controller.onConfigChanged(this, Helper.startedCount == 1);
        }
    }

    @Override
    public void onStop() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM1169D: ").append(getAppName()).append(" LIFECYCLE:ON_STOP:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        // Continuing the example, A stopping leaves 1 and reports false, and B stopping leaves 0
        // and reports true, marking the last visible screen.
        Helper.startedCount--;
        super.onStop();
        for (HintLifecycleListener controller : controllers) {
            controller.onVisibilityChanged(this, Helper.startedCount == 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger lifts are counted; every event still goes on to the framework.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tracker.recordEvent(context, appData, "ON_TOUCH_EVENT_UP");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0737D: ").append(getAppName()).append(" LIFECYCLE:ON_TRIM_MEMORY_(").append(level).append("):").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_TRIM_MEMORY");
        super.onTrimMemory(level);
    }

    @Override
    public void setContentView(int resId) {
        // The layout is still set through the delegate; the crash log only flags that this entry
        // point was used.
        getDelegate().setContentView(resId);
        Logger.logCrash(new AppException("J42AM0307W: Use getJ42Manager().prepareMainView()"));
    }

    @Override
    public void setTitle(int titleId) {
        // The title is still set; the log flags the use of an action bar title.
        super.setTitle(titleId);
        Logger.logCrash(new AppException("Use android:theme=\"@style/AppTheme.NoActionBar\""));
    }

    @Override
    public void onResumeFragments() {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM1144D: ").append(getAppName()).append(" LIFECYCLE:ON_RESUME_FRAGMENTS:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        super.onResumeFragments();
    }

    @Override
    public void setContentView(View view) {
        // Same as the resource variant: the view is set, then a warning is logged;
        // inflateContentView avoids this through applyContentView.
        super.setContentView(view);
        Logger.logCrash(new AppException("J42AM0297W: Use getJ42Manager().prepareMainView()"));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0894D: ").append(getAppName()).append(" LIFECYCLE:ON_RESTORE_STATE_2:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_RESTORE_INSTANCE_STATE_2");
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0877D: ").append(getAppName()).append(" LIFECYCLE:ON_SAVE_STATE_2:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        tracker.recordEvent(context, appData, "ON_SAVE_INSTANCE_STATE_2");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        StringBuilder sourceCodeLocation = new StringBuilder();
        sourceCodeLocation.append("J42AM0738D: ").append(getAppName()).append(" LIFECYCLE:ON_POST_CREATE_2:").append(instanceId);
        Logger.logLine(sourceCodeLocation.toString());
        super.onPostCreate(savedInstanceState, persistentState);
    }

    /**
     * In restore mode this supplies the default data and its class sets the preferences file name;
     * it must not be null or an anonymous class, or onCreate throws.
     */
    public abstract J42Data_Activity getActivityData();

}
