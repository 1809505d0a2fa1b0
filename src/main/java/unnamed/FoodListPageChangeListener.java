/*
 * Resets the category pager to its first level whenever the host pager selects page 2, the
 * categories page, provided that fragment has been created; scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.elvirix.genie.food.FoodListActivity;

public class FoodListPageChangeListener implements OnPageChangeListener
{

	final FoodListActivity owner;

	public FoodListPageChangeListener(FoodListActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		if (arg0 == 2 && FoodListActivity.getCategoryFragment(owner) != null)
			FoodListActivity.getCategoryFragment(owner).goToFirstCategory();
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

}
