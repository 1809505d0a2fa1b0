/*
 * Handles three kinds of broadcast. System events and package replacement reschedule every stored
 * reminder, or create and seed the reminder table when it is missing. A REMINDER broadcast looks
 * up its what value in parallel resource arrays and posts a notification with a snooze action. The
 * SNOOZE broadcast that the action sends cancels that notification and schedules the reminder once
 * more. The posting path and the cancelling path both use tag "REMINDER_WHAT" with id what, so the
 * two must stay in step.
 */
package com.elvirix.genie.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elvirix.genie.MainActivity;
import com.elvirix.genie.R;
import com.elvirix.genie.dao.ReminderDao;

import unnamed.DbInitializer;
import unnamed.Reminder;
import unnamed.ReminderStore;
import unnamed.AppUtils;
import unnamed.AppConfig;

/**
 * Shows reminder notifications, handles snooze, and reschedules the reminders
 * when the device boots, the time, time zone or locale changes, or the app is
 * replaced.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppConfig.debugMode) {
			Log.d("Alarm", "Intent");
		}
		final String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)
				|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)
						|| Intent.ACTION_LOCALE_CHANGED.equals(action)
								|| Intent.ACTION_TIME_CHANGED.equals(action)
										|| Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
			rescheduleReminders(context);
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			// Only when this app itself was replaced
			final String pkgName = context.getPackageName();
			// For this action the intent data is a package URI whose scheme-specific part is the
			// package name, so updates to other packages are ignored.
			if (pkgName.equals(intent.getData().getSchemeSpecificPart())) {
				rescheduleReminders(context);
			}
		} else if ("com.fineleme.genie.action.SNOOZE".equals(action)) {
			final NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			// The posting side stores the what value under NOTIFY_ID, so this cancel matches the
			// notify call that used tag "REMINDER_WHAT" and id what.
			final int notifyTag = intent.getIntExtra("NOTIFY_ID", -1);
			final long reminderId = intent.getLongExtra("REMINDER_ID", -1);
			notifyManager.cancel("REMINDER_WHAT", notifyTag);

			// Schedule the reminder once more
			final Reminder reminder = ReminderStore.getInstance().findById(reminderId);
			if (AppConfig.debugMode) {
				Log.d("ACTION_SNOOZE", "id:" + reminderId);
			}
			
			// When the store finds no reminder, the notification is still cancelled but nothing is
			// scheduled.
			if (reminder != null) {
				AppUtils.scheduleOneTimeReminder(context, reminder);
			}
		} else if ("com.fineleme.genie.action.REMINDER".equals(action)) {
			final NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			final int what = intent.getIntExtra("REMINDER_WHAT", -1);
			final long reminderId = intent.getLongExtra("REMINDER_ID", -1);

			// The ids, titles, descriptions and icons arrays are parallel. The index i of the
			// matching id selects the entry in each of the other three.
			final int[] tags = context.getResources().getIntArray(R.array.reminder_what_ids);
			CharSequence title = null;
			CharSequence text = null;
			int icon = 0;
			for (int i=0;i<tags.length;i++) {
				if (tags[i] == what) {
					title = context.getResources().getTextArray(R.array.reminder_what_titles)[i];
					text = context.getResources().getTextArray(R.array.reminder_what_descs)[i];

					TypedArray ids = context.getResources().obtainTypedArray(R.array.reminder_what_icons);
					// If entry i of the icon array is not a resource, the launcher icon is used.
					icon = ids.getResourceId(i, R.drawable.ic_launcher);
					// recycle hands the TypedArray back to the resources, so ids must not be read
					// after this line.
					ids.recycle();
					break;
				}
			}

			// If no id matches, title and text stay null and no notification is posted.
			if (title != null && text != null) {
				final Intent snoozeIntent = new Intent("com.fineleme.genie.action.SNOOZE");
				snoozeIntent.setClass(context, AlarmReceiver.class);
				snoozeIntent.putExtra("REMINDER_WHAT", what);
				snoozeIntent.putExtra("NOTIFY_TAG", "REMINDER_WHAT");
				snoozeIntent.putExtra("NOTIFY_ID", what);
				snoozeIntent.putExtra("REMINDER_ID", reminderId);

				// The reminder id, cast to int, is the request code of both pending intents. With
				// FLAG_UPDATE_CURRENT, a later notification for the same id updates the extras of
				// the existing pending intents instead of creating new ones.
				final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.addAction(R.drawable.ic_menu_alarm_white,
						context.getString(R.string.action_snooze),
						PendingIntent.getBroadcast(context, (int)reminderId, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
						.setAutoCancel(true);

				final Intent i = new Intent(context, MainActivity.class);
				// Tapping the notification opens MainActivity with the what value under both
				// FORWARD and NOTIFY_ID.
				i.putExtra("FORWARD", what);
				// For reminder, the what ID is used as notification ID
				i.putExtra("NOTIFY_ID", what);

				final PendingIntent contentIntent = PendingIntent.getActivity(context, (int)reminderId, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				builder.setContentIntent(contentIntent);

				// Because the tag is fixed and the id is what, a new reminder of the same kind
				// replaces one that is still showing.
				notifyManager.notify("REMINDER_WHAT", what, inReminderChannel(context, notifyManager, builder.build()));
			}
		}
	}

	/**
	 * From Android 8 a notification shows only in a channel; the support library here cannot set
	 * one, so the built notification is rebuilt into the reminder channel.
	 */
	private static Notification inReminderChannel(Context context, NotificationManager notifyManager, Notification notification) {
		// Below API 26 there are no channels, and the notification is returned unchanged.
		if (Build.VERSION.SDK_INT < 26) {
			return notification;
		}
		// This runs for every posted reminder, always with the same channel id "reminder".
		notifyManager.createNotificationChannel(new NotificationChannel("reminder",
				context.getString(R.string.title_channel_reminder), NotificationManager.IMPORTANCE_DEFAULT));
		// recoverBuilder rebuilds a platform builder from the finished notification, so the
		// channel id can be added to it.
		return Notification.Builder.recoverBuilder(context, notification).setChannelId("reminder").build();
	}

	private void rescheduleReminders(Context context) {
		final ReminderStore repository = ReminderStore.getInstance();
		// When the table is missing it is created and seeded, and this call schedules nothing from
		// the store.
		if (!repository.tableExists()) {
			ReminderDao.createTable(DbInitializer.database, false);
			DbInitializer.seedRandomReminder(context);
		} else {
			for (Reminder reminder : repository.loadAll()) {
				// Each stored reminder goes through scheduleReminder, while snooze uses
				// scheduleOneTimeReminder.
				AppUtils.scheduleReminder(context, reminder);
			}
		}
	}
}
