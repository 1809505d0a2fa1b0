package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppTestSupport.idle;
import static unnamed.AppTestSupport.notifications;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.expert.ExpertActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.StubBackend;

/**
 * The expert screen as the home's expert menu and an advice push open it: the advice chat with
 * the stub's chats and its "more" page, sending (only with the paid expert feature), the push
 * messages, the assignments of the day with their ticks, and the device registration that the
 * main screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {

    private static final String GCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Rule
    public final TestName name = new TestName();

    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend server;
    private String email;

    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        AppTestSupport.awaitTasks();
        server = AppTestSupport.backend();
        email = AppTestSupport.signIn(name.getMethodName().toLowerCase() + "@example.com");
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void chatListShowsTheStubsChatsAndMoreLoadsTheOlderPage() throws Exception {
        // One more than the server's page of 20.
        for (int i = 1; i <= 21; i++) server.addChat(email, 7, "Coach", "Advice " + i);
        ExpertActivity screen = openExpert().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        awaitRows(list, 21);
        AppTestSupport.runStartedSyncs();

        // The newest 20 under the "more" header, oldest first.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("Advice 2", contentOf(list, 1));
        assertEquals("Advice 21", contentOf(list, 20));
        assertEquals("Coach", ((TextView) row(list, 20).findViewById(R.id.name_text)).getText().toString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.more_btn).performClick();
        awaitTrue(new Callable<Boolean>() {
            public Boolean call() {
                return "Advice 1".equals(contentOf(list, 0));
            }
        });
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("Advice 21", contentOf(list, 20));
    }

    @Test
    public void sendingIsRefusedOnceThePaidFeatureHasExpired() throws Exception {
        expertFeatureExpires(System.currentTimeMillis() - 60000);
        pullSettings();

        ExpertActivity screen = openExpert().get();
        assertEquals(View.GONE, screen.findViewById(R.id.send_layout).getVisibility());
        AppTestSupport.runStartedSyncs();
    }

    @Test
    public void aMessageSentWithThePaidFeatureComesBackWithTheServersTime() throws Exception {
        server.addChat(email, 7, "Coach", "Drink more water");
        expertFeatureExpires(System.currentTimeMillis() + 86400000L);
        pullSettings();
        ExpertActivity screen = openExpert().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        awaitRows(list, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_layout).getVisibility());

        EditText message = (EditText) screen.findViewById(R.id.message_text);
        message.setText("Is rice ok?");
        screen.findViewById(R.id.send_button).performClick();
        // The box is cleared once the message is stored.
        final EditText box = message;
        awaitTrue(new Callable<Boolean>() {
            public Boolean call() {
                return box.getText().length() == 0;
            }
        });
        // The chat sync the screen started on opening, then the one the send started.
        assertEquals(2, AppTestSupport.runStartedSyncs());

        // The expert's chat came down as synced and did not go back up.
        List<ObjectNode> onServer = server.records(email, "chats");
        assertEquals(2, onServer.size());
        assertEquals("Is rice ok?", onServer.get(1).get("content").asText());
        assertTrue(UserChatCache.getInstance().findDirty().isEmpty());
        // Below the "more" header and the expert's chat.
        awaitRows(list, 3);
        UserChat sent = UserChatCache.getInstance().listAllOrdered().get(1);
        assertEquals(onServer.get(1).get("sentTime").asLong(), 0 + sent.getSentTime());
        assertEquals("Is rice ok?", contentOf(list, 2));
    }

    @Test
    public void anAdvicePushRefreshesTheOpenChatTabWithoutANotification() throws Exception {
        ExpertActivity screen = openExpert().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        AppTestSupport.runStartedSyncs();
        assertEquals(0, list.getAdapter().getCount());

        server.addChat(email, 7, "Coach", "Sleep before eleven");
        push(advice(AccountUtils.getEmailKey()));
        // The chat tab's receiver and the screen's each start a chat sync.
        assertTrue(AppTestSupport.runStartedSyncs() > 0);
        awaitRows(list, 1);
        assertEquals("Sleep before eleven", contentOf(list, 0));
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void anAdvicePushWithTheChatClosedNotifiesAndOpensTheExpertScreen() throws Exception {
        push(advice("someone else's key"));
        assertTrue(notifications().getAllNotifications().isEmpty());

        push(advice(AccountUtils.getEmailKey()));
        Notification notification = notifications().getNotification("gcm", 5);
        assertEquals(app.getString(R.string.tab_expert_advice_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your coach answered", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The expert screen over the main screen, its parent.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent opened = stack[stack.length - 1];
        assertEquals(ExpertActivity.class.getName(), opened.getComponent().getClassName());
        ExpertActivity screen = Robolectric.buildActivity(ExpertActivity.class, opened).setup().get();
        assertNotNull(screen.findViewById(android.R.id.list));
    }

    @Test
    public void anUpdatePushNotifiesOnlyForAnotherVersionAndOpensTheStore() throws Exception {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elvirix.genie"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);

        push(update(AppUtils.getVersionName(app)));
        assertTrue(notifications().getAllNotifications().isEmpty());

        push(update("9.9"));
        Notification notification = notifications().getNotification("gcm", 1);
        assertEquals(app.getString(R.string.txt_notify_app_update_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(store.getData(), shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void aMessagePushWithoutATitleIsTitledWithTheAppsName() {
        push(new Intent(GCM_RECEIVE).putExtra("type", "4").putExtra("nft_msg", "New recipes this week"));
        Notification notification = notifications().getNotification("gcm", 4);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New recipes this week", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void assignmentTicksCountUpAndDownAndSyncWhenTheScreenCloses() throws Exception {
        Calendar today = Calendar.getInstance();
        ObjectNode assignment = new ObjectMapper().createObjectNode();
        assignment.put("startDate", JulianDateUtils.toDateString(JulianDateUtils.copyToWeekStart(today)));
        assignment.put("expertId", 7);
        assignment.put("info", "Walk more this week");
        assignment.put("expertName", "Coach");
        assignment.put("expertAvatar", "");
        assignment.putArray("items").addObject().put("name", "Walk 30 minutes").put("frequency", 1).put("goal", 5).put("type", 1);
        server.addAssignment(email, assignment);

        ActivityController<ExpertActivity> controller = openExpert();
        ExpertActivity screen = controller.get();
        screen.getSupportActionBar().selectTab(screen.getSupportActionBar().getTabAt(1));
        idle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        final ListView list = todaysList(screen, pager);
        // Info row, weekly progress header, item.
        awaitRows(list, 3);
        View itemRow = row(list, 2);
        assertEquals("Walk 30 minutes", ((TextView) itemRow.findViewById(R.id.name_text)).getText().toString());
        assertEquals("+0", ((TextView) itemRow.findViewById(R.id.count_text)).getText().toString());

        // Tap twice, long-press once.
        list.performItemClick(itemRow, 2, 2);
        list.performItemClick(itemRow, 2, 2);
        list.getOnItemLongClickListener().onItemLongClick(list, itemRow, 2, 2);
        idle();
        assertEquals("+1", ((TextView) row(list, 2).findViewById(R.id.count_text)).getText().toString());
        // The list reloads on the change: 1 of 5 on one of seven days is 2% of the week.
        awaitTrue(new Callable<Boolean>() {
            public Boolean call() {
                return "2%".equals(((TextView) row(list, 1).findViewById(R.id.weekly_result_text)).getText().toString());
            }
        });

        AppTestSupport.runStartedSyncs();
        controller.pause().stop().destroy();
        AppTestSupport.runStartedSyncs();
        int dayOfWeek = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(1, server.records(email, "assignments").get(0).get("items").get(0).get("count" + dayOfWeek).asInt());
        assertTrue(AssignmentItemManager.getInstance().listDirty().isEmpty());
    }

    @Test
    public void deviceRegistrationReachesTheServerAndLaterStartsOnlyTheLaunchPing() throws Exception {
        // As the main screen starts it.
        GcmRegistrar.requestRegistration(app);
        // Until RegisterTask has stored the outcome and let go.
        awaitTrue(new Callable<Boolean>() {
            public Boolean call() {
                return !GcmRegistrar.getInstance(app).registering.get();
            }
        });
        ObjectNode device = server.devices().get(DeviceIdentity.installationId);
        assertEquals(email, device.get("userEmail").asText());
        assertTrue(device.has("registeredAt"));
        assertTrue(device.has("screenSize"));

        GcmRegistrar.requestRegistration(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());
        assertEquals(1, server.devices().get(DeviceIdentity.installationId).get("launches").asInt());
    }

    // ---- helpers ----

    /** Opens the expert screen with the explicit intent the home's expert menu sends. */
    private ActivityController<ExpertActivity> openExpert() {
        Intent intent = new Intent(app, ExpertActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        ActivityController<ExpertActivity> controller = Robolectric.buildActivity(ExpertActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Pulls the user's settings (table 12), as the sync after sign-in does. */
    /** Writes the paid feature's expiry into the settings that the stub stores for the user, with a hash the app has not seen. */
    private void expertFeatureExpires(long at) {
        ObjectNode settings = server.settings(email);
        settings.put("featureExpertExpire", at);
        settings.put("lastModified", System.currentTimeMillis());
        settings.put("mm3Hash", "test" + at);
    }

    private void pullSettings() throws Exception {
        app.startService(new Intent(app, com.elvirix.genie.service.BackendSyncService.class).putExtra("table", 12));
        assertEquals(1, AppTestSupport.runStartedSyncs());
    }

    /** An advice update push (type 5, data kind 1) addressed to this user key. */
    private static Intent advice(String userKey) {
        return new Intent(GCM_RECEIVE)
                .putExtra("user", userKey)
                .putExtra("type", "5")
                .putExtra("data_kind", "1")
                .putExtra("nft_msg", "Your coach answered");
    }

    /** An app update push (type 1) announcing this version name. */
    private static Intent update(String versionName) {
        return new Intent(GCM_RECEIVE).putExtra("type", "1").putExtra("app_version", versionName);
    }

    /** Delivers a push as GCM does: an ordered broadcast to the app's package and category. */
    private void push(Intent intent) {
        // The test stands for GCM, which alone holds the permission the receiver requires.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        intent.setPackage(app.getPackageName()).addCategory(app.getPackageName());
        app.sendOrderedBroadcast(intent, null);
        idle();
    }

    /** The chat list of the day page that the assignment pager shows first (today). */
    private static ListView todaysList(ExpertActivity screen, ViewPager pager) {
        Fragment pagerFragment = screen.getSupportFragmentManager().findFragmentByTag("at");
        for (Fragment page : pagerFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof AssignmentListFragment && page.getUserVisibleHint()) {
                return ((AssignmentListFragment) page).getListView();
            }
        }
        throw new AssertionError("no page for today at " + pager.getCurrentItem());
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of a chat row, or null for the "more" header. */
    private static String contentOf(ListView list, int position) {
        TextView content = (TextView) row(list, position).findViewById(R.id.content_text);
        return content == null ? null : content.getText().toString();
    }

    private static void awaitRows(final ListView list, final int count) throws Exception {
        awaitTrue(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                return adapter != null && adapter.getCount() >= count;
            }
        });
    }

    /** Runs the main looper until the condition holds (background loads finish on their own threads). */
    private static void awaitTrue(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }
}
