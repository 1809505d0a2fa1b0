/*
 * Holds a drawer row's views so DrawerMenuAdapter can rebind them without repeated lookups; name
 * is set only for the header row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerViewHolder {
	
	public ImageView icon;
	public TextView name;
	public TextView status;
	
	final DrawerMenuAdapter adapter;
	
	DrawerViewHolder(DrawerMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
