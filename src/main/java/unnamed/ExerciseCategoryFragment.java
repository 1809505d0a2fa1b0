/*
 * Shows exercise categories in a grid. onCreateView loads category names and descriptions from
 * resources and attaches the adapter and click listener. It also reads EXTRA_DEFAULT_ACTION from
 * the activity's intent into defaultAction, which the listener uses to choose between a plain
 * search and one that waits for a result. A search result that returns OK for request 100 becomes
 * the activity's own result, and the activity closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvirix.genie.R;

import java.util.Arrays;

public class ExerciseCategoryFragment extends Fragment {
    /**
     * categories and categoryDescs are parallel arrays that the adapter and the click listener
     * read by position.
     */
    String[] categories;
    String[] categoryDescs;
    /**
     * 0 when the activity's intent lacks the extra.
     */
    int defaultAction;
    private GridView gridView;

    public static ExerciseCategoryFragment newInstance() {
        return new ExerciseCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_exercise_category, container, false);
        assert rootView != null;

        gridView = (GridView) rootView.findViewById(R.id.grid_view);

        categories = getResources().getStringArray(R.array.exercise_categories);
        categoryDescs = getResources().getStringArray(R.array.exercise_categories_desc);
        gridView.setAdapter(
                new ExerciseCategoryAdapter(this, getActivity(), Arrays.asList(categories)));
        gridView.setOnItemClickListener(new ExerciseCategoryClickListener(this));

        defaultAction = getActivity().getIntent().getIntExtra("EXTRA_DEFAULT_ACTION", 0);

        updateGridMargin();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == 100)
            {
                // The search's data passes through unchanged, so whoever started this activity
                // receives what the search returned.
                getActivity().setResult(resultCode, data);
                getActivity().finish();
            }
    }

    public void updateGridMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
        assert marginLayoutParams != null;
        // Pushes the grid down by the action bar height; this is recomputed on every configuration
        // change.
        marginLayoutParams.setMargins(0, AppUtils.getActionBarHeight(getActivity(), true), 0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateGridMargin();
        super.onConfigurationChanged(newConfig);
    }
}
