/*
 * Runs a settings screen for the profile and goals, laid out as a ViewPager of pages 0 to 2 with
 * ProfileGoalPagerAdapter. It holds one Profile: first it takes the copy saved in the instance
 * state, and if there is none it loads one from ProfileStore. The pages can read that profile
 * through getProfile. nextPage and previousPage move between pages, and the back key does the
 * same. saveProfile only works on the last page: it saves and syncs the profile, then on a first
 * run opens MainActivity in a fresh task, and in every case finishes the screen.
 */
package com.elvirix.genie.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;

import unnamed.Analytics;
import unnamed.ImageUtils;
import unnamed.ProfileGoalPagerAdapter;
import unnamed.ProfileStore;

/**
 * ユーザー情報とGoalの設定
 */
public class ProfileAndGoalSettingActivity extends ActionBarActivity {
    ProfileGoalPagerAdapter pagerAdapter;
    ViewPager pager;
    private Profile profile;
    /**
     * Comes from the launching intent's EXTRA_IS_FIRST_TIME. It decides whether saving should lead
     * on to MainActivity.
     */
    private boolean isFirstTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_and_goalsetting);

        ImageUtils.displayAssetImage(this, (ImageView) findViewById(R.id.background_image), "bg_b");

        if (getIntent() != null) {
            isFirstTime = getIntent().getBooleanExtra("EXTRA_IS_FIRST_TIME", false);
        }

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        pagerAdapter = new ProfileGoalPagerAdapter(this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);

        // The saved profile is restored before the null check below, so edits that were not yet
        // stored survive a restart instead of being reloaded from ProfileStore.
        if (savedInstanceState != null) {
            this.profile = (Profile) savedInstanceState.getSerializable("PROFILE");
            pager.setCurrentItem(savedInstanceState.getInt("PAGE_INDEX", 0));
        }

        if (profile == null) {
            profile = ProfileStore.getProfile();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("GoalSetting");
        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.endFlurrySession(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_back: {
                previousPage();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PAGE_INDEX", pager.getCurrentItem());
        outState.putSerializable("PROFILE", profile);
    }

    @Override
    public void onBackPressed() {
        // Back steps one page left with animation, and only leaves the screen from page 0.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem()-1, true);
        } else {
            super.onBackPressed();
        }
    }

    public Profile getProfile() {
        return profile;
    }

    public void nextPage() {
        if (pager != null) {
            int param = pager.getCurrentItem() + 1;
            // Moves are limited to pages 0 to 2. Example: on page 2, nextPage computes 3, which is
            // rejected, so the page does not change.
            if (param >= 0 && param <= 2) {
                pager.setCurrentItem(param);
            }
            // The adapter is notified even when the page did not change.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void previousPage() {
        if (pager != null) {
            int param = pager.getCurrentItem() - 1;
            if (param >= 0 && param <= 2) {
                pager.setCurrentItem(param);
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void saveProfile() {
        if (pager != null) {
            // 最終ページでのみ保存する
            if (pager.getCurrentItem() == 2) {
                // Clears the new-profile flag before saving, so the stored copy is no longer
                // marked new.
                profile.isNew = false;

                ProfileStore.save(this, profile);
                ProfileStore.startSync(this);

                if (isFirstTime) {

                    Intent intent = new Intent(this, MainActivity.class);
                    // Starting MainActivity in a cleared task removes this screen and the
                    // first-run flow from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                finish();
            }
        }
    }
}
