/*
 * Forwards taps on drawer list rows to MainActivity.selectDrawerItem, passing the row's item id as
 * the selection key.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.MainActivity;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	
	final MainActivity activity;
	
	private DrawerItemClickListener(final MainActivity activity) {
		this.activity = activity;
	}
	
	public DrawerItemClickListener(final MainActivity activity, final AboutClickListener aboutClickListener) {
		this(activity);
	}
	
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long itemId) {
		// DrawerMenuAdapter reports each row's icon resource id as its item id, so the cast back
		// to int is lossless.
		MainActivity.selectDrawerItem(this.activity, (int) itemId);
	}
}
