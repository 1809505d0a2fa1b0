/*
 * Drives the shop screens under Robolectric against the stub backend. Each test signs in a new
 * user and runs the product sync first, so every category page lists the stub's products. Tests
 * move between activities the way the app does: each one reads the intent the previous screen
 * started from its shadow and builds the next activity with that intent. The checkout helper
 * chains the shop list, the cart and CheckoutActivity, and keeps the cart and its request intent
 * so a later result can be sent back. The payment and store-map pages come from the stub backend
 * over real HTTP. Their answers are then given to the WebView clients, which shows how the app
 * handles its own finely: URLs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppTestSupport.idle;
import static unnamed.AppTestSupport.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.shop.CartActivity;
import com.elvirix.genie.shop.CheckoutActivity;
import com.elvirix.genie.shop.OrderListActivity;
import com.elvirix.genie.shop.ProductDetailActivity;
import com.elvirix.genie.shop.ShopActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.StubBackend;

/**
 * The shop under Robolectric against the stub backend: browsing the categories and a product,
 * the cart, the checkout with cash on delivery and with a card, and the order list, each
 * started as the drawer, a link or the previous screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Static, so the counter survives the new instance JUnit makes for each test and every test
     * signs in under its own address.
     */
    private static int users;
    /**
     * The stub backend, checked for the orders it received.
     */
    private StubBackend backend;
    private Application app;
    private String email;

    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    /** A signed-in user and the products pulled as the product sync pulls them. */
    @Before
    public void signInAndSyncProducts() throws Exception {
        backend = AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.awaitTasks();
        // ++users numbers the accounts from 1 upwards within this class.
        email = AppTestSupport.signIn("shopper" + (++users) + "@example.com");
        // Starts the product sync, and runStartedSyncs runs it, so the products are stored before
        // any screen opens.
        ShopProductCache.getInstance().startSync(app);
        AppTestSupport.runStartedSyncs();
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void browsesACategoryAndOpensAProduct() {
        ShopActivity shop = openShop();
        ViewGroupTabs tabs = new ViewGroupTabs(shop);
        // Three category tabs; index 1 is the supplements tab.
        assertEquals(3, tabs.count());
        assertEquals("Supplements", tabs.title(1));

        // Clicking a tab moves the pager, and idle lets the page switch happen.
        tabs.click(1);
        idle();
        ViewPager pager = (ViewPager) shop.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Pager position 1 is the page whose category argument is 2.
        ListView list = productList(shop, 1);
        assertEquals(2, list.getAdapter().getCount());
        // Ordered as the server orders them; the sold-out one cannot be bought.
        View soldOut = list.getAdapter().getView(0, null, list);
        assertEquals("膠原蛋白粉", text(soldOut, R.id.product_name_text));
        assertEquals(app.getString(R.string.txt_product_out_of_stock), text(soldOut, R.id.buy_button));
        // A sold-out row's buy button shows the out-of-stock label and is disabled.
        assertFalse(soldOut.findViewById(R.id.buy_button).isEnabled());
        View oats = list.getAdapter().getView(1, null, list);
        assertEquals("高纖燕麥片", text(oats, R.id.product_name_text));
        // The list shows the list price and the sale price as separate fields, 450 and 399.
        assertEquals("450", text(oats, R.id.msrp_text));
        assertEquals("399", text(oats, R.id.price_text));

        // position 1 and id 1 are the row's place in the list; the product id sent on comes from
        // the row's data.
        list.performItemClick(oats, 1, 1);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the product id 102 through EXTRA_PRODUCT_ID.
        assertEquals(102L, next.getLongExtra("EXTRA_PRODUCT_ID", 0));
    }

    @Test
    public void productLinkOpensTheDetailWhereAFlavourIsBought() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("finely://shop/product/101"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(ShopActivity.class.getName(), target.activityInfo.name);
        // Makes the link intent explicit so Robolectric builds ShopActivity with the link's data.
        link.setClassName(app, target.activityInfo.name);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, link).setup().get();
        // The shop forwards the link at once, by starting the product detail screen.
        Intent next = shadowOf(shop).getNextStartedActivity();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
        idle();

        // Header: the parent's name and "from" price, one button per flavour; then a photo row,
        // description, spec, shipping and footer.
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Six rows: the header, a photo row, the description, the spec, shipping and the footer.
        assertEquals(6, rows.getAdapter().getItemCount());
        View header = rows.getChildAt(0);
        assertEquals("輕盈代餐奶昔", text(header, R.id.product_name_text));
        RadioGroup flavours = (RadioGroup) header.findViewById(R.id.flavor_radio_group);
        assertEquals(2, flavours.getChildCount());
        assertEquals("巧克力", ((RadioButton) flavours.getChildAt(1)).getText().toString());

        flavours.getChildAt(1).performClick();
        idle();
        // The header view is read again after the flavour click.
        header = rows.getChildAt(0);
        assertEquals("1780", text(header, R.id.msrp_text));
        // After the flavour is picked, the header shows its prices: 1780 list and 1380 sale.
        assertEquals("1380", text(header, R.id.price_text));
        detail.findViewById(R.id.buy_button).performClick();
        // The cart holds the chosen flavour under id 1012, not under the linked id 101.
        assertEquals(1, ShopCartStore.getInstance().findByProductId(1012).getQuantity());
        // Buying shows the cart pop-up.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cart_pop_layout).getVisibility());
    }

    @Test
    public void twoProductsAddedFromTheListShowOnTheCartBadge() {
        ShopActivity shop = openShop();
        TextView badge = ShopActivity.getCartNumText(shop);
        // The badge is hidden while the cart is empty.
        assertEquals(View.GONE, badge.getVisibility());

        buy(productList(shop, 0), 1);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.cart_pop_layout).getVisibility());
        new ViewGroupTabs(shop).click(2);
        idle();
        // Page 2 exists only after its tab is clicked and idle has run.
        buy(productList(shop, 2), 0);
        idle();

        assertEquals(View.VISIBLE, badge.getVisibility());
        // One item each from two different pages gives a badge count of 2.
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void cashOnDeliveryToAStoreReachesTheBackend() throws Exception {
        // The pay and ship types are entered here, and the backend later reports them as pt and
        // st.
        CheckoutActivity checkout = checkout(2, 20);
        CheckoutShipmentFragment form = (CheckoutShipmentFragment) step(checkout);
        form.nameInput.setText("王小明");
        form.telInput.setText("0912345678");
        // The checkbox copies the receiver into the buyer, so sn and bn both carry the same name.
        form.sameInfoCheckBox.setChecked(true);

        // The store map: its first store leads, through the backend's callback, to the app's
        // finely: URL, which the picker's WebView hands to the form.
        form.cvsButton.performClick();
        idle();
        CvsPickerDialog picker = (CvsPickerDialog) form.getChildFragmentManager().findFragmentByTag("dialog");
        WebView map = (WebView) picker.getDialog().findViewById(R.id.web_view);
        // The map page comes from the backend over HTTP, and its first href is taken as the store
        // the user picks.
        Matcher store = Pattern.compile("href='([^']*)'").matcher(http("GET", shadowOf(map).getLastLoadedUrl(), null));
        assertTrue(store.find());
        // The href is taken from HTML, so &amp; is turned back into & before the request.
        String picked = redirect("GET", store.group(1).replace("&amp;", "&"), null);
        // true means the app's client handled the finely: URL itself, by filling in the store, and
        // the WebView did not load it.
        assertTrue(shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, picked));
        idle();
        assertEquals("全家 台北站前店\n台北市中正區忠孝西路一段 1 號", text(form.getView(), R.id.cvs_text));

        form.getView().findViewById(R.id.next_step_button).performClick();
        // The order is sent in the background, and the confirm step appears once the backend has
        // answered.
        waitFor(() -> step(checkout) instanceof CheckoutConfirmFragment);
        List<ObjectNode> orders = backend.orders(email);
        assertEquals(1, orders.size());
        ObjectNode order = orders.get(0);
        assertEquals(2, order.path("pt").asInt());
        assertEquals(20, order.path("st").asInt());
        assertEquals("TFM012345", order.path("scc").asText());
        assertEquals("王小明", order.path("sn").asText());
        assertEquals("王小明", order.path("bn").asText());
        // pri carries the cart's product ids, here only the oats, 102.
        assertEquals("102", order.path("pri").asText());
        // a is the order amount: the oats' 399 plus 90.
        assertEquals(399 + 90, order.path("a").asInt());
        assertEquals(100, order.path("s").asInt());
        // A confirmed order empties the cart.
        assertEquals(0, ShopCartStore.getInstance().countItems());
        // The receiver name is also kept in the user's settings.
        assertEquals("王小明", ProfileStore.getSettings(app).getName());

        // Back to the shop: the checkout ends with RESULT_OK, which closes the cart too.
        checkout.findViewById(R.id.submit_button).performClick();
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // The cart started the checkout for a result, so the test hands back the result that
        // closes the cart.
        shadowOf(cart).receiveResult(toCheckout, Activity.RESULT_OK, null);
        assertTrue(cart.isFinishing());
    }

    @Test
    public void unpaidCardPaymentReturnsToTheForm() throws Exception {
        // A second checkout with other pay and ship types; payment goes through the gateway page
        // that loads in this step's WebView.
        CheckoutActivity checkout = checkout(1, 10);
        CheckoutShipmentFragment form = (CheckoutShipmentFragment) step(checkout);
        fill(form, "王小明");
        form.getView().findViewById(R.id.next_step_button).performClick();
        idle();

        // The gateway's page, from the payment the backend created for the order; its card form
        // answers with the app's finely: URL, unpaid.
        CheckoutPayFragment pay = (CheckoutPayFragment) step(checkout);
        WebView page = (WebView) pay.getView().findViewById(R.id.web_view);
        // The pay page URL is set only after the backend has created the payment.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        Uri payUrl = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/payment/ChoosePayment", payUrl.getPath());
        // no is the payment number from the page URL; the pay form's redirect carries the result
        // back.
        String answer = redirect("POST", backend.baseUrl() + "/payment/pay", "no=" + payUrl.getQueryParameter("no"));
        // RtnCode 0 in the returned URL marks the payment as unpaid.
        assertEquals("0", Uri.parse(answer).getQueryParameter("RtnCode"));
        // The app's own scheme is handled here, not loaded as a page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, answer));
        idle();

        // An unpaid answer shows a generic error, and the checkout goes back to the shipment form.
        assertEquals(app.getString(R.string.err_unknown), ShadowToast.getTextOfLatestToast());
        assertTrue(step(checkout) instanceof CheckoutShipmentFragment);
        // The order stays below status 100 both locally and on the backend, and the cart keeps its
        // one item.
        assertTrue(checkout.getOrder().getStatus() < 100);
        assertEquals(0, backend.orders(email).get(0).path("s").asInt());
        assertEquals(1, ShopCartStore.getInstance().countItems());
    }

    @Test
    public void emptyReceiverNameIsRefused() throws Exception {
        CheckoutActivity checkout = checkout(2, 10);
        CheckoutShipmentFragment form = (CheckoutShipmentFragment) step(checkout);
        fill(form, "");
        form.getView().findViewById(R.id.next_step_button).performClick();
        idle();

        // An empty name puts the required-field error on that input.
        assertEquals(app.getString(R.string.err_field_required), String.valueOf(form.nameInput.getError()));
        assertTrue(step(checkout) instanceof CheckoutShipmentFragment);
        // The refused form sends no order to the backend.
        assertEquals(0, backend.orders(email).size());
    }

    @Test
    public void savedAddressIsPrefilledAndSentUnchanged() throws Exception {
        ProfileStore.getSettings(app).setAddr("臺北市大安區復興南路 1 號");
        CheckoutActivity checkout = checkout(2, 10);
        CheckoutShipmentFragment form = (CheckoutShipmentFragment) step(checkout);
        // The form shows only the street part of the saved address, without the city and district
        // prefix.
        assertEquals("復興南路 1 號", form.addressInput.getText().toString());
        form.nameInput.setText("王小明");
        form.telInput.setText("0912345678");
        form.getView().findViewById(R.id.next_step_button).performClick();
        waitFor(() -> step(checkout) instanceof CheckoutConfirmFragment);

        ObjectNode order = backend.orders(email).get(0);
        // An untouched address is sent as the whole saved string, with sz set to 106.
        assertEquals("臺北市大安區復興南路 1 號", order.path("sa").asText());
        assertEquals("106", order.path("sz").asText());
    }

    @Test
    public void orderListShowsTheSubmittedOrder() throws Exception {
        // An order submitted as the checkout submits it.
        ShopOrder submitted = new ShopOrder();
        submitted.setType(1);
        submitted.setPayType(2);
        submitted.setShipType(10);
        submitted.setShipName("王小明");
        submitted.setShipAddr("台北市中正區忠孝西路一段 1 號");
        submitted.setProductIds("104");
        submitted.setProductQnts("2");
        submitted.setAmount(1270);
        submitted.setStatus(100);
        // markDirty returns the order to sync, and syncShopOrder sends it the way the checkout
        // does.
        AuthService.getStore().syncShopOrder(app, ShopOrderCache.getInstance().markDirty(submitted));
        // n is the order number the backend assigned, checked against the list row below.
        String orderNo = backend.orders(email).get(0).path("n").asText();

        ShopActivity shop = openShop();
        shadowOf(shop).clickMenuItem(R.id.action_shop_order_list);
        OrderListActivity orderList = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView list = (ListView) orderList.findViewById(android.R.id.list);
        // The order list loads in the background; its adapter is set once the answer arrives.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(orderNo, text(row, R.id.order_no_text));
        assertEquals("王小明", text(row, R.id.ship_name_text));
        assertEquals("1270", text(row, R.id.order_amount_text));
        View lines = row.findViewById(R.id.order_item_layout);
        // The order's lines stay collapsed until the row is clicked.
        assertEquals(View.GONE, lines.getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertEquals("瑜珈彈力帶組", text(lines, R.id.item_name));
        assertEquals("2", text(lines, R.id.item_quantity));
    }

    @Test
    public void refusedOrderListOffersRetry() throws Exception {
        // Revoked tokens make the backend refuse the order list request.
        backend.revokeTokens(email);
        ShopActivity shop = openShop();
        shadowOf(shop).clickMenuItem(R.id.action_shop_order_list);
        OrderListActivity orderList = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        // The refusal shows a snackbar whose action is Retry.
        waitFor(() -> SnackbarManager.getCurrentSnackbar() != null);
        Snackbar snackbar = SnackbarManager.getCurrentSnackbar();
        assertEquals(app.getString(R.string.action_retry), snackbar.getActionLabel().toString());

        // Signed in again, Retry loads the (empty) list.
        AccountUtils.saveAccount(app, 1, email, "Tester", "", AuthService.getStore().authenticate(email, AppTestSupport.PASSWORD));
        snackbar.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        ListView list = (ListView) orderList.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        // An empty answer shows the list's empty view.
        assertEquals(View.VISIBLE, orderList.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void customerServiceOpensUserVoice() {
        Intent support = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.uservoice.com/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a made-up browser so an ACTION_VIEW intent for the support URL resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(support, browser);
        ShopActivity shop = openShop();

        shadowOf(shop).clickMenuItem(R.id.action_contact_customer_service);
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) shop.getSupportFragmentManager()
                .findFragmentByTag("service_dialog")).getDialog();
        // The dialog's neutral button opens the support page.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The started intent views the same support URL.
        assertEquals(support.getData(), opened.getData());
    }

    // ---- helpers ----

    private CartActivity cart;
    /**
     * Kept together with cart, so a test can send the checkout's result back to the cart.
     */
    private Intent toCheckout;

    /**
     * Buys the oats (category 1, row 2) from the shop's list, opens the cart from the badge, picks
     * the payment and delivery option and checks out; returns the checkout screen.
     */
    private CheckoutActivity checkout(int payType, int shipType) {
        ShopActivity shop = openShop();
        // Pager position 0 is category 1, and row 1 there is the oats.
        buy(productList(shop, 0), 1);
        ((View) ShopActivity.getCartNumText(shop).getParent()).performClick();
        cart = Robolectric.buildActivity(CartActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        idle();
        CartItemListFragment lines = (CartItemListFragment) cart.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        Spinner options = (Spinner) lines.getView().findViewById(R.id.pay_ship_spinner);
        // Options are matched by their text's start, so text following the pay-and-ship
        // description does not matter.
        String wanted = ShopHelper.describeShipping(app, payType, shipType);
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemAtPosition(i).toString().startsWith(wanted)) options.setSelection(i);
        }
        idle();
        lines.getView().findViewById(R.id.checkout_button).performClick();
        // The cart starts the checkout for a result; the request intent is kept in toCheckout.
        toCheckout = shadowOf(cart).getNextStartedActivityForResult().intent;
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, toCheckout).setup().get();
        idle();
        return checkout;
    }

    private static void fill(CheckoutShipmentFragment form, String name) {
        form.nameInput.setText(name);
        form.telInput.setText("0912345678");
        form.addressInput.setText("忠孝東路 1 號");
    }

    private static Fragment step(CheckoutActivity checkout) {
        return checkout.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Taps the buy button of this row. */
    private static void buy(ListView list, int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.buy_button).performClick();
    }

    /** Runs the main looper until the condition holds (the app's background work has answered). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of idle followed by a 5 ms sleep: about ten seconds of background work
        // at most.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(5);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** The body of a page, as a WebView would load it. */
    private static String http(String method, String url, String form) throws IOException {
        HttpURLConnection c = open(method, url, form);
        try (InputStream in = c.getInputStream()) {
            // Reads the whole body and decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Where a page sends the browser next (its Location). */
    private static String redirect(String method, String url, String form) throws IOException {
        HttpURLConnection c = open(method, url, form);
        assertEquals(302, c.getResponseCode() / 100 * 100 + 2);
        return c.getHeaderField("Location");
    }

    private static HttpURLConnection open(String method, String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so redirect can read the Location header itself.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod(method);
        // A form body makes the request a urlencoded POST body; GET requests pass null.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private ShopActivity openShop() {
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class,
                new Intent(app, ShopActivity.class)).setup();
        // Lets the pages' fragments attach before a test looks for them.
        idle();
        return controller.get();
    }

    /** The list of the category page at this position. */
    private ListView productList(ShopActivity shop, int position) {
        ShopPagerAdapter adapter = (ShopPagerAdapter) ((ViewPager) shop.findViewById(R.id.pager)).getAdapter();
        for (android.support.v4.app.Fragment f : shop.getSupportFragmentManager().getFragments()) {
            // Category ids start at 1 while pager positions start at 0, so position p holds
            // category p + 1.
            if (f instanceof ProductListFragment && f.getArguments().getLong("ARG_CATEGORY") == position + 1) {
                return ((ProductListFragment) f).getListView();
            }
        }
        // A page is found only once its fragment exists; the message gives the adapter's page
        // count.
        throw new AssertionError("no page " + position + " of " + adapter.getCount());
    }

    /** The tab views of the shop's SlidingTabLayout. */
    private static final class ViewGroupTabs {
        /**
         * The tab strip, with one TextView child per category tab, which count, title and click
         * all read.
         */
        final android.view.ViewGroup strip;

        ViewGroupTabs(ShopActivity shop) {
            strip = com.elvirix.genie.widget.SlidingTabLayout.a(
                    (com.elvirix.genie.widget.SlidingTabLayout) shop.findViewById(R.id.sliding_tabs));
        }

        int count() {
            return strip.getChildCount();
        }

        String title(int i) {
            return ((TextView) strip.getChildAt(i)).getText().toString();
        }

        void click(int i) {
            strip.getChildAt(i).performClick();
        }
    }
}
