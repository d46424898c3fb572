/*
 * Logs activity callbacks, and a few action methods, as they happen, for activities that extend
 * this class instead of AppCompatActivity. Two flags fixed at construction choose the output.
 * Lifecycle mode prints the overridden method with the two frames above it, and sequence mode
 * prints one line per call tagged with the runtime class name. Every override checks the flags and
 * captures the current thread's stack only when one is set. It hands that stack to traceCaller
 * before any delegation to the superclass.
 */
package app.logging;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.app.assist.AssistContent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import lib.base.tools.common.impl.reflect.core.ReflectionDump;
import lib.base.tools.common.impl.reflect.core.ReflectionDump.FieldFilter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A base class which overrides activity methods, including callbacks, and
 * logs when each is called if tracing is enabled.
 */
public abstract class TraceActivity extends AppCompatActivity {
    /**
     * Taken from getClass() when the instance is built, so it names the concrete subclass, not
     * TraceActivity; sequence lines use it to tell apart activities that share this base.
     */
    public final String simpleName = getClass().getSimpleName();
    /**
     * When set, each traced call logs a block of three indented method-and-file lines followed by
     * a separator line.
     */
    public final boolean traceLifecycle;
    /**
     * When set, each traced call logs one line with the class name, method name and optional
     * detail; its value comes from the constructor's second argument.
     */
    public final boolean traceSequence;
    private final Map<Integer, Integer> counts = new HashMap<>();
    
    /**
     * Both flags are final, so tracing cannot be switched on or off for an instance once it is
     * built. Android creates activities through a no-argument constructor, so a subclass needs one
     * of its own that passes its chosen flags here.
     */
    public TraceActivity(boolean traceLifecycle, boolean traceActivity) {
        this.traceLifecycle = traceLifecycle;
        this.traceSequence = traceActivity;
        // Logged once per instance whenever either mode is on, so the log shows where traced
        // output for that activity begins.
        if (traceActivity || traceLifecycle) {
            Logger.logLine("J42LT0052E: Trace is enabled.");
        }
    }
    
    /**
     * Logs the traced method and its callers; index 2 of the stack trace is
     * the overridden method that called this one.
     */
    public final void traceCaller(StackTraceElement[] stackTrace, String... args) {
        // Frame 3 is whoever called the override and frame 4 is one level above that. When a
        // subclass overrides onResume and calls super.onResume(), frame 2 is this class's onResume
        // and frame 3 is the subclass method, so its file name shows which activity forwarded the
        // call. The array needs at least five elements or these reads throw.
        StackTraceElement self = stackTrace[2];
        StackTraceElement caller = stackTrace[3];
        StackTraceElement stack = stackTrace[4];
        // The three method names are indented by depth so the chain reads from the traced method
        // outward, each line going through Logger.logAt with its own first argument.
        if (traceLifecycle) {
            Logger.logAt(3, "J42TRACE_LIFECYCLE_ACTIVITY3: " + self.getMethodName() + "        (" + self.getFileName());
            Logger.logAt(4, "J42TRACE_LIFECYCLE_ACTIVITY4:    " + caller.getMethodName() + "     (" + caller.getFileName());
            Logger.logAt(5, "J42TRACE_LIFECYCLE_ACTIVITY5:        " + stack.getMethodName() + " (" + stack.getFileName());
            // The separator closes the block so the frames of consecutive traced calls do not run
            // together.
            Logger.logAt(2, "J42TRACE_LIFECYCLE_ACTIVITY2:  -----------\n");
        }
        if (traceSequence) {
            // Only the first vararg is used, and only by sequence mode. With no arguments or a
            // null first argument the suffix stays empty, so a plain onResume in a subclass named
            // MainActivity logs "J42TRACE__SEQUENCE_ACTIVITY: MainActivity onResume " with a
            // trailing space.
            String suffix = "";
            if (args.length > 0) {
                if (args[0] != null) {
                    suffix = args[0];
                }
            }
            Logger.logAt(3, "J42TRACE__SEQUENCE_ACTIVITY: " + simpleName 
                    + " " + self.getMethodName() + " " + suffix);
        }
    }
    
    @Override
    public void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode) {
        // The flag test comes before the stack capture so that, with both flags off, an override
        // costs only two field reads; the same guard opens every override below.
        if (traceLifecycle || traceSequence) {
            // The stack is captured here, inside the override, and not in traceCaller, because
            // traceCaller reads fixed positions counted from this frame.
            traceCaller(Thread.currentThread().getStackTrace());
        }
    }

    @Override
    public void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
    }

    @Override
    public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        // Super runs after the trace, so any callbacks it triggers are logged after this one and
        // show this method in their caller frames.
        super.onActionModeFinished(mode); 
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onActionModeStarted(mode); 
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        // The request code, result code and intent are not included in the trace; only method
        // names and file names are, so separate results look the same in the log.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onApplyThemeResource(theme, resid, first);
    }

    @Override
    public void onAttachedToWindow() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onAttachedToWindow(); 
    }

    @Override
    public void onBackPressed() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        // Traced before super, which may finish the activity, so this line appears ahead of the
        // onPause, onStop and onDestroy lines that can follow.
        super.onBackPressed();
    }
    
    @Override
    public void onChildTitleChanged(Activity childActivity, CharSequence title) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onChildTitleChanged(childActivity, title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only for configuration changes the activity handles itself; otherwise the
        // activity is recreated and the trace shows the teardown callbacks and a fresh onCreate
        // instead.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onContextMenuClosed(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate does any of its work, so the line marks the very start of
        // creation.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // If the superclass forwards this overload to the one-argument onCreate, both are logged,
        // and the inner one's caller frame is this method.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public CharSequence onCreateDescription() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onCreateDescription();
    }

    @Override
    public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onCreateNavigateUpTaskStack(builder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onCreatePanelView(featureId);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (traceLifecycle || traceSequence) {
            // Passes the view name as the suffix, one of only two overrides that add detail, so
            // sequence output reads like "MainActivity onCreateView LinearLayout".
            traceCaller(Thread.currentThread().getStackTrace(), name);
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        // Traces print file and method names, not instance identity, so two live instances of the
        // same subclass, such as before and after recreation, log identical lines.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onEnterAnimationComplete() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onEnterAnimationComplete();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Events themselves are not described, and each call pays for a full stack capture while
        // tracing is on, so motion-heavy screens can produce many lines.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is not logged; the boolean from super is returned untouched, so whether the
        // key counts as consumed does not depend on tracing.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLocalVoiceInteractionStarted() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onLocalVoiceInteractionStarted();
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onLocalVoiceInteractionStopped();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onMenuOpened(featureId, menu);
    }
    
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }
    
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // Both multi-window overloads are traced separately so that whichever one runs shows up,
        // and if one forwards to the other both appear.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public boolean onNavigateUp() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUpFromChild(Activity child) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onNavigateUpFromChild(child);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent goes to super but is not logged; when an existing instance is reused this
        // line appears in place of a new onCreate.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onOptionsMenuClosed(menu);
    }
    
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void onPause() {
        // In sequence mode, the run of onPause, onStop and onDestroy lines under one class name
        // gives the teardown order at a glance.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }
    
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPostCreate(savedInstanceState);
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onPostResume() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPostResume();
    }

    @Override
    public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onPrepareNavigateUpTaskStack(builder);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onProvideAssistContent(AssistContent outContent) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onProvideAssistContent(outContent);
    }

    @Override
    public void onProvideAssistData(Bundle data) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onProvideAssistData(data);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public Uri onProvideReferrer() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onProvideReferrer();
    }

    @Override
    public void onRestart() {
        // Runs only when a stopped activity comes back, between onStop and the next onStart, which
        // separates a return from a first start in the sequence log.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs only when there is saved state to restore, so its absence in the log after onStart
        // marks a fresh launch.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle's contents are not logged, only that the save happened and when.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public boolean onSearchRequested() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onSearchRequested();
    }
    
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onSearchRequested(searchEvent);
    }

    @Override
    public void onStart() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onTitleChanged(title, color);
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onTrackballEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is not part of the trace line, so different trim levels log identically.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onUserInteraction() {
        // Runs ahead of key, touch and trackball dispatch, so with tracing on it adds a line next
        // to each such event.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onUserInteraction();
    }

    @Override
    public void onUserLeaveHint() {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        // The reflection dump is built inside the guard, so it is skipped entirely when tracing is
        // off.
        if (traceLifecycle || traceSequence) {
            // Dump only the public instance fields related to the display cutout
            String suffix = ReflectionDump.dump(false, params, false, new FieldFilter() {
                @Override
                public boolean accept(Object obj, Field field) {
                    // The name is upper-cased before matching, so layoutInDisplayCutoutMode, which
                    // becomes LAYOUTINDISPLAYCUTOUTMODE, passes, while static constants with
                    // CUTOUT in their names fail the static test.
                    return Modifier.isPublic(field.getModifiers()) 
                            && !Modifier.isStatic(field.getModifiers())
                            && field.getName().toUpperCase().contains("CUTOUT");
                }
            });
            // Flattens the dump to one line: a newline followed by four spaces and x becomes five
            // spaces then x, and removing two pairs leaves one space before x. An even run of
            // spaces vanishes completely.
            suffix = suffix.replace("\n", " ").replace("  ", "");
            // The flattened dump only appears in sequence output, because lifecycle mode never
            // reads the args.
            traceCaller(Thread.currentThread().getStackTrace(), suffix);
        }
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can change without any lifecycle call, for example when a dialog covers the
        // activity, so this trace shows changes that fall between onResume and onPause.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        // A request rather than a callback, so its caller frame points to the code that asked for
        // the menu to be rebuilt; any menu callbacks logged afterward show the rebuild.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        super.supportInvalidateOptionsMenu();
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        // The boolean from super is returned as is, so tracing does not change whether up
        // navigation is treated as handled.
        if (traceLifecycle || traceSequence) {
            traceCaller(Thread.currentThread().getStackTrace());
        }
        return super.onSupportNavigateUp();
    }
    
}
