/*
 * The lines shown come from ShopCartStore for the cart type, or are built once from the product id
 * otherwise, and each product is looked up by id in ShopProductCache whenever it is drawn or
 * summed. Every quantity change ends in refresh, which rebuilds the spinner's options and then
 * updateTotal; a spinner selection only calls updateTotal. Each option is a ProductDisplayInfo:
 * minValue is the payment type, maxValue the shipping type, defaultValue the free-shipping amount
 * and stepValue the fee. checkout copies these and the lines into the pending ShopOrder before it
 * opens the checkout.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cengalabs.flatui.views.FlatButton;
import com.elvirix.genie.R;
import com.elvirix.genie.shop.CheckoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart step of the shop: lists the cart (type 1) or the one product bought directly or in a
 * group buy (types 2 and 3), lets the user change quantities and pick one of the payment and
 * delivery options that every product allows, and starts CheckoutActivity with the pending order
 * (EXTRA_ORDER). When the checkout finishes with RESULT_OK the cart screen closes too.
 */
public class CartItemListFragment extends ListFragment {

    /**
     * Matched in onActivityResult, so only this checkout's answer can close the screen.
     */
    private static final int REQUEST_CHECKOUT = 1;

    /**
     * Type 1 is the cart in ShopCartStore; any other type is a single product held only in this
     * fragment.
     */
    private int type;
    private CartItemClickListener listener;
    private CartItemAdapter adapter;
    /**
     * Parallel to the spinner's labels, so a spinner position indexes this list directly.
     */
    private List<ProductDisplayInfo> options = new ArrayList<ProductDisplayInfo>();
    private Spinner optionSpinner;
    private TextView totalText;
    private FlatButton checkoutButton;

    /**
     * The product id is read only when type is not 1.
     */
    public static CartItemListFragment newInstance(int type, long productId) {
        CartItemListFragment fragment = new CartItemListFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putLong("ID", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement
        // CartItemClickListener.
        listener = (CartItemClickListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, before onActivityCreated calls loadItems, which needs it.
        type = getArguments().getInt("TYPE", 1);
        View view = inflater.inflate(R.layout.fragment_cart_item_list, container, false);
        optionSpinner = (Spinner) view.findViewById(R.id.pay_ship_spinner);
        optionSpinner.setOnItemSelectedListener(new OptionSelectedListener());
        totalText = (TextView) view.findViewById(R.id.total_amount_text);
        checkoutButton = (FlatButton) view.findViewById(R.id.checkout_button);
        checkoutButton.setOnClickListener(new CheckoutClickListener());
        getActivity().setTitle(R.string.title_fragment_cart);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built only after onCreateView has found the spinner and total views,
        // because refresh uses both.
        adapter = new CartItemAdapter(loadItems());
        setListAdapter(adapter);
        refresh();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        listener.onItemClick(v, adapter.getItem(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed checkout leaves the cart open so the user can try again.
        if (requestCode == REQUEST_CHECKOUT && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    /** The cart's lines, or one line of quantity 1 for the product bought directly. */
    private List<ShopCartItem> loadItems() {
        if (type == 1) {
            return ShopCartStore.getInstance().getAll();
        }
        ShopCartItem item = new ShopCartItem();
        item.setProductId(getArguments().getLong("ID"));
        item.setQuantity(1);
        List<ShopCartItem> items = new ArrayList<ShopCartItem>();
        items.add(item);
        return items;
    }

    /** Rebuilds the options every product allows (keeping the chosen one) and the total. */
    void refresh() {
        // Read before options is replaced, because selectedOption indexes the current list.
        ProductDisplayInfo chosen = selectedOption();
        options = new ArrayList<ProductDisplayInfo>();
        for (ProductDisplayInfo option : ShopHelper.shippingOptions(getActivity())) {
            // With no lines no option is offered, so the spinner is empty and updateTotal disables
            // the checkout button.
            if (!adapter.isEmpty() && allowedByAll(option)) options.add(option);
        }
        List<String> labels = new ArrayList<String>();
        int selection = 0;
        for (ProductDisplayInfo option : options) {
            // Matched by the payment and shipping pair, so the choice survives the rebuild; if
            // that pair is no longer allowed, selection stays 0, the first option.
            if (chosen != null && chosen.minValue == option.minValue && chosen.maxValue == option.maxValue) {
                selection = labels.size();
            }
            labels.add(option.label + "\n" + option.description);
        }
        ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, labels);
        optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        optionSpinner.setAdapter(optionAdapter);
        optionSpinner.setSelection(selection);
        updateTotal();
    }

    void updateTotal() {
        totalText.setText(NumberUtils.formatInt(total()));
        // The button is enabled only while a valid option is selected; selectedOption returns null
        // for an empty spinner.
        checkoutButton.setEnabled(selectedOption() != null);
    }

    private ProductDisplayInfo selectedOption() {
        int position = optionSpinner.getSelectedItemPosition();
        // Covers the spinner's -1 position when it has no items, and any position beyond a shorter
        // rebuilt list.
        return position >= 0 && position < options.size() ? options.get(position) : null;
    }

    /** Whether every product's pay-and-ship list ("pay,ship" lines) holds this option. */
    private boolean allowedByAll(ProductDisplayInfo option) {
        for (int i = 0; i < adapter.getCount(); i++) {
            boolean allowed = false;
            // Each line is trimmed and must parse to exactly two valid ints; for example
            // "1,2\n3,4" allows the options (1,2) and (3,4) and no others.
            for (String line : String.valueOf(product(adapter.getItem(i)).getPayShips()).split("\n")) {
                int[] payShip = NumberUtils.splitToInts(line.trim(), ",");
                if (payShip.length == 2 && ShopHelper.isValidPaymentType(payShip[0]) && ShopHelper.isValidShippingType(payShip[1])
                        && payShip[0] == option.minValue && payShip[1] == option.maxValue) {
                    allowed = true;
                }
            }
            // A single product without the pair removes the option for the whole order.
            if (!allowed) return false;
        }
        return true;
    }

    private int subtotal() {
        int sum = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            ShopCartItem item = adapter.getItem(i);
            // Integer price times quantity: two of a product priced 150 add 300.
            sum += product(item).getPrice() * item.getQuantity();
        }
        return sum;
    }

    /** The option's fee, waived from its free-shipping amount on. */
    private int shipFee() {
        ProductDisplayInfo option = selectedOption();
        // With defaultValue 1000 and stepValue 60, a subtotal of 800 pays 60, for a total of 860,
        // while a subtotal of 1000 ships free, for a total of 1000.
        return option == null || subtotal() >= option.defaultValue ? 0 : option.stepValue;
    }

    private int total() {
        return subtotal() + shipFee();
    }

    static ShopProduct product(ShopCartItem item) {
        return ShopProductCache.getInstance().findById(item.getProductId());
    }

    /** Fills the pending order of this cart type from the lines and the option and opens the checkout. */
    void checkout() {
        // Not null here, because CheckoutClickListener calls this only after checking
        // selectedOption.
        ProductDisplayInfo option = selectedOption();
        StringBuilder ids = new StringBuilder();
        StringBuilder quantities = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ShopCartItem item = adapter.getItem(i);
            // Both lists keep the adapter's order, so the n-th id pairs with the n-th quantity:
            // ids 5 and 8 with quantities 2 and 1 give "5\n8" and "2\n1".
            if (i > 0) {
                ids.append('\n');
                quantities.append('\n');
            }
            ids.append(item.getProductId());
            quantities.append(item.getQuantity());
        }
        ShopOrderCache cache = ShopOrderCache.getInstance();
        // Reuses the one pending order of this type, so a second checkout overwrites its fields
        // instead of adding another order.
        ShopOrder order = cache.getOrCreatePending(type);
        order.setPayType(option.minValue);
        order.setShipType(option.maxValue);
        order.setShipFee(shipFee());
        order.setProductIds(ids.toString());
        order.setProductQnts(quantities.toString());
        order.setAmount(total());
        cache.markDirty(order);
        // Labelled with the shipping description and valued at the total including the fee.
        Analytics.sendEventPair("Shop - Cart", "Checkout", ShopHelper.describeShipping(getActivity(), option.minValue, option.maxValue), (long) total());
        Intent intent = new Intent(getActivity(), CheckoutActivity.class);
        intent.putExtra("EXTRA_ORDER", order);
        startActivityForResult(intent, REQUEST_CHECKOUT);
    }

    /** Adds or takes one from a line; a cart line taken to 0 leaves the cart, a direct buy stays at 1. */
    void changeQuantity(ShopCartItem item, int delta) {
        int quantity = item.getQuantity() + delta;
        // In the cart, taking 1 to 0 removes the product from the store and reloads the lines; for
        // a direct buy a result of 0 matches neither branch, so the quantity stays at 1.
        if (type == 1 && quantity <= 0) {
            ShopCartStore.getInstance().removeProduct(item.getProductId());
            adapter.setItems(loadItems());
        } else if (quantity > 0) {
            item.setQuantity(quantity);
            if (type == 1) ShopCartStore.getInstance().markDirty(item);
            adapter.notifyDataSetChanged();
        }
        // Runs on every change, because removing a product can widen the options every remaining
        // product allows, and the subtotal decides the fee.
        refresh();
    }

    /** Rows of photo, name, price and quantity with minus and plus buttons. */
    final class CartItemAdapter extends ObjectListAdapter<ShopCartItem> {

        CartItemAdapter(List<ShopCartItem> items) {
            super(getActivity(), items);
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_cart_item, parent, false);
        }

        @Override
        public void bindView(ShopCartItem item, View view, int position) {
            ShopProduct product = product(item);
            ShopHelper.loadImage(product.getFirstLine(), (ImageView) view.findViewById(R.id.product_photo_image));
            ((TextView) view.findViewById(R.id.product_name_text)).setText(product.getName());
            ((TextView) view.findViewById(R.id.price_text)).setText(NumberUtils.formatInt(product.getPrice()));
            ((TextView) view.findViewById(R.id.quantity_text)).setText(NumberUtils.formatInt(item.getQuantity()));
            // Rows are recycled, so new listeners are set on each bind to act on the line now
            // shown, not on an earlier one.
            view.findViewById(R.id.minus_button).setOnClickListener(new QuantityClickListener(item, -1));
            view.findViewById(R.id.plus_button).setOnClickListener(new QuantityClickListener(item, 1));
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since lines carry no id of their own here.
            return position;
        }
    }

    final class QuantityClickListener implements View.OnClickListener {
        final ShopCartItem item;
        final int delta;

        QuantityClickListener(ShopCartItem item, int delta) {
            this.item = item;
            this.delta = delta;
        }

        @Override
        public void onClick(View v) {
            changeQuantity(item, delta);
        }
    }

    final class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A new option changes only the fee, the total and the button, not the option list, so
            // refresh is not needed.
            updateTotal();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateTotal();
        }
    }

    final class CheckoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ignores taps while no option is selected, because checkout reads the option's
            // fields.
            if (selectedOption() != null) checkout();
        }
    }
}
