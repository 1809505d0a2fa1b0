/*
 * Shows a read-only summary of the order held by the hosting checkout activity. onCreateView fills
 * the header fields from that order, and onActivityCreated lists its products through
 * CheckoutItemsAdapter. The fragment's button is labelled to return to the shop and hands off to
 * ConfirmClickListener, which logs the result and finishes the activity. The host must be a
 * CheckoutActivity, because every read of the order goes through the activity field set in
 * onAttach.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.shop.CheckoutActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckoutConfirmFragment extends ListFragment {
    CheckoutActivity activity;

    public static CheckoutConfirmFragment newInstance() {
        return new CheckoutConfirmFragment();
    }

    @Override
    public void onAttach(Activity parent) {
        super.onAttach(parent);
        // Fails fast on any other host, because onCreateView and buildItems both dereference the
        // cast field.
        if (!(parent instanceof CheckoutActivity)) {
            throw new ClassCastException(parent.toString() + " must be CheckoutActivity");
        }
        activity = (CheckoutActivity) parent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_confirm, container, false);
        Button submitButton = (Button) view.findViewById(R.id.submit_button);
        // Keeps the soft keyboard hidden while this summary, which has no text input, is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ShopOrder order = activity.getOrder();
        // Pay type 1 selects the alternate title, and any other pay type gets the default one.
        if (order.getPayType().intValue() == 1) {
            activity.setTitle(R.string.title_fragment_checkout_order_confirm_credit);
        } else {
            activity.setTitle(R.string.title_fragment_checkout_order_confirm);
        }
        submitButton.setText(R.string.action_back_shop);
        ((TextView) view.findViewById(R.id.total_amount_text)).setText(NumberUtils.formatInt(order.getAmount()));
        ((TextView) view.findViewById(R.id.ship_type_text))
                .setText(getString(R.string.txt_checkout_ship_type, ShopHelper.shippingMethodName(order.getShipType())));
        ((TextView) view.findViewById(R.id.name_text)).setText(order.getShipName());
        ((TextView) view.findViewById(R.id.tel_text)).setText(order.getShipTel());
        TextView addressText = ((TextView) view.findViewById(R.id.addr_text));
        // Ship types 10 to 12 show the plain address, and 20 shows the store name above its
        // address. Any other type leaves the address text empty.
        switch (order.getShipType()) {
            case 10:
            case 11:
            case 12:
                addressText.setText(order.getShipAddr());
                break;
            case 20:
                addressText.setText(order.getShipCvsName() + "\n" + order.getShipAddr());
                break;
            default:
                break;
        }
        // For order type 1 the cart is emptied as soon as this summary is built, so going back to
        // the shop starts from an empty cart.
        if (order.getType() == 1) {
            ShopCartStore.getInstance().clearCart();
        }
        submitButton.setOnClickListener(new ConfirmClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The rows come from the order's stored ids rather than from the cart, which onCreateView
        // may already have cleared. The adapter is set before the superclass call.
        setListAdapter(new CheckoutItemsAdapter(this, activity, buildItems()));
        super.onActivityCreated(savedInstanceState);
    }

    private List<ShopCartItem> buildItems() {
        ArrayList<ShopCartItem> items = new ArrayList<>();
        ShopOrder order = activity.getOrder();
        // The two strings are parsed into parallel arrays: the i-th id pairs with the i-th
        // quantity, and the length of the id array sets the row count.
        long[] ids = NumberUtils.splitToLongs(order.getProductIds());
        int[] qs = NumberUtils.splitToInts(order.getProductQnts());
        for (int i = 0; i < ids.length; i++) {
            ShopCartItem item = new ShopCartItem();
            item.setProductId(ids[i]);
            item.setQuantity(qs[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
