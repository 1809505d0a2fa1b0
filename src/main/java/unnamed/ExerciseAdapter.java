/*
 * Feeds exercises from ExerciseListFragment's cursor into list rows and leaves row creation and
 * binding to ExerciseViewBinder. It passes itself as the photo listener, so a tap on a row's photo
 * opens the fragment list's context menu for that row, the same menu a long press opens.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ExerciseAdapter extends ObjectListAdapter<Exercise> implements
        OnExercisePhotoClickListener {
    final ExerciseListFragment fragment;

    public ExerciseAdapter(ExerciseListFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return ExerciseViewBinder.createView(inflater, parent, this);
    }

    @Override
    public void bindView(Exercise model, View view, int position) {
        ExerciseViewBinder.bindView(model, view, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not exercise ids, so the same exercise gets a different id when
        // rows shift. ExerciseSearchAdapter returns exercise ids instead.
        return position;
    }

    @Override
    public void onPhotoClick(View view, int position) {
        fragment.getListView().showContextMenuForChild(view);
    }
}
