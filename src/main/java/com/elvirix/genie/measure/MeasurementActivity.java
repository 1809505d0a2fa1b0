/*
 * Shows measurement records in a ViewPager of dates that MeasurementDatePagerAdapter builds from
 * today's date. On a fresh start, today and recordDate come from the clock and the launch intent;
 * after recreation they come from the saved state. onSaveInstanceState writes them back under the
 * same keys, so the adapter is rebuilt around the same reference day. The pager jumps to
 * recordDate's page only on a fresh start.
 */
package com.elvirix.genie.measure;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.elvirix.genie.R;

import java.util.Calendar;

import unnamed.MeasurementDatePagerAdapter;
import unnamed.Analytics;
import unnamed.JulianDateUtils;
import unnamed.ImageUtils;

public class MeasurementActivity extends ActionBarActivity {

	/** Reference day of the chosen record */
	private Calendar recordDate;

	/** Today's date */
	private Calendar today;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measurement);
		
		{
			final ImageView bgImage = (ImageView) findViewById(R.id.background_image);
			ImageUtils.displayAssetImage(this, bgImage, "bg_b");
		}

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final Intent intent = getIntent();
		// After recreation the saved Calendars are used, so a pager rebuilt after midnight still
		// starts from the day it was first built on.
		if (savedInstanceState != null) {
			// Restore the dates saved in onSaveInstanceState
			today = (Calendar) savedInstanceState.getSerializable("KEY_TODAY");
			recordDate = (Calendar) savedInstanceState.getSerializable("KEY_RECORD_DATE");
		} else {
			// Reference date for initial display of record
			if (intent != null && intent.hasExtra("RECORD_DATE")) {
				recordDate = (Calendar) intent.getSerializableExtra("RECORD_DATE");
			} else {
				recordDate = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
			}

			// Today's date for beginning of pager
			today = Calendar.getInstance();
			JulianDateUtils.clearTimeOfDay(today);
		}

		final ViewPager pager = (ViewPager) findViewById(R.id.pager);

		// Initial the ViewPager and its adapter
		final MeasurementDatePagerAdapter pagerAdapter = new MeasurementDatePagerAdapter(getSupportFragmentManager(), today);
		pager.setAdapter(pagerAdapter);
		// Asks for the position equal to the page count, which ViewPager clamps to its last page.
		// After recreation this is the position set here, because the next step runs only on a
		// fresh start.
		pager.setCurrentItem(pager.getAdapter().getCount());

		if (savedInstanceState == null) {
			// positionOf maps recordDate to its page. The intent's RECORD_DATE, or else the
			// current date, decides the opening page.
			pager.setCurrentItem(pagerAdapter.positionOf(recordDate));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the Adapter structure
		outState.putSerializable("KEY_TODAY", today);
		outState.putSerializable("KEY_RECORD_DATE", recordDate);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up goes to the parent activity declared in the manifest, whereas the habit and
			// lifetime screens simply finish.
			NavUtils.navigateUpFromSameTask(this);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * life cycle
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The screen is tracked under the fixed name "Measure" on each start, before the session
		// opens.
		Analytics.trackScreen("Measure");
		Analytics.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endFlurrySession(this);
	}

}
