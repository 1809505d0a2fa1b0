/*
 * Supplies the navigation drawer's rows: position 0 is a header showing the user's name, avatar
 * and latest weight and body fat, and each later position is a menu entry built from two parallel
 * resource arrays of titles and icons. Item ids are the icon resource ids, which the click
 * listeners hand to MainActivity.selectDrawerItem to choose a screen. Rows are recycled through a
 * DrawerViewHolder stored as each view's tag, with separate view types so header and item layouts
 * are never reused for each other.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;

public class DrawerMenuAdapter extends BaseAdapter {
	
	/**
	 * True when assertions are off for MainActivity's class, so the null checks below throw only
	 * when assertions are enabled.
	 */
	private static final boolean assertionsDisabled = !MainActivity.class.desiredAssertionStatus();
	
	final MainActivity activity;
	
	String[] menuTitles;
	int[] menuIconIds;
	
	@Override
	public Object getItem(final int position) {
		return getTitle(position);
	}
	
	public DrawerMenuAdapter(final MainActivity activity) {
		super();
		this.activity = activity;
		this.menuTitles = activity.getResources().getStringArray(R.array.drawer_menu);
		// The icon array is sized by the title count, so a title without a matching icon entry
		// gets -1 from getResourceId and extra icons are ignored.
		this.menuIconIds = new int[this.menuTitles.length];
		final TypedArray ti = activity.getResources().obtainTypedArray(R.array.drawer_menu_icon);
		if (!assertionsDisabled && ti == null) throw new AssertionError();
		for (int i = 0; i < this.menuTitles.length; i++) this.menuIconIds[i] = ti.getResourceId(i, -1);
		// The TypedArray must be recycled after use, which is why the ids are copied out first.
		ti.recycle();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Separate view types make the list recycle a header view only for position 0 and an item
		// view only for the rest.
		return (position == 0) ? 0 : 1;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// The header is not clickable as a list item; its own layout handles taps through
		// DrawerHeaderClickListener.
		return (position != 0);
	}
	
	@Override
	public int getCount() {
		// One extra row for the header, so titles are shifted by one: position 3 shows
		// menuTitles[2].
		return menuTitles.length + 1;
	}
	
	public String getTitle(final int position) {
		return (position == 0) ? "" : menuTitles[position - 1];
	}
	
	@Override
	public long getItemId(final int position) {
		// The header gets id 0, and each menu row gets its icon resource id.
		return (position == 0) ? 0 : menuIconIds[position - 1];
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final LayoutInflater inflater = this.activity.getLayoutInflater();
		DrawerViewHolder vh;
		if (convertView == null) {
			if (position == 0) {
				vh = new DrawerViewHolder(this);
				convertView = inflater.inflate(R.layout.drawer_list_header, parent, false);
				if (!assertionsDisabled && convertView == null) throw new AssertionError();
				vh.icon = (ImageView) convertView.findViewById(R.id.imageview_user_photo);
				vh.name = (TextView) convertView.findViewById(R.id.textview_user_name);
				vh.status = (TextView) convertView.findViewById(R.id.textview_user_status);
				convertView.setTag(vh);
				convertView.findViewById(R.id.header_layout).setOnClickListener(new DrawerHeaderClickListener(this));
			} else {
				vh = new DrawerViewHolder(this);
				convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
				if (!assertionsDisabled && convertView == null) throw new AssertionError();
				vh.icon = (ImageView) convertView.findViewById(R.id.imageview_drawer_icon);
				vh.status = (TextView) convertView.findViewById(R.id.imageview_drawer_text);
				convertView.setTag(vh);
			}
		}
		// Read the holder back from the tag so recycled views, which skip the inflation branch,
		// are filled the same way.
		vh = (DrawerViewHolder) convertView.getTag();
		if (position == 0) {
			final StringBuilder status = new StringBuilder();
			vh.name.setText(AccountUtils.getDisplayName());
			final Measurement measurement = MeasurementStore.getInstance().getRecentSummary();
			// Weight and body fat are joined with ", " only when both are present, giving text
			// like "<weight> <unit>, <fat>%"; a zero or missing body fat is left out.
			if (measurement.getWeight() != null) status.append(NumberUtils.formatNumber(measurement.getWeight())).append(" ").append(this.activity.getString(R.string.txt_eng_weight_unit));
			if (measurement.getBodyFat() != null && measurement.getBodyFat() > 0) {
				if (status.length() > 0) status.append(", ");
				status.append(NumberUtils.formatNumber(measurement.getBodyFat())).append("%");
			}
			vh.status.setText(status);
			// The header avatar is refreshed on every bind, not only when the view is first
			// inflated.
			ImageUtils.displayAvatar(this.activity, vh.icon);
		} else {
			vh.icon.setImageResource((int) getItemId(position));
			vh.status.setText(getTitle(position));
		}
		return convertView;
	}
}
