package com.elvirix.genie.lifetime;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.FinelyAdView;

import java.util.Calendar;

import unnamed.LifetimeTabListener;
import unnamed.HabitPagerAdapter;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.JulianDateUtils;
import unnamed.ImageUtils;

/**
 * Shows the mood diary and habits tabs over a pager of dates.
 */
public class LifetimeActivity extends ActionBarActivity {

	/**
	 * Null until onCreate builds it; getPagerAdapter returns null before then.
	 */
	private HabitPagerAdapter pagerAdapter;

	/** Returns the pager adapter of the given activity. */
	public static HabitPagerAdapter getPagerAdapter(LifetimeActivity host) {
		return host.pagerAdapter;
	};

	/** Reference day of the chosen record */
	private Calendar recordDate;

	/** Today's date */
	private Calendar today;

	/** Content view to show a pager of diary date */
	private View pager;

	/** Banner ad */
	private FinelyAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lifetime);

		{
			final ImageView bgImage = (ImageView) findViewById(R.id.background_image);
			ImageUtils.displayAssetImage(this, bgImage, "bg_e2");
		}

		final ActionBar actionBar = getSupportActionBar();
		// tab navigation
		actionBar.setNavigationMode(2);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		this.pager = findViewById(R.id.pager);
		final Intent intent = getIntent();
		// On recreation both dates come from saved state rather than the clock, so the adapter is
		// anchored at the same day as before and restored pager positions still match their dates.
		if (savedInstanceState != null) {
			// Restore the dates saved in onSaveInstanceState
			today = (Calendar) savedInstanceState.getSerializable("KEY_TODAY");
			recordDate = (Calendar) savedInstanceState
					.getSerializable("KEY_RECORD_DATE");
		} else {
			// Reference date for initial display of record
			if (intent != null && intent.hasExtra("RECORD_DATE")) {
				recordDate = (Calendar) intent.getSerializableExtra("RECORD_DATE");
			} else {
				// The record date defaults to today with the time of day cleared.
				recordDate = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
			}

			// Today's date for beginning of pager
			today = Calendar.getInstance();
			JulianDateUtils.clearTimeOfDay(today);
		}

		// Initial the ViewPager and its adapter
		final ViewPager viewPager = ((ViewPager) pager);
		// The adapter's page positions are computed relative to today.
		pagerAdapter = new HabitPagerAdapter(getSupportFragmentManager(), today, null);
		viewPager.setAdapter(pagerAdapter);

		final LifetimeTabListener tabListener = new LifetimeTabListener(this);
		actionBar.addTab(actionBar.newTab()
				.setText(R.string.tab_lifetime_mood).setTag(Integer.valueOf(0))
				.setTabListener(tabListener));

		actionBar.addTab(actionBar.newTab()
				.setText(R.string.tab_lifetime_habits).setTag(Integer.valueOf(1))
				.setTabListener(tabListener));

		// Only on a fresh start; after recreation the ViewPager restores its own page.
		if (savedInstanceState == null) {
			viewPager.setCurrentItem(pagerAdapter.positionForDate(recordDate));
		}

		// A FORWARD value of 7 opens the habits tab on a fresh start only. After recreation
		// the saved tab is restored instead.
		if (savedInstanceState == null && intent != null
				&& intent.getIntExtra("FORWARD", -1) == 7)
			actionBar.setSelectedNavigationItem(1);
		else if (savedInstanceState != null) {
			// To preserve the selected tab during orientation change
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
		}

		// Leave room for the action bar above the pager
		updatePagerMargins();

		// Prepare the ad viewer
		adView = AppUtils.prepareAdView((FinelyAdView) findViewById(R.id.ad_view));
	}

	/**
	 * Sets the top margin of the pager to the action bar height.
	 */
	public void updatePagerMargins() {
		final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pager
				.getLayoutParams();
		// The pager's layout params must be margin params, or the cast above throws.
		assert mlp != null;
		mlp.setMargins(0, AppUtils.getActionBarHeight(this, true), 0, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The action bar height can differ between configurations, so the margin is recomputed
		// before the base handling.
		updatePagerMargins();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Tab index 0 maps to the diary screen and 1 to habits. Any other index, including -1 when no
	 * tab is selected, throws.
	 */
	private String getTabTag() {
		final int selectedTab = getSupportActionBar()
				.getSelectedNavigationIndex();
		switch (selectedTab) {
		case 0:
			return "LifeDiary";
		case 1:
			return "LifeHabit";
		default:
			throw new AssertionError();
		}
	}

	/*
	 * life cycle
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Safe to read here because both tabs are added and one selected in onCreate.
		Analytics.trackScreen(getTabTag());
		Analytics.startFlurrySession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resumeAd();
	}

	@Override
	protected void onPause() {
		// Ads are paused before super.onPause, mirroring resume after super.onResume.
		adView.pauseAd();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.endFlurrySession(this);
	}

	@Override
	protected void onDestroy() {
		adView.destroyAd();
		super.onDestroy();
	}

	/*
	 * Toolbar selection listener method which handles up navigation
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to reselect the same tab.
		outState.putInt("tab", getSupportActionBar()
				.getSelectedNavigationIndex());

		// Persists the Adapter structure
		outState.putSerializable("KEY_TODAY", today);
		outState.putSerializable("KEY_RECORD_DATE", recordDate);
	}

}
