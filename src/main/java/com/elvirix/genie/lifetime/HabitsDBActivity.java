/*
 * Hosts one fragment at a time in the habits frame: either the list of habit trackers or the form
 * that configures a new or existing tracker, picked in onCreate from the launching intent's
 * extras. Picking an entry in the list calls selectHabit, which swaps in the form. The form then
 * calls saveHabit, updateHabit or deleteHabit. Each of these hands the item to the shared
 * HabitItemManager singleton, starts its sync, returns RESULT_OK and finishes. Up navigation
 * finishes without setting a result.
 */
package com.elvirix.genie.lifetime;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvirix.genie.R;

import unnamed.HabitConfigFragment;
import unnamed.HabitConfigListener;
import unnamed.HabitDbListener;
import unnamed.HabitItem;
import unnamed.HabitItemInput;
import unnamed.HabitItemManager;
import unnamed.HabitDbFragment;
import unnamed.Analytics;
import unnamed.ImageUtils;
import unnamed.FreemiumLimitException;

/**
 * Shows the list of habit trackers to choose from, or the configuration of a
 * new or existing habit tracker.
 */
public class HabitsDBActivity extends ActionBarActivity implements
		HabitConfigListener, HabitDbListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_habitsdb);

		{
			final ImageView bgImage = (ImageView) findViewById(R.id.background_image);
			ImageUtils.displayAssetImage(this, bgImage, "bg_e2");
		}

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Edit mode is checked before create mode. With neither flag set, or with no extras at
			// all, control falls through to the list further down.
			boolean edit = extras.getBoolean("EXTRA_EDIT_MODE",
					false);
			if (edit) {
				actionBar.setTitle(getString(R.string.txt_habit_modify_habit_tracker));
				
				// Modify existing habit tracker
				long id = extras.getLong("EXTRA_HABIT_ITEM_ID", 0);
				// The id reads as 0 when the extra is absent, and findById's result is passed on
				// as it is. Only this edit path passes true to newInstance.
				HabitConfigFragment fragment = HabitConfigFragment.newInstance(
						HabitItemManager.getInstance().findById(id), true);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.habits_frame, fragment, "TAG_FRAGMENT")
						.commit();
				// Returning here skips the list title and the list fragment set further down.
				return;
			} else {
				boolean createMode = extras.getBoolean("EXTRACREATE_MODE", false);
				if (createMode) {
					// Create brand new habit tracker
					showCreateHabitTracker(null);
					return;
				}
			}
		}

		actionBar.setTitle(getString(R.string.txt_habit_select_habit_tracker));

		final HabitDbFragment fragment = HabitDbFragment.newInstance();
		// All three branches replace the same frame under the same "TAG_FRAGMENT" tag, so
		// whichever fragment was there before is removed.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.habits_frame, fragment, "TAG_FRAGMENT")
				.commit();
	}

	/*
	 * HabitConfigListener methods
	 */
	@Override
	public void selectHabit(HabitItemInput item) {
		showCreateHabitTracker(item);
	}

	/**
	 * @param item
	 *            can be null
	 */
	private void showCreateHabitTracker(HabitItemInput item) {
		getSupportActionBar().setTitle(getString(R.string.txt_habit_create_habit_tracker));
		// A chosen template is copied into a new HabitItem before the form gets it; with null
		// input the form receives null.
		final HabitConfigFragment configFragment = HabitConfigFragment.newInstance(item == null ? null : new HabitItem(item));
		getSupportFragmentManager().beginTransaction().replace(R.id.habits_frame, configFragment, "TAG_FRAGMENT").commit();
	}


	/*
	 * HabitDbListener methods
	 */

	@Override
	public void saveHabit(HabitItem item) {
		final HabitItemManager manager = HabitItemManager.getInstance();
		try {
			manager.addHabitItem(item);
		} catch (FreemiumLimitException ex) {
			// Only the limit message is shown here. The lines below still run, so the activity
			// syncs and finishes with RESULT_OK even when the add was refused.
			Toast.makeText(this, ex.formatMessage(this), Toast.LENGTH_SHORT).show();
		}
		
		// The change goes to the backend sync before finish(), as with the other habit edits.
		manager.startSync(this);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void updateHabit(HabitItem item) {
		final HabitItemManager manager = HabitItemManager.getInstance();
		manager.markModified(item);

		manager.startSync(this);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void deleteHabit(HabitItem item) {
		final HabitItemManager manager = HabitItemManager.getInstance();
		manager.updateTodayRecord(item);

		manager.startSync(this);
		setResult(RESULT_OK);
		finish();
	}

	/*
	 * life cycle
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The session opens in onStart and closes in onStop, so each visible period of the
		// activity counts as one analytics session.
		Analytics.startFlurrySession(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.endFlurrySession(this);
	}

	/*
	 * Toolbar selection listener method which handles up navigation
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishing here leaves the result unset, so the caller sees RESULT_CANCELED.
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
