/*
 * Drives the reminder screen, AlarmManager and the reminder notifications under Robolectric, with
 * every alarm read back from ShadowAlarmManager. Before each test a user signs in with a birthday,
 * and from then on one reminder is already stored. Reminders are added through the screen's kind
 * spinner, time picker and Add button. The alarms of a reminder are found by the REMINDER_ID extra
 * in their PendingIntent. Repeating alarms (non-zero interval) count as the daily one; one-shot
 * alarms (interval 0) count as snoozes. The last tests hit the refusals: a duplicate time, the
 * limit of ten reminders, and a listener still attached after the screen closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppTestSupport.idle;
import static unnamed.AppTestSupport.notifications;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.Spinner;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.lifetime.LifetimeActivity;
import com.elvirix.genie.receiver.AlarmReceiver;
import com.elvirix.genie.reminder.ReminderActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/**
 * Reminders: the reminder screen as the drawer opens it (add with its daily alarm, delete), the
 * alarm's notification and its Snooze, rescheduling after boot, and the two refusals on adding.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * The kind id whose notification the tests expect to be titled "Time to weigh in"; it is also
     * the notification id and the FORWARD extra.
     */
    private static final int WEIGH_IN = 3;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    /** Signed in with the birthday and gender that the login screen stores (the ad bar reads them). */
    @Before
    public void signIn() throws Exception {
        // signInWithBirthday stores the birthday and gender as well, and the ad bar on these
        // screens reads them.
        AppTestSupport.signInWithBirthday("reminders@example.com");
        // Runs posted work from sign-in, such as storing the reminder every test starts with.
        idle();
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void addedReminderGetsADailyAlarmAndDeleteCancelsIt() {
        ReminderActivity screen = openReminders();
        add(screen, WEIGH_IN, 7, 5);

        Reminder reminder = find(WEIGH_IN);
        // The time is stored as minutes after midnight: 7 × 60 + 5 = 425.
        assertEquals(7 * 60 + 5, reminder.getAlarmMinutes());
        ScheduledAlarm alarm = alarmOf(reminder);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The first trigger is the next 07:05, so it falls within one day from now.
        assertTrue(alarm.triggerAtTime < System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Two rows: the reminder that was already stored plus the new one.
        assertEquals(2, list.getAdapter().getCount());
        // 07:05 sorts before the seeded reminder (12:00 to 20:00).
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_btn).performClick();
        // The delete is handled on the looper, so idle runs it before the store and the alarms are
        // checked.
        idle();
        assertNull(ReminderStore.getInstance().findById(reminder.getId()));
        // Deleting also cancels the reminder's daily alarm.
        assertNull(alarmOf(reminder));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void alarmPostsNotificationThatOpensTheMainScreen() throws Exception {
        add(openReminders(), WEIGH_IN, 21, 30);
        // fireAlarm delivers the alarm's broadcast to AlarmReceiver, the same as a real trigger.
        shadowAlarms().fireAlarm(alarmOf(find(WEIGH_IN)));
        idle();

        // Notifications are posted with the tag REMINDER_WHAT and the reminder kind as their id.
        Notification notification = notifications().getNotification("REMINDER_WHAT", WEIGH_IN);
        assertEquals("Time to weigh in", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Snooze", notification.actions[0].title.toString());
        // The notification goes on the first channel the app created.
        assertEquals(notification.getChannelId(), notifications().getNotificationChannels().get(0).getId());

        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The kind is passed as FORWARD, and also as NOTIFY_ID, so the opened screen has both.
        assertEquals(WEIGH_IN, opened.getIntExtra("FORWARD", -1));
        assertEquals(WEIGH_IN, opened.getIntExtra("NOTIFY_ID", -1));
    }

    @Test
    public void theHabitsNotificationOpensTheHabitsTabAndTheMealOneTheHome() throws Exception {
        AppTestSupport.completeProfile();
        // Kind 1's notification opens the main screen, which then starts no further activity.
        assertNull(shadowOf(tapNotification(1)).getNextStartedActivity());
        LifetimeActivity lifetime = (LifetimeActivity) AppTestSupport.follow(tapNotification(7));
        // Kind 7's notification opens the main screen, which forwards to LifetimeActivity with its
        // second navigation tab selected.
        assertEquals(1, lifetime.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void snoozeClearsTheNotificationAndRingsAgainIn30Minutes() throws Exception {
        add(openReminders(), WEIGH_IN, 21, 30);
        Reminder reminder = find(WEIGH_IN);
        shadowAlarms().fireAlarm(alarmOf(reminder));
        idle();

        long before = System.currentTimeMillis();
        // The notification's first action is Snooze; its PendingIntent is sent as a tap on it
        // would send it.
        notifications().getNotification("REMINDER_WHAT", WEIGH_IN).actions[0].actionIntent.send();
        idle();
        long after = System.currentTimeMillis();

        // Snooze removes the posted notification.
        assertNull(notifications().getNotification("REMINDER_WHAT", WEIGH_IN));
        List<ScheduledAlarm> once = new ArrayList<>();
        for (ScheduledAlarm alarm : alarmsOf(reminder)) {
            // Only a one-shot alarm (interval 0) counts as the snooze, which keeps it apart from
            // the daily repeating alarm.
            if (alarm.interval == 0) once.add(alarm);
        }
        assertEquals(1, once.size());
        // 30 × 60 × 1000 = 1,800,000 ms.
        long thirtyMinutes = 30 * 60 * 1000;
        // The trigger must lie between before + 30 min and after + 30 min, so the check holds
        // however long the snooze took to run.
        assertTrue(once.get(0).triggerAtTime >= before + thirtyMinutes && once.get(0).triggerAtTime <= after + thirtyMinutes);
    }

    @Test
    public void bootSchedulesEveryReminderAgain() throws Exception {
        Reminder reminder = new Reminder();
        reminder.setAlarmMinutes(6 * 60);
        reminder.setWhat(WEIGH_IN);
        // This inserts a second reminder without going through the screen.
        ReminderStore.getInstance().insertIfUnderLimit(reminder);
        // Clears every scheduled alarm, so any alarm found afterwards must have come from the boot
        // broadcast.
        ShadowAlarmManager.reset();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        List<Reminder> all = ReminderStore.getInstance().loadAll();
        assertEquals(2, all.size());
        // One alarm per stored reminder, so the boot scheduled each of the two again.
        assertEquals(2, shadowAlarms().getScheduledAlarms().size());
        for (Reminder each : all) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarmOf(each).interval);
        }
    }

    @Test
    public void secondReminderAtTheSameTimeIsRefused() {
        ReminderActivity screen = openReminders();
        add(screen, WEIGH_IN, 7, 5);
        // Pressing Add again keeps the kind and time already picked, so this asks for the same
        // reminder a second time.
        screen.findViewById(R.id.reminder_add_btn).performClick();
        idle();

        // The refusal shows a toast and neither stores a reminder nor schedules an alarm.
        assertEquals(app.getString(R.string.txt_reminder_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ReminderStore.getInstance().loadAll().size());
        assertEquals(2, shadowAlarms().getScheduledAlarms().size());
    }

    @Test
    public void eleventhReminderIsRefusedWithoutAnAlarm() throws Exception {
        // The seeded reminder and nine more make ten.
        for (int i = 0; i < 9; i++) {
            Reminder reminder = new Reminder();
            // Minutes 0 to 8 give each inserted reminder its own time, so none of them is refused
            // as a duplicate.
            reminder.setAlarmMinutes(i);
            reminder.setWhat(1);
            ReminderStore.getInstance().insertIfUnderLimit(reminder);
        }
        // Counted after the inserts, so the final check ignores whatever alarms they scheduled.
        int alarms = shadowAlarms().getScheduledAlarms().size();
        add(openReminders(), WEIGH_IN, 7, 5);

        // At ten stored reminders, Add is refused with this toast.
        assertEquals("You can set up to 10 reminders.", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ReminderStore.getInstance().loadAll().size());
        assertEquals(alarms, shadowAlarms().getScheduledAlarms().size());
    }

    @Test
    public void aClosedReminderScreenStopsListeningToTheStore() throws Exception {
        // Reflection reads the private listeners list of SyncedRepository, which ReminderStore
        // inherits.
        Field field = SyncedRepository.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(ReminderStore.getInstance());
        int before = listeners.size();
        // Runs the screen through its whole lifecycle, from setup through destroy.
        Robolectric.buildActivity(ReminderActivity.class, new Intent(app, ReminderActivity.class)).setup().pause().stop().destroy();
        // The size returns to the starting count only if destroy removes the listener the screen
        // added.
        assertEquals(before, listeners.size());
    }

    /** Opens the reminder screen with the explicit intent the drawer sends, as the manifest resolves it. */
    private ReminderActivity openReminders() {
        Intent intent = new Intent(app, ReminderActivity.class);
        // Resolving through the package manager fails the test if the manifest does not declare
        // the activity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
    }

    /** Picks the kind and, in the time picker, the time, then presses Add. */
    private void add(ReminderActivity screen, int what, int hour, int minute) {
        // This array maps spinner positions to reminder kinds, so the loop selects the position
        // whose id matches.
        int[] ids = app.getResources().getIntArray(R.array.reminder_what_ids);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == what) ((Spinner) screen.findViewById(R.id.name_spinner)).setSelection(i);
        }
        screen.findViewById(R.id.time_btn).performClick();
        idle();
        // The time button shows its picker as a DialogFragment tagged "dialog".
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        dialog.updateTime(hour, minute);
        // Pressing the positive button hands the picked time back to the screen before Add is
        // pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        screen.findViewById(R.id.reminder_add_btn).performClick();
        idle();
    }

    /** Rings the reminder of this kind and opens the screen its notification's tap starts. */
    private MainActivity tapNotification(int what) throws Exception {
        // Calls the receiver directly with the reminder action and kind, skipping AlarmManager and
        // needing no stored reminder.
        new AlarmReceiver().onReceive(app, new Intent("com.fineleme.genie.action.REMINDER").putExtra("REMINDER_WHAT", what));
        notifications().getNotification("REMINDER_WHAT", what).contentIntent.send();
        // getNextStartedActivity returns the intent sent by the tap, and start builds the
        // MainActivity it names.
        return AppTestSupport.start(shadowOf(app).getNextStartedActivity());
    }

    private static Reminder find(int what) {
        for (Reminder reminder : ReminderStore.getInstance().loadAll()) {
            if (reminder.getWhat() == what) return reminder;
        }
        throw new AssertionError("no reminder for " + what);
    }

    /** The alarms whose broadcast goes to AlarmReceiver for this reminder. */
    private List<ScheduledAlarm> alarmsOf(Reminder reminder) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowAlarms().getScheduledAlarms()) {
            // getSavedIntent returns the Intent the alarm's PendingIntent was created with.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Fails the test if any scheduled alarm targets a receiver other than AlarmReceiver.
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            // equals compares the id objects; a reminder with a null id would throw here.
            if (reminder.getId().equals(intent.getSerializableExtra("REMINDER_ID"))) found.add(alarm);
        }
        return found;
    }

    /** The daily alarm of this reminder, or null. */
    private ScheduledAlarm alarmOf(Reminder reminder) {
        for (ScheduledAlarm alarm : alarmsOf(reminder)) {
            // The first repeating alarm found counts as the daily alarm; one-shot snoozes are
            // skipped.
            if (alarm.interval != 0) return alarm;
        }
        return null;
    }

    private ShadowAlarmManager shadowAlarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }
}
