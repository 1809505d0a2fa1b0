/*
 * Confirmation callback for deleting a habit: on yes it hands the habit to the fragment's attached
 * HabitConfigListener, and on no it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteHabitListener implements OnYesNoClickListener {
	final HabitConfigFragment fragment;
	final HabitItem habit;

	DeleteHabitListener(final HabitConfigFragment fragment, final HabitItem habit) {
		this.fragment = fragment;
		this.habit = habit;
	}

	@Override
	public void onYes(final DialogInterface dialog) {
		fragment.listener.deleteHabit(habit);
	}

	@Override
	public void onNo(final DialogInterface dialog) {
	}
}
