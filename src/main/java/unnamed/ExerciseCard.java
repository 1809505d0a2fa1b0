/*
 * Presents one day's exercise records as a social home card whose content is a horizontally paged
 * list. The Julian day passed in drives both the record date sent to other screens and the value
 * logged with analytics events. Header, footer and empty-view opens each log an event before
 * deferring to the parent behaviour. A null record list makes the card empty, and attaching the
 * card opens the record detail screen directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ExerciseCard extends SocialHomeCard {
    ArrayList<ExerciseRecord> records;
    private int totalMinutes;
    private int totalCalorie;
    boolean editable = true;
    private int julianDay;
    long dayMillis;

    public ExerciseCard(int julianDay) {
        this.julianDay = julianDay;
        // Holds JulianDateUtils.currentJulianDay() minus this card's Julian day; it is sent as the
        // value of each analytics event below.
        dayMillis = JulianDateUtils.currentJulianDay() - this.julianDay;
    }

    /**
     * Null records make the card empty. totalMinutes and totalCalorie only feed the header title.
     */
    public ExerciseCard(int julianDay, ArrayList<ExerciseRecord> records,
                        int totalMinutes, int totalCalorie, boolean editable) {
        this(julianDay);
        this.records = records;
        this.totalMinutes = totalMinutes;
        this.totalCalorie = totalCalorie;
        this.editable = editable;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    boolean isEmpty() {
        return records == null;
    }

    @Override
    public Intent getIntent(Context context) {
        // The empty-view open path uses this intent unless a CardClickCallback was installed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
        intent.putExtra("EXTRA_DEFAULT_ACTION", 3);
        intent.putExtra("EXTRA_RECORD_DATE", getRecordDate());
        return intent;
    }

    @Override
    public View createContent(Context context, ViewGroup parent) {
        View cardRoot = LayoutInflater.from(context).inflate(R.layout.card_exercise, parent, false);

        assert cardRoot != null;
        ExerciseCardHolder cardHolder = new ExerciseCardHolder(this);
        ViewPager pager = (ViewPager) cardRoot.findViewById(R.id.exercise_pager);
        pager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.food_card_page_margin));
        // ViewPager raises an offscreen limit below 1 to 1, so one page on each side stays loaded.
        pager.setOffscreenPageLimit(0);
        ExerciseCardAdapter adapter = new ExerciseCardAdapter(context);
        pager.setAdapter(adapter);
        // Page width depends on the parent's measured width, which is known only after layout, so
        // the listener sets it then and removes itself.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ExerciseLayoutListener(this, parent, context, adapter));

        cardHolder.pager = pager;

        cardRoot.setTag(cardHolder);
        return cardRoot;
    }

    @Override
    public void bindContent(Context context, View contentView) {
        ExerciseCardHolder holder = (ExerciseCardHolder) contentView.getTag();
        ExerciseCardAdapter adapter = (ExerciseCardAdapter) holder.pager.getAdapter();
        // The adapter stays on the recycled pager, so each bind only hands it the current card.
        adapter.setCard(this);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_home_card_exercise;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return Html.fromHtml(context.getString(R.string.txt_card_header_exercise,
                UnitFormatter.formatDuration(context, totalMinutes), totalCalorie));
    }

    @Override
    boolean showsFooter() {
        return true;
    }

    @Override
    public void openDetail(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.exerciserecord");
        intent.putExtra("EXTRA_RECORD_DATE", getRecordDate());
        intent.putExtra("EXTRA_IS_EDITABLE", editable);
        intent.putExtra("EXTRA_IS_EDITABLE", editable);
        context.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        openDetail(context);
    }

    /**
     * Only year, month and day are set from the Julian day, so the hour, minute and second fields
     * keep the values of the moment this runs.
     */
    private Calendar getRecordDate() {
        Time time = new Time();
        time.setJulianDay(julianDay);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, time.year);
        calendar.set(Calendar.MONTH, time.month);
        calendar.set(Calendar.DAY_OF_MONTH, time.monthDay);
        return calendar;
    }

    @Override
    public void open(Context context) {
        // The empty-view path logs its event before the parent opens the card.
        Analytics.trackEventWithValue("Home", "ExeCardEmpty", dayMillis);
        super.open(context);
    }

    @Override
    protected void onFooterClick(Context context) {
        Analytics.trackEventWithValue("Home", "ExeCardFoot", dayMillis);
        super.onFooterClick(context);
    }

    @Override
    protected void onHeaderClick(Context context) {
        Analytics.trackEventWithValue("Home", "ExeCardHead", dayMillis);
        super.onHeaderClick(context);
    }
}
