package com.elvirix.genie.exercise;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.elvirix.genie.R;

import de.greenrobot.dao.query.LazyList;

import unnamed.Exercise;
import unnamed.ExerciseManager;
import unnamed.ExerciseSearchAdapter;
import unnamed.SearchItemClickListener;

/**
 * The local exercise search: by the category in APP_DATA (EXTRA_SEARCH_CATEGORY) and by the
 * keyword in SearchManager.QUERY. A pick opens the record editor in the APP_DATA mode
 * (EXTRA_DEFAULT_ACTION, 3 when absent) with the APP_DATA extras, and the editor's result is
 * returned.
 */
public class ExerciseSearchActivity extends ActionBarActivity {

    /** SearchItemClickListener starts the record editor with this code. */
    private static final int REQUEST_RECORD = 1;

    private Bundle appData;
    private ListView listView;
    private LazyList<Exercise> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        appData = intent.getBundleExtra(SearchManager.APP_DATA);
        if (appData == null) appData = new Bundle();
        String category = appData.getString("EXTRA_SEARCH_CATEGORY");
        String query = intent.getStringExtra(SearchManager.QUERY);
        query = query == null || query.trim().length() == 0 ? null : query.trim();
        setTitle(query != null ? query : category);

        listView = (ListView) findViewById(R.id.list_view);
        results = ExerciseManager.getInstance().search(category, query);
        listView.setAdapter(new ExerciseSearchAdapter(this, this, results));
        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        results.close();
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

    public static int getMode(ExerciseSearchActivity activity) {
        return activity.appData.getInt("EXTRA_DEFAULT_ACTION", 3);
    }

    public static ListView getListView(ExerciseSearchActivity activity) {
        return activity.listView;
    }

    public static String getScreenName(ExerciseSearchActivity activity) {
        return "ExeSearch";
    }
}
