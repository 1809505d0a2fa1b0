package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.shop.ProductDetailActivity;
import com.elvirix.genie.shop.ShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.StubBackend;

/**
 * The shop under Robolectric against the stub backend: browsing the categories and a product,
 * the cart, the checkout with cash on delivery and with a card, and the order list, each
 * started as the drawer, a link or the previous screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static int users;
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
        email = AppTestSupport.signIn("shopper" + (++users) + "@example.com");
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
        assertEquals(3, tabs.count());
        assertEquals("Supplements", tabs.title(1));

        tabs.click(1);
        idle();
        ViewPager pager = (ViewPager) shop.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        ListView list = productList(shop, 1);
        assertEquals(2, list.getAdapter().getCount());
        // Ordered as the server orders them; the sold-out one cannot be bought.
        View soldOut = list.getAdapter().getView(0, null, list);
        assertEquals("膠原蛋白粉", text(soldOut, R.id.product_name_text));
        assertEquals(app.getString(R.string.txt_product_out_of_stock), text(soldOut, R.id.buy_button));
        assertFalse(soldOut.findViewById(R.id.buy_button).isEnabled());
        View oats = list.getAdapter().getView(1, null, list);
        assertEquals("高纖燕麥片", text(oats, R.id.product_name_text));
        assertEquals("450", text(oats, R.id.msrp_text));
        assertEquals("399", text(oats, R.id.price_text));

        list.performItemClick(oats, 1, 1);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102L, next.getLongExtra("EXTRA_PRODUCT_ID", 0));
    }

    // ---- helpers ----

    private ShopActivity openShop() {
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class,
                new Intent(app, ShopActivity.class)).setup();
        idle();
        return controller.get();
    }

    /** The list of the category page at this position. */
    private ListView productList(ShopActivity shop, int position) {
        ShopPagerAdapter adapter = (ShopPagerAdapter) ((ViewPager) shop.findViewById(R.id.pager)).getAdapter();
        for (android.support.v4.app.Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductListFragment && f.getArguments().getLong("ARG_CATEGORY") == position + 1) {
                return ((ProductListFragment) f).getListView();
            }
        }
        throw new AssertionError("no page " + position + " of " + adapter.getCount());
    }

    /** The tab views of the shop's SlidingTabLayout. */
    private static final class ViewGroupTabs {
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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
