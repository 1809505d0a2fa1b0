package com.elvirix.genie.food;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.elvirix.genie.R;

import unnamed.FoodCategoryManager;
import unnamed.FoodRecord;
import unnamed.FoodSearchAdapter;
import unnamed.FoodSearchItemClickListener;

/**
 * The server's food search, page by page: by SearchManager.QUERY or by the category in APP_DATA
 * (EXTRA_FOOD_CATEGORY_ID). A pick opens the record editor in the APP_DATA mode
 * (EXTRA_SELECT_ACTION) with the APP_DATA extras, and the editor's result is returned.
 */
public class FoodSearchActivity extends ActionBarActivity {

    private static final int REQUEST_RECORD = 1;

    private Bundle appData;
    private String query;
    private ListView resultList;
    private FoodSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        appData = intent.getBundleExtra(SearchManager.APP_DATA);
        if (appData == null) appData = new Bundle();
        query = intent.getStringExtra(SearchManager.QUERY);
        setTitle(hasCategory(this) ? FoodCategoryManager.getInstance().findById(getCategoryId(this)).getName() : query);

        resultList = (ListView) findViewById(R.id.list_view);
        adapter = new FoodSearchAdapter(this, this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new FoodSearchItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Ends the search session.
        adapter.endSearchSession();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public String getScreenName() {
        return "FoodSearch";
    }

    public static boolean hasCategory(FoodSearchActivity activity) {
        return activity.appData.containsKey("EXTRA_FOOD_CATEGORY_ID");
    }

    public static Long getCategoryId(FoodSearchActivity activity) {
        return activity.appData.getLong("EXTRA_FOOD_CATEGORY_ID");
    }

    public static String getQuery(FoodSearchActivity activity) {
        return activity.query;
    }

    public static int getMode(FoodSearchActivity activity) {
        return activity.appData.getInt("EXTRA_SELECT_ACTION", 3);
    }

    public static ListView getResultList(FoodSearchActivity activity) {
        return activity.resultList;
    }

    /** Opens the record editor for the food with this local id; -1 (no row) does nothing. */
    public static void selectFood(FoodSearchActivity activity, long foodId) {
        if (foodId < 0) return;
        Intent intent = FoodRecord.createIntent(getMode(activity));
        intent.putExtras(activity.appData);
        intent.putExtra("EXTRA_FOOD_ID", foodId);
        activity.startActivityForResult(intent, REQUEST_RECORD);
    }
}
