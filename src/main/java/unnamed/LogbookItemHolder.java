/*
 * Caches one logbook row's views and its record date, and handles the row's action buttons.
 * LogbookAdapter.bindView sets recordDate before any click. onClick opens the screen matching the
 * tapped button for that date, then calls LogbookActivity.animateActionLayout with false. The
 * close button only makes that call, passing true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.feeds.LogbookActivity;
import com.elvirix.genie.lifetime.LifetimeActivity;
import com.elvirix.genie.measure.MeasurementActivity;

import java.util.Calendar;

/**
 * Not thread safe.
 */
public class LogbookItemHolder implements View.OnClickListener {
    final LogbookActivity activity;
    public View infoLayout;
    public View actionLayout;
    public TextView dateText;
    public TextView dayOfWeekText;
    public TextView weightText;
    public TextView kgText;
    public TextView bodyFatText;
    public ImageView weightTrendImage;
    public ImageView bodyFatTrendImage;
    public TextView foodText;
    public TextView exerciseText;
    public TextView habitText;
    public ImageView emotionImage;
    /**
     * Set by bindView to the record's day with the time cleared. onClick needs it to be non-null.
     */
    public Calendar recordDate;

    private LogbookItemHolder(LogbookActivity activity) {
        this.activity = activity;
    }

    public LogbookItemHolder(LogbookActivity activity, LogbookItemClickListener listener) {
        this(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.food_button: {
                // getToday's result is cloned so that subtracting a week doesn't change the
                // Calendar it returns.
                Calendar oneWeekAgo = (Calendar)LogbookActivity.getToday(activity).clone();
                oneWeekAgo.add(Calendar.DATE, -7);
                // Food and exercise records open through an implicit ACTION_VIEW intent matched by
                // MIME type, with the date and an editable flag as extras.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.foodrecord");
                intent.putExtra("EXTRA_RECORD_DATE", recordDate);
                // Editable only when strictly after the day one week before today. Example: today
                // the 10th gives the 3rd, so a record on the 3rd is read-only and one on the 4th
                // is editable.
                intent.putExtra("EXTRA_IS_EDITABLE", recordDate.after(oneWeekAgo));
                activity.startActivity(intent);
                LogbookActivity.animateActionLayout(activity, null, false);
            } break;
            case R.id.exe_button: {
                Calendar oneWeekAgo = (Calendar)LogbookActivity.getToday(activity).clone();
                oneWeekAgo.add(Calendar.DATE, -7);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.exerciserecord");
                intent.putExtra("EXTRA_RECORD_DATE", recordDate);
                intent.putExtra("EXTRA_IS_EDITABLE", recordDate.after(oneWeekAgo));
                activity.startActivity(intent);
                LogbookActivity.animateActionLayout(activity, null, false);
            } break;
            case R.id.habit_button: {
                Intent intent = new Intent(activity, LifetimeActivity.class);
                // The habit and measurement screens are opened directly and get the date under
                // RECORD_DATE, not EXTRA_RECORD_DATE.
                intent.putExtra("RECORD_DATE", recordDate);
                activity.startActivity(intent);
                LogbookActivity.animateActionLayout(activity, null, false);
            } break;
            case R.id.measure_button: {
                Intent intent = new Intent(activity, MeasurementActivity.class);
                intent.putExtra("RECORD_DATE", recordDate);
                activity.startActivity(intent);
                LogbookActivity.animateActionLayout(activity, null, false);
            } break;
            case R.id.close_button:
                LogbookActivity.animateActionLayout(activity, null, true);
                break;
        }
    }
}
