/*
 * Shows a list of tone names and their integer codes, and plays the tone whose code a button shows
 * when that button is pressed. The integer version field of SerializableDataActivity picks one of
 * four sort orders: by name ascending or descending, or by code ascending or descending. onCreate
 * builds the list in that order, and onCreateOptionsMenu uses the same value to pick the toolbar
 * sort icon. Choosing a sort item sets version and calls recreate(), which runs onCreate again and
 * re-sorts the list. playSound disables the pressed button and shows a busy state until
 * ToneController reports that the tone has finished.
 */
package com.symevex.auditoryexamples.main;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.publish.AscMapValueComparator;
import app.publish.AscStringComparator;
import app.publish.DescMapValueComparator;
import app.publish.DescStringComparator;
import app.publish.SerializableDataActivity;
import app.help.HelpActivity;
import app.device.info.ItemAdapter;
import app.device.info.TextViewBinder;
import app.device.info.ThemeColorizer;
import app.device.info.ThreadUtils;
import app.device.info.ToastHelper;
import app.device.info.ToneController;
import app.dialog.BubbleMenu;
import app.hint.ForceIconPopupMenu;
import app.hint.HintPresenter;
import app.logging.Logger;

import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.auditoryexamples.R;

import app.common.ResultCallback;
import app.common.ThreadConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActivityToneGenerator extends HelpActivity
{
	public ActivityToneGenerator()
	{
		super(true, 50, false, false, false);
	}

	@Override
	public J42Data_Activity getActivityData()
	{
		// Supplies the data object whose version field drives the list order and the sort icon.
		return new SerializableDataActivity();
	}

	@Override
	public String getAppName()
	{
		// Spaces are removed from the launcher name and "-TG" is appended, so a name like "Tone
		// Demo" gives "ToneDemo-TG".
		return "" + getString(R.string.app_name_launcher).replace(" ","") + "-TG";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below, or they find nothing.
		helper.inflateContentView(savedInstanceState, R.layout.layout_tone_gen_activity_main, false, ThreadConfig.MAIN_NOW, false, null);

		this.toolbar = findViewById(R.id.tone_generator_toolbar);
		getDelegate().setSupportActionBar(this.toolbar);
		final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// version 0 to 3 selects one of the four maps in the switch below, and the same index
		// picks the icon in onCreateOptionsMenu.
		int mode = ((SerializableDataActivity)helper.activityData).version;
		Map<String, Integer> toneCodes = ToneController.toneCodes;
		Comparator<String> ascComparator = new AscStringComparator(this);
		Comparator<String> dscComparator = new DescStringComparator(this);
		Comparator<String> ascMapOrder = new AscMapValueComparator(this, toneCodes);
		Comparator<String> dscMapOrder = new DescMapValueComparator(this, toneCodes);
		// A TreeMap keeps only one entry for keys that its comparator calls equal, so the number
		// of rows depends on how these comparators treat ties.
		TreeMap<String,Integer> ascMap= new TreeMap<>(ascComparator);
		TreeMap<String,Integer> dscMap= new TreeMap<>(dscComparator);
		TreeMap<String,Integer> ascMapValue= new TreeMap<>(ascMapOrder);
		TreeMap<String,Integer> dscMapValue= new TreeMap<>(dscMapOrder);
		ascMap.putAll(toneCodes);
		dscMap.putAll(toneCodes);
		ascMapValue.putAll(toneCodes);
		dscMapValue.putAll(toneCodes);
		Map<String,Integer> sortedCodes = null; // display order
		switch(mode) {
			case 0: sortedCodes = ascMap; break;
			case 1: sortedCodes = dscMap; break;
			case 2: sortedCodes = ascMapValue; break;
			case 3: sortedCodes = dscMapValue; break;
		}
		// The column view ids double as row-map keys, in their decimal string form, so the same
		// ids give both the adapter's "from" keys and its "to" views.
		int[] toDetails = new int[] { R.id.column_01, R.id.column_02 };
		List<Map<String, Object>> details = new ArrayList<>();
		for(Map.Entry<String,Integer> e : sortedCodes.entrySet())
		{
			Map<String, Object> newItem = new HashMap<>();
			// The code is stored as a string, so column 2 shows its decimal text through the text
			// binder.
			newItem.put("" + R.id.column_01,			e.getKey());
			newItem.put("" + R.id.column_02,			"" + e.getValue());
			details.add(newItem);
		}
		((TextView)this.findViewById(R.id.app_list_header_title)).setText(R.string.string_ToneGeneratorConstants);
		ListView lv = this.findViewById(R.id.app_listview);
		if(lv != null)
		{
			// fromDetails[i] must be the same string that was used as the row key above, or
			// SimpleAdapter leaves that column blank.
			String[] fromDetails = new String[toDetails.length];
			int[] viewIds = new int[toDetails.length];
			for(int i = 0; i != toDetails.length; i++)
			{
				fromDetails[i] = "" + toDetails[i];
				viewIds[i] = toDetails[i];
			}
			SimpleAdapter adapter = new ItemAdapter(
				this,
				details,
				R.layout.layout_tone_gen_listview_row_n,
				fromDetails,
				viewIds);
			adapter.setViewBinder(new TextViewBinder(this, Gravity.CENTER_VERTICAL));
			lv.setAdapter(adapter);
		}
	}
	
	public static final int defaultValue = 0;
	public HintPresenter sortAzItem;
	public HintPresenter sortZaItem;
	public HintPresenter sort09Item;
	public HintPresenter sort90Item;
	public HintPresenter sortMenu;
	
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Once the publish helper is ready, the callback places an ad into the appAdInsertionPoint
		// view group.
		J42Helper_Publish.whenReady(this, 0, new ResultCallback()
		{
			@Override
			public Object onResult(Object publish)
			{
				((J42Helper_Publish)publish).showAdInto(ActivityToneGenerator.this, (ViewGroup) ActivityToneGenerator.this.findViewById(R.id.appAdInsertionPoint), null);
				return null;
			}
		});
	}
	
	/**
	 * Only a Button whose label is an integer tone code starts playback; any other view is
	 * ignored.
	 */
	public void playSound(View v)
	{
		try
		{
			if(!(v instanceof Button))
			{
				return;
			}
			final Button button = (Button) v;
			// The label must parse as an int. If it does not, the exception is caught below before
			// the button is changed.
			int tone = Integer.parseInt(button.getText().toString());
			// The first ProgressBar among the button's siblings, if there is one, becomes the busy
			// indicator; if the parent lookup fails, the error is logged and the button
			// recolouring is used instead.
			ProgressBar pBar = null;
			try
			{
				ViewGroup parentView = (ViewGroup) button.getParent();
				for (int i = 0; i < parentView.getChildCount(); i++)
				{
					View childView = parentView.getChildAt(i);
					if (childView instanceof ProgressBar)
					{
						pBar = (ProgressBar)childView;
						break;
					}
				}
			}
			catch(Exception ex)
			{
				Logger.logCrash(ex);
			}
			final ProgressBar bar = pBar;
			final int textColor;
			final Drawable background;
			if(bar != null)
			{
				bar.setVisibility(View.VISIBLE);
				Drawable progressDrawable = bar.getIndeterminateDrawable();
				// Multiplying by white keeps each channel and adding the accent colour brightens
				// it, clamping at 255, which tints the spinner toward the accent.
				progressDrawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF, ThemeColorizer.getAccentColor(ActivityToneGenerator.this)));
				// These finals must be set on both branches for the listener to capture them; in
				// the progress-bar case they go unused.
				background = null;
				textColor = 0;
			}
			else
			{
				// The original colour and background are saved so the listener can restore them
				// after playback.
				textColor = button.getCurrentTextColor();
				background = button.getBackground();
				button.setTextColor(Color.BLACK);
				button.setBackgroundResource(R.color.colorPrimaryMedium);
			}
			// Disabling the button stops repeat presses from starting overlapping tones until the
			// finished callback re-enables it.
			button.setEnabled(false);
			ToneController.playTone(tone, new ToneController.OnToneFinishedListener()
			{
				@Override public void onToneFinished(MediaPlayer player, ToneController.ToneState state, int tone)
				{
					// restore the button once playback has finished
					ThreadUtils.showAfterDelay(ActivityToneGenerator.this, 10L, new Runnable()
					{
						@Override public void run()
						{
							// This undoes whichever busy state was chosen above, mirroring the
							// earlier branch.
							if (bar != null)
							{
								bar.setVisibility(View.GONE);
							}
							else
							{
								button.setTextColor(textColor);
								button.setBackground(background);
							}
							button.setEnabled(true);
						}
					});
				}
			});
		}
		catch (Exception ex)
		{
			Logger.logCrash(ex);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// If anything below throws, the error is logged and false is returned.
		boolean result = false;
		try
		{
			result = super.onCreateOptionsMenu(menu);
			BubbleMenu bubbleMenu = new BubbleMenu(this, helper.appData, menu);
			int resId;
			int resIds[] = new int[] {
				R.drawable.ic_sort_az,
				R.drawable.ic_sort_za,
				R.drawable.ic_sort_09,
				R.drawable.ic_sort_90
			};
			// version indexes this array, so the collapsed menu shows the icon of the current
			// order; values outside 0 to 3 throw and are caught below.
			resId = resIds[((SerializableDataActivity)helper.activityData).version];
			sortMenu = bubbleMenu.createBubbleItem("Sort", resId, 5);
			// The four sort choices are kept in fields so onOptionsItemSelected can match item ids
			// against them.
			ForceIconPopupMenu popup = bubbleMenu.createPopup(sortMenu.menuItem, true);
			sortAzItem = bubbleMenu.addLabelItem(popup, R.string.app_text_sort_az);
			sortAzItem.setMenuIconRes(ActivityToneGenerator.this, R.drawable.ic_sort_az);
			sortZaItem = bubbleMenu.addLabelItem(popup, R.string.app_text_sort_za);
			sortZaItem.setMenuIconRes(ActivityToneGenerator.this, R.drawable.ic_sort_za);
			sort09Item = bubbleMenu.addLabelItem(popup, R.string.app_text_sort_09);
			sort09Item.setMenuIconRes(ActivityToneGenerator.this, R.drawable.ic_sort_09);
			sort90Item = bubbleMenu.addLabelItem(popup, R.string.app_text_sort_90);
			sort90Item.setMenuIconRes(ActivityToneGenerator.this, R.drawable.ic_sort_90);
		}
		catch (Exception ex)
		{
			Logger.logCrash(ex);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// The menu is always reported as shown, whatever the superclass returns.
		return true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Cancels any toast still on screen when the activity comes back to the front.
		ToastHelper.cancelToast();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			SerializableDataActivity data = (SerializableDataActivity)helper.activityData;
			// Each matching choice records an analytics event, stores the new order in version and
			// recreates the activity. Any failure, such as the sort fields still being null before
			// the menu exists, is logged. False is returned in every case.
			if (item.getItemId() == sortAzItem.menuItem.getItemId())
			{
				helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_SORT_AZ");
				data.version = 0;
				recreate();
			}
			if (item.getItemId() == sortZaItem.menuItem.getItemId())
			{
				helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_SORT_ZA");
				data.version = 1;
				recreate();
			}
			if (item.getItemId() == sort09Item.menuItem.getItemId())
			{
				helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_SORT_09");
				data.version = 2;
				recreate();
			}
			if (item.getItemId() == sort90Item.menuItem.getItemId())
			{
				helper.activity.tracker.recordUserEvent(this, helper.appData, "CLK_SORT_90");
				data.version = 3;
				recreate();
			}
			return false;
		}
		catch (Exception ex)
		{
			Logger.logCrash(ex);
			return false;
		}
	}
}
