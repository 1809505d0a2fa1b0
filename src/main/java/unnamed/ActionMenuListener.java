/*
 * Routes taps on the items of the home screen's add and social menus, which are identified by
 * their drawable resource ids. Each tap either shows a picker fragment over the home frame or
 * starts a separate activity.
 */
package unnamed;

import android.content.Intent;

import com.elvirix.genie.R;
import com.elvirix.genie.expert.ExpertActivity;
import com.elvirix.genie.measure.MeasurementActivity;

class ActionMenuListener implements ActionButtonListener {

	final HomeFragment fragment;
	ActionMenuListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}
	@Override
	public void onActionClicked(int id) {
		// Ignores taps once the fragment is no longer added to its activity.
		if (fragment.isAdded()) {
			switch (id) {
				case R.drawable.btn_home_sub_new_record:
					// Raises the frame above its sibling views so the picker placed in it is drawn
					// on top. The transaction goes on the back stack, so pressing back removes it
					// with the pop_up_out animation.
					fragment.frameLayout.bringToFront();
					fragment.getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_up_in, 0, 0, R.anim.pop_up_out).replace(R.id.frame_layout, ActionPickerFragment.newInstance(1), "dialog").addToBackStack(null).commit();
					break;
				case R.drawable.btn_home_sub_camera:
					fragment.frameLayout.bringToFront();
					fragment.getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_up_in, 0, 0, R.anim.pop_up_out).replace(R.id.frame_layout, ActionPickerFragment.newInstance(2), "dialog").addToBackStack(null).commit();
					break;
				// Measure and expert open their own activities; no picker is shown for them.
				case R.drawable.btn_home_sub_measure:
					fragment.startActivity(new Intent(fragment.getActivity(), MeasurementActivity.class));
					break;
				case R.drawable.btn_home_sub_expert:
					fragment.startActivity(new Intent(fragment.getActivity(), ExpertActivity.class));
					break;
			}
		}
	}
}
