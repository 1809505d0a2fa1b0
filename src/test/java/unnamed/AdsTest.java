package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.shop.ShopActivity;
import com.elvirix.genie.widget.FinelyAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The app's own ad card on the home, as a signed-in user reaches the home from the launcher: an
 * ad from the backend shows and a tap opens its link and reports the click; the close button
 * hides it for good; with no ad the AdMob fallback shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        AppTestSupport.backend().clearAds();
        AppTestSupport.signIn("ads" + System.nanoTime() + "@example.com");
        AppTestSupport.completeProfile();
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void anAdFromTheBackendShowsOnTheHomeAndATapOpensItsShopLinkAndIsReported() throws Exception {
        // For men of 18 and over: the home's request carries the profile's gender and age.
        AppTestSupport.backend().addAd(7, 3, "<b>Fresh</b> salad bowls", "finely://shop/product/42", null,
                null, false, 18, null, null);
        MainActivity main = home();
        final FinelyAdView ad = (FinelyAdView) main.findViewById(R.id.finely_ad_view);
        LifetimeTest.waitFor(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals("Fresh salad bowls", ((TextView) ad.findViewById(R.id.text)).getText().toString());

        ad.performClick();
        Intent link = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("finely://shop/product/42", link.getDataString());
        assertEquals(ShopActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        LifetimeTest.waitFor(() -> AppTestSupport.backend().clicks().contains(7L));
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void aClosedAdStaysAwayAndTheNextHomeAsksForAnotherBatch() throws Exception {
        AppTestSupport.backend().addAd(7, 3, "Fresh salad bowls", "finely://shop/product/42", null,
                null, null, null, null, null);
        AppTestSupport.backend().addAd(8, 4, "Running shoes", "finely://shop/product/43", null,
                null, null, null, null, null);
        MainActivity main = home();
        final FinelyAdView ad = (FinelyAdView) main.findViewById(R.id.finely_ad_view);
        LifetimeTest.waitFor(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals("Fresh salad bowls", ((TextView) ad.findViewById(R.id.text)).getText().toString());

        ad.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        final FinelyAdView next = (FinelyAdView) home().findViewById(R.id.finely_ad_view);
        LifetimeTest.waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertEquals("Running shoes", ((TextView) next.findViewById(R.id.text)).getText().toString());
        assertTrue(AppTestSupport.backend().clicks().isEmpty());
    }

    @Test
    public void withNoAdTheFallbackShows() throws Exception {
        MainActivity main = home();
        final FinelyAdView ad = (FinelyAdView) main.findViewById(R.id.finely_ad_view);
        final View fallback = ad.findViewById(R.id.gms_ad_view);
        LifetimeTest.waitFor(() -> fallback.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ad.getVisibility());
        // The card shows once AdMob reports; without Play services here it reports a failure after
        // its own 10 s wait.
        for (int i = 0; i < 3000 && ad.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(TextUtils.isEmpty(((TextView) ad.findViewById(R.id.text)).getText()));
    }

    /** The launcher, which sends a signed-in user on to the main screen with the home. */
    private static MainActivity home() throws Exception {
        Activity entry = AppTestSupport.launch();
        return (MainActivity) AppTestSupport.follow(entry);
    }
}
