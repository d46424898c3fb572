/*
 * Builds a base activity that owns the app's bubble menu, its popup dialogs and a fullscreen hint
 * overlay. ActionMenu.buildMenu fills a BubbleSlots object with one HintPresenter per menu entry,
 * choosing entries from the slot flags and from two fixed time cutoffs. onMenuItemClicked later
 * matches the clicked MenuItem against those same slots by reference and runs that entry's action.
 * Most actions log a tracker event and open a confirmation popup on mainPopups, which onCreate
 * creates and onDestroy dismisses. The color, developer-messages, hint-reset and back-key paths
 * call back into the activity's own methods.
 */
package app.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.device.info.FullscreenController;
import app.device.info.ThemeColorizer;
import app.device.info.ThreadUtils;
import app.dialog.BubbleMenu;
import app.dialog.GlobalDialog;
import app.dialog.HintManager;
import app.dialog.ItemAdapter;
import app.dialog.NlsStrings;
import app.dialog.OutsideCancelCallback;
import app.dialog.SpinAnimator;
import app.dialog.ViewFactory;
import app.common.AppException;
import app.hint.ForceIconPopupMenu;
import app.hint.HintPresenter;
import app.logging.Logger;
import app.notification.NotificationKind;
import app.util.text.StringUtils;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.auditoryexamples.R;

import java.util.ArrayList;

/**
 * Subclasses supply the constructor flags; the menu, popups and hint overlay live in this base.
 */
abstract public class HelpActivity extends ActivityBase {

	
	public static final int	NO_INDEX						= 0;

	/** The Help bubble and its developer messages item, which DeveloperMessageLoader updates. */
	public static class MessageBundle {
		/**
		 * Both presenters are stored as given and cannot be replaced after construction.
		 */
		public final HintPresenter firstHint;
		public final HintPresenter secondHint;

		public MessageBundle(HintPresenter firstHint, HintPresenter secondHint) {
			this.firstHint = firstHint;
			this.secondHint = secondHint;
		}
	}
	

	/**
	 * Hints.
	 */
	public FullscreenController.ProtectMode  	hintTarget                      = null;
	/**
	 * Stored by showHintOverlay together with hintTarget, so both always come from the same call.
	 */
	public View        			hintViews[]                     = null;
	
	/** Command Popups!  */
	public GlobalDialog mainPopups;
	/**
	 * Like mainPopups, this is null until onCreate runs, which is why onDestroy checks it before
	 * dismissing.
	 */
	public GlobalDialog secondaryPopups;

	/** Menu builder and click handler. */
	public ActionMenu menuController = new ActionMenu(HelpActivity.this);

	/**
	 * Base class constructor creates the application specific menu controller.
	 */
	public HelpActivity(boolean includeScreenNumber, int screenNumber, boolean isSticky, boolean handlesVolKeys, boolean isMusicEnabled) {
		// All five flags go straight to ActivityBase. menuController is a field initializer, so it
		// is built after this super call returns but before onCreate, while both popup fields are
		// still null.
		super(includeScreenNumber, screenNumber, isSticky, handlesVolKeys, isMusicEnabled);
	}
	
	
    /**
     * Change the global color scheme and refresh the hint title, then continue
     * the color cycle after a short delay.
     *
     * @param hintPresenter hint wrapper
     * @param increase whether to rotate the palette before refreshing; the
     *                 direction depends on whether the hint was showing
     */
    public final void adjustColorValue(HintPresenter hintPresenter, boolean increase) {
        // Read before it is cleared, so both the rotation direction and the delayed ColorCycler
        // see the state from before this call.
        boolean activeHint = hintPresenter.showing;
        hintPresenter.showing = false;
        if (increase) {
            // A hint that was showing moves the counter back by 120, and a hidden one moves it
            // forward. For example, counter 0 becomes -120 if the hint was showing and 120 if it
            // was not.
            int moveValue = (activeHint ? -1 : +1) * 120;
        	hintPresenter.counter += moveValue;	
        	int updatedValue = hintPresenter.counter;
        	// The icon spins clockwise for 2000 ms, whichever way the counter moved.
        	hintPresenter.style.animateViews(updatedValue, SpinAnimator.SpinDirection.CW, 2000L, hintPresenter.iconView);	
        }
        // Called before paletteIndex is read on the next line, matching the check-then-read order
        // used with FullscreenController.
        ThemeColorizer.assureManaged();

        // The title is set to the current palette index written as a decimal string, such as "3".
        hintPresenter.showTitle("" + ThemeColorizer.paletteIndex, false);
        
        
        // The cycle continues on a 10 ms delay instead of inline, so this call returns first. The
        // original showing flag goes to ColorCycler because the presenter's own flag was just
        // cleared.
        ThreadUtils.runDelayed(10L, new ColorCycler(this, activeHint, hintPresenter));
    }
    
    
    
    
    /**
     * Reset hint defaults.
     */
    public final void    enableHints() {
        // Hint state is reset through the shared application data, so every screen using that data
        // sees the reset, not only this activity.
        helper.appData.resetHints(this);
        Toast.makeText(this, strings.getString(R.string.app_text_hints_are_enabled), Toast.LENGTH_LONG).show();
    }

   
    /**
     * Save target and hint view(s) for fullscreen callback.
     * 
     * @param target the hint target
     * @param v 1 or more hint views
     */
    public final void showHintOverlay(FullscreenController.ProtectMode target, View... v) {
        // Called before lastFullscreen is read, as in onBackPressed and the system UI listener.
        FullscreenController.checkManaged();
        // The request is always the opposite of the last fullscreen state, so repeated calls
        // alternate between entering and leaving fullscreen.
        boolean enableFullscreen = !FullscreenController.lastFullscreen;
        FullscreenController.toggleWithDelay(
        		this, enableFullscreen, target, null, null, v);
        // Saved after the toggle is requested, so the stored target and views always match the
        // latest request.
        hintTarget = target;
        hintViews = v;
    }
    
    
    
    /**
     * View dev messages that have not been postponed.
     * 
     * @param content the help menu item
     */
    public final void showDeveloperMessages(HintPresenter content) {
        // Replace temporary text with actual content after it is loaded.
        content.showMessage("1", false);
        // A new dialog is built on each call, so each click gets its own dialog, list adapter and
        // dismiss callback.
        GlobalDialog developerMessages = new GlobalDialog();
        ViewFactory factory = ViewFactory.getInstance(this);
        // The activity is passed twice, as context and as a separate argument; DialogArgs supplies
        // the developer messages data to ItemAdapter.
        DialogArgs args = new DialogArgs(this,
        		helper.appData.developerMessagesInfo,
        		developerMessages,
        		this);
        
        // Build the dialog view.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this)
        		.inflate(R.layout.j42_layout_dev_msg, null);
        ((RecyclerView) view.findViewById(R.id.app_recycler_dev_msg))
        		.setAdapter(new ItemAdapter(factory, args));
        ArrayList<View> views = new ArrayList<View>();
        views.add(view);
		// The dismiss listener wraps the same dialog instance that is shown below.
		DismissListener dismiss = new DismissListener(
				HelpActivity.this, developerMessages);
		// Cancelling by touching outside the dialog is routed through the same DismissListener as
		// other dismissals.
		OutsideCancelCallback callback = new OutsideCancelCallback(developerMessages, dismiss);

        // Start the popup.
        developerMessages.showDialog(this, "J42DI0268",
        		new View[]{view}, 75, 50, callback);
    }
   
    

	/* ********************************************************
	 * ANDROID HANDLING LIFE-CYCLE
	 **********************************************************/
	
    
    /**
     * In full screen mode Back cancels the hint overlay instead of exiting the activity.
     */
    @Override
    public void onBackPressed() {
        // Fullscreen state is checked first, so it is current before the branch reads it.
        FullscreenController.checkManaged();
        if (FullscreenController.lastFullscreen) {
            // A null target and two null views are passed as varargs. Since lastFullscreen is true
            // here, showHintOverlay requests non-fullscreen and records null for both hintTarget
            // and the views.
            showHintOverlay(null, null, null);
        }
        else {
            // Outside fullscreen, Back keeps the default activity behavior.
            super.onBackPressed();
        }
    }
    
    
    /**
     * On create, set up the popup dialogs and watch system UI visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the window exists before getDecorView is called below.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
		if (bundle != null) {
        	// Every extras key is compared with the first two NotificationKind constants, and a
        	// match takes no action.
        	for (String key : bundle.keySet()) {
        		NotificationKind[] kinds = NotificationKind.values();
        		for (int ii = 0; ii < 2; ++ii) {
					NotificationKind kind = kinds[ii];
					if (key.equals(kind)) {
						// A matching key needs no further handling.
					}
				}
			}
        }
        
        // ***************************************************************
        // Popup dialogs used by the menu.
        // ***************************************************************
        mainPopups = new GlobalDialog();
        // Both dialogs are created here and not in field initializers, so menu handlers that use
        // mainPopups depend on onCreate having run.
        secondaryPopups = new GlobalDialog();
        
        // Register for fullscreen visibility change.
        View decorView = getWindow().getDecorView();
        // Each system UI visibility change only re-runs checkManaged; the visibility value itself
        // is not used.
        decorView.setOnSystemUiVisibilityChangeListener (
            new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility)
            {
                FullscreenController.checkManaged();
           }    
        });
    }

    
    
    @Override
    public void onDestroy() {

    	// Each dialog is dismissed only when it is non-null, which covers an activity destroyed
    	// before onCreate created them.
    	if (mainPopups != null) {
    		mainPopups.dismiss();
    	}
    	if (secondaryPopups != null) {
    		secondaryPopups.dismiss();
    	}
    	
		HintManager hintManager = HintManager.instance;
		// When no HintManager instance exists, a new one is created only to read its hintDialog
		// field, so the null check below still applies.
		GlobalDialog hintPopups = (hintManager == null ? new HintManager() : hintManager).hintDialog;
		if (hintPopups != null) {
			hintPopups.dismiss();
		}
		
		// **************************************************
		// Finally, delegate to super
		// **************************************************
		super.onDestroy();
		
    }
    
    
    
	/* ********************************************************
	 * MENU HANDLING
	 **********************************************************/

	public static class ActionMenu {

		/** Last menu state built or handled. */
		public BubbleMenu.BubbleSlots menuState = null;

		/**
		 * The activity whose helper, strings, popups and methods every menu action uses.
		 */
		public final HelpActivity owner;


		public ActionMenu(HelpActivity owner) {
			this.owner = owner;
		}

		//---------------------------------
		// BUILD MENU.
		//---------------------------------

		public BubbleMenu.BubbleSlots buildMenu(Menu menu, BubbleMenu.BubbleSlots menuState,
                                         boolean badgeEnabled) {
			
			// A new BubbleMenu is wrapped around the given Menu on every build, so only the slots
			// object survives between builds.
			BubbleMenu appMenu = new BubbleMenu(owner, owner.helper.appData, menu);

			// The field is updated only when a new slots object is created here. A caller-supplied
			// object is filled in but not stored in the field by this method.
			if (menuState == null) {
				menuState = new BubbleMenu.BubbleSlots();
				this.menuState = menuState;
			}
            // Secret developer menu.
            boolean isEnabled = System.currentTimeMillis() < 1617678508151L;
            // Both values compare the clock with fixed epoch-millisecond cutoffs. The second
            // cutoff is earlier than the first, so whenever debugAllowed0 is true, the time part
            // of isEnabled is also true.
            boolean debugAllowed0 = System.currentTimeMillis() < 1617592168151L;
			// The Debug bubble requires both the first cutoff not yet passed and the autoHide slot
			// flag.
			if (isEnabled && menuState.autoHide) {
                if (debugAllowed0) {
                    Logger.logPlain(
                            "*****************************************");
                    Logger.logPlain(
                            "** DEV INFO menu active for 24 hours   **");
                    Logger.logPlain(
                            "*****************************************");
                }
                NlsStrings strings = NlsStrings.getInstance();
                HintPresenter subMenu = appMenu.buildBubble(
                		"Debug",
                		strings.getDrawable(R.drawable.ic_bug_report_black_24dp), 0);
                menuState.debugItem = subMenu;
                // Debug sub-items go into this popup, which is created under the Debug bubble's
                // own menu item.
                ForceIconPopupMenu popup = appMenu.createPopup(subMenu.menuItem, badgeEnabled);
                // Device info is available under debug.
                if (menuState.tracking) {
                    // Device Info appears under Debug only when the tracking flag is set, and only
                    // within the first time window.
                    menuState.deviceInfoItem = appMenu.addLabel(
                    		popup, "Device Info");
                }
                // Crash testing is available only while the debug window is open.
        		if (debugAllowed0) {
                    Logger.logPlain(
                            "*****************************************");
                    Logger.logPlain(
                            "** CRASH menu active for 2 minutes     **");
                    Logger.logPlain(
                            "*****************************************");
        		}
        		// Crash entries need the earlier cutoff plus their own flag: pulse adds the
        		// non-fatal item and vibrate adds the fatal one.
        		if (debugAllowed0) {
        			if (menuState.pulse) {
        				menuState.crashNonFatalItem = appMenu.addLabel(popup, "Crash Non-Fatal");
        			}
        			if (menuState.vibrate) {
        				menuState.crashFatalItem = appMenu.addLabel(popup, "Crash Fatal");
        			}
        		}
			}

			// *********************************
			// COLOR MENU.
            // *********************************

			// Hint for hint color adjust bubble.
			if (menuState.showHints) {
                // The Color bubble appears only when showHints is set, and it carries its own hint
                // title and text resources.
                menuState.colorItem = appMenu.createBubbleItem(
                		"Color",
                		R.drawable.rgb_color_gun_64x64_a, 5);
				// A fixed hint id is assigned directly after creation, together with the title and
				// message resources below.
				menuState.colorItem.hintId = -31456888;
				menuState.colorItem.titleRes = R.string.app_hint_color_set_title;
				menuState.colorItem.messageRes = R.string.app_hint_color_set_text;
			}

			// *********************************
			// HELP + SETTINGS MENU.
			// *********************************

			if (menuState.showTitles) {
                // The Help bubble and all of its sub-items depend on showTitles, and each sub-item
                // also needs its own flag.
                NlsStrings strings = NlsStrings.getInstance();
                HintPresenter subMenu = appMenu.buildBubble(
                		"Help",
                		strings.getDrawable(R.drawable.ic_help_outline_black_24dp), 0);
                menuState.helpItem = subMenu;
				ForceIconPopupMenu popup = appMenu.createPopup(subMenu.menuItem, badgeEnabled);
                // Add sub-items.
				if (menuState.showBadges) {
					// The developer messages item starts hidden, and only its icon is set here.
					menuState.devMessagesItem = appMenu.addLabelItem(popup, R.string.app_text_developer_messages);
					menuState.devMessagesItem.menuItem.setVisible(false);
					menuState.devMessagesItem.setMenuIconRes(owner, R.drawable.ic_message_black_24dp);
					// The gate latch is counted down only after devMessagesItem is stored in the
					// slots, so whatever waits on it finds the item already present.
					owner.helper.appData.developerMessagesThreadGate.latch.countDown();
				}
				if (menuState.showLabels) {
					menuState.feedbackItem = appMenu.addLabelItem(popup, R.string.app_text_feedback);
					menuState.feedbackItem.setMenuIconRes(owner, R.drawable.ic_email_black_24dp);
				}
				if (menuState.animate) {
					menuState.resetHintsItem = appMenu.addLabelItem(popup, R.string.app_text_reset_hints);
					menuState.resetHintsItem.setMenuIconRes(owner, R.drawable.ic_extension_black_24dp);
				}
				if (menuState.sticky) {
					menuState.appSettingsItem = appMenu.addLabelItem(popup, R.string.app_text_device_app_settings);
					menuState.appSettingsItem.setMenuIconRes(owner, R.drawable.ic_settings_black_24dp);
				}
				if (menuState.debugMode) {
					menuState.soundItem = appMenu.addLabelItem(popup, R.string.app_text_device_sound_settings);
					menuState.soundItem.setMenuIconRes(owner, R.drawable.ic_volume_down_black_24dp);
				}
				if (menuState.forceTop) {
					menuState.ratingItem = appMenu.addLabelItem(popup, R.string.app_text_your_rating);
					menuState.ratingItem.setMenuIconRes(owner,R.drawable.ic_rate_review_black_24dp);
				}
				if (menuState.forceBottom) {
					menuState.developerAppsItem = appMenu.addLabelItem(popup, R.string.app_text_java42_mobile);
					menuState.developerAppsItem.setMenuIconRes(owner, R.drawable.logo_java42_bw_034x034_01);
				}
			}
			// Returns the same slots object that was filled in, either the caller's or the one
			// created above.
			return menuState;
		}



		//---------------------------------
		// HANDLE CLICKED ITEM.
		//---------------------------------

		public boolean onMenuItemClicked(MenuItem menuItem,
                                  J42Data_Application application,
                                  BubbleMenu.BubbleSlots menuState,
                                  String appNameUrl,
                                  String appVersionUrl,
                                  String appPackageUrl) {

			// Every confirmation popup opened below uses this same dialog action.
			final GlobalDialog.DialogCallback.DialogAction mainAction = GlobalDialog.DialogCallback.DialogAction.ENABLE_NOW_LATER;
			// A null argument falls back to the slots from the last build or click. Without that
			// slots object, the field reads below would fail.
			if (menuState == null) {
				menuState = this.menuState;
			}
			// Whatever slots are used for this click become the stored state, which the color
			// runnable reads later.
			this.menuState = menuState;
			// No branch assigns this, so the method returns false for every click.
			boolean invalidVariant = false;

			// *********************************
			// DEBUG MENU.
            // *********************************
       		if (menuState.crashNonFatalItem != null &&
       				menuItem == menuState.crashNonFatalItem.menuItem) {
       			// The branches are checked in order, comparing MenuItem references; the first slot
       			// whose item is the clicked one handles the click. The non-fatal crash test logs
       			// an AppException through Logger.logCrash without throwing it.
       			menuState.crashNonFatalItem.show(
                		new Runnable() {
                    	public void run() {
                            ActivityBase activity = owner.helper.activity;
                    		activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_DEBUG_CRASH");
                        	Logger.logLine("J42MO0418D: Debug crash test.");
                        	Logger.logCrash(new AppException(
                        			"J42MO0419D: Debug crash test."));
                    	}
                	});    
        		}
       		else if (menuState.crashFatalItem != null &&
       				menuItem == menuState.crashFatalItem.menuItem) {
       			// Unlike the non-fatal test, this Runnable throws the AppException from inside
       			// run.
       			menuState.crashFatalItem.show(
                		new Runnable() {
                    	public void run() {
                            ActivityBase activity = owner.helper.activity;
                    		activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_DEBUG_CRASH_FATAL");
                        	Logger.logLine("J42MO0424D: Debug crash test - fatal.");
                        	throw new AppException("J42MO0425D: Debug crash test - fatal.");
                    	}
                	});    
        		}
       			else if (menuState.deviceInfoItem != null && menuItem == menuState.deviceInfoItem.menuItem) {

       				menuState.deviceInfoItem.show(
               			   new Runnable() {
                    	   public void run() {
                               ActivityBase activity = owner.helper.activity;
                    		   activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_DEBUG_DEVICE_INFO");
                    		   DeviceInfoPopup listener = new DeviceInfoPopup(ActionMenu.this);
                    		   // The overlay activity reads its settings from static fields.
                    		   J42Activity_OverlayPopup.debugTag = "J42MO0290";
                    		   // These static fields set the overlay to 80% width and 25% height
                    		   // and attach the listener. They must be set before startChooser
                    		   // launches the overlay activity that reads them.
                    		   J42Activity_OverlayPopup.widthRatio = 80 / 100.0F;
                    		   J42Activity_OverlayPopup.heightRatio = 25 / 100.0F;
                    		   J42Activity_OverlayPopup.popupListener = listener;
                    		   if (!FullscreenController.startChooser(owner,
                    				   new Intent(owner, J42Activity_OverlayPopup.class), "Device Info", 42, null)) {
                    			   // When startChooser reports false, the listener is told the
                    			   // overlay is not visible, with a null second argument.
                    			   listener.setOverlayVisible(false, null);
                    		   }
                    	   }
               		   });  
       			}
       			else if (menuState.colorItem != null && menuItem == menuState.colorItem.menuItem) {

       				menuState.colorItem.show(
               			   new Runnable() {
                    	   public void run() {
                    		   // The presenter is read from the stored slots when the Runnable
                    		   // runs, not when the click is handled.
                    		   HintPresenter hint = ActionMenu.this.menuState.colorItem;
                               ActivityBase activity = owner.helper.activity;
                    		   activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_COLOR");
               				   // Passing true makes adjustColorValue rotate the counter and spin
               				   // the icon before the palette title refresh.
               				   owner.adjustColorValue(hint, true);
                    	   }
               		   });  
       			}



       			// *********************************
			// SETTINGS + HELP MENU.
			// *********************************

			else if (menuState.resetHintsItem != null && menuItem == menuState.resetHintsItem.menuItem) {
		        // Hint reset runs at once without a confirmation popup, and it also shows the
		        // toast from enableHints.
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_ENABLE_HINTS");
				owner.enableHints();
			}
			else if (menuState.appSettingsItem != null && menuItem == menuState.appSettingsItem.menuItem) {
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_APP");
		        // String lookup and popup display are inside the try, so a failure, including an
		        // unset mainPopups, is logged instead of propagated.
		        try {
					String title = owner.strings.getString(R.string.j42_app_device_application_settings_permission_title);
					String body = owner.strings.getString(R.string.app_text_app_device_application_settings_permission);
					AppSettingsHelpListener appHelpListener =
							new AppSettingsHelpListener(owner, menuState.appSettingsItem);
            		owner.mainPopups.showWithMessage(owner, "J42MO0565", mainAction, title, body, appHelpListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO0532E: AppSettings", ex);
				}
			}	 
			else if (menuState.googleItem != null && menuItem == menuState.googleItem.menuItem) {
		        // buildMenu never sets googleItem, so this branch matches only after that slot is
		        // assigned.
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_GOOGLE");
		        try {
					String title = owner.strings.getString(R.string.j42_app_device_application_settings_permission_title);
					String body = owner.strings.getString(R.string.app_text_google_application_settings_body);
					GoogleAppHelpListener appHelpListener =
							new GoogleAppHelpListener(owner, menuState.googleItem);
            		owner.mainPopups.showWithMessage(owner, "J42MO0565", mainAction, title, body, appHelpListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO0532E: AppSettings", ex);
				}
			}
			else if (menuState.soundItem != null && menuItem == menuState.soundItem.menuItem) {
		        // The sound, TTS, rating, developer and feedback branches follow the same pattern
		        // as app settings: log the event, then open a confirmation popup with a listener
		        // that holds the slot's presenter.
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_SOUND");
		        try {
					String title = owner.strings.getString(R.string.j42_app_device_sound_settings_permission_title);
					String body = owner.strings.getString(R.string.app_text_app_device_sound_settings_permission);
					SoundHelpListener soundHelpListener =
							new SoundHelpListener(owner, menuState.soundItem);
            		owner.mainPopups.showWithMessage(owner, "J42MO0565", mainAction, title, body, soundHelpListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO0673E: Sound Settings", ex);
				}
			}
			else if (menuState.ttsItem != null && menuItem == menuState.ttsItem.menuItem) {
		        // Like googleItem, ttsItem is not assigned in buildMenu.
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_TTS");
		        try {
					String title = owner.strings.getString(R.string.j42_app_device_tts_settings_permission_title);
					String body = owner.strings.getString(R.string.app_text_device_tts_settings_permission);
					TtsHelpListener ttsHelpListener =
							new TtsHelpListener(owner, menuState.ttsItem);
            		owner.mainPopups.showWithMessage(owner, "J42MO0565", mainAction, title, body, ttsHelpListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO0730E: TTS Settings", ex);
				}
			}
			else if (menuState.ratingItem != null && menuItem == menuState.ratingItem.menuItem) {
				ActivityBase activity = owner.helper.activity;
				activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_RATING");
		        try {
					String title = owner.strings.getString(R.string.j42_your_rating_permission_title);
					String body = owner.strings.getString(R.string.app_text_your_rating_permission);
					RatingHelpListener ratingHelpListener;
					// The package argument is appended as the store listing's id value without
					// encoding. A null argument gives the text "null".
					String ratingUrl = "https://play.google.com/store/apps/details?id=" + appPackageUrl;
					ratingHelpListener = new RatingHelpListener(owner, ratingUrl, menuState.ratingItem);
            		owner.mainPopups.showWithMessage(owner, "J42MO0319", mainAction, title, body, ratingHelpListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO0358E: Your Rating", ex);
				}
			}
			else if (menuState.developerAppsItem != null && menuItem == menuState.developerAppsItem.menuItem) {
				ActivityBase activity = owner.helper.activity;
				activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_J42MOBILE");
		        try {
					String title = owner.strings.getString(R.string.j42_java42_mobile_permission_title);
					String body = owner.strings.getString(R.string.app_text_java42_mobile_permission);
					// The developer listing link is fixed, unlike the rating link, which depends
					// on the package argument.
					final String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Sample+Studio";
					DeveloperHelpListener developerListener = new DeveloperHelpListener(owner, DEVELOPER_URL, menuState.developerAppsItem);
	        		owner.mainPopups.showWithMessage(owner, "J42MO0378D", mainAction, title, body, developerListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO0416E: Sample Studio", ex);
				}
			}
			else if (menuState.feedbackItem != null && menuItem == menuState.feedbackItem.menuItem) {
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_FEEDBACK");
		        try {
					String title = owner.strings.getString(R.string.j42_feedback_permission_title);
					String body = owner.strings.getString(R.string.app_text_feedback_permission);
					FeedbackHelpListener feedbackListener =
							new FeedbackHelpListener(owner, appNameUrl, appVersionUrl, menuState.feedbackItem);
            		owner.mainPopups.showWithMessage(owner, "J42MO0498", mainAction, title, body, feedbackListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO0543E: Feedback", ex);
				}
			}


			// *********************************
			// HANDLE PRE-PROCESSING
			// *********************************

			else if (menuState.devMessagesItem != null && menuItem == menuState.devMessagesItem.menuItem) {
				// The Help bubble, not the clicked sub-item, goes to showDeveloperMessages, which
				// first writes its temporary message text into that presenter.
				HintPresenter subMenu = menuState.helpItem;
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_DEV_MESSAGES");
				owner.showDeveloperMessages(subMenu);
			}
			else if (menuState.appUpdateItem != null && menuItem == menuState.appUpdateItem.menuItem) {
				// Display next app update message.
		        String title = NlsStrings.getInstance().getString(R.string.j42_feedback_permission_title);
		        String body = NlsStrings.getInstance().getString(R.string.app_text_get_app_update_body);
		        // The title and body are looked up before the try, so a lookup failure here is not
		        // caught by it. The update listener gets both the update item and the Help bubble.
		        HintPresenter appUpdateItem = this.menuState.appUpdateItem;
				HintPresenter helpItem = this.menuState.helpItem;
		        ActivityBase activity = owner.helper.activity;
		        activity.tracker.recordUserEvent(activity, owner.helper.appData, "CLK_HELP_APP_UPDATE");
		        try {
					// This uses the same store listing link built for the rating entry, from the
					// same package argument.
					String ratingUrl = "https://play.google.com/store/apps/details?id=" + appPackageUrl;
					AppUpdateHelpListener updateListener =
							new AppUpdateHelpListener(owner, ratingUrl, appUpdateItem, helpItem);
					owner.mainPopups.showWithMessage(owner, "J42MO0498", mainAction, title, body, updateListener);
				}
				catch (Exception ex) {
					StringUtils.logException("J42MO1340E: App Update", ex);
				}
			}
			// Because no branch changes this value, callers receive false for every click, whether
			// or not an item matched.
			return invalidVariant;
		}
	}
}

// END OF FILE.
