/*
 * Adapter for a FoodListFragment's list. Row creation and binding are handed to FoodItemViews with
 * this adapter as the menu listener, so a tap on a row's photo opens that row's context menu
 * through the fragment's list view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * list adapter for recent and favorite food lists
 */
final class FoodListAdapter extends ObjectListAdapter<FoodItem> implements FoodItemMenuListener
{

	final FoodListFragment fragment;

	public FoodListAdapter(FoodListFragment fragment, Context context, List<FoodItem> items)
	{
		super(context, items);
		this.fragment = fragment;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent)
	{
		return FoodItemViews.createView(inflater, parent, this);
	}

	@Override
	public void bindView(FoodItem food, View view, int position)
	{
		FoodItemViews.bindView(food, view, position);
	}

	@Override
	public long getItemId(int position)
	{
		// Item ids are positions, so an id refers to a different food after the list reloads.
		return position;
	}

	@Override
	public void onMenuClick(View view, int position)
	{
		fragment.getListView().showContextMenuForChild(view);
	}

}
