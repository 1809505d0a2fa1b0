/*
 * Reloads the fragment's habits adapter and redraws the list whenever an observed habit store
 * reports a change.
 */
package unnamed;

class HabitsChangeObserver extends HandlerTask
{
	final HabitsFragment fragment;

	HabitsChangeObserver(HabitsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void execute()
	{
		fragment.adapter.reload(true);
	}
}
