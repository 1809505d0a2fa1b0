/*
 * Builds the order list rows. Each row shows one order's number, date, payment method, amount,
 * shipping name, address and status, plus a collapsible section with one sub-row per ordered item.
 * createView inflates a row and tags it with an OrderViewHolder. bindView reads that holder back,
 * fills it, and reuses the holder's pool of item sub-rows, inflating more only when an order has
 * more items than the row held before. Binding is skipped entirely while the owning fragment is
 * not added.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.ShopOrderDto;
import com.elvirix.genie.domain.ShopOrderItemDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OrderListAdapter extends ObjectListAdapter<ShopOrderDto> {
    final ShopOrderListFragment fragment;

    /**
     * One formatter per adapter, using the default locale, that renders dates as four-digit year,
     * month and day separated by slashes.
     */
    private final SimpleDateFormat dateFormat;

    public OrderListAdapter(ShopOrderListFragment f, Context context,
            List<ShopOrderDto> objects) {
        super(context, objects);
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        this.fragment = f;
    }

    /**
     * Sub-classes should create a root view from the given
     * LayoutInflater.
     * @param inflater the LayoutInflater
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the row is returned unattached and the ListView adds it
        // itself.
        View v = inflater.inflate(R.layout.list_item_order_detail, parent, false);

        OrderViewHolder holder = new OrderViewHolder();
        assert(v != null);
        holder.orderNoText = (TextView)v.findViewById(R.id.order_no_text);
        holder.dateText = (TextView)v.findViewById(R.id.order_date_text);
        holder.payTypeText = (TextView)v.findViewById(R.id.pay_type_text);
        holder.amountText = (TextView)v.findViewById(R.id.order_amount_text);
        holder.shipNameText = (TextView)v.findViewById(R.id.ship_name_text);
        holder.shipAddrText = (TextView)v.findViewById(R.id.ship_addr_text);
        holder.statusText = (TextView)v.findViewById(R.id.order_status_text);

        holder.itemLayout = (ViewGroup)v.findViewById(R.id.order_item_layout);

        holder.moreButton = (ImageButton)v.findViewById(R.id.btn_more);
        // The holder is the button's click listener, so tapping the button toggles this row's item
        // section.
        holder.moreButton.setOnClickListener(holder);

        // Starts empty; bindView fills it with item sub-rows on demand.
        holder.itemViews = new ArrayList<View>();
        v.setTag(holder);
        return v;
    }

    /**
     * Sub-classes are responsible for binding an object to the
     * ViewGroup.
     *
     * @param item the object for binding to the ViewGroup.
     * @param v the root ViewGroup returned from
     *          {@link #createView(android.view.LayoutInflater, android.view.ViewGroup)}
     * @param position the position of where the view will be placed in the
     *          parent AdapterView
     */
    @Override
    public void bindView(ShopOrderDto item, View v, int position) {
        // When the fragment is no longer added, binding stops here. getActivity is then not used
        // while detached, and the row keeps its previous content.
        if (!fragment.isAdded()) {
            return;
        }
        assert(v != null);
        OrderViewHolder holder = (OrderViewHolder)v.getTag();
        holder.orderNoText.setText(item.no);
        // createdDate is taken as milliseconds since the epoch, as the Date constructor expects.
        holder.dateText.setText(dateFormat.format(new Date(item.createdDate)));
        holder.payTypeText.setText(ShopHelper.paymentMethodName(item.payType));
        holder.amountText.setText(NumberUtils.formatNumber(item.amount));
        holder.shipNameText.setText(item.shipName);

        // When shipCvsCode is set, shipCvsName goes on a line above shipAddr; otherwise only
        // shipAddr is shown.
        String addr = item.shipCvsCode != null ? item.shipCvsName + "\n" + item.shipAddr : item.shipAddr;
        holder.shipAddrText.setText(addr);

        holder.statusText.setText(ShopHelper.orderStatusText(fragment.getActivity(), item.clientStatus));
        // Every bind starts with the item section hidden, whatever state the reused row was in.
        holder.itemLayout.setVisibility(View.GONE);

        ShopOrderItemDto[] items = item.items;
        ArrayList<View> itemViews = holder.itemViews;
        // Grows the pool of item sub-rows to the order's item count. For example, a row that held
        // 2 item views and now binds an order with 5 items inflates 3 more and appends them to
        // itemLayout.
        if (items.length > itemViews.size()) {
            for (int i = itemViews.size(); i < items.length; i++) {
                View itemLayout = createItemView(getInflater(), holder.itemLayout);
                itemViews.add(i, itemLayout);
                holder.itemLayout.addView(itemLayout);
            }
        }

        // Binds each item into the sub-row at the same index; bindItemView also makes that sub-row
        // visible again.
        for (int i = 0; i < items.length; i++) {
            bindItemView(items[i], itemViews.get(i));
        }

        // Sub-rows beyond this order's item count are hidden, not removed. A row that held 5 and
        // now shows 2 keeps 3 hidden views for later reuse.
        if (items.length < itemViews.size()) {
            for (int i = items.length; i < itemViews.size(); i++) {
                itemViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills one sub-row and computes its subtotal as price times quantity; for example, a price of
     * 120 and a quantity of 3 show 360.
     */
    private void bindItemView(ShopOrderItemDto item, View v) {
        assert(v != null);
        OrderItemHolder holder = (OrderItemHolder)v.getTag();
        v.setVisibility(View.VISIBLE);
        holder.name.setText(item.name);
        holder.price.setText(NumberUtils.formatNumber(item.price));
        holder.quantity.setText(NumberUtils.formatNumber(item.quantity));
        holder.subTotal.setText(NumberUtils.formatNumber(item.price * item.quantity));
    }

    /**
     * Inflates one item sub-row unattached and tags it with the OrderItemHolder that bindItemView
     * reads back.
     */
    private View createItemView(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.list_item_order_detail_item, parent, false);

        OrderItemHolder holder = new OrderItemHolder();
        holder.name = (TextView)v.findViewById(R.id.item_name);
        holder.price = (TextView)v.findViewById(R.id.item_price);
        holder.quantity = (TextView)v.findViewById(R.id.item_quantity);
        holder.subTotal = (TextView)v.findViewById(R.id.item_sub_total);
        v.setTag(holder);
        return v;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
