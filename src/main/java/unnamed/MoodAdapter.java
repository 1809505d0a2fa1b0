/*
 * List adapter for the mood picker's icons and wordings, one category at a time. MoodPickerDialog
 * calls setData on every category switch. Each item's id is the encoded mood that
 * MoodItemClickListener reports.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;

public class MoodAdapter extends BaseAdapter {
	final MoodPickerDialog dialog;
	private TypedArray icons;
	private String[] wordings;
	private final Object lock = new Object();
	/**
	 * Category whose items are shown; it is combined with the position into each item's id.
	 */
	private int category;
	private Context context;

	public MoodAdapter(final MoodPickerDialog dialog, Context context) {
		super();
		this.dialog = dialog;
		this.context = context;
	}


	public void setData(final int category, final int resIdWordings,
                      final int resIdIcons) {
		this.category = category;
		// Wordings and icons are swapped together under the lock, and the old TypedArray is
		// recycled before a new one is obtained.
		synchronized (lock) {
			wordings = dialog.getResources().getStringArray(resIdWordings);
			if (icons != null) {
				icons.recycle();
			}
			icons = dialog.getResources().obtainTypedArray(resIdIcons);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is 0 until setData has run, because icons starts out null.
		return icons == null ? 0 : icons.length();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		// Example: category 1 at position 5 gives the id 133.
		return MoodPickerDialog.encodeMood(category, position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		/* ViewHolder pattern */
		final LayoutInflater mInflater = LayoutInflater.from(context);
    // A recycled row keeps its MoodViewHolder as its tag, so the view lookups run only when a row
    // is first inflated.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.list_item_moonicon, parent, false);
      assert convertView != null;
      final MoodViewHolder viewHolder = new MoodViewHolder(this);
      viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_moodicon);
      viewHolder.wording = (TextView) convertView.findViewById(R.id.textview_moodwording);
      convertView.setTag(viewHolder);
    }
		final MoodViewHolder holder = (MoodViewHolder) convertView.getTag();
		// An icon entry without a resource yields the id 0.
		holder.icon.setImageResource(icons.getResourceId(position, 0));
		holder.wording.setText(wordings[position]);
    return convertView;
	}

}
