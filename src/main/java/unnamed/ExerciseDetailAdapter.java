package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.feeds.ExerciseDetailPageActivity;
import com.elvirix.genie.widget.FinelyAdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * List adapter for the exercise diary page. Rows are ExerciseRecord objects whose calorie value
 * marks their kind: -1 header, -2 time title, -3 ad, anything else a real exercise.
 */
public final class ExerciseDetailAdapter extends ObjectListAdapter<ExerciseRecord> {
  /**
   * Assertion checks here follow the assertion status set for ExerciseDetailPageActivity.
   */
  private static final boolean $assertionsDisabled = !ExerciseDetailPageActivity.class.desiredAssertionStatus();

  final ExerciseDetailPageActivity activity;

  public ExerciseDetailAdapter(final ExerciseDetailPageActivity activity,
                               final Context context,
                               final List<ExerciseRecord> records) {
    super(context, records);
    this.activity = activity;
  }

  /**
   * Returns the number of view types: header, title, ad and exercise item.
   *
   * @return The number of types of Views that will be created by this
   * adapter
   * @see #getItemViewType(int)
   */
  @Override
  public int getViewTypeCount() {
    // Must equal the number of distinct values from getItemViewType, which are 0 to 3; the list
    // keeps one recycle pool per type.
    return 4;
  }

  /**
   * Get the type of View for the specified item. The markers -1, -2 and -3
   * stand for the header, the title and the ad row.
   *
   * @param position The position of the item within the adapter's data
   *                 set whose view type we want.
   * @return An integer in the range 0 to getViewTypeCount() - 1.
   * @see #getViewTypeCount()
   */
  @Override
  public int getItemViewType(final int position) {
    final ExerciseRecord record = getItem(position);
    final int duration = record.getDuration();

    // This mapping keeps recycled views within one row kind, which is what lets getView cast a
    // reused view's tag to the right holder.
    if (duration == -1) {
      return 0;
    } else if (duration == -2) {
      return 1;
    } else if (duration == -3) {
      return 2;
    } else {
      return 3;
    }
  }

  /**
   * Creates the header view and attaches its holder.
   *
   * @param inflater LayoutInflater to be used for creating the view.
   * @param parent   The temporary parent of the returned view.
   * @return The header view.
   */
  public View createHeaderView(final LayoutInflater inflater, final ViewGroup parent) {
    final View view = inflater.inflate(
      R.layout.list_item_exercise_detail_page_header,
      parent, false);

    if (!$assertionsDisabled && (view == null)) {
      throw new AssertionError();
    }

    // The holder caches child views so binding skips repeated findViewById calls.
    final ExerciseDetailHeaderHolder holder = new ExerciseDetailHeaderHolder(this);

    holder.userPhoto = (ImageView) view.findViewById(R.id.imageview_user_photo);
    holder.todayCalories = (TextView) view.findViewById(R.id.textview_today_calories);
    holder.todayMinutes = (TextView) view.findViewById(R.id.textview_today_mintues);
    view.setTag(holder);

    return view;
  }

  /**
   * Creates the title view and attaches its holder.
   *
   * @param inflater LayoutInflater to be used for creating the view.
   * @param parent   The temporary parent of the returned view.
   * @return The title view.
   */
  public View createTitleView(final LayoutInflater inflater, final ViewGroup parent) {
    final View view = inflater.inflate(
      R.layout.list_item_exercise_detail_page_title,
      parent, false);

    if (!$assertionsDisabled && (view == null)) {
      throw new AssertionError();
    }

    final ExerciseDetailTitleHolder holder = new ExerciseDetailTitleHolder(this);

    holder.time = (TextView) view.findViewById(R.id.textview_exercise_time);
    view.setTag(holder);

    return view;
  }

  /**
   * Creates an exercise item view and attaches its holder.
   *
   * @param inflater LayoutInflater to be used for creating the view.
   * @param parent   The temporary parent of the returned view.
   * @return The view of the item.
   */
  @Override
  public View createView(final LayoutInflater inflater, final ViewGroup parent) {
    final View view = inflater.inflate(
      R.layout.list_item_exercise_detail_page,
      parent, false);

    if (!$assertionsDisabled && (view == null)) {
      throw new AssertionError();
    }

    final ExerciseDetailItemHolder holder = new ExerciseDetailItemHolder(this);

    holder.name = (TextView) view.findViewById(R.id.textview_exercisename);
    holder.calorie = (TextView) view.findViewById(R.id.text_calorie);
    holder.workoutTime = (TextView) view.findViewById(R.id.textview_workout_time);
    holder.photo = (ImageView) view.findViewById(R.id.exercise_photo_image);
    holder.detailLayout = view.findViewById(R.id.detail_layout);
    view.setTag(holder);

    return view;
  }

  /**
   * Fills the header view with the given record.
   *
   * @param view   The object that needs to be updated.
   * @param record The data, which was bound to this view.
   */
  public void bindHeader(final View view, final ExerciseRecord record) {
    if (!$assertionsDisabled && (view == null)) {
      throw new AssertionError();
    }

    final ExerciseDetailHeaderHolder holder = (ExerciseDetailHeaderHolder) view.getTag();

    // The header record carries the day's totals in its calorie and record-time fields.
    holder.todayCalories.setText(Integer.toString(record.getCalorie()));
    holder.todayMinutes.setText(Long.toString(record.getRecordTime()));

    ImageUtils.displayAvatar(activity, holder.userPhoto);
  }

  /**
   * Fills the title view with the given time.
   *
   * @param recordTime The time stamp of the title record
   * @param view       The object that needs to be updated.
   */
  public void bindTitle(final long recordTime, final View view) {
    if (!$assertionsDisabled && (view == null)) {
      throw new AssertionError();
    }

    final ExerciseDetailTitleHolder holder = (ExerciseDetailTitleHolder) view.getTag();
    final Calendar calendar = Calendar.getInstance();

    // The hour is read in the default time zone.
    calendar.setTimeInMillis(recordTime);

    final int hour = calendar.get(Calendar.HOUR_OF_DAY);

    // Hour buckets pick the icon: 0-11 day, 12-17 midday, 18-23 night; a record at 14:30 gets the
    // midday icon.
    if (hour < 12) {
      holder.time.setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.icon_detail_time_day, 0, 0, 0);
    } else if (hour < 18) {
      holder.time.setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.icon_detail_time_mid, 0, 0, 0);
    } else {
      holder.time.setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.icon_detail_time_night, 0, 0, 0);
    }

    // hh is the 12-hour hour, so 14:30 renders as "02:30 PM" in an English locale.
    final SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

    holder.time.setText(format.format(recordTime));
  }

  /**
   * Fills an exercise item view with the given record.
   *
   * @param record   The data, which was bound to this view.
   * @param view     The object that needs to be updated.
   * @param position The position of the item.
   */
  @Override
  public void bindView(final ExerciseRecord record, final View view, final int position) {
    if (!$assertionsDisabled && (view == null)) {
      throw new AssertionError();
    }

    final ExerciseDetailItemHolder holder = (ExerciseDetailItemHolder) view.getTag();

    // A null record leaves whatever the recycled view last showed.
    if (record != null) {
      ExerciseViewBinder.displayPhoto(activity.getResources(),
        record.getPhoto(), holder.photo);

      // INVISIBLE rather than GONE keeps the space of the detail block, so the row layout does not
      // shift.
      if (record.isPhotoOnly()) {
        holder.detailLayout.setVisibility(View.INVISIBLE);
      } else {
        holder.detailLayout.setVisibility(View.VISIBLE);
        holder.name.setText(record.getName());
        holder.calorie.setText(Integer.toString(record.getCalorie()));
        holder.workoutTime.setText(UnitFormatter.formatMinutes(view.getContext(),
          record.getDuration()));
      }
    }
  }

  /**
   * Items are enabled only while the activity is editable, and never for
   * the header, title or ad rows.
   *
   * @param position Index of the item
   * @return True if the item can be clicked
   */
  @Override
  public boolean isEnabled(final int position) {
    final ExerciseRecord record = getItem(position);
    final int duration = record.getDuration();

    // Header, title and ad rows are never clickable; exercise rows are clickable only while the
    // activity is editable.
    return ExerciseDetailPageActivity.isEditable(activity)
      && (duration != -1) && (duration != -2) && (duration != -3);
  }

  /**
   * Get a View that displays the data at the specified position, creating
   * the header, title, ad or item view when there is none to reuse.
   *
   * @param position    The position of the item within the adapter's
   *                    data set of the item whose view we want.
   * @param convertView The old view to reuse, if possible.
   * @param parent      The parent that this view will eventually be attached to
   * @return A View corresponding to the data at the specified position.
   */
  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    final ExerciseRecord record = getItem(position);

    // A view is created only when none is offered for reuse; reused views already match this row's
    // kind because of getItemViewType.
    if (convertView == null) {
      if (record.getDuration() == -1) {
        convertView = createHeaderView(getInflater(), parent);
      } else if (record.getDuration() == -2) {
        convertView = createTitleView(getInflater(), parent);
      } else if (record.getDuration() == -3) {
        convertView = getInflater().inflate(R.layout.list_item_detail_page_ad,
          parent, false);

        FinelyAdView adView = (FinelyAdView) convertView.findViewById(R.id.ad_view);

        adView = AppUtils.prepareAdView(adView);
        // Ad views are registered with the activity only when created, so each appears in its list
        // once; reused ad rows are not added again.
        ExerciseDetailPageActivity.getAdViews(activity).add(adView);
      } else {
        convertView = createView(getInflater(), parent);
      }
    }

    // Ad rows need no binding; every other kind is refreshed on each call, including reused views.
    if (record.getDuration() == -1) {
      bindHeader(convertView, record);
    } else if (record.getDuration() == -2) {
      bindTitle(record.getRecordTime(), convertView);
    } else if (record.getDuration() != -3) {
      bindView(getItem(position), convertView, position);
    }

    return convertView;
  }

  /**
   * Get the row id associated with the specified position in the list.
   *
   * @param position The position of the item within the adapter's data set whose row id we want.
   * @return The id of the item at the specified position.
   */
  @Override
  public long getItemId(final int position) {
    // Ids are list positions, so they change whenever rows are inserted or removed.
    return position;
  }
}
