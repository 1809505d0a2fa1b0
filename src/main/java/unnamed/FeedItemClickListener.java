/*
 * Hands the tapped feed row the host activity through its onAttach. Taps are skipped when the
 * fragment has no activity or the adapter has no item at that position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

	final HomeFragment fragment;

	FeedItemClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (fragment.getActivity() != null) {
			Object row = fragment.feedAdapter.getItem(position);
			if (row != null) {
				((FeedRow)row).onAttach(fragment.getActivity());
			}
		}
	}
}
