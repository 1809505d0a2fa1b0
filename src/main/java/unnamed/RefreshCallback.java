/*
 * Reloads the fragment's list from local data only, each time the assignment managers run this
 * task.
 */
package unnamed;

class RefreshCallback extends HandlerTask {

	final AssignmentListFragment owner;

	RefreshCallback(AssignmentListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.loadData(false);
	}
}
