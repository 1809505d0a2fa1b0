/*
 * Builds one ProductListFragment page per shop category. It takes the category list from
 * ShopCategoryStore when constructed and again on each reload.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvirix.genie.shop.ShopActivity;

import java.util.List;

public class ShopPagerAdapter extends FragmentPagerAdapter {

    final ShopActivity activity;

    private List<ShopCategory> categories;

    public ShopPagerAdapter(ShopActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.categories = ShopCategoryStore.getInstance().getAll();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager re-resolve every page after
        // notifyDataSetChanged, so its pages follow the reloaded list.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
        return ProductListFragment.newInstance(categories.get(i).getId());
    }

    /**
     * Pages are kept per category id, so a reload that reorders the categories does not leave a
     * page showing another category's products.
     */
    @Override
    public long getItemId(int position) {
        return categories.get(position).getId();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    /**
     * Scans the current list by category id and returns -1 when the id is absent.
     */
    public int positionOfId(long categoryId) {
        for (int idx = 0; idx < categories.size(); idx++) {
            if (categories.get(idx).getId() == categoryId) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * The new list is swapped in before notifying, so the pager reads counts, ids and titles from
     * the fresh list.
     */
    public synchronized void reload() {
        categories = ShopCategoryStore.getInstance().getAll();
        notifyDataSetChanged();
    }
}
