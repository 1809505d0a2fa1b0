/*
 * Shows one day's food records grouped by meal type, plus optional editing through a context menu
 * and an add button. onCreate needs a Calendar under EXTRA_RECORD_DATE and finishes at once
 * without one. buildItems groups the records in ascending meal type order and stores the day's
 * calorie total and per-meal totals in fields. FoodDetailAdapter renders the rows, which are
 * marked by meal type codes. A FoodDetailLoader is registered with FoodRecordManager for the
 * activity's life, and static accessors expose the state to the helper classes. As
 * OnMealTypeSetListener, the activity remembers the chosen meal type and opens the food list with
 * it.
 */
package com.elvirix.genie.feeds;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.SparseIntArray;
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
import java.util.Map;
import java.util.TreeMap;

import unnamed.HandlerTask;
import unnamed.FoodRecord;
import unnamed.FoodRecordManager;
import unnamed.FoodDetailItemClickListener;
import unnamed.FoodDetailLongClickListener;
import unnamed.FoodDetailLoader;
import unnamed.FoodDetailAddListener;
import unnamed.FoodDetailDialogListener;
import unnamed.FoodDetailAdapter;
import unnamed.OnMealTypeSetListener;
import unnamed.YesNoDialogFragment;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.JulianDateUtils;
import unnamed.LastMealStore;

public class FoodDetailPageActivity extends ActionBarActivity implements OnMealTypeSetListener{
    
    private HandlerTask diaryListener;
    private ListView listView;
    private FoodDetailAdapter adapter;
    private Calendar recordDate;
    /**
     * Sum of every record's calorie for the day, replaced on each buildItems call.
     */
    private int totalAmount;
    /**
     * Maps meal type to that meal's calorie total; 7 is only the starting capacity. In each build,
     * the first record of a meal type overwrites its entry instead of adding to it.
     */
    private SparseIntArray mealTotals = new SparseIntArray(7); // save some memory
    private boolean editable;
    /**
     * Starts with room for one view; in this file it is only walked in the lifecycle methods.
     */
    private ArrayList<FinelyAdView> adViews = new ArrayList<FinelyAdView>(1);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_food_detail_page);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        Intent intent = getIntent();
        // Without a date the activity finishes before any view or listener is set up; Android then
        // skips onStart and goes to onDestroy, where listView is still null.
        recordDate = (Calendar) intent.getSerializableExtra("EXTRA_RECORD_DATE");
        if(recordDate == null){
            Log.w("FoodDetail", "day is null");
            finish();
            return;
        }
        
        actionbar.setTitle(AppUtils.formatDate(this, recordDate.getTimeInMillis()));
        listView = (ListView) findViewById(R.id.listview_food_diary);
        
        // Construct the data source
        List<FoodRecord> arrayOfRecords = buildItems();
        // Connect the adapter to a data source, create the adapter to convert the array to views
        adapter = new FoodDetailAdapter(this, this, arrayOfRecords);
        // Attach the adapter to a ListView
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FoodDetailItemClickListener(this));
        listView.setOnLongClickListener(new FoodDetailLongClickListener(this));
    
        diaryListener = new FoodDetailLoader(this);
        // Removed again in onDestroy, so the manager holds no reference once the activity is gone.
        FoodRecordManager.getInstance().addListener(diaryListener);
        
        View addButton = findViewById(R.id.add_btn);
        editable = intent.getBooleanExtra("EXTRA_IS_EDITABLE", false);
        // The context menu and add button only work when the caller passes EXTRA_IS_EDITABLE as
        // true.
        if(editable){
            registerForContextMenu(listView);
            addButton.setOnClickListener(new FoodDetailAddListener(this));
            // Bottom padding equal to the add bar's height lets the last rows scroll up past the
            // bar.
            listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(),
                            listView.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.bottom_red_bar_button_height));
        }else{
            addButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onStart() {
        
        super.onStart();
        HashMap<String, String> params = new HashMap<String, String>(1); // Capacity is the number of key/value pairs that would be passed to the event
        // dayDiff is today's Julian day minus the record day's, so yesterday gives "1" and today
        // "0".
        params.put("dayDiff", String.valueOf(JulianDateUtils.currentJulianDay() - JulianDateUtils.julianDayFromMillis(recordDate.getTimeInMillis())));
        Analytics.trackScreenWithParams("FoodDiaryList", params);
        Analytics.startFlurrySession(this);
    }
    
    @Override
    protected void onResume() {
        
        super.onResume();
        
        for (FinelyAdView adView : adViews) {
            adView.resumeAd();
        }
    }
    
    @Override
    protected void onPause() {
        
        // Ads pause before super.onPause, and resume only after super.onResume.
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
            // The ad views are destroyed, the listener removed and the context menu released, all
            // before super.onDestroy.
            adView.destroyAd();
        }
        FoodRecordManager.getInstance().removeListener(diaryListener);
        if (listView != null) {
            unregisterForContextMenu(listView);
        }
    
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply finishes, returning to whichever screen opened this one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {//get the list item position
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        assert menuInfo != null;
        // The position indexes the full row list, header and meal heading rows included.
        FoodRecord foodRecord = adapter.getItem(info.position);
        
        // Unlinked records show choose instead of edit; linked records show edit.
        boolean justNote = foodRecord.isUnlinked();
        getMenuInflater().inflate(R.menu.food_record_context_menu, menu);
        menu.findItem(R.id.action_edit).setVisible(!justNote);
        menu.findItem(R.id.action_choose_food).setVisible(justNote);
    
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        assert menuInfo != null;
        FoodRecord record = adapter.getItem(menuInfo.position);
    
        // Handled ids reach return true; any other id returns false.
        switch (item.getItemId()) {
            case R.id.action_edit: {
                // The edit screen is chosen by action and MIME type and loads the record by its
                // id.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/vnd.elvirix.foodrecord");
                intent.putExtra("EXTRA_FOOD_RECORD_ID", record.getId());
    
                startActivity(intent);
                break;
            }
            case R.id.action_delete:
                @SuppressWarnings("deprecation")
                YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(getString(R.string.msg_dialog_delete_food_record, record.getName()),
                                new FoodDetailDialogListener(this, record));
                dialog.show(getSupportFragmentManager(), "dialog");
                break;
            
            case R.id.action_choose_food:{
                // Passes select action 4 and the record id on to whatever screen handles the food
                // list type.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.food");
                intent.putExtra("EXTRA_SELECT_ACTION", 4);
                intent.putExtra("EXTRA_FOOD_RECORD_ID", record.getId());
    
                startActivity(intent);
                break;
            }
            default:
                return false;
        }
    
        return true;
    }
    
    private List<FoodRecord> buildItems() {
        
        // Example: breakfast (type 0) 300 kcal, lunch (type 2) 500 kcal, breakfast 200 kcal gives
        // groups {0: [first, third], 2: [second]}, mealTotals 0→500 and 2→500, totalAmount 1000,
        // and seven rows: header, heading for type 0, two records, heading for type 2, one record,
        // footer.
        List<FoodRecord> recordList = FoodRecordManager.getInstance().listForDay(recordDate.getTimeInMillis());
        List<FoodRecord> arrayOfRecords = new ArrayList<FoodRecord>();
        // A TreeMap keeps the meal groups in ascending meal type order, whatever order the records
        // arrive in.
        TreeMap<Integer, List<FoodRecord>> group = new TreeMap<Integer, List<FoodRecord>>();
        String[] mealTypes = getResources().getStringArray(R.array.meal_types);
        
        List<FoodRecord> list;
        int amount = 0;
        for(FoodRecord record : recordList){
            if(group.containsKey(record.getMealType())){
                list = group.get(record.getMealType());
                list.add(record);
                // Later records of a meal add their calories onto the total already stored for it.
                mealTotals.put(record.getMealType(), mealTotals.get(record.getMealType()) + record.getCalorie());
            }else{
                list = new ArrayList<FoodRecord>();
                list.add(record);
                group.put(record.getMealType(), list);
                // The first record of a meal type in this build sets the total fresh, dropping any
                // value left from an earlier build.
                mealTotals.put(record.getMealType(), record.getCalorie());
            }
            amount += record.getCalorie();
        }
        totalAmount = amount;
        
        // The header carries no totals here; those are read through getTotalAmount and
        // getMealTotals. Its id is the current time in milliseconds.
        FoodRecord placeHolder = new FoodRecord();
        placeHolder.setId(Calendar.getInstance().getTimeInMillis());
        placeHolder.setMealType(-1);
        arrayOfRecords.add(placeHolder);
        FoodRecord mealType;
        for(Map.Entry<Integer, List<FoodRecord>> meal : group.entrySet()){
            Integer mealTypeId = meal.getKey();
            List<FoodRecord> foodRecords = meal.getValue();
            
            mealType = new FoodRecord();
            // The heading's id is the meal type number, and its name comes from meal_types, so
            // every meal type in use must be a valid index into that array.
            mealType.setId(Long.valueOf(mealTypeId));
            mealType.setName(mealTypes[mealTypeId]);
            mealType.setMealType(-2);
            arrayOfRecords.add(mealType);
            // Records within a meal keep the order listForDay returned them in.
            arrayOfRecords.addAll(foodRecords);
        }
    
        FoodRecord footer = new FoodRecord();
        // The footer's id is fixed at 0, unlike the time-based header id.
        footer.setId(0L);
        footer.setMealType(-3);
        arrayOfRecords.add(footer);
        
        return arrayOfRecords;
    }

    public static ArrayList<FinelyAdView> getAdViews(FoodDetailPageActivity activity) {
        return activity.adViews;
    }

    public static FoodDetailAdapter getAdapter(FoodDetailPageActivity activity) {
        return activity.adapter;
    }

    /** The day's rows, built afresh from the database. */
    public static List<FoodRecord> getItems(FoodDetailPageActivity activity) {
        return activity.buildItems();
    }

    public static Calendar getRecordDate(FoodDetailPageActivity activity) {
        return activity.recordDate;
    }

    public static int getTotalAmount(FoodDetailPageActivity activity) {
        return activity.totalAmount;
    }

    public static SparseIntArray getMealTotals(FoodDetailPageActivity activity) {
        return activity.mealTotals;
    }

    public static boolean isEditable(FoodDetailPageActivity activity) {
        return activity.editable;
    }
    
    /**
     * Saves the chosen meal type, then opens the food list with the caller's args. The meal type
     * is put after args, so it replaces any EXTRA_FOOD_MEAL_TYPE already in them.
     */
    @Override
    public void onMealTypeSet(DialogInterface dialog, int which, Bundle args) {
        
        LastMealStore.setLastMealType(which);
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.food");
        intent.putExtras(args);
        intent.putExtra("EXTRA_FOOD_MEAL_TYPE", which);
        startActivity(intent);
    }
}
