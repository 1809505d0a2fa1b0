/*
 * Binds one list row per cart item on the checkout summary. createView inflates a row and keeps
 * its child views in an ItemViewHolder stored as the row's tag. bindView reuses that holder to
 * fill in the product's photo, name and price from the product cache, plus the item's own
 * quantity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.List;

final class CheckoutItemsAdapter extends ObjectListAdapter<ShopCartItem> {
    final CheckoutConfirmFragment fragment;

    public CheckoutItemsAdapter(CheckoutConfirmFragment fragment, Context ctx,
                                List objects) {
        super(ctx, objects);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.list_item_checkout_order_item, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder();
        assert view != null;
        holder.photoView = (ImageView) view.findViewById(R.id.product_photo_image);
        holder.nameView = (TextView) view.findViewById(R.id.product_name_text);
        holder.priceView = (TextView) view.findViewById(R.id.price_text);
        holder.quantityView = (TextView) view.findViewById(R.id.quantity_text);
        // Caching the lookups in the tag lets bindView skip findViewById every time a row is
        // rebound.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(ShopCartItem item, View view, int index) {
        // Rows are filled only while the fragment is attached. Otherwise the view keeps whatever
        // it showed before.
        if (fragment.isAdded()) {
            assert view != null;
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            // Name, price and photo come from the cached product for the item's product id, not
            // from the item itself.
            ShopProduct product = ShopProductCache.getInstance().findById(item.getProductId());
            ShopHelper.loadImage(product.getFirstLine(), holder.photoView);
            holder.productId = item.getId();
            holder.nameView.setText(product.getName());
            holder.priceView.setText(NumberUtils
                    .formatInt(product.getPrice()));
            holder.quantityView.setText(NumberUtils.formatInt(item.getQuantity()));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public void setItems(List<ShopCartItem> items) {
        super.setItems(items);
    }
}
