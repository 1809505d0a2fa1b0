/*
 * Lets the user review freshly taken photos, one pager page per photo, and attach a food record
 * (mode 1) or an exercise record (any other mode) with a date and time to each before submitting
 * them all. Three lists from newInstance run in parallel by page index: photoUris, records (null
 * where nothing is chosen yet) and times (null where no time was set). currentPage picks the slot,
 * bindRecord loads that slot into the detail views and the date and time buttons, and the date and
 * time setters write every change back through saveRecord. Choosing a new food chains two
 * activities, request 101 then request 100, and submitRecords stores every page's record and hands
 * one Intent to the host.
 */
package unnamed;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvirix.genie.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CameraAddRecordFragment extends Fragment implements
        OnFoodTypeSetListener, TimePickerDialog.OnTimeSetListener, OnNearDateSetListener {
    /**
     * Log tag, also used by PageChangeListener for its own messages.
     */
    static final String TAG = CameraAddRecordFragment.class
            .getSimpleName();
    ArrayList<Uri> photoUris;
    /**
     * Per-page time for pages that have no record yet; a null entry falls back through getTimeAt
     * to defaultTime and then to the current time.
     */
    ArrayList<Calendar> times;
    /**
     * Per-page FoodRecord in mode 1 or ExerciseRecord otherwise, null until one is bound; index i
     * belongs to photoUris.get(i).
     */
    ArrayList<Serializable> records;
    /**
     * Set in onAttach from the host activity; submitRecords hands it the finished Intent.
     */
    private IntentResultCallback listener;
    PhotoPagerAdapter pagerAdapter;
    private DateFormat timeFormat;
    private ActionBarActivity host;
    /**
     * Index into photoUris, records and times; PageChangeListener updates it before calling
     * refreshRecord.
     */
    int currentPage = 0;
    /**
     * Date and time being edited for the current page. bindRecord always gives them separate
     * Calendar objects because onTimeSet changes selectedTime in place.
     */
    Calendar selectedDate;
    Calendar selectedTime;
    private Button timeButton;
    private Button dateButton;
    private View detailView;
    private View emptyDetailView;
    private TextView nameText;
    private TextView sizeText;
    private TextView brandText;
    private TextView calorieText;
    /**
     * Fallback time for pages whose times entry is null; may itself be null, in which case
     * getTimeAt uses the current time.
     */
    private Calendar defaultTime;
    /**
     * 1 selects the food flow, any other value the exercise flow; it decides casts, hints, visible
     * buttons and extra keys throughout.
     */
    int mode;
    private int initialPage;
    boolean pendingSave;
    /**
     * Analytics screen name, also passed to every page fragment and used for each tracked event.
     */
    String screenName;
    View descriptionView;
    private View contentLayout;
    ImageView moreImage;

    /**
     * The three lists are stored by reference, so later writes from saveRecord and bindRecord land
     * in the caller's lists. They must have equal length: every page index is read from all three,
     * and submitRecords walks records while reading photoUris.
     */
    public static CameraAddRecordFragment newInstance(
            ArrayList<Uri> photoUris, ArrayList<Serializable> records,
            ArrayList<Calendar> times, int mode, Calendar defaultTime,
            int initialPage) {
        if (AppConfig.debugMode) {
            Log.d(TAG, "uris" + photoUris);
        }
        CameraAddRecordFragment instance = new CameraAddRecordFragment();
        instance.photoUris = photoUris;
        instance.records = records;
        instance.times = times;
        instance.mode = mode;
        // mode 1 reports as FoodCamera2; every other mode reports as ExeCamera2.
        instance.screenName = mode == 1 ? "FoodCamera2"
                : "ExeCamera2";
        instance.defaultTime = defaultTime;
        instance.initialPage = initialPage;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppConfig.debugMode) {
            Log.d(TAG, "onCreate:" + savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        if (AppConfig.debugMode) {
            Log.d(TAG, "onAttach");
        }
        super.onAttach(activity);
        // Both casts must succeed; a host that lacks either gets a ClassCastException with a
        // descriptive message instead of a bare cast failure.
        try {
            listener = (IntentResultCallback) activity;
            host = (ActionBarActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CameraRecordAddFragment.OnLeaveListener and extend ActionBarActivity");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        if (AppConfig.debugMode) {
            Log.d(TAG, "onCreateView");
        }
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        final View view = inflater.inflate(
                R.layout.fragment_camera_add_record, container, false);
        assert view != null;
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new PhotoPagerAdapter(this,
                getChildFragmentManager(), photoUris);
        pager.setAdapter(pagerAdapter);
        // currentPage is read back from the pager in both branches, so it always matches the page
        // the pager actually shows.
        if (initialPage > 0) {
            pager.setCurrentItem(initialPage);
            currentPage = pager.getCurrentItem();
        } else {
            currentPage = pager.getCurrentItem();
        }

        CirclePageIndicator indicator = (CirclePageIndicator) view
                .findViewById(R.id.indicator);

        timeFormat = android.text.format.DateFormat.getTimeFormat(host);
        timeButton = (Button) view.findViewById(R.id.time_btn);
        // The dots appear only for more than one photo, and outside mode 1 they are hidden again
        // below regardless of count.
        indicator.setVisibility(photoUris.size() > 1 ? View.VISIBLE
                : View.GONE);
        // Only mode 1 gets a page listener, so only there does switching pages rebind the record.
        // In other modes the time button is forced visible, while in mode 1 it keeps whatever
        // visibility the layout gives it.
        if (mode == 1) {
            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(new PageChangeListener(this));
        } else {
            View brandText = view.findViewById(R.id.brand_text);
            brandText.setVisibility(View.INVISIBLE);
            indicator.setVisibility(View.GONE);
            timeButton.setVisibility(View.VISIBLE);
            // Placeholder text only; refreshRecord at the end of this method replaces it with the
            // bound page's time.
            timeButton.setText(timeFormat.format(Calendar.getInstance()
                    .getTime()));
            timeButton.setOnClickListener(new FoodAddClickListener(this));
        }

        dateButton = (Button) view.findViewById(R.id.date_btn);
        dateButton.setOnClickListener(new CameraDateClickListener(this));

        EditText searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchEdit
                .setHint(mode == 1 ? R.string.hint_food_search
                        : R.string.hint_exercise_search);

        searchEdit
                .setOnEditorActionListener(new SearchEditorActionListener(this));

        // The new-food button exists only in mode 1; other modes hide it.
        View addButton = view.findViewById(R.id.add_food_btn);

        if (mode == 1) {
            addButton.setOnClickListener(new NewFoodClickListener(this));
        } else {
            addButton.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.camera_empty_text)).setText(mode == 1 ? R.string.camera_add_record_select_food_text
                : R.string.camera_add_record_select_exercise_text);

        // The add-to-diary button goes through SaveMenuClickListener.
        view.findViewById(R.id.add_to_diary_btn).setOnClickListener(
                new SaveMenuClickListener(this));

        detailView = view.findViewById(R.id.detail);
        emptyDetailView = view.findViewById(R.id.empty_detail_layout);

        nameText = (TextView) view.findViewById(R.id.name_text);
        sizeText = (TextView) view.findViewById(R.id.size_text);
        brandText = (TextView) view.findViewById(R.id.brand_text);
        calorieText = (TextView) view.findViewById(R.id.calorie_text);

        contentLayout = view.findViewById(R.id.content_layout);
        
        moreImage = (ImageView) view.findViewById(R.id.more_image);
        moreImage.setVisibility(View.VISIBLE);
        descriptionView = view.findViewById(R.id.description);
        descriptionView.setVisibility(View.GONE);
        moreImage.setOnClickListener(new MoreLessClickListener(this));
        // Must run last: bindRecord writes into the detail views, the name and calorie fields, and
        // both date and time buttons, all of which are looked up above.
        refreshRecord();
        return view;
    }

    /**
     * Meal type given to placeholder food records in submitRecords.
     */
    final int getMealType() {
        return LastMealStore.getLastMealType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AppConfig.debugMode) {
            Log.d(TAG, "onActivityResult:" + resultCode + ",data=" + data);
        }
        switch (requestCode) {
        // A record came back from the chooser. The extra key depends on mode, and bindRecord puts
        // the record into the current page's slot, replacing any earlier one.
        case 100:
            if (resultCode == Activity.RESULT_OK) {
                Serializable record = mode == 1 ? (Serializable) data
                        .getSerializableExtra("EXTRA_FOOD_RECORD")
                        : (Serializable) data
                                .getSerializableExtra("EXTRA_EXERCISE_RECORD");
                bindRecord(record);
            }
            break;
        // A new food was created. Its id (0 if the extra is missing), the current page's photo and
        // the combined date and time go into a chooser intent started as request 100, so the
        // chosen record then arrives in the case above.
        case 101:
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CHOOSER);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.foodrecord");
                long foodId = data.getLongExtra(
                        "EXTRA_FOOD_ID", 0);
                intent.putExtra("EXTRA_FOOD_ID", foodId);
                intent.putExtra("EXTRA_FOOD_PHOTO", photoUris
                        .get(currentPage).toString());
                Calendar time = JulianDateUtils.copyTimeOfDay(selectedDate, selectedTime);
                intent.putExtra("EXTRA_RECORD_DATE", time);
                startActivityForResult(intent, 100);
            }
            break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (AppConfig.debugMode) {
            Log.d(TAG, "onActivityCreated");
        }
        super.onActivityCreated(savedInstanceState);
        // Leaves fullscreen so the action bar and status bar can show on this screen.
        host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        host.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ActionBar actionBar = host.getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // A transparent icon leaves only the up arrow visible, with no logo beside it.
        actionBar.setIcon(android.R.color.transparent);
        setHasOptionsMenu(true);
        actionBar.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen(screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (AppConfig.debugMode) {
            Log.d(TAG, "onOptionsItemSelected");
        }
        boolean handled;
        switch (item.getItemId()) {
        case android.R.id.home:
            if (AppConfig.debugMode) {
                Log.d(TAG, "go up");
            }
            // Up pops this fragment off the back stack instead of finishing the activity.
            getFragmentManager().popBackStack();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Changes selectedTime in place. selectedDate is untouched because bindRecord cloned it
        // into a separate object; setSelectedTime then updates the button and saves.
        Calendar time = selectedTime;
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minute);
        setSelectedTime(time);
    }

    @Override
    public void onDateSet(DialogInterface dialog, Calendar calendar) {
        setSelectedDate(calendar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the view and contentLayout to exist, so it runs here and not in onCreateView.
        applyInsets();
    }

    @Override
    public void onFoodTypeSet(DialogInterface dialog, int foodType) {
        // Opens the insert screen for a food of the chosen type and asks it to return a choice;
        // the result arrives as request 101 in onActivityResult.
        Analytics.trackEvent(screenName, "FoodTypeSel");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.food");
        intent.putExtra("EXTRA_FOOD_TYPE", foodType);
        intent.putExtra("EXTRA_CHOOSE_RECORD", true);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the top padding on a configuration change such as rotation.
        applyInsets();
        super.onConfigurationChanged(newConfig);
    }

    private void applyInsets() {
        View view = getView();
        assert view != null;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        assert lp != null;
        // Only the top padding changes, to the action bar height; the left, right and bottom
        // padding are kept as they were.
        contentLayout.setPadding(
                contentLayout.getPaddingLeft(),
                AppUtils.getActionBarHeight(getActivity(),
                        false),
                contentLayout.getPaddingRight(),
                contentLayout.getPaddingBottom());
    }

    /**
     * Each setter saves immediately, so an edit stays in records or times even when the user
     * switches pages without submitting.
     */
    private void setSelectedTime(Calendar time) {
        this.selectedTime = time;
        timeButton.setText(timeFormat.format(time.getTime()));
        saveRecord();
    }

    private void setSelectedDate(Calendar date) {
        this.selectedDate = date;
        dateButton.setText(AppUtils.formatDate(host, date.getTimeInMillis()));
        saveRecord();
    }

    /**
     * Combines selectedDate and selectedTime through JulianDateUtils.copyTimeOfDay. Both must be
     * non-null, which bindRecord guarantees before calling either setter.
     */
    private void saveRecord() {
        Serializable record = records.get(currentPage);
        Calendar time = JulianDateUtils.copyTimeOfDay(selectedDate, selectedTime);
        // A bound record takes the time directly. An empty page stores it in times instead, where
        // getTimeAt and submitRecords pick it up later.
        if (record != null) {
            if (mode == 1) {
                ((FoodRecord) record).setRecordTime(time.getTimeInMillis());
            } else {
                ((ExerciseRecord) record).setRecordTime(time.getTimeInMillis());
            }
        } else {
            times.set(currentPage, time);
        }
    }

    /**
     * Called from onCreateView and PageChangeListener after currentPage is set.
     */
    final void refreshRecord() {
        bindRecord(records.get(currentPage));
    }

    private void bindRecord(Serializable record) {
        // On an empty page the date comes from getTimeAt, and the time is a clone so later edits
        // to one do not alter the other.
        if (record == null) {
            detailView.setVisibility(View.INVISIBLE);
            emptyDetailView.setVisibility(View.VISIBLE);
            selectedDate = getTimeAt(currentPage);
            selectedTime = (Calendar) selectedDate.clone();
        } else {
            // Writing the record back into its slot lets a record returned from the chooser
            // persist for this page and be picked up by submitRecords.
            records.set(currentPage, record);
            detailView.setVisibility(View.VISIBLE);
            emptyDetailView.setVisibility(View.INVISIBLE);
            // Date and time both start from the record's stored time, again as two separate
            // Calendar objects.
            Calendar calendar = Calendar.getInstance();
            if (mode == 1) {
                FoodRecord r = (FoodRecord) record;
                nameText.setText(r.getName());
                brandText.setText(r.getBrand());
                sizeText.setText(UnitFormatter.formatQuantity(
                        r.getServingSize(),
                        r.getServingUnit()));
                calorieText
                        .setText(UnitFormatter.formatCalorieAmount(r.getCalorie()));
                calendar.setTimeInMillis(r.getRecordTime());
            } else {
                ExerciseRecord r = (ExerciseRecord) record;
                nameText.setText(r.getName());
                brandText.setText("");
                sizeText.setText(UnitFormatter.formatDuration(host,
                        r.getDuration()));
                calorieText
                        .setText(UnitFormatter.formatCalorieAmount(r.getCalorie()));
                calendar.setTimeInMillis(r.getRecordTime());
            }
            selectedDate = calendar;
            selectedTime = (Calendar) calendar.clone();
        }
        // Both fields are assigned before either setter runs, because each setter calls
        // saveRecord, which reads both. On an empty page this also writes the resolved time into
        // times.
        setSelectedDate(selectedDate);
        setSelectedTime(selectedTime);
    }

    /**
     * Fallback chain: if times.get(i) is null, defaultTime is used; if that is also null, the
     * current time is used. The returned object is the stored one itself, not a copy.
     */
    private Calendar getTimeAt(int i) {
        Calendar calendar;
        Calendar time = times.get(i);
        if (time == null) {
            time = defaultTime;
        }
        calendar = time != null ? time
                : Calendar.getInstance();
        return calendar;
    }

    /**
     * Walks every page. Pages without a record get a placeholder whose time comes from getTimeAt.
     * Each record receives its page's photo, is queued for sync, and the result goes to the host.
     */
    final void submitRecords() {
        Intent intent = new Intent();
        Calendar calendar;
        int count = records.size();
        if (mode == 1) {
            FoodRecordManager manager = FoodRecordManager.getInstance();
            for (int i = 0; i < count; i++) {
                FoodRecord foodRecord = (FoodRecord) records.get(i);
                // Placeholder food record: empty name and brand, the last meal type and the page's
                // resolved time.
                if (foodRecord == null) {
                    calendar = getTimeAt(i);
                    foodRecord = new FoodRecord();
                    foodRecord.setName("");
                    foodRecord.setBrand("");
                    foodRecord.setMealType(getMealType());
                    foodRecord.setRecordTime(calendar.getTimeInMillis());
                }
                // Photo index matches record index, so photoUris must hold at least records.size()
                // entries.
                foodRecord.setPhoto(photoUris.get(i).toString());
                manager.markDirty(foodRecord);
                manager.startSync(host);
                // putExtra replaces the value under the same key on each pass, so the Intent ends
                // up carrying the last page's record.
                intent.putExtra("EXTRA_FOOD_RECORD",
                        foodRecord);
            }
        } else {
            for (int i = 0; i < count; i++) {
                // Exercise placeholders set only an empty name and the time, with no brand or meal
                // type.
                ExerciseRecordStore manager = ExerciseRecordStore
                        .getInstance();
                ExerciseRecord record = (ExerciseRecord) records.get(i);
                if (record == null) {
                    record = new ExerciseRecord();
                    record.setName("");
                    // This reads the time through getTimeAt, with its fallbacks.
                    record.setRecordTime(getTimeAt(i).getTimeInMillis());
                }
                record.setPhoto(photoUris.get(i).toString());
                manager.touch(record);
                manager.startSync(host);
                intent.putExtra("EXTRA_EXERCISE_RECORD",
                        record);
            }
        }
        listener.handleResult(intent);
    }

    /**
     * Builds a page fragment for one photo and passes the photo URI and this screen's Analytics
     * name in its arguments.
     */
    public ImagePageFragment createDetailFragment(Uri photoUri) {
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle args = new Bundle();
        args.putParcelable("URI", photoUri);
        args.putString("SCREEN_NAME", screenName);
        fragment.setArguments(args);
        return fragment;
    }
}
