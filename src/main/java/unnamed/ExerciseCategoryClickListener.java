/*
 * Turns a tap on an exercise category into a search intent for exercise rows in that category. The
 * host activity's extras are carried along. Depending on the fragment's defaultAction, the search
 * is either simply started or started for a result.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ExerciseCategoryClickListener implements AdapterView.OnItemClickListener {
    final ExerciseCategoryFragment fragment;

    ExerciseCategoryClickListener(ExerciseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
        searchIntent.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
        Bundle appData = new Bundle();
        // The category name, not its index, goes into the search app data.
        appData.putString("EXTRA_SEARCH_CATEGORY", fragment.categories[position]);

        Intent activityIntent = fragment.getActivity().getIntent();
        // The activity's extras are copied in after the category, so an extra keyed
        // EXTRA_SEARCH_CATEGORY among them would replace it.
        if (activityIntent != null && activityIntent.getExtras() != null)
            appData.putAll(activityIntent.getExtras());

        searchIntent.putExtra(SearchManager.APP_DATA, appData);
        // defaultAction 1 starts the search without expecting a result. Any other value, including
        // the default 0, waits for a result with code 100, which
        // ExerciseCategoryFragment.onActivityResult passes back up.
        if (fragment.defaultAction == 1)
            fragment.startActivity(searchIntent);
        else
            fragment.startActivityForResult(searchIntent, 100);

        Analytics.trackEventWithLabel("ExeCat", "CatClick", fragment.categories[position]);
    }
}
