/*
 * Shows one day's exercise records in a list, plus optional editing through a context menu and an
 * add button. onCreate needs a Calendar under EXTRA_RECORD_DATE and finishes at once without one.
 * buildItems turns the day's records into rows marked by duration codes, and ExerciseDetailAdapter
 * renders them. An ExerciseDetailLoader is registered with ExerciseRecordStore for the activity's
 * life. Static accessors give the helper listeners and loader the adapter, ad views, date, edit
 * flag and freshly built rows. Ad views in adViews follow the activity's resume, pause and destroy
 * calls.
 */
package com.elvirix.genie.feeds;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.FinelyAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.HandlerTask;
import unnamed.ExerciseRecord;
import unnamed.ExerciseRecordStore;
import unnamed.ExerciseDetailItemClickListener;
import unnamed.ExerciseDetailLongClickListener;
import unnamed.ExerciseDetailLoader;
import unnamed.ExerciseDetailAddListener;
import unnamed.ExerciseDetailDialogListener;
import unnamed.ExerciseDetailAdapter;
import unnamed.YesNoDialogFragment;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.JulianDateUtils;

public class ExerciseDetailPageActivity extends ActionBarActivity{
    
    /**
     * Added to the record store in onCreate and removed in onDestroy; stays null if onCreate
     * returned early.
     */
    private HandlerTask diaryListener;
    private ListView listView;
    /**
     * The day being shown; onStart and buildItems both read it, so it must be set before either
     * runs.
     */
    private Calendar recordDate;
    /**
     * Read from EXTRA_IS_EDITABLE; false when the extra is missing, which gives a read-only list.
     */
    private boolean editable;
    private ExerciseDetailAdapter adapter;
    /**
     * In this file it is only walked in the lifecycle methods; other code reaches it through
     * getAdViews.
     */
    private ArrayList<FinelyAdView> adViews = new ArrayList<FinelyAdView>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_exercise_detail_page);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    
        Intent intent = getIntent();
        // Without a date there is nothing to list, so the activity finishes and returns before any
        // view or listener is set up; Android then skips onStart and goes to onDestroy.
        recordDate = (Calendar) intent.getSerializableExtra("EXTRA_RECORD_DATE");
        if(recordDate == null){
            Log.w("FoodDetail", "day is null");
            finish();
            return;
        }
        
        actionbar.setTitle(AppUtils.formatDate(this, recordDate.getTimeInMillis()));
        listView = (ListView) findViewById(R.id.listview_exercise_diary);
    
        // Construct the data source
        List<ExerciseRecord> arrayOfRecords = buildItems();
        // Connect the adapter to a data source, create the adapter to convert the array to views
        adapter = new ExerciseDetailAdapter(this, this, arrayOfRecords);
        // Attach the adapter to a ListView
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExerciseDetailItemClickListener(this));
        listView.setOnLongClickListener(new ExerciseDetailLongClickListener(this));
    
        // Registered with the store after the adapter exists, and removed in onDestroy, so the
        // store holds no reference to it once the activity is gone.
        diaryListener = new ExerciseDetailLoader(this);
        ExerciseRecordStore.getInstance().addListener(diaryListener);
        
        View addButton = findViewById(R.id.add_btn);
        // The context menu is registered only when the list is editable, so read-only lists never
        // show it.
        editable = intent.getBooleanExtra("EXTRA_IS_EDITABLE", false);
        if(editable){
            registerForContextMenu(listView);
            addButton.setOnClickListener(new ExerciseDetailAddListener(this));
            // Extra bottom padding equal to the add-button bar's height lets the list's last rows
            // scroll up past the bar.
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(),
                            listView.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.bottom_red_bar_button_height));
        }else{
            // Read-only lists hide the add button entirely and keep the list's original padding.
            addButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onStart() {
        
        super.onStart();
        
        HashMap<String, String> params = new HashMap<String, String>(1); // Capacity is the number of key/value pairs that would be passed to the event
        // dayDiff is today's Julian day minus the record day's: viewing yesterday sends "1", today
        // sends "0", and a future day gives a negative number.
        params.put("dayDiff", String.valueOf(JulianDateUtils.currentJulianDay() - JulianDateUtils.julianDayFromMillis(recordDate.getTimeInMillis())));
        Analytics.trackScreenWithParams("ExeDiaryList", params);
        Analytics.startFlurrySession(this);
    }
    
    @Override
    protected void onResume() {
        
        super.onResume();
        
        // The ad views are resumed after super.onResume, and paused in onPause before
        // super.onPause.
        for (FinelyAdView adView : adViews) {
            adView.resumeAd();
        }
    }
    
    @Override
    protected void onPause() {
        
        for (FinelyAdView adView : adViews) {
            adView.pauseAd();
        }
        super.onPause();
    }
    
    @Override
    public void onStop() {
        
        super.onStop();
        Analytics.endFlurrySession(this);
    }
    
    @Override
    protected void onDestroy() {
    
        for (FinelyAdView adView : adViews) {
            // Ad views are destroyed and the store listener removed before super.onDestroy.
            adView.destroyAd();
        }
        ExerciseRecordStore.getInstance().removeListener(diaryListener);
        // listView is null when onCreate finished early for a missing date.
        if (listView != null) {
            unregisterForContextMenu(listView);
        }
    
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up just finishes, returning to whichever screen started this one, rather than
                // opening a declared parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {//get the list item position
        // The position counts every adapter row, headers and stat rows included, so it indexes the
        // same list buildItems produced.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ExerciseRecord foodRecord = adapter.getItem(info.position);
    
        // Records holding only a photo offer choose instead of edit.
        boolean justNote = foodRecord.isPhotoOnly();
        getMenuInflater().inflate(R.menu.exercise_record_context_menu, menu);
        // Only one of edit or choose is visible for a given row, decided by isPhotoOnly.
        menu.findItem(R.id.action_edit).setVisible(!justNote);
        menu.findItem(R.id.action_choose_food).setVisible(justNote);

        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        assert menuInfo != null;
        ExerciseRecord record = adapter.getItem(menuInfo.position);
    
        // Handled items fall through to return true; any other id returns false so other handlers
        // may take it.
        switch (item.getItemId()) {
            case R.id.action_edit: {
                Analytics.trackEvent("ExeDiaryList", "CoxEdit");
            
                // The edit screen is found by action and MIME type, and gets the record id to
                // load.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/vnd.elvirix.exerciserecord");
                intent.putExtra("EXTRA_EXERCISE_RECORD_ID", record.getId());
            
                startActivity(intent);
                break;
            }
            case R.id.action_delete:
                Analytics.trackEvent("ExeDiaryList", "CoxDel");
                // The listener is given the record, so a yes answer acts on the row that was
                // long-pressed.
                @SuppressWarnings("deprecation")
                YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(getString(R.string.msg_dialog_delete_exercise_record, record.getName()),
                                new ExerciseDetailDialogListener(this, record));
                dialog.show(getSupportFragmentManager(), "dialog");
                break;
        
            case R.id.action_choose_food:{
                Analytics.trackEvent("ExeDiaryList", "CoxChoose");
    
                // Opens whatever list screen handles the exercise type, passing action code 4 and
                // the record id on to it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
                intent.putExtra("EXTRA_DEFAULT_ACTION", 4);
                intent.putExtra("EXTRA_EXERCISE_RECORD_ID", record.getId());
    
                startActivity(intent);
                break;
            }
            default:
                return false;
        }

        return true;
    }
    
    //==================================== Private Methods ========================================
    
    private List<ExerciseRecord> buildItems() {
        // Layout is a header (duration -1), then for each record a stat row (duration -2) followed
        // by the record, then a footer (duration -3). Records of 30 min/200 and 45 min/300 kcal
        // give six rows, with the header holding 500 (kcal) in calorie and 75 (minutes) in
        // recordTime. An empty day still yields the header and footer.
        List<ExerciseRecord> recordList = ExerciseRecordStore.getInstance().findByDay(recordDate.getTimeInMillis());
        // Each call builds a new list from the store; the adapter does not see it until it is
        // handed over.
        List<ExerciseRecord> arrayOfRecords = new ArrayList<ExerciseRecord>();
        ExerciseRecord placeHolder = new ExerciseRecord();
        // The header's id is the current time in milliseconds, so each rebuild gives it a
        // different id.
        placeHolder.setId(Calendar.getInstance().getTimeInMillis());
        placeHolder.setDuration(-1);
        arrayOfRecords.add(placeHolder);
        
        ExerciseRecord caloryStatInfo;
        int totalMinutes = 0;
        int totalCalorie = 0;
        for(ExerciseRecord record : recordList){
            caloryStatInfo = new ExerciseRecord();
            // The stat row copies only the record's time; its calorie and duration are not taken
            // from the record.
            caloryStatInfo.setRecordTime(record.getRecordTime()); // time hash
            // The -2 duration marks this as a stat row carrying the record's time.
            caloryStatInfo.setDuration(-2);
            arrayOfRecords.add(caloryStatInfo);
            
            totalCalorie += record.getCalorie();
            totalMinutes += record.getDuration();
            arrayOfRecords.add(record);
        }
        
        // The totals go in after the loop, because the header was added to the list before any
        // record was read.
        placeHolder.setCalorie(totalCalorie);
        placeHolder.setRecordTime(totalMinutes); // carries the minutes total of the day
        
        // The footer keeps default values apart from its -3 duration.
        ExerciseRecord footer = new ExerciseRecord();
        footer.setDuration(-3);
        arrayOfRecords.add(footer);
        
        return arrayOfRecords;
    }

    /**
     * Static accessors let helper classes outside this one read the activity's private state.
     */
    public static ArrayList<FinelyAdView> getAdViews(ExerciseDetailPageActivity activity) {
        return activity.adViews;
    }

    public static ExerciseDetailAdapter getAdapter(ExerciseDetailPageActivity activity) {
        return activity.adapter;
    }

    /** The day's rows, built afresh from the database. */
    public static List<ExerciseRecord> getItems(ExerciseDetailPageActivity activity) {
        // Each call queries the store again and builds new header, stat and footer rows.
        return activity.buildItems();
    }

    public static Calendar getRecordDate(ExerciseDetailPageActivity activity) {
        return activity.recordDate;
    }

    public static boolean isEditable(ExerciseDetailPageActivity activity) {
        return activity.editable;
    }
}
