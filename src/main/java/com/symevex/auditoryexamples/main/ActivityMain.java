/*
 * Launcher screen of the app. onCreate inflates its layout through the inherited helper and, when
 * the layout has a toolbar, makes it the action bar. Button taps start the tone generator or dial
 * pad screen. The options menu is built from the flags in menuOptions, and that same object goes
 * back to the menu controller for any item the superclass leaves unhandled, so the menu must be
 * created before selections are routed.
 */
package com.symevex.auditoryexamples.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.common.ThreadConfig;
import app.dialog.BubbleMenu.BubbleSlots;
import app.dialog.DeveloperMessageLoader;
import app.dialog.MessageLoadContext;
import app.help.HelpActivity;

import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.auditoryexamples.R;

/**
 * Main screen: opens the tone generator and the dial pad; its menu holds the Colour bubble and
 * every Help item.
 */
public class ActivityMain extends HelpActivity {

    /**
     * Shared by onCreateOptionsMenu, which sets its flags and receives its items, and
     * onOptionsItemSelected, which passes it on to the menu controller.
     */
    public final BubbleSlots menuOptions = new BubbleSlots();

    public ActivityMain() {
        super(true, 50, false, false, false);
    }

    @Override
    public J42Data_Activity getActivityData() {
        // A fresh data object is returned on every call.
        return new ActivityMain_DATA();
    }

    @Override
    public String getAppName() {
        // Spaces are removed and "-AM" is appended; for example, "My App" becomes "MyApp-AM".
        return getString(R.string.app_name_launcher).replace(" ", "") + "-AM";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View baseView = helper.inflateContentView(savedInstanceState, R.layout.layout_main_activity,
            false, ThreadConfig.MAIN_NOW, false, null);
        Toolbar toolbar = baseView.findViewById(R.id.app_main_toolbar);
        // The toolbar is looked up in the inflated view; if the layout lacks it, the inherited
        // toolbar field and the action bar stay as they were.
        if (toolbar != null) {
            this.toolbar = toolbar;
            setSupportActionBar(toolbar);
        }
    }

    /** Opens the screen of the tapped entry. */
    public void openScreen(View view) {
        // Only the tone generator button is tested for, so any other view that calls this opens
        // the dial pad.
        Class<?> screen = view.getId() == R.id.app_button_tone_generator ? ActivityToneGenerator.class : ActivityDialPad.class;
        startActivity(new Intent(this, screen));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean didCreate = super.onCreateOptionsMenu(menu);
        // Each flag puts up one Help item: badges the developer messages, labels the feedback,
        // animate reset hints, sticky the app settings, debugMode the sound settings, forceTop the
        // rating and forceBottom the developer's apps.
        menuOptions.showHints = true;
        menuOptions.showTitles = true;
        menuOptions.showBadges = true;
        menuOptions.showLabels = true;
        menuOptions.animate = true;
        menuOptions.sticky = true;
        menuOptions.debugMode = true;
        menuOptions.forceTop = menuOptions.forceBottom = true;
        // Runs after the flags above are set, with the same menuOptions object, and before the
        // loader that takes helpItem and devMessagesItem from it.
        menuController.buildMenu(menu, menuOptions, true);
        // The developer messages item shows once remote config holds a valid message.
        new DeveloperMessageLoader(new MessageLoadContext(helper.appData, version),
            new MessageBundle(menuOptions.helpItem, menuOptions.devMessagesItem), this).run();
        // Returns the superclass's answer; the items added above do not change it.
        return didCreate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean didSelect = super.onOptionsItemSelected(item);
        // The controller only sees items the superclass left unhandled, and the method still
        // returns false for them, which is the superclass's answer.
        if (!didSelect) {
            menuController.onMenuItemClicked(item, helper.appData, menuOptions,
                getString(R.string.app_name), "v50.21.04.03", "com.symevex.auditoryexamples");
        }
        return didSelect;
    }
}
