/*
 * Shows a list of day entries from LogbookAdapter, where selecting an entry swaps its info view
 * for an action layout. On API 15 and below, one shared action layout is moved over the selected
 * item and takes on its record date. Above that, each item's holder animates its own info and
 * action layouts, and selectedView tracks the open item. Helper classes call in through static
 * methods, animateActionLayout among them. The activity also runs an ad view through its
 * lifecycle, keeps today's date, and syncs the everyday table when it is created.
 */
package com.elvirix.genie.feeds;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.FinelyAdView;

import java.util.Calendar;

import unnamed.DbInitializer;
import unnamed.LogbookItemClickListener;
import unnamed.LogbookItemSelectListener;
import unnamed.LogbookScrollListener;
import unnamed.ContentGoneAnimListener;
import unnamed.ListVisibleAnimListener;
import unnamed.SwapToListRunnable;
import unnamed.LoadingVisibleAnimListener;
import unnamed.ListGoneAnimListener;
import unnamed.SwapToLoadingRunnable;
import unnamed.LogbookAdapter;
import unnamed.LogbookItemHolder;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.JulianDateUtils;
import unnamed.ImageUtils;

public class LogbookActivity extends ActionBarActivity {
    
    private static final String TAG = LogbookActivity.class.getSimpleName();
    private LogbookAdapter adapter;
    /**
     * The item whose action layout is showing on API above 15; null when no item is open.
     */
    private View selectedView;
    private FinelyAdView adView;
    /**
     * Computed once in onCreate, so it stays the day the screen was opened even if it remains open
     * past midnight.
     */
    private Calendar today;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_logbook);
        
        ImageUtils.displayAssetImage(this, (ImageView)findViewById(R.id.background_image), "bg_b");
        
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        
        ListView listView = (ListView) findViewById(android.R.id.list);
        adapter = new LogbookAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LogbookItemClickListener(this));
    
        // API 15 and below use one shared action layout placed over the selected item instead of per-item animations
        if(Build.VERSION.SDK_INT <= 15){
            // This holder is created without an item; it gets its recordDate from whichever item
            // the layout is moved over.
            View mainActionBar = findViewById(R.id.main_action_layout);
            LogbookItemHolder holder = new LogbookItemHolder(this, null);
            mainActionBar.setTag(holder);
            mainActionBar.findViewById(R.id.food_button).setOnClickListener(holder);
            mainActionBar.findViewById(R.id.exe_button).setOnClickListener(holder);
            mainActionBar.findViewById(R.id.habit_button).setOnClickListener(holder);
            mainActionBar.findViewById(R.id.measure_button).setOnClickListener(holder);
            mainActionBar.findViewById(R.id.close_button).setOnClickListener(holder);
            
            listView.setOnItemSelectedListener(new LogbookItemSelectListener(this));
        }
        // The scroll listener is set on every API level, unlike the select listener above.
        listView.setOnScrollListener(new LogbookScrollListener(this));
        
        today = Calendar.getInstance();
        JulianDateUtils.clearTimeOfDay(today);
    
        // onResume, onPause and onDestroy use adView without a null check, so prepareAdView must
        // return a view.
        adView = AppUtils.prepareAdView((FinelyAdView) findViewById(R.id.ad_view));
        DbInitializer.syncEverydayTable(this);
    }
    
    public static String getTag() {
        return TAG;
    }

    public static Calendar getToday(LogbookActivity activity) {
        return activity.today;
    }

    public static View getSelectedView(LogbookActivity activity) {
        return activity.selectedView;
    }

    /**
     * A static entry point, so helper classes can reach the private method below.
     */
    public static void animateActionLayout(LogbookActivity activity, View itemView, boolean showLoadingContent) {
        activity.animateActionLayout(itemView, showLoadingContent);
    }

    /**
     * A null itemView only closes the current selection. showLoadingContent chooses between slide
     * animations and a swap delayed by 200 ms.
     */
    private void animateActionLayout(final View itemView, final boolean showLoadingContent) {
        
        if(Build.VERSION.SDK_INT <= 15){
            View mainActionBar = findViewById(R.id.main_action_layout);
            if(itemView != null){
                mainActionBar.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainActionBar.getLayoutParams();
                // Places the shared layout at the item's top edge; its parent must be a
                // RelativeLayout for this cast to hold.
                lp.topMargin = itemView.getTop();
                mainActionBar.setLayoutParams(lp);
                
                ((LogbookItemHolder) mainActionBar.getTag()).recordDate = ((LogbookItemHolder) itemView.getTag()).recordDate; 
            }else{
                mainActionBar.setOnClickListener(null);
                mainActionBar.setVisibility(View.GONE);
            }
        }else{
    
            // The old item is turned back to its info view first, and selectedView is cleared, so
            // a null itemView leaves nothing selected.
            if(selectedView != null){
                LogbookItemHolder oldHolder =  (LogbookItemHolder) selectedView.getTag();
    
                if(showLoadingContent){
    
                    final Animation animationOfContent = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
                    animationOfContent.setAnimationListener(new ContentGoneAnimListener(this, oldHolder));
                    oldHolder.actionLayout.startAnimation(animationOfContent);
    
                    final Animation animationOfList = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
                    animationOfList.setAnimationListener(new ListVisibleAnimListener(this, oldHolder));
                    oldHolder.infoLayout.startAnimation(animationOfList);
                }else{
                    // Without animations, the switch back to the list happens 200 ms later,
                    // through the old item's view.
                    selectedView.postDelayed(new SwapToListRunnable(this, oldHolder), 200);
                }
                selectedView = null;
            }
    
            if(itemView != null){
                // The new item becomes the selection before its animations start, so a later call
                // can close it.
                selectedView = itemView;
                LogbookItemHolder selectedHolder =  (LogbookItemHolder) selectedView.getTag();
    
                if(showLoadingContent){
    
                    final Animation animationOfContent = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
                    animationOfContent.setAnimationListener(new LoadingVisibleAnimListener(this, selectedHolder));
                    selectedHolder.actionLayout.startAnimation(animationOfContent);
    
                    final Animation animationOfList = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
                    animationOfList.setAnimationListener(new ListGoneAnimListener(this, selectedHolder));
                    selectedHolder.infoLayout.startAnimation(animationOfList);
                }else{
                    itemView.postDelayed(new SwapToLoadingRunnable(this, selectedHolder), 200);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("Logbook");
        Analytics.startFlurrySession(this);
    }
    
    @Override
    protected void onResume() {
        
        super.onResume();
        
        adView.resumeAd();
    }
    
    @Override
    protected void onPause() {
        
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
    
        // Resets the adapter before the ad view is destroyed and before super.onDestroy.
        adapter.reset();
        adView.destroyAd();
    
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    
}
