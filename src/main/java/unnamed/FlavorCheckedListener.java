/*
 * Switches the product detail screen to the flavor the user checks in the radio group.
 */
package unnamed;

import android.widget.RadioGroup;

import com.elvirix.genie.shop.ProductDetailActivity;

class FlavorCheckedListener implements  RadioGroup.OnCheckedChangeListener {
    final ProductDetailAdapter adapter;

    FlavorCheckedListener(ProductDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked radio button's id is the sub-product id given to addFlavorButtonFor. The int
        // is widened to a long for the cache lookup.
        Long id = (long)checkedId;
        ShopProduct subProduct = ShopProductCache.getInstance().findById(id);
        ProductDetailActivity.bindProductFor(adapter.activity, subProduct);
    }
}
