/*
 * Fragment that lists the actions the user may add and reports the chosen one. The list is built
 * from the type argument: the four meal entries are always present, exercise is added for type 1
 * or 2, and diary and habit only for type 1. A click sends the type and the row's id to the
 * listener found in onAttach, then pops the back stack. That listener is the parent fragment if it
 * implements OnActionSelectedListener, and otherwise the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvirix.genie.R;

import java.util.ArrayList;

public class ActionPickerFragment extends Fragment implements AdapterView.OnItemClickListener {
  
  private OnActionSelectedListener listener;

  /**
   * The type is stored in the arguments bundle, so it survives fragment recreation; onCreateView
   * and onItemClick both read it back from there.
   */
  public static ActionPickerFragment newInstance(int type) {
    ActionPickerFragment fragment = new ActionPickerFragment();
    Bundle args = new Bundle();
    args.putInt("EXTRA_TYPE", type);
    fragment.setArguments(args);
    return fragment;
  }
  
  public ActionPickerFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_add_action_picker, container, false);
    ListView listView = (ListView)view.findViewById(android.R.id.list);
    
    int type = getArguments().getInt("EXTRA_TYPE");
    String[] mealNames = this.getResources().getStringArray(R.array.meal_types);
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<Integer> itemIds = new ArrayList<Integer>();
    ArrayList<Integer> colors = new ArrayList<Integer>();
    int color = this.getResources().getColor(R.color.home_sub_menu_text_color_food);
    // Meal names come from every other entry of the meal_types array (indexes 0, 2, 4 and 6) and
    // get ids 0 to 3.
    names.add(mealNames[0]);
    itemIds.add(0);
    colors.add(color);
    names.add(mealNames[2]);
    itemIds.add(1);
    colors.add(color);
    names.add(mealNames[4]);
    itemIds.add(2);
    colors.add(color);
    names.add(mealNames[6]);
    itemIds.add(3);
    colors.add(color);

    // Example: type 1 yields seven rows with ids 0 to 6, type 2 yields five rows with ids 0 to 4,
    // and any other type yields only the four meals.
    if (type == 1 || type == 2) {
      color = this.getResources().getColor(R.color.home_sub_menu_text_color_exe);
      names.add(this.getString(R.string.txt_card_name_exercise));
      itemIds.add(4);
      colors.add(color);
    }
    
    if (type == 1) {
      color = this.getResources().getColor(R.color.home_sub_menu_text_color_my_life);
      names.add(this.getString(R.string.txt_card_name_diary));
      itemIds.add(5);
      colors.add(color);
      
      names.add(this.getString(R.string.txt_card_name_habit));
      itemIds.add(6);
      colors.add(color);
    }
    
    listView.setAdapter(new ActionPickerAdapter(this, this.getActivity(), names, itemIds, colors));
    listView.setOnItemClickListener(this);
    return view;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      Fragment parentFragment = getParentFragment();
      // A parent fragment that implements the interface takes precedence; otherwise the activity
      // must implement it, or the cast fails and is rethrown with the activity in the message.
      if (parentFragment != null && (parentFragment instanceof OnActionSelectedListener)) {
        listener = (OnActionSelectedListener)parentFragment;
      }
      else {
        listener = (OnActionSelectedListener)activity;
      }
    }
    catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnAddActionSelectedListener");
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (listener != null) {
      listener.onActionSelected(getArguments().getInt("EXTRA_TYPE"), (int)id);
    }
    // The picker removes itself by popping the back stack whether or not a listener was set.
    getFragmentManager().popBackStack();
  }

}
