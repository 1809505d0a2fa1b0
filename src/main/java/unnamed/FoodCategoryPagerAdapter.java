/*
 * Supplies the pages of a category drill-down pager, one FoodCategoryFragment for each entry in
 * the owning fragment's foodIds list, and reads the list's size under the shared LOCK.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class FoodCategoryPagerAdapter extends FragmentStatePagerAdapter
{

	final FoodCategoryPagerFragment owner;

	public FoodCategoryPagerAdapter(FoodCategoryPagerFragment owner, FragmentManager fm)
	{
		super(fm);
		this.owner = owner;
		// Seeds the list with a null id so the pager has a first page, which is created with no
		// food id.
		synchronized (FoodCategoryPagerFragment.LOCK)
		{
			// add default entry for first page fragment
			owner.foodIds.add(null);
		}
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// pages whose id changed in foodIds are recreated.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position)
	{
		return FoodCategoryFragment.newInstance(position, owner.foodIds.get(position));
	}

	@Override
	public int getCount()
	{
		synchronized (FoodCategoryPagerFragment.LOCK)
		{
			return owner.foodIds.size();
		}
	}

}
