/*
 * Loads a day's assignment infos and items off the main thread for an AssignmentListFragment, then
 * hands both lists to its adapter. The Boolean parameter asks for a remote fetch of the period
 * first. Fetch failures are printed, and the local lists are still read.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Calendar;
import java.util.List;

class AssignmentLoadTask extends AsyncTask<Boolean, Void, Boolean> {

	private List<AssignmentItem> assignments;

	private List<Assignment> infos;

	final AssignmentListFragment owner;

	AssignmentLoadTask(AssignmentListFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		return load(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onLoaded(result);
	}

	protected Boolean load(Boolean... params) {
		// If the fragment is no longer added, nothing is loaded and onLoaded leaves the adapter
		// alone.
		boolean result = owner.isAdded();
		if (result) {
			Calendar calendar = owner.getDate();
			// The first argument must be present; it is true only when loadData(true) started the
			// task.
			if (params[0]) {
				try {
					AuthService.getStore().fetchAssignmentsPeriod(
							owner.getActivity(), calendar);
				} catch (AuthException e) {
					e.printStackTrace();
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
			infos = AssignmentManager.getInstance().listByDate(calendar);
			assignments = AssignmentItemManager.getInstance().listByDate(
					calendar);
		}
		return result;
	}

	protected void onLoaded(Boolean result) {
		if (result) {
			owner.adapter.setData(infos, assignments);
		}
	}
}
