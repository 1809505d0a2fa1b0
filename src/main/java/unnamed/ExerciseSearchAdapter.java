/*
 * Turns exercise search results into rows through ExerciseViewBinder for ExerciseSearchActivity.
 * Only in search mode 1 does it register the activity's list for context menus and act as the
 * photo listener, so a photo tap opens that row's context menu. In other modes photoListener stays
 * null and rows get no photo click handler. Item ids are exercise ids, which
 * SearchItemClickListener puts into its intent.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.exercise.ExerciseSearchActivity;

import java.util.List;

public class ExerciseSearchAdapter extends ObjectListAdapter<Exercise> implements OnExercisePhotoClickListener {

    public ExerciseSearchAdapter(ExerciseSearchActivity activity, Context context, List<Exercise> models) {
        super(context, models);
        this.activity = activity;
        // register context menu
        if (ExerciseSearchActivity.getMode(activity) == 1) {
            activity.registerForContextMenu(ExerciseSearchActivity.getListView(activity));
            photoListener = this;
        }
    }

    final ExerciseSearchActivity activity;
    /**
     * Null unless the mode is 1. createView skips the photo click wiring when it is null.
     */
    private ExerciseSearchAdapter photoListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return ExerciseViewBinder.createView(inflater, parent, photoListener);
    }

    @Override
    public void bindView(Exercise model, View view, int position) {
        ExerciseViewBinder.bindView(model, view, position);
    }

    @Override
    public long getItemId(int position) {
        Exercise item = getItem(position);
        // Returns -1 when there is no item at the position, and otherwise the exercise id, which
        // the list passes as the id of item clicks.
        return item == null ? -1 : item.getId();
    }

    @Override
    public void onPhotoClick(View attachedView, int position) {
        ExerciseSearchActivity.getListView(activity).showContextMenuForChild(attachedView);
    }
}
