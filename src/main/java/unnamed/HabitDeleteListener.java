/*
 * Handles the answer to a habit confirmation dialog. On yes it asks the habit manager to update
 * the habit's today record and starts a sync; on no nothing changes.
 */
package unnamed;

import android.content.DialogInterface;

class HabitDeleteListener implements OnYesNoClickListener
{
	final HabitsFragment fragment;
	final HabitItem habit;

	HabitDeleteListener(HabitsFragment fragment, HabitItem habit)
	{
		this.fragment = fragment;
		this.habit = habit;
	}

	@Override
		public void onYes(DialogInterface dialog) {
			HabitItemManager abim = HabitItemManager.getInstance();
			abim.updateTodayRecord(this.habit);
			abim.startSync(fragment.getActivity());
		}

	@Override
		public void onNo(DialogInterface dialog) {
			/* Do nothing */
		}
}
