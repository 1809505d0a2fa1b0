/*
 * Drives the Encourage screen under Robolectric against the stub backend and checks its effects
 * through the stored settings and the home's EncourageCard. The quote tests tick category rows, or
 * select from the quote list, and then read ProfileStore's quotes BitSet and the quotes the card
 * draws. The background tests choose a bundled image or walk the pick-then-crop result chain, and
 * then check the background string the settings hold. openEncourage resolves the activity through
 * the manifest before starting it. quotes() reads each category's string array by resource name,
 * so category ids must match the encourage_quote_<id> arrays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppTestSupport.idle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.encourage.EncourageActivity;
import com.elvirix.genie.encourage.EncourageQuoteListActivity;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Encourage, opened as the drawer opens it: ticking quote categories changes what the home's quote
 * card draws, the quote list opens the Facebook page and its select returns RESULT_OK and ticks
 * its category, a bundled background and a picked photo become the background the home loads.
 */
@RunWith(RobolectricTestRunner.class)
public class EncourageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void pointAtStubBackend() {
        // Points the app at the stub backend once for the whole class, before any sign-in runs.
        AppTestSupport.backend();
    }

    /** Signed in with the birthday and gender that the login screen stores (the ad bar reads them). */
    @Before
    public void signIn() throws Exception {
        // Each test starts signed in, and idle() lets the sign-in's queued work finish before the
        // screen is opened.
        AppTestSupport.signInWithBirthday("encourage@example.com");
        idle();
    }

    @After
    public void reset() throws Exception {
        // Undoes the sign-in and stored settings so the next test starts fresh.
        AppTestSupport.reset();
    }

    @Test
    public void tickingCategoriesChangesTheQuotesTheHomeCardDraws() {
        // The card is built and bound as the home would, outside any activity, so only its view
        // and stored settings are involved.
        EncourageCard card = new EncourageCard();
        View row = card.createView(app, new FrameLayout(app));
        card.bindView(app, row);
        // By default the hidden category 0 and "Motivation" (1) are on.
        assertTrue(quotes(0, 1).containsAll(tap(card, row)));

        // Toggling a row writes to the stored settings straight away, and the card reads those
        // settings when it is bound again.
        ListView categories = (ListView) openEncourage().findViewById(android.R.id.list);
        // Row p is category p + 1: untick "Motivation", tick "Exercise".
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.image_icon).performClick();
        View exercise = categories.getAdapter().getView(2, null, categories);
        exercise.findViewById(R.id.image_selected).performClick();
        // The row is re-requested with the old view as convertView, which checks that a rebound
        // row still shows the tick.
        assertEquals(View.VISIBLE, categories.getAdapter().getView(2, exercise, categories)
                .findViewById(R.id.image_selected).getVisibility());

        card.bindView(app, row);
        Set<String> shown = tap(card, row);
        // After the toggles, every quote shown must come from category 0 or 3, so no Motivation
        // quote remains.
        assertTrue(quotes(0, 3).containsAll(shown));
        // The test expects at least one of the 60 taps to land on an Exercise quote.
        shown.retainAll(quotes(3));
        assertFalse(shown.isEmpty());
    }

    @Test
    public void selectInTheQuoteListReturnsOkAndTicksTheCategory() {
        EncourageActivity encourage = openEncourage();
        ListView categories = (ListView) encourage.findViewById(android.R.id.list);
        View healthyEating = categories.getAdapter().getView(1, null, categories);
        // Row 1 is category 2, so the quote list must open titled "Healthy eating" and holding
        // that category's quotes.
        categories.performItemClick(healthyEating, 1, categories.getAdapter().getItemId(1));

        IntentForResult started = shadowOf(encourage).getNextStartedActivityForResult();
        assertEquals(EncourageQuoteListActivity.class.getName(), started.intent.getComponent().getClassName());
        // Resolving the started intent proves the manifest declares the quote list, not just that
        // an intent was sent.
        assertNotNull(app.getPackageManager().resolveActivity(started.intent, 0));
        EncourageQuoteListActivity list = Robolectric.buildActivity(EncourageQuoteListActivity.class, started.intent).setup().get();
        assertEquals("Healthy eating", list.getTitle().toString());
        ListView quotes = (ListView) list.findViewById(android.R.id.list);
        // The list shows every quote of the category, one row per array entry.
        assertEquals(quotes(2).size(), quotes.getAdapter().getCount());
        View first = quotes.getAdapter().getView(0, null, quotes);
        assertTrue(quotes(2).contains(((TextView) first.findViewById(R.id.text_quote)).getText().toString()));

        list.findViewById(R.id.fb_btn).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.facebook.com/" + app.getString(R.string.encourage_facebook_page), page.getDataString());

        list.findViewById(R.id.select_btn).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Select writes bit 2 of the quotes BitSet itself, before Encourage sees the result.
        assertTrue(ProfileStore.getSettings(app).getQuotes().get(2));

        // The result is fed back by hand because Robolectric does not deliver it; Encourage then
        // redraws row 1 ticked.
        shadowOf(encourage).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, categories.getAdapter().getView(1, null, categories)
                .findViewById(R.id.image_selected).getVisibility());
    }

    @Test
    public void settingABundledBackgroundChangesWhatTheHomeLoads() throws Exception {
        EncourageActivity encourage = openEncourage();
        // Navigation item 1 shows the bundled backgrounds, and its pager page 1 is the one that
        // gets set.
        encourage.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        ((ViewPager) encourage.findViewById(R.id.pager)).setCurrentItem(1);
        encourage.findViewById(R.id.set_btn).performClick();

        // A successful set is signalled only by this toast and the stored name.
        assertEquals(app.getString(R.string.txt_bg_set_successfully), ShadowToast.getTextOfLatestToast());
        // The home (HomeFragment.updateBackground) and the expert screen load this name from assets/bg.
        String background = ProfileStore.getSettings(app).getBackground();
        assertEquals(AppConfig.backgroundNames[1], background);
        InputStream asset = app.getAssets().open("bg/" + background);
        // Decoding the asset proves the stored name points to a real image in assets/bg.
        assertNotNull(BitmapFactory.decodeStream(asset));
        asset.close();
    }

    @Test
    public void aPickedAndCroppedPhotoBecomesTheBackground() throws Exception {
        EncourageActivity encourage = openEncourage();
        // Navigation item 2's set button asks for a photo instead of setting one directly.
        encourage.getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        encourage.findViewById(R.id.set_btn).performClick();

        IntentForResult pick = shadowOf(encourage).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "beach.jpg");
        // An empty file is enough, because only its URI travels through the pick and crop intents.
        assertTrue(photo.createNewFile());
        // The pick result carries the photo's URI, and Encourage answers it by starting the crop.
        shadowOf(encourage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        IntentForResult crop = shadowOf(encourage).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        // A background is cropped to 2:3.
        assertEquals(2 * crop.intent.getIntExtra("outputY", 0), 3 * crop.intent.getIntExtra("outputX", 0));
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result hands back the EXTRA_OUTPUT URI that Encourage chose, as a camera app
        // would.
        shadowOf(encourage).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(cropped));
        idle();

        assertEquals(app.getString(R.string.txt_bg_set_successfully), ShadowToast.getTextOfLatestToast());
        // A photo background is stored as its URI string, both in the settings and in
        // AccountUtils.
        assertEquals(cropped.toString(), ProfileStore.getSettings(app).getBackground());
        assertEquals(cropped.toString(), AccountUtils.getCustomBackgroundUri(app));
    }

    /** Opens the encourage screen with the explicit intent the drawer sends, as the manifest resolves it. */
    private EncourageActivity openEncourage() {
        Intent intent = new Intent(app, EncourageActivity.class);
        // A null resolution would mean the manifest does not declare the activity, so the explicit
        // intent would fail on a device.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        EncourageActivity activity = Robolectric.buildActivity(EncourageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The quotes that 60 taps on the card show. */
    private Set<String> tap(EncourageCard card, View row) {
        Set<String> shown = new HashSet<>();
        TextView text = (TextView) row.findViewById(R.id.text_quote);
        for (int i = 0; i < 60; i++) {
            // Each onAttach lets the card draw a quote, and the loop collects the distinct texts
            // it shows.
            card.onAttach(app);
            shown.add(text.getText().toString());
        }
        return shown;
    }

    /** The quotes of the given categories. */
    private Set<String> quotes(int... categoryIds) {
        Set<String> all = new HashSet<>();
        for (int id : categoryIds) {
            // getIdentifier returns 0 for an unknown name, and getStringArray then throws, so each
            // id must have an encourage_quote_<id> array.
            int array = app.getResources().getIdentifier("encourage_quote_" + id, "array", app.getPackageName());
            List<String> quotes = Arrays.asList(app.getResources().getStringArray(array));
            all.addAll(quotes);
        }
        return all;
    }
}
