/*
 * Shows a paged onboarding screen and sends signed-in users straight on to MainActivity. onCreate
 * joins the pager, its adapter and a circle page indicator, then gives the activity itself to the
 * next-button and page-change listeners, which read the public pager and nextButton fields.
 * onStart redirects when an account is signed in, then logs the current page as a screen and opens
 * an analytics session that onStop closes.
 */
package com.elvirix.genie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import unnamed.AccountUtils;
import unnamed.Analytics;
import unnamed.OnboardingNextClickListener;
import unnamed.OnboardingPageListener;
import unnamed.OnboardingPagerAdapter;

public class EntryPointActivity extends FragmentActivity {

    OnboardingPagerAdapter pagerAdapter;
    public ViewPager pager;
    CirclePageIndicator pageIndicator;
    public Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrypoint);

        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(pager);

        // Radius and stroke are given in dp and scaled to pixels, e.g. at density 2.0 the dots get
        // an 8 px radius and a 4 px stroke.
        final float denstity = getResources().getDisplayMetrics().density;
        pageIndicator.setRadius(4.0f * denstity);
        pageIndicator.setStrokeWidth(2.0f * denstity);

        nextButton = (Button) findViewById(R.id.button_next);
        nextButton.setOnClickListener(new OnboardingNextClickListener(this));
        pageIndicator.setOnPageChangeListener(new OnboardingPageListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AccountUtils.isLoggedIn(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        Analytics.trackScreen("Landing" + pager.getCurrentItem());
        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.endFlurrySession(this);
    }

    @Override
    public void onBackPressed() {
        // The event name carries the page index read before the pager moves, e.g. "Landing2" with
        // action "Back"; Back steps one page left and leaves the activity only from page 0.
        Analytics.trackEvent("Landing" + pager.getCurrentItem() , "Back");
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        } else {
            super.onBackPressed();
        }
    }
}
