/*
 * Hosts a pager for browsing food categories level by level, where each entry of foodIds is the id
 * shown on the page at that position. Picking a category that has children cuts the list after the
 * picked page, puts the pick there and scrolls to it. Picking a category without children hands
 * its id to the listener instead. This fragment and its adapter share foodIds under the static
 * LOCK. The listener is the parent fragment when it implements OnCategoryFoodSelected, otherwise
 * the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;

import java.util.ArrayList;

public class FoodCategoryPagerFragment extends Fragment implements CategorySelectListener
{
	private ViewPager pager;

	private FoodCategoryPagerAdapter adapter;

	/**
	 * synchronization point for foodIds
	 */
	final static Object LOCK = new Object();

	/**
	 * Page position to category id; index 0 is the null root entry added by the adapter
	 * constructor, and changes are made under LOCK.
	 */
	ArrayList<Long> foodIds = new ArrayList<Long>();

	private OnCategoryFoodSelected listener;

	public static FoodCategoryPagerFragment newInstance()
	{
		FoodCategoryPagerFragment f = new FoodCategoryPagerFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			Fragment parent = getParentFragment();
			// The parent fragment is preferred when it implements the interface; otherwise the
			// activity cast may throw, and it is rethrown with a clearer message.
			if (parent != null && parent instanceof OnCategoryFoodSelected)
				listener = (OnCategoryFoodSelected) parent;
			else
				listener = (OnCategoryFoodSelected) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement FoodCategoryFragment.OnCategoryFoodSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created in onCreate, before any view exists, so the root entry is added once for each
		// fragment instance; onViewCreated later attaches it to the pager.
		adapter = new FoodCategoryPagerAdapter(this, getChildFragmentManager());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_food_category, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK is acted on: the result is passed through to the
		// host activity, which is then finished.
		if (resultCode == Activity.RESULT_OK && requestCode == 100)
		{
			getActivity().setResult(resultCode, data);
			getActivity().finish();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onCategorySelected(int categoryPosition, long categoryFoodId)
	{
		// Example: with foodIds [null, 5, 9, 12] and id 7 picked on page 1, position 2 becomes 7
		// and 12 is removed, giving [null, 5, 7]; with [null] and a pick on page 0, 7 is appended
		// at position 1.
		int foodPosition = categoryPosition + 1;
		// A category without children goes to the listener. Any other entry opens as a new page
		// right after the page it was picked on.
		if (FoodCategoryManager.getInstance().findChildren(categoryFoodId).isEmpty())
			listener.onFoodSelected(categoryFoodId);
		else
		{
			synchronized (LOCK)
			{
				if (foodIds.size() > foodPosition)
				{
					foodIds.set(foodPosition, categoryFoodId);
					while (foodIds.size() > foodPosition + 1)
						foodIds.remove(foodPosition + 1);
				}
				else
					foodIds.add(categoryFoodId);
			}
			// The adapter is notified after the lock is released; the pager rebuilds its pages and
			// then scrolls with animation to the new one.
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(foodPosition, true);
		}
	}

	public void goToFirstCategory()
	{
		// Needs the view to exist, since pager is only set in onViewCreated.
		pager.setCurrentItem(0);
	}

	public boolean goToPreviousCategory()
	{
		// Returns false on the first page so the caller can handle back itself; otherwise it steps
		// one page back and returns true.
		if (pager.getCurrentItem() == 0)
			return false;
		else
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		return true;
	}

}
