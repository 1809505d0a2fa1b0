/*
 * Feeds the logbook list from a cursor delivered through fetch callbacks and appends one trailing
 * row while more data may exist. The constructor requests the feed, and onCacheLoaded, onUpdated
 * and onResult swap in each new cursor and redraw. Drawing the trailing row shows a shared
 * progress view, which after the first update calls loader.start(). After onError, or with no
 * network, that row shows a shared error view instead, whose retry button goes to
 * LogbookRetryClickListener. Each data row gets a LogbookItemHolder for its views and buttons.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.dao.EverydayDao;
import com.elvirix.genie.feeds.LogbookActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.web.client.ResourceAccessException;

public class LogbookAdapter extends SimpleCursorAdapter
        implements FetchCallback<CacheResult> {
    private final FetchRequest<CacheResult> loader;
    private final LayoutInflater inflater;
    private View pendingView;
    private View errorView;
    /**
     * Both fields hold the same activity passed to the constructor.
     */
    final LogbookActivity activityContext;
    final LogbookActivity logbookActivity;
    /**
     * Set by onError and cleared only by the retry listener. While it is non-null, the trailing
     * row shows the error view.
     */
    Exception lastError;
    /**
     * True when the network was down at construction or at the last retry. It also forces the
     * error view.
     */
    boolean noNetwork;
    /**
     * Stays true until the first onUpdated or onError. Until then, drawing the pending row shows
     * progress without calling loader.start().
     */
    private boolean initialLoad = true;
    /**
     * Starts true so the progress row shows before any data arrives. onUpdated replaces it with
     * the session's answer.
     */
    private boolean hasMore = true;
    private SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("E");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

    public LogbookAdapter(LogbookActivity activity, LogbookItemClickListener listener) {
        // Column order matters: bindView reads mFrom, the column indices SimpleCursorAdapter looks
        // up for these names, by position 0 to 8. No target view ids are passed, because bindView
        // fills every view itself.
        super(activity, R.layout.logbook_item, null, new String[] {EverydayDao.Properties.TheDate.columnName, "weight",
                        "pre_weight", "body_fat", "pre_body_fat",
                        "food_calorie", "exe_calorie",
                        "habit_count", "emotion"},
                null, 0);
        logbookActivity = activity;
        this.activityContext = activity;
        inflater = LayoutInflater.from(activityContext);
        noNetwork = !AppUtils.isNetworkConnected(activityContext);
        // The adapter registers itself as the callback, so results arrive through the
        // FetchCallback methods below.
        loader = AuthService.getStore().fetchFeed(activityContext, this);
    }

    protected View createPendingView(ViewGroup parent) {
        Log.i(LogbookActivity.getTag(), "getPendingView");
        if (pendingView == null) {
            pendingView = inflater.inflate(R.layout.item_loading_progress, parent, false);
        }
        return pendingView;
    }

    protected View createErrorView(ViewGroup parent) {
        Log.i(LogbookActivity.getTag(), "getErrorView");
        TextView textView;
        // The error view is built once, and its tag holds the message TextView so later calls skip
        // the lookup.
        if (errorView == null) {
            errorView = inflater.inflate(R.layout.item_loading_error, parent, false);
            assert errorView != null;
            errorView.findViewById(R.id.retry_button).setOnClickListener(new LogbookRetryClickListener(this));
            textView = (TextView) errorView.findViewById(R.id.text_view);
            errorView.setTag(textView);
        } else {
            textView = (TextView) errorView.getTag();
        }

        // Message priority: no network first, then a Spring ResourceAccessException, then a
        // generic error.
        if (noNetwork) {
            textView.setText(R.string.err_no_network);
        } else if (lastError instanceof ResourceAccessException) {
            textView.setText(R.string.err_server_disconnected);
        } else {
            textView.setText(R.string.err_unknown);
        }
        return errorView;
    }

    @Override
    public int getCount() {
        // Adds one extra row while hasMore is true, holding the progress or error view.
        return super.getCount() + (hasMore ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the platform's ignore type, so the list never recycles the shared progress or
        // error view into another row.
        return (position < super.getCount()) ? 0 : -1;
    }

    @Override
    public Object getItem(int position) {
        return (position < super.getCount()) ? super.getItem(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position < super.getCount()) {
            view = super.getView(position, convertView, parent);
        } else {
            // Either an offline state or a stored error shows the error view instead of loading.
            if (noNetwork || lastError != null) {
                view = createErrorView(parent);
            } else {
                // Drawing the trailing row after the first update or error asks the loader for
                // more data. This runs again on each redraw of that row.
                if (!initialLoad) {
                    loader.start();
                }
                view = createPendingView(parent);
            }
        }
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = super.newView(context, cursor, parent);
        // The holder is also the click listener of the row's five buttons, and it stays in the
        // view's tag across recycling.
        LogbookItemHolder holder = new LogbookItemHolder(logbookActivity, null);
        holder.infoLayout = view.findViewById(R.id.info_layout);
        holder.actionLayout = view.findViewById(R.id.action_layout);
        holder.dateText = (TextView) view.findViewById(R.id.date_text);
        holder.dayOfWeekText = (TextView) view.findViewById(R.id.day_of_week_text);
        holder.weightText = (TextView) view.findViewById(R.id.weight_text);
        holder.kgText = (TextView) view.findViewById(R.id.kg_text);
        holder.weightTrendImage = (ImageView) view.findViewById(R.id.weight_trend_image);
        holder.bodyFatText = (TextView) view.findViewById(R.id.body_fat_text);
        holder.bodyFatTrendImage = (ImageView) view.findViewById(R.id.body_fat_trend_image);
        holder.foodText = (TextView) view.findViewById(R.id.food_text);
        holder.exerciseText = (TextView) view.findViewById(R.id.exercise_text);
        holder.habitText = (TextView) view.findViewById(R.id.habit_text);
        holder.emotionImage = (ImageView) view.findViewById(R.id.emotion_image);

        View foodBtn = view.findViewById(R.id.food_button);
        foodBtn.setOnClickListener(holder);
        view.findViewById(R.id.exe_button).setOnClickListener(holder);
        view.findViewById(R.id.habit_button).setOnClickListener(holder);
        view.findViewById(R.id.measure_button).setOnClickListener(holder);
        view.findViewById(R.id.close_button).setOnClickListener(holder);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int[] indices = mFrom;
        LogbookItemHolder holder = (LogbookItemHolder) view.getTag();

        int dateIndex = indices[0];
        int weightIndex = indices[1];
        int preWeightIndex = indices[2];
        int fatIndex = indices[3];
        int preFatIndex = indices[4];
        int foodCalorieIndex = indices[5];
        int exeCalorieIndex = indices[6];
        int habitCountIndex = indices[7];
        int emotionIndex = indices[8];

        // The date column must be text in yyyy-[m]m-[d]d form, or Date.valueOf throws
        // IllegalArgumentException.
        java.sql.Date recordDate = Date.valueOf(cursor.getString(dateIndex));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(recordDate.getTime());
        // Time of day is cleared so the millisecond comparison with getToday below can match a
        // whole day.
        JulianDateUtils.clearTimeOfDay(cal);
        // A recycled row may be the one whose action layout is open. It is reset to the info
        // layout before it shows another date.
        if (LogbookActivity.getSelectedView(logbookActivity) == view) {
            holder.infoLayout.clearAnimation();
            holder.actionLayout.clearAnimation();
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.GONE);
            LogbookActivity.animateActionLayout(logbookActivity, null, false);
        }

        holder.recordDate = cal;
        if (cal.getTimeInMillis() == LogbookActivity.getToday(logbookActivity).getTimeInMillis()) {
            holder.dateText.setText(R.string.txt_today);
        } else {
            holder.dateText.setText(dateFormat.format(recordDate));
        }
        if (cal.get(Calendar.YEAR) != LogbookActivity.getToday(logbookActivity).get(Calendar.YEAR)) {
            holder.dayOfWeekText.setText(new SimpleDateFormat("E,yyyy").format(recordDate));
        } else {
            holder.dayOfWeekText.setText(dayOfWeekFormat.format(recordDate));
        }

        if (cursor.isNull(weightIndex)) {
            holder.weightText.setText("-");
            holder.kgText.setVisibility(View.INVISIBLE);
        } else {
            holder.weightText.setText(cursor.getString(weightIndex));
            holder.kgText.setVisibility(View.VISIBLE);
        }

        // The arrow is hidden when either weight is missing or both are equal; otherwise up means
        // heavier than the previous value. Example: 70.5 after 71.0 shows the down arrow.
        if (cursor.isNull(weightIndex) || cursor.isNull(preWeightIndex)
                || cursor.getDouble(weightIndex) == cursor.getDouble(preWeightIndex)) {
            holder.weightTrendImage.setVisibility(View.INVISIBLE);
        } else {
            holder.weightTrendImage.setVisibility(View.VISIBLE);
            holder.weightTrendImage.setImageResource(cursor.getDouble(weightIndex) > cursor.getDouble(preWeightIndex)
                ? R.drawable.ic_logbook_trend_up : R.drawable.ic_logbook_trend_down);
        }

        // Body fat follows the same rules as weight, with a percent sign and no separate unit
        // view.
        holder.bodyFatText.setText(cursor.isNull(fatIndex) ? "-" : cursor.getString(fatIndex) + "%");
        if (cursor.isNull(fatIndex) || cursor.isNull(preFatIndex)
                || cursor.getDouble(fatIndex) == cursor.getDouble(preFatIndex)) {
            holder.bodyFatTrendImage.setVisibility(View.INVISIBLE);
        } else {
            holder.bodyFatTrendImage.setVisibility(View.VISIBLE);
            holder.bodyFatTrendImage.setImageResource(cursor.getDouble(fatIndex) > cursor.getDouble(preFatIndex)
                    ? R.drawable.ic_logbook_trend_up : R.drawable.ic_logbook_trend_down);
        }

        holder.foodText.setText(cursor.isNull(foodCalorieIndex) ? "-" : cursor.getString(foodCalorieIndex));
        holder.exerciseText.setText(cursor.isNull(exeCalorieIndex) ? "-" : cursor.getString(exeCalorieIndex));

        holder.habitText.setText(cursor.isNull(habitCountIndex) ? "-" : cursor.getString(habitCountIndex));

        if (cursor.isNull(emotionIndex)) {
            holder.emotionImage.setVisibility(View.INVISIBLE);
        } else {
            holder.emotionImage.setVisibility(View.VISIBLE);
            holder.emotionImage.setImageDrawable(MoodPickerDialog.getMoodIcon(activityContext, cursor.getInt(emotionIndex)));
        }
    }

    /**
     * Releases the loader and drops the cursor, so no data rows remain. The trailing row still
     * appears while hasMore is true.
     */
    public void reset() {
        loader.release();
        swapCursor((Cursor) null);
    }

    @Override
    public void onCacheLoaded(CacheResult result) {
        // Shows the cached cursor without touching initialLoad or hasMore, so the trailing row
        // behaves as before.
        swapCursor(result.cursor);

        notifyDataSetChanged();
    }

    @Override
    public void onUpdated(FetchRequest<CacheResult> session, CacheResult result) {
        // The first update ends the initial phase; from now on, drawing the trailing row requests
        // more.
        initialLoad = false;
        // When the session reports no more data, getCount drops the trailing row.
        hasMore = session.hasMore();
        swapCursor(result.cursor);
        notifyDataSetChanged();
    }

    @Override
    public void onResult(CacheResult entitySet) {
        swapCursor(entitySet.cursor);
        notifyDataSetChanged();
    }

    @Override
    public void onError(Exception ex) {
        // The redraw turns the trailing row into the error view, which stays until retry clears
        // lastError. The failed fetch is over, so the pending row after a retry starts the next.
        initialLoad = false;
        lastError = ex;
        notifyDataSetChanged();
    }
}
