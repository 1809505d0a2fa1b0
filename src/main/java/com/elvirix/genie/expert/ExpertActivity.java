/*
 * Shows an expert screen with two action bar tabs, advice and assignment, over a background image
 * named in the profile settings. Each tab gets an ExpertTabListener with a tag and a fragment
 * class; only the assignment tab gets arguments, which hold today's date. The selected tab index
 * is saved under "tab" and restored after recreation. Two broadcast receivers are kept:
 * adviceReceiver is registered with LocalBroadcastManager in onResume and removed in onPause,
 * while receiver is set from outside through setReceiver and removed in onDestroy. The static
 * visible flag is true from onStart until onStop.
 */
package com.elvirix.genie.expert;

import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.elvirix.genie.R;

import java.util.Calendar;

import unnamed.ProfileStore;
import unnamed.AdviceFragment;
import unnamed.AssignmentPagerFragment;
import unnamed.AdviceUpdateReceiver;
import unnamed.BlurImageListener;
import unnamed.ExpertTabListener;
import unnamed.Analytics;
import unnamed.JulianDateUtils;
import unnamed.ImageUtils;

//========================================= Java Code =========================================
// <p/>
// Holds two tabs: expert advice and assignment
// <p/>
// =============================================================================================

public class ExpertActivity extends ActionBarActivity {
	
	/**
	 * Static, so every instance shares it; the most recent onStart or onStop call decides its
	 * value.
	 */
	public static boolean visible = false;
	/**
	 * Only adviceReceiver is created here; receiver starts as null and stays null until
	 * setReceiver is called.
	 */
	private BroadcastReceiver receiver, adviceReceiver = new AdviceUpdateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert);
		loadBackground((ImageView) findViewById(R.id.bg_image));
		
		ActionBar actionBar = getSupportActionBar();
		// Mode 2 is ActionBar.NAVIGATION_MODE_TABS, which the two addTab calls below need in order
		// to show as tabs.
		actionBar.setNavigationMode(2);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Advice tab
		actionBar.addTab(actionBar
				.newTab()
				.setText(R.string.tab_expert_advice)
				.setTabListener(
						new ExpertTabListener(this,
								"qt",
								AdviceFragment.class, null)));
		
		// Assignment will be displayed in today
		Bundle args = new Bundle(1);
		// The date is the current instant with its time of day cleared, so the assignment pager
		// opens on the start of today.
		args.putSerializable("kt", JulianDateUtils.clearTimeOfDay(Calendar.getInstance()));
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_expert_assignment)
				.setTabListener(new ExpertTabListener(this,
								"at",
								AssignmentPagerFragment.class, args)));
		
		// Runs after both tabs are added so the saved index is valid; a missing key falls back to
		// 0, the advice tab.
		if (savedInstanceState != null) {
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt(
					"tab", 0));
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		visible = true;
		
		Analytics.trackScreen("Expert");
		Analytics.startFlurrySession(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		visible = false;
		Analytics.endFlurrySession(this);
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // The push's advice update (GcmBroadcastReceiver, type 5), sent locally.
        IntentFilter updateFilter = new IntentFilter(
				"com.fineleme.genie.action.GCM_DATA_UPDATE_ADVICE");
		// Registered here and unregistered in onPause, so advice updates arrive only while the
		// screen is in the foreground.
		LocalBroadcastManager.getInstance(this).registerReceiver(adviceReceiver, updateFilter);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; without it the receiver would still get
        // broadcasts while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adviceReceiver);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes to the parent activity declared for this one, rather than simply finishing.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Index 0 is the advice tab and 1 is the assignment tab, in the order they were added in
		// onCreate.
		outState.putInt("tab", getSupportActionBar()
				.getSelectedNavigationIndex());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		// receiver is set only through setReceiver, so it may still be null here.
		if(receiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/** The chat tab's advice receiver (ExpertTabListener), unregistered in onDestroy. */
	public static BroadcastReceiver getReceiver(ExpertActivity activity) {
		return activity.receiver;
	}

	public static void setReceiver(ExpertActivity activity, BroadcastReceiver receiver) {
		activity.receiver = receiver;
	}

	//===================================== Private Methods =======================================
	
	private void loadBackground(final ImageView imageView) {
		String bgName = ProfileStore.getSettings(this).getBackground();
		// The same image name goes to both the loader and BlurImageListener, along with the same
		// view.
		ImageUtils.displayImage3(this, imageView, bgName, new BlurImageListener(this, imageView, bgName));
	}
}
