/*
 * Hosts a ViewPager of daily assignment pages that ends at the date from argument key kt, and
 * opens on a chosen date. The start date is taken from saved state, then from argument key krd,
 * then falls back to the kt date. The pager's top margin is set to the action bar height on
 * creation and on each configuration change.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;

import java.util.Calendar;

public class AssignmentPagerFragment extends Fragment {

	private ViewPager pager;

	public AssignmentPagerFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_assignment, container,
				false);
		assert view != null;

		Calendar minDate = (Calendar) getArguments().getSerializable("kt");
		// Time of day is cleared before the adapter uses minDate to compute positions and page
		// dates.
		JulianDateUtils.clearTimeOfDay(minDate);

		Calendar date = null;
		if (savedInstanceState != null) {
			date = (Calendar) savedInstanceState.getSerializable("krd");
		}
		if (date == null) {
			date = (Calendar) getArguments().getSerializable("krd");
		}
		if (date == null) {
			date = minDate;
		}

		pager = (ViewPager) view.findViewById(R.id.pager);

		DatePagerAdapter adapter = new DatePagerAdapter(getChildFragmentManager(), minDate);
		pager.setAdapter(adapter);
		// Positions count back from minDate, so a date equal to minDate lands on the last page.
		pager.setCurrentItem(adapter.getPositionOf(date));

		updateMargins();
		return view;
	}

	public void updateMargins() {
		// Skipped when the fragment is not added, since the margin needs the activity.
		if (isAdded()) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pager
					.getLayoutParams();
			assert params != null;
			params.setMargins(0,
					AppUtils.getActionBarHeight(getActivity(), true), 0, 0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateMargins();
		super.onConfigurationChanged(newConfig);
	}
}
