/*
 * Binds shop products to list rows, each with a ProductViewHolder stored as the view's tag.
 * createView builds a row once and bindView refills it for each product shown, so every per-row
 * setting has to be set again on bind. A row may run one countdown timer, toward a start or an
 * end. The holder keeps that timer so a rebind or a detach from the window can cancel it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cengalabs.flatui.FlatUI;
import com.cengalabs.flatui.views.FlatButton;
import com.elvirix.genie.R;

import java.util.List;

final class ProductListAdapter extends ObjectListAdapter<ShopProduct> {

    /**
     * Used for its attached state and resources, and through the holder for the activity that
     * addToCart receives.
     */
    final ProductListFragment fragment;

    public ProductListAdapter(ProductListFragment fragment, Context context, List<ShopProduct> products) {
        super(context, products);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.list_item_product_list, container, false);
        final ProductViewHolder holder = new ProductViewHolder(this);
        assert view != null;
        holder.photoImage = (ImageView) view.findViewById(R.id.product_photo_image);
        holder.productNameText = (TextView) view.findViewById(R.id.product_name_text);
        holder.priceSwitcher = (ViewSwitcher) view.findViewById(R.id.price_switcher);
        holder.msrpText = (TextView) view.findViewById(R.id.msrp_text);
        // Strike-through paint for the MSRP, shown crossed out beside priceText.
        holder.msrpText.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.priceText = (TextView) view.findViewById(R.id.price_text);
        holder.priceStringText = (TextView) view.findViewById(R.id.price_string_text);
        holder.buyButton = (FlatButton) view.findViewById(R.id.buy_button);
        holder.buyButton.setOnClickListener(holder);
        holder.countDownLayout = view.findViewById(R.id.count_down_layout);
        holder.countDownLabel = (TextView) view.findViewById(R.id.count_down_label);
        holder.countDownText = (TextView) view.findViewById(R.id.count_down_text);
        // A row leaving the window cancels its timer, so no countdown keeps updating a detached
        // view.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                    holder.countDownTimer = null;
                }
            }
        });
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(ShopProduct item, View view, int position) {
        // getResources below needs an attached fragment, so binding is skipped and the row keeps
        // its previous content.
        if (!fragment.isAdded()) {
            return;
        }
        assert view != null;
        ProductViewHolder holder = (ProductViewHolder) view.getTag();
        // The view may be recycled from another product, so its old timer is cancelled before a
        // new one can start.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        ShopHelper.loadImage(item.getFirstLine(), holder.photoImage);
        holder.productId = item.getProductId();
        holder.purchaseType = item.getActionType();
        holder.productNameText.setText(item.getName());

        // Price
        if (TextUtils.isEmpty(item.getPriceText())) {
            // Child 0 shows two numbers, with the struck-through one taken from getMsrp. Child 1
            // shows the price text as HTML.
            holder.priceSwitcher.setDisplayedChild(0);
            holder.msrpText.setText(String.valueOf(item.getMsrp()));
            holder.priceText.setText(String.valueOf(item.getPrice()));
        } else {
            holder.priceSwitcher.setDisplayedChild(1);
            holder.priceStringText.setText(Html.fromHtml(item.getPriceText()));
        }

        // Buy button style
        switch (holder.purchaseType) {
            case 1:
                holder.buyButton.getAttributes().setTheme(FlatUI.GRASS, fragment.getResources());
                break;
            case 2:
                holder.buyButton.getAttributes().setTheme(FlatUI.ORANGE, fragment.getResources());
                break;
            case 3:
                holder.buyButton.getAttributes().setTheme(FlatUI.ORANGE, fragment.getResources());
                break;
        }

        // Buy button text
        int actionTextRes = item.getActionTextRes();
        holder.buyButton.setText(actionTextRes);

        // A non-zero status text replaces the action text and disables the button. The action text
        // is still handed to a begin timer, which restores it and enables the button when the
        // countdown ends.
        int statusTextRes = item.getStatusTextRes();
        if (statusTextRes != 0) {
            holder.buyButton.setText(statusTextRes);
            holder.buyButton.setEnabled(false);
        } else {
            holder.buyButton.setEnabled(true);
        }

        long beginTime = item.getStartTime();
        Long endTime = item.getEndTime();
        long nowTime = System.currentTimeMillis();
        // A future start wins over an end time: a product that has not begun shows the begin
        // countdown even if it also has an end. Timers tick every 1000 ms; a start 90,000 ms away
        // gives a 90-second countdown.
        if (beginTime > nowTime) {
            holder.countDownLayout.setVisibility(View.VISIBLE);
            holder.countDownLabel.setText(R.string.txt_product_count_down_begin_time_label);
            holder.countDownTimer = new ProductRowBeginCountDownTimer(this, beginTime - nowTime, 1000, holder, actionTextRes).start();
        } else if (endTime != null && nowTime < endTime) {
            holder.countDownLayout.setVisibility(View.VISIBLE);
            holder.countDownLabel.setText(R.string.txt_product_count_down_end_time_label);
            holder.countDownTimer = new ProductRowEndCountDownTimer(this, endTime - nowTime, 1000, holder).start();
        } else {
            holder.countDownLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not product ids.
        return position;
    }
}
