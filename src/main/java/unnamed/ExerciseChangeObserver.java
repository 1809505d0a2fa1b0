/*
 * When executed, reopens the fragment's cursor and gives the new list to its adapter.
 * ExerciseListFragment registers it with both ExerciseManager and ExerciseRecordStore.
 */
package unnamed;

class ExerciseChangeObserver extends HandlerTask {
    final ExerciseListFragment fragment;

    ExerciseChangeObserver(ExerciseListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void execute() {
        fragment.adapter.setItems(fragment.openCursor());
    }
}
