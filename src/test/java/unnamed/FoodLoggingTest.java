/*
 * Drives food logging end to end under Robolectric against the stub backend. Each test resolves an
 * intent to an activity through the package manager and clicks through its screens. It hands each
 * finished activity's result back to the activity that started it, innermost first. It then checks
 * the local managers and, after running the started syncs, the records the stub received. Helpers
 * find list and grid rows by the name of the item behind them rather than by a fixed position, and
 * every step that posts work is followed by idle() or a wait.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppTestSupport.awaitFinish;
import static unnamed.AppTestSupport.contextMenu;
import static unnamed.AppTestSupport.idle;
import static unnamed.AppTestSupport.returnResult;
import static unnamed.AppTestSupport.text;
import static unnamed.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.feeds.FoodDetailPageActivity;
import com.elvirix.genie.food.FoodListActivity;
import com.elvirix.genie.food.FoodRecordEditActivity;
import com.elvirix.genie.food.FoodSearchActivity;
import com.elvirix.genie.widget.CameraActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Food logging as the app starts it: the food list, search and record editor reached by their
 * implicit intents, the food day page, custom foods and favourites, and photo records.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodLoggingTest {

    /**
     * The signed-in user's address, used to read that user's records back from the stub.
     */
    private String email;

    /**
     * Calls AppTestSupport.backend() once before the class's tests run, ahead of any activity
     * being built.
     */
    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    /**
     * Order matters: the clock is aligned first, pending tasks from earlier work are awaited
     * before a new user signs in, and the profile is saved only once a user exists.
     */
    @Before
    public void signIn() throws Exception {
        // The framework's clock (DateUtils.isToday) reads the device clock; set it to the JVM's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppTestSupport.awaitTasks();
        // The nanoTime suffix gives each test its own account, so counts such as records(email,
        // "foodrecords").size() see only this test's records.
        email = AppTestSupport.signIn("food" + System.nanoTime() + "@example.com");
        // The profile as goal setting saves it (the day pages' header and ads read it).
        AppTestSupport.saveProfile("1990-05-01", 1, 165.0, 60.0, 55.0);
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Logs lunch (meal type 2) through category, search and editor. A serving of 650 g is 560
     * kcal, so picking 325 g gives 325 / 650 × 560 = 280 kcal, which the list returns, the store
     * keeps and the stub receives.
     */
    @Test
    public void mealFromACategoryIsLoggedShownAndSynced() throws Exception {
        // As the home's meal picker starts it: lunch, today.
        FoodListActivity list = start(foodList(2));

        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(2);
        // Idles after switching pages so the category page is built before its grid is searched.
        idle();
        // Two clicks go down the category tree; only the second starts the search that is taken
        // below.
        clickGridItem(FoodListActivity.getCategoryFragment(list), "Staple foods");
        clickGridItem(FoodListActivity.getCategoryFragment(list), "Noodles");

        // The IntentForResult is kept because returnResult needs its request to deliver the
        // search's result back to the list.
        ShadowActivity.IntentForResult toSearch = shadowOf(list).getNextStartedActivityForResult();
        FoodSearchActivity search = start(toSearch.intent);
        ListView results = FoodSearchActivity.getResultList(search);
        // Until the first page is in: before it, the list shows only its loading row.
        waitFor(() -> results.getAdapter().getCount() > 0 && results.getAdapter().getItem(0) != null);
        // The category's foods only: the noodles, not the rice beside them.
        assertEquals(1, results.getAdapter().getCount());
        // The row is found by food name, so the position of the loading row does not matter.
        clickListItem(results, "牛肉麵");

        // The editor opens on the food's full serving, 560 kcal, before any amount is picked.
        ShadowActivity.IntentForResult toEditor = shadowOf(search).getNextStartedActivityForResult();
        FoodRecordEditActivity editor = start(toEditor.intent);
        assertEquals("牛肉麵", FoodRecordEditActivity.getNameInput(editor).getText().toString());
        assertEquals("560", FoodRecordEditActivity.getAmountInput(editor).getText().toString());
        // Half the serving: 325 of 650 g.
        pickServing(editor, 325);
        assertEquals("280", FoodRecordEditActivity.getAmountInput(editor).getText().toString());
        editor.findViewById(R.id.save_btn).performClick();
        // Waits for the editor to finish so its result intent is set before it is handed back.
        awaitFinish(editor);

        // Results go back innermost first: editor to search, then search to list, after which the
        // list finishes with the record in EXTRA_FOOD_RECORD.
        returnResult(search, toEditor, editor);
        returnResult(list, toSearch, search);
        assertTrue(list.isFinishing());
        FoodRecord returned = (FoodRecord) shadowOf(list).getResultIntent().getSerializableExtra("EXTRA_FOOD_RECORD");
        assertEquals("牛肉麵", returned.getName());
        assertEquals(280, returned.getCalorie());
        assertEquals(2, returned.getMealType());
        List<FoodRecord> today = FoodRecordManager.getInstance().listToday();
        assertEquals(1, today.size());
        // The record keeps the picked grams, 325, while its calorie is the derived 280.
        assertEquals(325.0, today.get(0).getServingSize(), 0.001);

        // The home opens the day page for the returned record.
        FoodDetailPageActivity page = start(dayPage(returned.getRecordTime(), true));
        ListView rows = (ListView) page.findViewById(R.id.listview_food_diary);
        String header = text(rows, 0, R.id.textview_today_remaining);
        assertTrue(header, header.startsWith("280/"));
        assertEquals("Lunch", text(rows, 1, R.id.text_meal));
        assertEquals("280", text(rows, 1, R.id.text_calorie_sum));
        assertEquals("牛肉麵", text(rows, 2, R.id.text_food_name));

        // Runs the sync services the app started, so the stub now holds exactly the one record
        // logged above.
        AppTestSupport.runStartedSyncs();
        List<ObjectNode> synced = AppTestSupport.backend().records(email, "foodrecords");
        assertEquals(1, synced.size());
        assertEquals("牛肉麵", synced.get(0).path("name").asText());
        assertEquals(280, synced.get(0).path("calorie").asInt());
    }

    /**
     * Apple from My Foods (page 1) is counted in pieces: one piece is 104 kcal, so picking 2 gives
     * 2 × 104 = 208.
     */
    @Test
    public void twoPiecesOfABundledFoodGiveTwiceItsKcal() throws Exception {
        FoodListActivity list = start(foodList(0));
        clickListItem(listOnPage(list, 1), "Apple");
        FoodRecordEditActivity editor = start(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("104", FoodRecordEditActivity.getAmountInput(editor).getText().toString());
        pickServing(editor, 2);
        assertEquals("208", FoodRecordEditActivity.getAmountInput(editor).getText().toString());
    }

    /**
     * Rows are laid out as header, then each meal's header followed by its records: 0 header, 1
     * Breakfast, 2 egg, 3 Lunch, 4 noodles.
     */
    @Test
    public void dayPageGroupsByMealAndEditsAndDeletesRecords() throws Exception {
        long now = System.currentTimeMillis();
        // The egg is kept because its server id is matched later against the stub's deleted entry.
        FoodRecord egg = record("Boiled egg", 300, 0, now);
        record("Beef noodles", 500, 2, now);
        FoodDetailPageActivity page = start(dayPage(now, true));
        ListView rows = (ListView) page.findViewById(R.id.listview_food_diary);
        assertEquals("Breakfast", text(rows, 1, R.id.text_meal));
        assertEquals("300", text(rows, 1, R.id.text_calorie_sum));
        assertEquals("Lunch", text(rows, 3, R.id.text_meal));
        assertEquals("Beef noodles", text(rows, 4, R.id.text_food_name));

        // Tapping a row offers its actions; edit opens the record editor on it.
        contextMenu(rows, 4, "Edit");
        ShadowActivity.IntentForResult toEditor = shadowOf(page).getNextStartedActivityForResult();
        FoodRecordEditActivity editor = start(toEditor.intent);
        FoodRecordEditActivity.getAmountInput(editor).setText("450");
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        // The same list is read again without restarting the page, so it must reload after the
        // editor saves; the Lunch sum drops from 500 to 450 and the record count stays at 2.
        assertEquals("450", text(rows, 3, R.id.text_calorie_sum));
        assertEquals(2, FoodRecordManager.getInstance().listToday().size());

        // Delete asks first.
        contextMenu(rows, 2, "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, FoodRecordManager.getInstance().listToday().size());
        // With Breakfast empty, its header goes, so Lunch moves up to row 1.
        assertEquals("Lunch", text(rows, 1, R.id.text_meal));
        assertEquals(4, rows.getAdapter().getCount());
        AppTestSupport.runStartedSyncs();
        // The delete reaches the stub as a "deleteds" entry whose itemId is the record's server
        // id, set because the record helper returned the synced copy.
        assertEquals(egg.getServerId().longValue(), AppTestSupport.backend().records(email, "deleteds").get(0).path("itemId").asLong());

        // A day the page opens read-only: no add button, rows do nothing.
        FoodDetailPageActivity readOnly = start(dayPage(now, false));
        assertEquals(View.GONE, readOnly.findViewById(R.id.add_btn).getVisibility());
        ListView readOnlyRows = (ListView) readOnly.findViewById(R.id.listview_food_diary);
        // Row 2 is disabled in the adapter, so tapping a food row does nothing here.
        assertTrue(!readOnlyRows.getAdapter().isEnabled(2));
    }

    /**
     * Saves a shared packaged food, first refused by the duplicate check, then logs it, then keeps
     * a searched food as a favourite.
     */
    @Test
    public void customFoodIsSharedAfterTheDuplicateCheckAndLoggedAndAFoundFoodBecomesFavourite() throws Exception {
        FoodListActivity list = start(foodList(0));
        shadowOf(list).clickMenuItem(R.id.action_new_food);
        idle();
        // Item 0 of the new-food dialog picks a packaged food.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // packaged food
        idle();
        ShadowActivity.IntentForResult toFoodEditor = shadowOf(list).getNextStartedActivityForResult();
        Activity foodEditor = start(toFoodEditor.intent);

        // A shared food must not repeat one that everyone already sees.
        ((TextView) foodEditor.findViewById(R.id.name_input)).setText("香蕉");
        ((TextView) foodEditor.findViewById(R.id.serving_size_input)).setText("40");
        ((TextView) foodEditor.findViewById(R.id.serving_amount_input)).setText("240");
        ((TextView) foodEditor.findViewById(R.id.calorie_input)).setText("180");
        ((android.widget.CheckBox) foodEditor.findViewById(R.id.checkbox_is_public)).setChecked(true);
        // The save is refused with a toast and the editor stays open; waitFor is needed because
        // the toast comes only after the name check finishes.
        foodEditor.findViewById(R.id.save_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("A food named \"香蕉\" already exists.", ShadowToast.getTextOfLatestToast());
        ((TextView) foodEditor.findViewById(R.id.name_input)).setText("Granola bar");
        foodEditor.findViewById(R.id.save_btn).performClick();
        awaitFinish(foodEditor);
        // Handing the new food back makes the list start the record editor for it at once.
        returnResult(list, toFoodEditor, foodEditor);

        // The new food is logged at once.
        ShadowActivity.IntentForResult toEditor = shadowOf(list).getNextStartedActivityForResult();
        FoodRecordEditActivity editor = start(toEditor.intent);
        assertEquals("Granola bar", FoodRecordEditActivity.getNameInput(editor).getText().toString());
        // The editor starts on the entered calorie, 180.
        assertEquals("180", FoodRecordEditActivity.getAmountInput(editor).getText().toString());
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        returnResult(list, toEditor, editor);
        FoodRecord logged = (FoodRecord) shadowOf(list).getResultIntent().getSerializableExtra("EXTRA_FOOD_RECORD");
        FoodItem granola = FoodManager.getInstance().findById(logged.getFoodId());
        assertEquals("Granola bar", granola.getName());
        // The food's container size is the serving-amount input, 240, not the serving size, 40.
        assertEquals(240.0, granola.getContainerSize(), 0.001);
        AppTestSupport.runStartedSyncs();
        ObjectNode shared = AppTestSupport.backend().records(email, "foods").get(0);
        assertEquals("Granola bar", shared.path("name").asText());
        // The checked public box reaches the stub as isPrivate false.
        assertEquals(false, shared.path("isPrivate").asBoolean());

        // A food found in the search is kept in My Foods from its record editor.
        FoodListActivity list2 = start(foodList(0));
        // Taken before the search so that the later +1 comes from the favourite box alone.
        int myFoods = myFoodCount();
        ((TextView) list2.findViewById(R.id.search_edit)).setText("牛肉");
        list2.findViewById(R.id.search_btn).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(list2).getNextStartedActivityForResult();
        FoodSearchActivity search = start(toSearch.intent);
        waitFor(() -> indexOf(FoodSearchActivity.getResultList(search).getAdapter(), "牛肉麵") >= 0);
        clickListItem(FoodSearchActivity.getResultList(search), "牛肉麵");
        // Opens the record editor on the search hit, whose favourite box is checked before saving.
        FoodRecordEditActivity bananaEditor = start(shadowOf(search).getNextStartedActivityForResult().intent);
        FoodRecordEditActivity.getFavoriteCheckBox(bananaEditor).setChecked(true);
        bananaEditor.findViewById(R.id.save_btn).performClick();
        awaitFinish(bananaEditor);
        assertEquals(myFoods + 1, myFoodCount());
        AppTestSupport.runStartedSyncs();
        // One favourite on the stub and one row in the local favourite table after the sync.
        assertEquals(1, AppTestSupport.backend().records(email, "favorites").size());
        assertEquals(1, DbInitializer.getDaoSession().getFavoriteDao().count());
    }

    /**
     * Inserts 100 favourites with type 1 and item ids 100001 to 100100, so checking the box on one
     * more food asks for the 101st.
     */
    @Test
    public void theHundredAndFirstFavouriteIsRefused() throws Exception {
        // 100 favourites already kept.
        for (long i = 1; i <= 100; i++) {
            Favorite favorite = new Favorite();
            favorite.setType(1);
            favorite.setItemId(100000 + i);
            DbInitializer.getDaoSession().getFavoriteDao().insert(favorite);
        }
        // The search is started directly with ACTION_SEARCH, the food MIME type and a query extra,
        // without going through the food list.
        Intent search = new Intent(Intent.ACTION_SEARCH);
        search.setType("vnd.android.cursor.dir/vnd.elvirix.food");
        search.putExtra(SearchManager.QUERY, "燕麥");
        FoodSearchActivity results = start(search);
        waitFor(() -> indexOf(FoodSearchActivity.getResultList(results).getAdapter(), "燕麥片") >= 0);
        clickListItem(FoodSearchActivity.getResultList(results), "燕麥片");
        FoodRecordEditActivity editor = start(shadowOf(results).getNextStartedActivityForResult().intent);
        FoodRecordEditActivity.getFavoriteCheckBox(editor).setChecked(true);
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        // The favourite is refused with a toast and the table stays at 100.
        assertEquals("You can save up to 100 favorite foods.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, DbInitializer.getDaoSession().getFavoriteDao().count());
        // The record itself is kept.
        assertEquals("燕麥片", FoodRecordManager.getInstance().listToday().get(0).getName());
    }

    /**
     * Two gallery photos make two dinner records: one linked to a searched food, one photo-only.
     * The sync uploads both pictures and sends their web addresses.
     */
    @Test
    public void photosFromTheGalleryBecomeFoodRecordsAndAreUploaded() throws Exception {
        // The device has a back camera; the pictures come from the gallery.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        File lunchPhoto = photo("lunch.jpg");
        File snackPhoto = photo("snack.jpg");

        // As the home's add menu opens it for dinner (the meal is remembered first).
        LastMealStore.setLastMealType(4);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        home.putExtra("EXTRA_MODE", 1);
        home.putExtra("EXTRA_FOOD_MEAL_TYPE", 4);
        CameraActivity camera = start(home);
        // Each pass taps the gallery button and answers the ACTION_OPEN_DOCUMENT request with the
        // file's uri, so the screen holds two photos.
        for (File picture : new File[]{lunchPhoto, snackPhoto}) {
            camera.findViewById(R.id.gallery_button).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
            shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            idle();
        }
        camera.findViewById(R.id.go_next_button).performClick();
        idle();

        // The first photo is attached to a food found by the search, the second stays photo-only.
        TextView search = (TextView) camera.findViewById(R.id.search_edit);
        search.setText("牛肉");
        // The keyboard's search action starts the search, as the search button would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowActivity.IntentForResult toSearch = shadowOf(camera).getNextStartedActivityForResult();
        FoodSearchActivity results = start(toSearch.intent);
        waitFor(() -> indexOf(FoodSearchActivity.getResultList(results).getAdapter(), "牛肉麵") >= 0);
        clickListItem(FoodSearchActivity.getResultList(results), "牛肉麵");
        // From the camera flow the search hands its pick to the editor as an ACTION_CHOOSER
        // intent.
        ShadowActivity.IntentForResult toChooser = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, toChooser.intent.getAction());
        FoodRecordEditActivity chooser = start(toChooser.intent);
        chooser.findViewById(R.id.save_btn).performClick();
        awaitFinish(chooser);
        // Saving there only chooses a food: no record is stored until the camera screen adds to
        // the diary.
        assertEquals(0, FoodRecordManager.getInstance().listToday().size());
        returnResult(results, toChooser, chooser);
        returnResult(camera, toSearch, results);
        // The chosen food's name shows on the camera screen once both results are back.
        assertEquals("牛肉麵", ((TextView) camera.findViewById(R.id.name_text)).getText().toString());
        // Adding to the diary stores one record per photo and finishes the screen.
        camera.findViewById(R.id.add_to_diary_btn).performClick();
        idle();

        assertTrue(camera.isFinishing());
        List<FoodRecord> today = FoodRecordManager.getInstance().listToday();
        assertEquals(2, today.size());
        // listToday's order is not relied on, so the two records are told apart by name.
        FoodRecord withFood = "牛肉麵".equals(today.get(0).getName()) ? today.get(0) : today.get(1);
        FoodRecord photoOnly = withFood == today.get(0) ? today.get(1) : today.get(0);
        assertEquals(Uri.fromFile(lunchPhoto).toString(), withFood.getPhoto());
        assertEquals(4, withFood.getMealType());
        // The second photo has no food attached, so its record is marked unlinked.
        assertTrue(photoOnly.isUnlinked());
        assertEquals(Uri.fromFile(snackPhoto).toString(), photoOnly.getPhoto());

        // The sync uploads both pictures and sends their web addresses with the records.
        AppTestSupport.runStartedSyncs();
        List<ObjectNode> synced = AppTestSupport.backend().records(email, "foodrecords");
        assertEquals(2, synced.size());
        for (ObjectNode record : synced) {
            String url = record.path("photo").asText();
            assertTrue(url, url.startsWith(AppTestSupport.backend().baseUrl() + "/photos/"));
            File original = "牛肉麵".equals(record.path("name").asText()) ? lunchPhoto : snackPhoto;
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(original.toPath()), download(url)));
        }
    }

    /**
     * After recreate() the camera is still on its shooting screen with the shutter, and in food
     * mode a picked photo shows Next while the shutter stays.
     */
    @Test
    public void theCameraKeepsItsScreenAndModeWhenRecreated() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("EXTRA_MODE", 1);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, home).setup();
        controller.recreate();
        CameraActivity camera = controller.get();
        assertNotNull(camera.findViewById(R.id.shutter_button));
        // Food mode keeps taking photos until Next, which stays on the screen.
        camera.findViewById(R.id.gallery_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("lunch.jpg"))));
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.go_next_button).getVisibility());
        assertNotNull(camera.findViewById(R.id.shutter_button));
    }

    /**
     * 25 shared foods split as a first page of 20 plus a load-more row (21 items), then all 25
     * once that row is shown.
     */
    @Test
    public void searchResultsComeInPagesOfTwenty() throws Exception {
        // Another user shares "Oat bar 1" to "Oat bar 25".
        shareFoods("Oat bar ", 25);
        FoodListActivity list = start(foodList(0));
        TextView searchBox = (TextView) list.findViewById(R.id.search_edit);
        searchBox.setText(" oat bar ");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowActivity.IntentForResult toSearch = shadowOf(list).getNextStartedActivityForResult();
        // The typed " oat bar " is trimmed to "oat bar" before the search starts.
        assertEquals("oat bar", toSearch.intent.getStringExtra(SearchManager.QUERY));
        FoodSearchActivity search = start(toSearch.intent);
        ListView results = FoodSearchActivity.getResultList(search);

        // The first page and the row that loads more.
        waitFor(() -> results.getAdapter().getCount() == 21);
        assertEquals("Oat bar 1", ((FoodItem) results.getAdapter().getItem(0)).getName());
        // Item 20 is null: it is the load-more row, not a food.
        assertEquals(null, results.getAdapter().getItem(20));
        // Scrolling down to the last result shows that row, which fetches the rest.
        results.setSelection(19);
        waitFor(() -> results.getAdapter().getCount() == 25);
        assertEquals("Oat bar 25", ((FoodItem) results.getAdapter().getItem(24)).getName());
    }

    /**
     * A query of spaces alone trims to nothing, so no activity starts.
     */
    @Test
    public void anEmptySearchStartsNothing() throws Exception {
        FoodListActivity list = start(foodList(0));
        ((TextView) list.findViewById(R.id.search_edit)).setText("   ");
        list.findViewById(R.id.search_btn).performClick();
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    /**
     * The meal is asked the first time; a second add right after reuses it without a new dialog,
     * because the latest dialog is still the same object.
     */
    @Test
    public void theMealIsAskedUnlessOneWasPickedInTheLastFiveMinutes() throws Exception {
        FoodDetailPageActivity page = start(dayPage(System.currentTimeMillis(), true));
        page.findViewById(R.id.add_btn).performClick();
        idle();
        AlertDialog meals = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, meals.getListView().getAdapter().getCount());
        // List position 2, Dinner, is sent as meal type 4, so the list index is not the meal type.
        assertEquals("Dinner", meals.getListView().getAdapter().getItem(2));
        shadowOf(meals).clickOnItem(2);
        idle();
        Intent toList = shadowOf(page).getNextStartedActivity();
        assertEquals(4, toList.getIntExtra("EXTRA_FOOD_MEAL_TYPE", -1));

        // Right after, the same meal is taken without asking.
        page.findViewById(R.id.add_btn).performClick();
        idle();
        assertEquals(meals, ShadowDialog.getLatestDialog());
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(4, again.getIntExtra("EXTRA_FOOD_MEAL_TYPE", -1));

        // The record editor starts on that meal; another chip changes it and is remembered.
        FoodListActivity list = start(again);
        clickListItem(listOnPage(list, 1), "Apple");
        FoodRecordEditActivity editor = start(shadowOf(list).getNextStartedActivityForResult().intent);
        // The editor's chip for meal 4 starts checked; clicking chip 5 changes both the saved
        // record and LastMealStore.
        RadioGroup chips = (RadioGroup) FoodRecordEditActivity.getChipContainer(editor);
        assertEquals(R.id.meal_chip_4, chips.getCheckedRadioButtonId());
        ((RadioButton) editor.findViewById(R.id.meal_chip_5)).performClick();
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        assertEquals(5, FoodRecordManager.getInstance().listToday().get(0).getMealType());
        assertEquals(5, LastMealStore.getLastMealType());
    }

    /**
     * The date picker offers 7 days: today at index 0 down to six days back at index 6, and
     * choosing 6 files the record on that day.
     */
    @Test
    public void aRecordCanBeDatedBackSixDaysAtMost() throws Exception {
        FoodListActivity list = start(foodList(0));
        clickListItem(listOnPage(list, 1), "Apple");
        FoodRecordEditActivity editor = start(shadowOf(list).getNextStartedActivityForResult().intent);
        editor.findViewById(R.id.date_btn).performClick();
        idle();
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker days = (NumberPicker) dates.findViewById(R.id.picker_day);
        Calendar sixDaysAgo = Calendar.getInstance();
        sixDaysAgo.add(Calendar.DATE, -6);
        assertEquals(7, days.getDisplayedValues().length);
        assertEquals(AppUtils.formatDate(editor, System.currentTimeMillis()), days.getDisplayedValues()[0]);
        assertEquals(AppUtils.formatDate(editor, sixDaysAgo.getTimeInMillis()), days.getDisplayedValues()[6]);
        days.setValue(6);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editor.findViewById(R.id.save_btn).performClick();
        awaitFinish(editor);
        // The record is read back by the day it was dated to, not today.
        List<FoodRecord> thatDay = FoodRecordManager.getInstance().listForDay(sixDaysAgo.getTimeInMillis());
        assertEquals("Apple", thatDay.get(0).getName());
    }

    // ---- helpers ----

    /** A record as an earlier logging left it, synced. */
    private FoodRecord record(String name, int kcal, int mealType, long time) throws Exception {
        FoodRecord record = new FoodRecord();
        record.setName(name);
        record.setBrand("");
        record.setCalorie(kcal);
        record.setServingSize(1);
        record.setServingUnit("bowl");
        record.setMealType(mealType);
        record.setRecordTime(time);
        FoodRecordManager.getInstance().markDirty(record);
        FoodRecordManager.getInstance().startSync(RuntimeEnvironment.getApplication());
        AppTestSupport.runStartedSyncs();
        return FoodRecordManager.getInstance().findById(record.getId());
    }

    /** Starts the activity that the manifest resolves the intent to, up to resumed. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
        T activity = Robolectric.buildActivity(type, new Intent(intent)).setup().get();
        idle();
        return activity;
    }

    /** The food list as the home's meal picker opens it, for today. */
    private static Intent foodList(int mealType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.food");
        intent.putExtra("EXTRA_SELECT_ACTION", 3);
        intent.putExtra("EXTRA_RECORD_DATE", Calendar.getInstance());
        intent.putExtra("EXTRA_FOOD_MEAL_TYPE", mealType);
        return intent;
    }

    /** Foods in My Foods (kept or one's own). */
    private static int myFoodCount() {
        de.greenrobot.dao.query.LazyList<FoodItem> foods = FoodManager.getInstance().listNonOwnedFoods();
        try {
            return foods.size();
        } finally {
            foods.close();
        }
    }

    /** A square picture in the app's album folder, as the gallery holds it. */
    private static File photo(String name) throws Exception {
        return AppTestSupport.photo(name, name.hashCode() | 0xFF000000);
    }

    /**
     * Fails unless the response is 200; the loop stops when read returns -1 at the end of the
     * stream.
     */
    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Foods that another user shares: prefix 1 .. prefix count. */
    private static void shareFoods(String prefix, int count) throws Exception {
        String other = "other" + System.nanoTime() + "@example.com";
        AppTestSupport.backend().addUser(other, AppTestSupport.PASSWORD, "Other");
        String token = AuthService.getStore().authenticate(other, AppTestSupport.PASSWORD).access_token;
        StringBuilder foods = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            if (i > 1) foods.append(',');
            foods.append("{\"name\":\"").append(prefix).append(i).append("\",\"brand\":\"\",\"calorie\":120,")
                    .append("\"servingSize\":30,\"servingUnit\":\"g\",\"containerSize\":30,\"type\":1,\"isPrivate\":false}");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestSupport.backend().baseUrl() + "/foods").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.getOutputStream().write(foods.append(']').toString().getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

    /** The list on a page of the food list (0 recent, 1 my foods). */
    private static ListView listOnPage(FoodListActivity list, int page) {
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(page);
        idle();
        android.support.v4.app.Fragment fragment = list.getSupportFragmentManager().getFragments().get(page);
        return ((android.support.v4.app.ListFragment) fragment).getListView();
    }

    /** The day page intent, as the home and the logbook send it. */
    private static Intent dayPage(long time, boolean editable) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/vnd.elvirix.foodrecord");
        intent.putExtra("EXTRA_RECORD_DATE", date);
        intent.putExtra("EXTRA_IS_EDITABLE", editable);
        return intent;
    }

    /** Sets the amount in the editor's serving dialog and confirms it. */
    private static void pickServing(FoodRecordEditActivity editor, int amount) {
        editor.findViewById(R.id.serving_btn).performClick();
        idle();
        AlertDialog sizeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) sizeDialog.findViewById(R.id.picker_integer)).setValue(amount);
        sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Searches only the pages the ViewPager has built as children; if several grids hold the name,
     * the last one wins.
     */
    private static void clickGridItem(android.support.v4.app.Fragment categories, String name) {
        ViewPager pager = (ViewPager) categories.getView().findViewById(R.id.pager);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            GridView g = (GridView) page.findViewById(R.id.grid_view);
            if (g != null && indexOf(g.getAdapter(), name) >= 0) grid = g;
        }
        assertNotNull("no category " + name, grid);
        int position = indexOf(grid.getAdapter(), name);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /**
     * A fresh row view is built for the click, so the row does not need to be on screen.
     */
    private static void clickListItem(ListView list, String name) {
        int position = indexOf(list.getAdapter(), name);
        assertTrue("no row " + name, position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /**
     * Reads names from foods, categories and records; any other item, such as the null load-more
     * row, matches nothing, and -1 means not found.
     */
    private static int indexOf(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String itemName = item instanceof FoodItem ? ((FoodItem) item).getName()
                    : item instanceof FoodCategory ? ((FoodCategory) item).getName()
                    : item instanceof FoodRecord ? ((FoodRecord) item).getName() : null;
            if (name.equals(itemName)) return i;
        }
        return -1;
    }
}
