package com.elvirix.genie.encourage;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.elvirix.genie.R;

import unnamed.Analytics;
import unnamed.CustomBgFragment;
import unnamed.EncourageBgFragment;
import unnamed.EncourageQuoteCatFragment;
import unnamed.FragmentTabListener;

/**
 * Encourage screen, opened from the drawer: action-bar tabs for the quote categories, the bundled
 * backgrounds and a background from the user's own photos, each a fragment in R.id.frame. The
 * fragments start their sub-screens themselves, so FragmentActivity hands their results back to
 * them.
 */
public class EncourageActivity extends ActionBarActivity {

    /** Analytics screen of each tab, in tab order. */
    private static final String[] SCREENS = {"EncQuote", "EncBg", "EncCuzBg"};

    /** The analytics screen of the selected tab. */
    public static String getScreen(EncourageActivity activity) {
        return SCREENS[activity.getSupportActionBar().getSelectedNavigationIndex()];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encourage);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        addTab(actionBar, R.string.tab_encourage_quote, "quote", EncourageQuoteCatFragment.class);
        addTab(actionBar, R.string.tab_encourage_bg, "bg", EncourageBgFragment.class);
        addTab(actionBar, R.string.tab_encourage_custom_bg, "cuzbg", CustomBgFragment.class);
        if (savedInstanceState != null) {
            actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
        }
    }

    private void addTab(ActionBar actionBar, int title, String tag, Class<?> fragmentClass) {
        actionBar.addTab(actionBar.newTab().setText(title)
                .setTabListener(new FragmentTabListener(this, tag, fragmentClass, null)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        Analytics.endFlurrySession(this);
        super.onStop();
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
