/*
 * Click handler for the drawer's header row that selects the dashboard entry, using its icon
 * resource id as the selection key.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;

class DrawerHeaderClickListener implements View.OnClickListener {
	
	final DrawerMenuAdapter adapter;
	
	DrawerHeaderClickListener(DrawerMenuAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(final View view) {
		// The key matches what DrawerMenuAdapter.getItemId returns for menu rows, which are icon
		// resource ids.
		MainActivity.selectDrawerItem(adapter.activity, R.drawable.ic_drawer_dashboard);
	}
}
