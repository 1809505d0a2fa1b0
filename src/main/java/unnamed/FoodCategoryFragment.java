/*
 * Shows one level of the food category tree as a grid and reports the tapped category to a host.
 * newInstance packs the parent id and level into the arguments, and onAttach picks the host
 * listener. onCreateView then loads the categories into the categories field. The adapter displays
 * that list, and CategoryItemClickListener indexes it by position.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elvirix.genie.R;

import java.util.List;

public class FoodCategoryFragment extends Fragment {
    CategorySelectListener listener;
    List<FoodCategory> categories;

    public static FoodCategoryFragment newInstance(int level, Long id) {
        FoodCategoryFragment fragment = new FoodCategoryFragment();
        Bundle args = new Bundle();
        // A null id becomes -1, which onCreateView reads back as the root marker. A real category
        // id of -1 would therefore also be taken for the root.
        args.putLong("id", id == null ? -1 : id);
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            Fragment parentFragment = getParentFragment();
            // A parent fragment is used only when it implements CategorySelectListener. Otherwise
            // the activity must implement it, or the cast fails and a ClassCastException is
            // thrown.
            if (parentFragment == null || !(parentFragment instanceof CategorySelectListener)) {
                listener = (CategorySelectListener) activity;
            } else {
                listener = (CategorySelectListener) parentFragment;
            }
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement TimePickerDialog.OnTimeSetListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        View view = inflater.inflate(R.layout.fragment_food_category_view, container, false);
        assert view != null;
        GridView gridView = (GridView)view.findViewById(R.id.grid_view);
        Bundle arguments = getArguments();
        long parentId = arguments.getLong("id", -1);
        if (parentId == -1) { // root category
            categories = FoodCategoryManager.getInstance().findRootCategories();
        } else {
            categories = FoodCategoryManager.getInstance().findChildren(parentId);
        }
        CategoryAdapter adapter = new CategoryAdapter(this, getActivity(), categories);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request code 100, the hosting activity passes the same result code
        // and data to its own caller and finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }
}
