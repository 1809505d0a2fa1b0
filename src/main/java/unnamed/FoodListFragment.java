/*
 * Lists recently used foods (type 0) or the foods from listNonOwnedFoods (other types), reports
 * taps to the host activity and offers per-food actions in a context menu. loadFoods opens the
 * lazy query result, and reloading closes the previous one. onDestroyView closes the last one. The
 * refresh listener is registered with FoodManager and FoodRecordManager in onCreateView and
 * removed in onDestroyView. Adapter creation and reloads both hold LOCK.
 */
package unnamed;

import android.app.Activity;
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

import java.util.List;

import de.greenrobot.dao.query.LazyList;

public class FoodListFragment extends ListFragment
{

	FoodListAdapter adapter;

	private OnFoodClickListener listener;

	private HandlerTask dataListener;

	private LazyList<FoodItem> foods;

	/**
	 * Instance lock shared with FoodListRefreshListener; adapter creation and item swaps hold it.
	 */
	public final Object LOCK = new Object();

	public static FoodListFragment newInstance(int type)
	{
		FoodListFragment f = new FoodListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			listener = (OnFoodClickListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnFoodClickListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A new refresh listener is made for each view and is unregistered from both managers in
		// onDestroyView.
		dataListener = new FoodListRefreshListener(this);
		FoodManager.getInstance().addListener(dataListener);
		FoodRecordManager.getInstance().addListener(dataListener);
		return inflater.inflate(R.layout.fragment_food_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		registerForContextMenu(getListView());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		synchronized (LOCK)
		{
			// Built under the same lock the refresh listener holds while it swaps items.
			adapter = new FoodListAdapter(this, getActivity(), loadFoods());
			setListAdapter(adapter);
		}
		super.onActivityCreated(savedInstanceState);
	}

	final List<FoodItem> loadFoods()
	{
		// The previous lazy list is closed before a new query replaces it.
		if (foods != null)
			foods.close();
		if (getArguments().getInt("type") == 0)
			foods = FoodManager.getInstance().listRecentlyUsedFoods();
		else
			foods = FoodManager.getInstance().listNonOwnedFoods();
		return foods;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		try
		{
			// A cast failure here means the list does not hold FoodItem objects, and it is
			// rethrown naming the adapter class.
			listener.onFoodClick(v, (FoodItem) l.getItemAtPosition(position));
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(getListAdapter().getClass().getName() + " must use Food as generic type");
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		FoodItem food = (FoodItem) getListAdapter().getItem(info.position);
		FoodItemViews.inflateContextMenu(getActivity().getMenuInflater(), menu, food);
		// The recent list never offers removal from my foods, whatever the food's state.
		if (getArguments().getInt("type") == 0)
			menu.findItem(R.id.action_remove_from_my).setVisible(false);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Context item selections reach every attached fragment; only the page the user sees
		// handles them, and the others defer to super so the visible one can.
		if (!getUserVisibleHint())
			return super.onContextItemSelected(item);
		else
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			assert info != null;
			FoodItem food = (FoodItem) getListAdapter().getItem(info.position);
			return FoodItemViews.onContextItemSelected(getActivity(), item, food, getTypeKey());
		}
	}

	@Override
	public void onDestroyView()
	{
		if (foods != null)
			foods.close();
		FoodManager.getInstance().removeListener(dataListener);
		FoodRecordManager.getInstance().removeListener(dataListener);
		super.onDestroyView();
	}

	/**
	 * Analytics key for the list type; only 0 and 1 are expected, and any other type throws
	 * AssertionError.
	 */
	private String getTypeKey()
	{
		switch (getArguments().getInt("type"))
		{
		case 0:
			return "FoodRecent";
		case 1:
			return "FoodFav";
		default:
			throw new AssertionError();
		}
	}

}
