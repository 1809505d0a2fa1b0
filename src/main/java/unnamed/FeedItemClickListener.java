package unnamed;

import android.view.View;
import android.widget.AdapterView;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

	final HomeFragment fragment;

	FeedItemClickListener(HomeFragment paramHomeFragment) {
		fragment = paramHomeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Taps are ignored when the fragment is detached or the item is null. Every item is
		// assumed to be a FeedRow.
		if (fragment.getActivity() != null) {
			Object row = fragment.feedAdapter.getItem(paramInt);
			if (row != null) {
				((FeedRow)row).onAttach(fragment.getActivity());
			}
		}
	}
}
