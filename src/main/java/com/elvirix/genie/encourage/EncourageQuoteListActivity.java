package com.elvirix.genie.encourage;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.elvirix.genie.R;

import java.util.Arrays;

import unnamed.Analytics;
import unnamed.DeviceIdentity;
import unnamed.ProfileStore;
import unnamed.QuoteFbClickListener;
import unnamed.QuoteListAdapter;
import unnamed.QuoteSelectClickListener;

/**
 * The quotes of one category (extras "c_id", the category id, and "c_name"). Select toggles the
 * category in the settings and returns RESULT_OK; the Facebook button opens the quotes' page.
 */
public class EncourageQuoteListActivity extends ActionBarActivity {

    private int categoryId;
    private String categoryName;

    public static int getCategoryId(EncourageQuoteListActivity activity) {
        return activity.categoryId;
    }

    public static String getCategoryName(EncourageQuoteListActivity activity) {
        return activity.categoryName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encourage_quote_list);
        categoryId = getIntent().getIntExtra("c_id", 0);
        categoryName = getIntent().getStringExtra("c_name");
        setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The quotes and their icons are looked up by category id; a category without icons
        // shows the default symbol.
        int quotes = getResources().getIdentifier("encourage_quote_" + categoryId, "array", DeviceIdentity.packageName);
        int icons = getResources().getIdentifier("encourage_quote_icons_" + categoryId, "array", DeviceIdentity.packageName);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setAdapter(new QuoteListAdapter(this, this,
                Arrays.asList(quotes == 0 ? new String[0] : getResources().getStringArray(quotes)), icons));

        Button select = (Button) findViewById(R.id.select_btn);
        select.setText(ProfileStore.getSettings(this).getQuotes().get(categoryId)
                ? R.string.action_encourage_quote_unselect : R.string.action_encourage_quote_select);
        select.setOnClickListener(new QuoteSelectClickListener(this));
        findViewById(R.id.fb_btn).setOnClickListener(
                new QuoteFbClickListener(this, getString(R.string.encourage_facebook_page)));
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackScreen("EncQuoteList");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
