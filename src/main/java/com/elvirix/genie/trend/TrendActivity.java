/*
 * Shows a screen of four bar graphs (weight, body fat, waist, hip) for a chosen period. Picking an
 * entry in the action-bar list calls loadPeriod, which stores the period and then gets records.
 * For the one-week period it builds seven daily records from MeasurementStore and draws them at
 * once. For the other periods it starts a fetch from AuthService's store, and a
 * TrendActivityCallback can hand the result back through applyRecords. drawBars reads the stored
 * period to cut time into buckets, so the period must be set before any records are drawn.
 */
package com.elvirix.genie.trend;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.echo.holographlibrary.BarGraph;
import com.elvirix.genie.R;
import com.elvirix.genie.widget.FinelyAdView;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.Bar;
import unnamed.FetchRequest;
import unnamed.ImageUtils;
import unnamed.JulianDateUtils;
import unnamed.Measurement;
import unnamed.MeasurementStore;
import unnamed.MeasurementSummary;
import unnamed.AuthService;
import unnamed.StatisticRecord;
import unnamed.TrendActivityCallback;

/**
 * 推移画面。バーグラフで体重、体脂肪、腹囲、ヒップを表示。
 */
public class TrendActivity extends ActionBarActivity implements ActionBar.OnNavigationListener {
    /**
     * Selected period code, from 1 to 4: 1 is one week, 2 one month, 3 three months, 4 six months.
     * drawBars and getStep both read it.
     */
    private int period;
    /**
     * 体重バーグラフ
     */
    private BarGraph graphWeight;
    /**
     * 体脂肪量
     */
    private BarGraph graphBodyFat;
    /**
     * 腹囲
     */
    private BarGraph graphWaist;
    /**
     * ヒップ
     */
    private BarGraph graphHip;
    /**
     * リロード処理のセッション
     */
    private FetchRequest<List<StatisticRecord>> pendingRequest;
    private FinelyAdView adView;

    /**
     * Static entry point that lets code outside this class reach the private drawBars, for example
     * a fetch callback that holds this activity.
     */
    public static void applyRecords(TrendActivity trendActivity, List records) {
        trendActivity.drawBars(records);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trend);

        ImageUtils.displayAssetImage(this, (ImageView) findViewById(R.id.background_image), "bg_b");

        ActionBar ab = getSupportActionBar();
        // リスト形式のナビゲーション
        ab.setNavigationMode(1);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        graphWeight = (BarGraph) findViewById(R.id.graph_weight);
        graphBodyFat = (BarGraph) findViewById(R.id.graph_body_fat);
        graphWaist = (BarGraph) findViewById(R.id.graph_waist);
        graphHip = (BarGraph) findViewById(R.id.graph_hip);

        // 周期選択機能
        ArrayAdapter<CharSequence> spinnerAdapter
                = ArrayAdapter.createFromResource(this, R.array.trend_period, R.layout.support_simple_spinner_dropdown_item);

        ab.setListNavigationCallbacks(spinnerAdapter, this);

        adView = AppUtils.prepareAdView((FinelyAdView) findViewById(R.id.ad_view));
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        String trackingLabel;

        // Maps list positions 0 to 3 onto period codes 1 to 4, and picks a matching label for the
        // analytics event.
        switch (itemPosition) {
            case 0:
                // 1週間
                loadPeriod(1);
                trackingLabel = "week";
                break;

            case 1:
                // ひと月
                loadPeriod(2);
                trackingLabel = "month";
                break;

            case 2:
                // 三ヶ月
                loadPeriod(3);
                trackingLabel = "3month";
                break;

            case 3:
            // Any position outside 0 to 3 falls back to the six-month period.
            default:
                // 六ヵ月
                loadPeriod(4);
                trackingLabel = "6month";
                break;
        }

        Analytics.trackEventWithLabel("Trend", "DurationSel", trackingLabel);

        // Returning false reports the selection as not handled.
        return false;
    }

    /**
     * Stores the period first, because drawBars, whether it runs now or later from a callback,
     * uses this.period to pick its bucket layout.
     */
    void loadPeriod(int period) {
        this.period = period;
        // The previous period's session would otherwise redraw its records over this period's.
        if (pendingRequest != null) {
            pendingRequest.release();
        }

        // The one-week view needs no fetch: it is drawn right away from local measurements.
        if (period == 1) {
            List<Measurement> weeks = MeasurementStore.getInstance().findLastWeek();

            // マイナス6日領域からプレースホルダを作る
            List<MeasurementSummary> measurementSummaries = new ArrayList<MeasurementSummary>(7);

            Calendar day = Calendar.getInstance();
            JulianDateUtils.clearTimeOfDay(day);
            int cursor = 0;
            // The loop assumes weeks is ordered newest first, like the days it walks. measurement
            // is the next record that has not been placed yet, or null when there are none.
            Measurement measurement = weeks.size() == 0 ? null : weeks.get(cursor++);

            for (int d = 0; d < 7; d++) {
                Measurement summary;
                // Dates are compared as java.sql.Date strings, which take the form yyyy-mm-dd. A
                // record is used only when its date equals the day being filled. Otherwise that
                // day gets an empty Measurement carrying just the date, and the record waits for
                // an earlier day. The result always has 7 entries, from today back to six days
                // ago.
                if (measurement == null || !measurement.getRecordDate().equals(new java.sql.Date(day.getTimeInMillis()).toString())) {
                    summary = new Measurement();
                    summary.setRecordDate(new java.sql.Date(day.getTimeInMillis()).toString());
                } else {
                    summary = measurement;
                    measurement = cursor < weeks.size() ? weeks.get(cursor++) : null;
                }
                measurementSummaries.add(summary);
                day.add(Calendar.DAY_OF_MONTH, -1);
            }

            drawBars(measurementSummaries);
        } else {
            // The other periods fetch aggregated statistics. The request is kept so a later period
            // change or onDestroy can release it.
            pendingRequest = AuthService.getStore().fetchStatistics(getStep(), new TrendActivityCallback(this));
        }
    }

    /**
     * Gives 2 for the six-month period and 1 for every other period. The value is passed to
     * fetchStatistics as its step.
     */
    private int getStep() {
        return this.period == 4 ? 2 : 1;
    }

    /**
     * Expects the records ordered newest first, with dates that java.sql.Date.valueOf can parse.
     * It walks the buckets backwards from the current one and gives each record to the bucket
     * whose range (cursorCalendar, lastCalendar] holds its date.
     */
    private void drawBars(List<? extends MeasurementSummary> statisticRecords) {
        int pointOffset = 0;
        int recordSize = statisticRecords.size();

        double[] minVal = {0.0, 0.0, 0.0, 0.0};
        double[] maxVal = {0.0, 0.0, 0.0, 0.0};

        // グラフ項目の取得件数
        int valueLength = this.period == 1 ? 7 : (this.period == 2 ? 4 : 6);

        // Keyed by bucket label, in insertion order (newest bucket first), and holds one
        // four-value array per bucket.
        Map<String, double[]> recordsMap = new LinkedHashMap<String, double[]>(6);

        Calendar lastCalendar = Calendar.getInstance();
        JulianDateUtils.clearTimeOfDay(lastCalendar);
        Calendar cursorCalendar = Calendar.getInstance();
        JulianDateUtils.clearTimeOfDay(cursorCalendar);
        Calendar currentDate = Calendar.getInstance();
        JulianDateUtils.clearTimeOfDay(currentDate);

        // 日付ヘッダの表記 M/dd
        String dateFormat = "M/dd";
        // Sets where the newest bucket ends. For six months it is the last day of this month. For
        // one week it is today at midnight. For one or three months it is the Saturday of this
        // week.
        if (this.period == 4) {
            // 月ごとの表記 LLL
            dateFormat = "LLL";
            // 当月は最終日を割り当てる
            lastCalendar.set(Calendar.DAY_OF_MONTH, lastCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if (this.period == 1) {
            // 最終表示日はカーソルから0日後！
        } else {
            // 最後の週を割り当てる
            lastCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            // Pushes the Saturday forward a week if it landed before today, so the newest bucket
            // always contains today.
            if (lastCalendar.before(currentDate)) {
                lastCalendar.add(Calendar.DAY_OF_MONTH, 7);
            }
        }

        cursorCalendar.setTimeInMillis(lastCalendar.getTimeInMillis());

        DateFormat dotDateFormat = new SimpleDateFormat(dateFormat);

        // next is the oldest record not yet placed in a bucket. pointOffset is the index of the
        // record after it.
        MeasurementSummary next = recordSize > 0 ? statisticRecords.get(pointOffset++) : null;

        // Each pass moves cursorCalendar one bucket back: one month for period 4, one day for
        // period 1, one week for period 2, two weeks for period 3. That gives 7 days, 4 weeks, 6
        // two-week spans or 6 months. Example for period 4 with today in May: the first bucket
        // covers the end of April up to May 31.
        for (int i = 0; i < valueLength; i++) {
            if (this.period == 4) {
                cursorCalendar.add(Calendar.MONTH, -1);
                cursorCalendar.set(Calendar.DAY_OF_MONTH, cursorCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else if (this.period == 1) {
                cursorCalendar.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                cursorCalendar.add(Calendar.WEEK_OF_YEAR, this.period == 2 ? -1 : -2);
            }

            // 区間の日付ラベル（当日を含む区間は「現在」）
            String dateText = lastCalendar.before(currentDate) ? dotDateFormat.format(lastCalendar.getTime())
                    : getString(R.string.txt_trend_current);

            // Holds weight, body fat, waist and hip for this bucket. A 0.0 here means no value was
            // found.
            double[] recordedValues = new double[] {0.0, 0.0, 0.0, 0.0};

            while (next != null) {
                Date statRecordDate = java.sql.Date.valueOf(next.getRecordDate());
                Log.d("Trend", "recordDate=" + statRecordDate.getTime() + "," + lastCalendar.getTimeInMillis() + "," + cursorCalendar.getTimeInMillis());

                // Stops at the first record outside this bucket without using it, so the same
                // record is tested again against the next, older bucket.
                if (statRecordDate.getTime() > lastCalendar.getTimeInMillis() || statRecordDate.getTime() <= cursorCalendar.getTimeInMillis()) {
                    break;
                }
                // Each slot takes only the first non-zero value it sees. With newest-first input,
                // that is the newest recorded value in the bucket. Example: 61.0 and then 62.5 in
                // the same week gives 61.0.
                if (recordedValues[0] == 0.0) {
                    recordedValues[0] = next.getWeight() == null ? 0.0 : next.getWeight();
                }
                if (recordedValues[1] == 0.0) {
                    recordedValues[1] = next.getBodyFat() == null ? 0.0 : next.getBodyFat();
                }
                if (recordedValues[2] == 0.0) {
                    recordedValues[2] = next.getWaist() == null ? 0.0 : next.getWaist();
                }
                if (recordedValues[3] == 0.0) {
                    recordedValues[3] = next.getHip() == null ? 0.0 : next.getHip();
                }

                if (recordSize > pointOffset) {
                    next = statisticRecords.get(pointOffset);
                    pointOffset++;
                } else {
                    next = null;
                }
            }

            // Builds the minimum and maximum of each metric from non-zero values only. A metric
            // with no data keeps 0.0 for both.
            for (int d = 0; d < recordedValues.length; d++) {
                if (recordedValues[d] != 0.0) {
                    if (recordedValues[d] < minVal[d] || minVal[d] == 0.0) {
                        minVal[d] = recordedValues[d];
                    }
                    if (recordedValues[d] > maxVal[d]) {
                        maxVal[d] = recordedValues[d];
                    }
                }
            }

            recordsMap.put(dateText, recordedValues);
            // The next bucket ends where this one began, so the buckets touch without overlapping.
            lastCalendar.setTimeInMillis(cursorCalendar.getTimeInMillis());
        }

        ArrayList<Bar>[] bars = new ArrayList[4];

        for (int i = 0; i < 4; i++) {
            bars[i] = new ArrayList<Bar>();
        }

        for (String dateString : recordsMap.keySet()) {
            double[] values = recordsMap.get(dateString);
            for (int i = 0; i < 4; i++) {
                Bar b = new Bar();
                double v = values[i];

                // Green is the lowest, red the highest, orange the rest. The minimum is tested
                // first, so a value that is both min and max is green. Example for weights 60, 62
                // and 0: 60 is green, 62 is red, and 0 is orange.
                if (v == minVal[i]) {
                    b.setId(Color.parseColor("#99CC00"));
                } else if (v == maxVal[i]) {
                    b.setId(Color.RED);
                } else {
                    b.setId(Color.parseColor("#FFBB33"));
                }

                b.setLabel(dateString);
                b.setScale((float) v);

                bars[i].add(b);
            }
        }

        for (int i = 0; i < 4; i++) {
            // Buckets were built newest first. Reversing puts the oldest first, so the current
            // bucket comes last.
            Collections.reverse(bars[i]);
        }

        graphWeight.setEnlargeValueDeltaAffect(true);
        graphWeight.setBars(bars[0]);

        graphBodyFat.setEnlargeValueDeltaAffect(true);
        graphBodyFat.setBars(bars[1]);

        graphWaist.setEnlargeValueDeltaAffect(true);
        graphWaist.setBars(bars[2]);

        graphHip.setEnlargeValueDeltaAffect(true);
        graphHip.setBars(bars[3]);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("Trend");
        Analytics.startFlurrySession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resumeAd();
    }

    @Override
    protected void onPause() {
        // Pauses the ad before the activity pauses, which mirrors onResume, where the ad resumes
        // after super.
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
        // Releases any fetch still open, so its records are not applied after the activity is
        // gone.
        if (pendingRequest != null) {
            pendingRequest.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
