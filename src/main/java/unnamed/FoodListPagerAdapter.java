/*
 * Fixed three-page adapter for the food list screen: recent foods, my foods and categories, with
 * titles from string resources. Creating the categories page also stores it on the activity, where
 * the page-change listener reads it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvirix.genie.R;
import com.elvirix.genie.food.FoodListActivity;

public class FoodListPagerAdapter extends FragmentPagerAdapter
{

	final FoodListActivity owner;

	public FoodListPagerAdapter(FoodListActivity owner, FragmentManager fm)
	{
		super(fm);
		this.owner = owner;
	}

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		switch(position)
		{
		case 0:
			return owner.getString(R.string.title_fragment_food_recent);
		case 1:
			return owner.getString(R.string.title_fragment_food_my_foods);
		case 2:
			return owner.getString(R.string.title_fragment_exercise_categories);
		default:
			throw new RuntimeException();
		}
	}

	@Override
	public Fragment getItem(int position)
	{
		switch (position)
		{
		case 0:
			return RecentFoodListFragment.newInstance();
		case 1:
			return FoodListFragment.newInstance(1);
		case 2:
			FoodListActivity.setCategoryFragment(owner, FoodCategoryPagerFragment.newInstance());
			return FoodListActivity.getCategoryFragment(owner);
		}
		// Positions outside 0 to 2 throw, matching a count of 3.
		throw new RuntimeException();
	}

}
