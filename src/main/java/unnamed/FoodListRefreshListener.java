/*
 * On each data change, reloads the owner's foods into its adapter while holding the owner's LOCK.
 */
package unnamed;

class FoodListRefreshListener extends HandlerTask
{

	final FoodListFragment owner;

	FoodListRefreshListener(FoodListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void execute()
	{
		synchronized (owner.LOCK)
		{
			owner.adapter.setItems(owner.loadFoods());
		}
	}

}
