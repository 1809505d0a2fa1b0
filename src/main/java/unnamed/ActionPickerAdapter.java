/*
 * Adapter for the action picker list, built on three parallel lists (names, colors and ids)
 * indexed by row position, so all three must have the same length.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.ArrayList;

class ActionPickerAdapter extends ArrayAdapter<String> {
  
  final ActionPickerFragment owner;
  private ArrayList<Integer> itemIds;
  private ArrayList<Integer> itemColors;
  
  public ActionPickerAdapter(ActionPickerFragment owner, Context context, ArrayList items, ArrayList itemIds, ArrayList colors) {
    super(context, R.layout.list_item_add_action_picker, R.id.text_view, items);
    this.owner = owner;
    this.itemIds = itemIds;
    this.itemColors = colors;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row keeps the color it had before, so the color is set again on every call.
    View view = super.getView(position, convertView, parent);
    ((TextView)view.findViewById(R.id.text_view)).setTextColor(itemColors.get(position));
    return view;
  }
  
  @Override
  public long getItemId(int position) {
    // The returned id becomes the action code that the fragment passes on.
    return itemIds.get(position);
  }

}
