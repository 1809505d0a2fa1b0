/*
 * Shows a summary screen for the stored profile: the projected date for reaching the goal, target
 * weight, suggested daily calories, weekly workout minutes, daily water, and a list of HTML tip
 * rows. onCreate looks up the views once and keeps them in fields. onResume then calls
 * updateSummary, which reads the profile from ProfileStore again each time, so changes made on
 * other screens show up when the user comes back; updateSummary ends by calling showTips to
 * rebuild the tip rows. onStart opens an analytics session and onStop closes it, and the home
 * button finishes the activity.
 */
package com.elvirix.genie.dashboard;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.Analytics;
import unnamed.ImageUtils;
import unnamed.ProfileClickListener;
import unnamed.ProfileReport;
import unnamed.ProfileStore;

public class DashboardActivity extends ActionBarActivity {
    private TextView predictionDateText;
    private TextView goalDateText;
    private TextView targetWeightText;
    private TextView dailyCalorieText;
    private TextView weeklyWorkoutText;
    private TextView dailyWaterText;
    /**
     * Container for the tip rows; showTips empties and refills it on every resume, so rows do not
     * pile up.
     */
    private ViewGroup tipsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ImageUtils.displayAssetImage(this, (ImageView) findViewById(R.id.background_image), "bg_b");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        // These lookups must happen here, because onResume runs after onCreate and updateSummary
        // writes into every one of these fields.
        predictionDateText = (TextView) findViewById(R.id.textview_predition_date);
        goalDateText = (TextView) findViewById(R.id.text_goal_date);
        targetWeightText = (TextView) findViewById(R.id.target_weight_text);
        dailyCalorieText = (TextView) findViewById(R.id.daily_calorie_text);
        weeklyWorkoutText = (TextView) findViewById(R.id.weekly_workout_text);
        dailyWaterText = (TextView) findViewById(R.id.textview_daily_water);
        tipsContainer = (ViewGroup) findViewById(R.id.tips_view);
        ImageUtils.displayAvatar(this, (ImageView) findViewById(R.id.imageview_user_icon));
        // Clicks on the reset button are handled by ProfileClickListener, which is given this
        // activity.
        findViewById(R.id.reset_btn).setOnClickListener(new ProfileClickListener(this));
    }

    private void updateSummary() {
        Profile profile = ProfileStore.getProfile();
        // The projected date is today plus the required days; for example, 30 days added on Mar 10
        // gives Apr 9.
        int requiredDays = profile.getRequiredDaysToReachGoal();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.add carries over into the month and year, so Dec 20 plus 20 days becomes Jan 9,
        // and the year label then shows the next year.
        calendar.add(Calendar.DATE, requiredDays);
        // The year is shown in its own view, separate from the month and day label below.
        goalDateText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        // The pattern uses the current configuration locale, so an English device shows Apr 9 as
        // "Apr/09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM/dd", getResources().getConfiguration().locale);
        predictionDateText.setText(dateFormat.format(calendar.getTime()));
        targetWeightText.setText(String.valueOf(profile.targetWeight));
        double dailyCalories = profile.getSaferDailySuggestedCalorie();
        // The cast truncates toward zero, so a suggestion of 1799.9 is shown as "1799".
        dailyCalorieText.setText(String.valueOf((int) (dailyCalories)));
        Integer weeklyMinutes = profile.getWeeklySuggestedWorkoutDuration();
        weeklyWorkoutText.setText(String.valueOf(weeklyMinutes));
        Integer dailyWater = profile.getDailySuggestedWater();
        dailyWaterText.setText(String.valueOf(dailyWater));
        showTips(profile);
    }

    /**
     * Rebuilds the tips from a ProfileReport in a fixed order: BMI, body fat, waist to height,
     * waist to hip, goal, workout. The BMI, goal and workout rows are always added; the other
     * three are added only when the report returns non-null text, so the list holds three to six
     * rows. Every row is parsed as HTML before it is shown.
     */
    private void showTips(Profile profile) {
        ProfileReport report = ProfileReport.create(this, profile);
        // Without this clear, each return to the screen would add another full set of rows.
        tipsContainer.removeAllViews();
        // Inflating with the container as parent but attachToRoot false gives the row the
        // container's layout params; addView then attaches it exactly once.
        View item = LayoutInflater.from(this).inflate(R.layout.list_item_dashboard, tipsContainer, false);
        assert item != null;
        ((TextView) item.findViewById(R.id.textview_tip_item)).setText(Html.fromHtml(report.getBmiLabel()));
        tipsContainer.addView(item);

        String bodyFatTip = report.getBodyFatReport();
        if (bodyFatTip != null) {
            item = LayoutInflater.from(this).inflate(R.layout.list_item_dashboard, tipsContainer, false);
            assert item != null;
            ((TextView) item.findViewById(R.id.textview_tip_item)).setText(Html.fromHtml(bodyFatTip));
            tipsContainer.addView(item);
        }

        String waistHeightTip = report.getWaistReport();
        if (waistHeightTip != null) {
            // The title string is prepended before HTML parsing, so the title and the report text
            // are rendered as one HTML fragment.
            waistHeightTip = getString(R.string.txt_report_wasitheight_title) + waistHeightTip;
            item = LayoutInflater.from(this).inflate(R.layout.list_item_dashboard, tipsContainer, false);
            assert item != null;
            ((TextView) item.findViewById(R.id.textview_tip_item)).setText(Html.fromHtml(waistHeightTip));
            tipsContainer.addView(item);
        }

        String waistHipTip = report.getWaistHipReport();
        if (waistHipTip != null) {
            item = LayoutInflater.from(this).inflate(R.layout.list_item_dashboard, tipsContainer, false);
            assert item != null;
            ((TextView) item.findViewById(R.id.textview_tip_item)).setText(Html.fromHtml(waistHipTip));
            tipsContainer.addView(item);
        }

        // The goal and workout rows are not null-checked; they are added on every call.
        final String goalTip = report.getGoalReport();
        item = LayoutInflater.from(this).inflate(R.layout.list_item_dashboard, tipsContainer, false);
        assert item != null;
        ((TextView) item.findViewById(R.id.textview_tip_item)).setText(Html.fromHtml(goalTip));
        tipsContainer.addView(item);

        final String workoutTip = report.getWorkoutReport();
        item = LayoutInflater.from(this).inflate(R.layout.list_item_dashboard, tipsContainer, false);
        assert item != null;
        ((TextView) item.findViewById(R.id.textview_tip_item)).setText(Html.fromHtml(workoutTip));
        tipsContainer.addView(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this screen view and starts a session; onStop ends the same session.
        Analytics.trackScreen("Dashboard");
        Analytics.startFlurrySession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary is refreshed here instead of in onCreate, so the values are current each
        // time the activity comes back to the foreground.
        updateSummary();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // The session is ended before super.onStop, the reverse of the order used in onStart.
        Analytics.endFlurrySession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The home button, enabled in onCreate, finishes this activity; any other item is passed to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        final int id = item.getItemId();
        boolean result;
        switch (id){
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        };

        return result;
    }
}
