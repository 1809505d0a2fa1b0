/*
 * Lists one kind of exercise, chosen by the "type" argument: 1 shows recently used exercises and 2
 * the user's own. onAttach requires the host activity to implement OnExerciseClickListener, which
 * then receives item taps. onActivityCreated opens a cursor, wraps it in an ExerciseAdapter and
 * registers one change observer with ExerciseManager and ExerciseRecordStore. onDestroyView closes
 * the cursor and unregisters the observer. Long presses and photo taps open a context menu that
 * ExerciseViewBinder builds and handles.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvirix.genie.R;

import de.greenrobot.dao.query.LazyList;

public class ExerciseListFragment extends ListFragment  {


    /**
     * The type is kept in the arguments Bundle so it survives when the framework re-creates the
     * fragment.
     */
    public static ExerciseListFragment newInstance(int type) {
        ExerciseListFragment f = new ExerciseListFragment();
        Bundle args = new Bundle(1);
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast fails at attach time rather than on the first tap, and the exception is
            // rethrown with the activity named.
            listener = (OnExerciseClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnExerciseClickListener");
        }
    }

    /**
     * Package-visible so ExerciseChangeObserver can replace its items.
     */
    ExerciseAdapter adapter;
    private HandlerTask changeObserver;
    /**
     * openCursor closes the previous cursor before opening a new one, so at most one is open
     * through this field.
     */
    private LazyList<Exercise> cursor;
    private OnExerciseClickListener listener;

    /**
     * With no type argument the type defaults to 1 (recently used), and any value other than 1
     * gives the user's exercises. For example, type 2 calls findMyExercises.
     */
    LazyList<Exercise> openCursor() {
        if (cursor != null) {
            cursor.close();
        }
        if (getArguments().getInt("type", 1) == 1) {
            cursor = ExerciseManager.getInstance().findRecentlyUsed();
        } else {
            cursor = ExerciseManager.getInstance().findMyExercises();
        }

        return cursor;
    }

    public ExerciseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        adapter = new ExerciseAdapter(this, getActivity(), openCursor());
        setListAdapter(adapter);

        // One observer instance is registered with both stores, so onDestroyView can remove that
        // same reference from each.
        changeObserver = new ExerciseChangeObserver(this);
        ExerciseManager.getInstance().addListener(changeObserver);
        ExerciseRecordStore.getInstance().addListener(changeObserver);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here because getListView needs the created view, and updateListMargin depends on it
        // too.
        registerForContextMenu(getListView());
        updateListMargin();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Notify the parent activity of selected item
        try {
            // A non-Exercise item makes the cast fail, and the exception is rethrown naming the
            // adapter.
            listener.onExerciseClick(v, (Exercise) l.getItemAtPosition(position));
        } catch (ClassCastException e) {
            throw new ClassCastException(l.getAdapter().toString()
                    + " must use Exercise as generic type");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        Analytics.trackEvent(getContextSource(), "LongPress");
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The menu comes from the ListView, so menuInfo is an AdapterContextMenuInfo whose
        // position indexes the adapter.
        Exercise exercise = (Exercise) getListAdapter().getItem(info.position);
        ExerciseViewBinder.inflateContextMenu(getActivity().getMenuInflater(), menu, exercise);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context item selections are dispatched to every fragment of the activity. A fragment
        // that isn't visible to the user passes the item on, so only the visible list acts on it.
        if (!getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        assert info != null;
        Exercise exercise = (Exercise) getListView().getAdapter().getItem(info.position);
        // handleContextItem returns false for items other than edit and delete, and those fall
        // back to super.
        if (ExerciseViewBinder.handleContextItem(getActivity(), item, exercise, getContextSource())) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    public void updateListMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getListView().getLayoutParams();
        assert lp != null;
        // Sets the top margin to the action bar height, with the other three sides at 0.
        lp.setMargins(0, AppUtils.getActionBarHeight(getActivity(), true), 0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateListMargin();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        // The cursor and the observers are tied to the view's lifetime. After this the observer
        // can no longer push a new cursor into the adapter.
        cursor.close();
        ExerciseManager.getInstance().removeListener(changeObserver);
        ExerciseRecordStore.getInstance().removeListener(changeObserver);
        super.onDestroyView();
    }

    /**
     * Maps type 1 to "ExeRecent" and 2 to "ExeCustom" for analytics, and throws AssertionError for
     * any other type. With no type argument getInt returns 0, which also throws.
     */
    private String getContextSource() {
        String category;
        switch (getArguments().getInt("type")) {
            case 1:
                category = "ExeRecent";
                break;
            case 2:
                category = "ExeCustom";
                break;
            default:
                throw new AssertionError();
        }
        return category;
    }
}
