/*
 * Turns incoming cloud-messaging pushes into system notifications. onReceive drops messages for
 * another user, then uses the numeric "type" extra to build the intent the notification opens: a
 * store page for a newer version, a given URI, a named activity, MainActivity, or ExpertActivity
 * for unhandled advice updates. A missing key, an unknown type or an intent nothing can resolve
 * ends the call without a notification. onReceive stores the context field that showNotification
 * and inGcmChannel then read, so they only run after it.
 */
package com.elvirix.genie;

import android.support.v4.content.LocalBroadcastManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.elvirix.genie.expert.ExpertActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import unnamed.AccountUtils;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.NumberUtils;
import unnamed.WakeLockReceiver;

public class GcmBroadcastReceiver extends WakeLockReceiver {

	Context context;

	@Override
	public void onReceive(Context context, final Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		this.context = context;
		String messageType = gcm.getMessageType(intent);

		Bundle extras = intent.getExtras();
		if (extras != null && !extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// Ignore messages addressed to another user (or to anyone while signed out)
				if (extras.containsKey("user") && !extras.getString("user").equals(AccountUtils.getEmailKey())) {
					return;
				}

				String icon = extras.getString("nft_icon");
				String title = extras.getString("nft_title");
				String message = extras.getString("nft_msg");
				Intent i;
				// Any value other than 1 to 5, including the 0 passed as fallback, reaches the
				// default branch, which logs the raw string and stops.
				int type = NumberUtils.parseIntOr(extras.getString("type"), 0);
				switch (type) {
					case 1:  // app version update
						if (!extras.containsKey("app_version")) {
							return;
						}
						// Notifies only when the pushed version name differs from the installed
						// one, and replaces the pushed title and message with local update
						// strings.
						if(!extras.getString("app_version").equals(AppUtils.getVersionName(context))) {
							Resources r = context.getResources();
							title = r.getString(R.string.txt_notify_app_update_title);
							message = r.getString(R.string.txt_notify_app_update_msg);
							i =  new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.elvirix.genie"));
						} else {
							return;
						}
						break;
					case 2:  // open uri
						if (!extras.containsKey("uri")) {
							return;
						}
						String action = extras.getString("action");
						if (action == null) {
							action = Intent.ACTION_VIEW;
						}
						i = new Intent(action,
								Uri.parse(extras.getString("uri")));
						break;
					case 3:  // open activity
						if (!extras.containsKey("activity_name")) {
							return;
						}
						i = new Intent();
						// Only the class name comes from the push; the package is taken from this
						// app's context.
						i.setClassName(context, extras.getString("activity_name"));
						break;
					case 4:  // Just show notification message
						i = new Intent(context, MainActivity.class);
						break;
					case 5: // Data Update
						if (!extras.containsKey("data_kind")) {
							return;
						}
						switch (NumberUtils.parseIntOr(extras.getString("data_kind"), 0)) {
							case 1: // expert advice
								// Notify only when no registered receiver handled the update
								LocalBroadcastManager resolver = LocalBroadcastManager.getInstance(context);
								// sendBroadcast returns false when no local receiver matched, so a
								// notification is built only when nothing in the running app took
								// the update; otherwise the push is consumed silently.
								if (!resolver.sendBroadcast(new Intent("com.fineleme.genie.action.GCM_DATA_UPDATE_ADVICE"))) {
									i = new Intent(context, ExpertActivity.class);
									title = context.getString(R.string.tab_expert_advice_notification_title);
									// This break leaves only the inner switch; the outer break
									// below then continues to the resolve check.
									break;
								}
								return;
							default:
								return;
						}
						break;
					default:
						Analytics.logErrorMessage("gcm", "type", "not support:" + extras.getString("type"));
						return;
				}
				// A push naming an action or activity that nothing on the device handles would
				// give a notification that cannot open, so it is logged and dropped.
				if (!AppUtils.canResolveIntent(this.context, i)) {
					Analytics.logErrorMessage("gcm", "intent", i.toString());
					return;
				}

				showNotification(type, icon, title, message, i);
			}
		}
		setResultCode(Activity.RESULT_OK);
	}

	private void showNotification(int id, String icon, String title, String message, Intent i) {
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The PendingIntent to launch our activity if the user selects this notification
		PendingIntent contentIntent;

		// Explicit intents for an activity other than MainActivity get a back stack with
		// MainActivity as parent, so Back from the opened screen returns into the app; implicit
		// intents and MainActivity are launched directly.
		if (i.getComponent() != null && !MainActivity.class.getName().equals(i.getComponent().getClassName())) {
			// Creates an explicit intent for an Activity in your app
			TaskStackBuilder sb = TaskStackBuilder.create(context);
			sb.addParentStack(MainActivity.class);
			sb.addNextIntentWithParentStack(i);
			contentIntent = sb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(context, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(getNotificationIcon(icon))
				.setContentTitle(title == null ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
				.setContentText(message)
				.setTicker(message)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(message))
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);

		builder.setContentIntent(contentIntent);
		// Tag "gcm" plus the type as id means a later push of the same type replaces the earlier
		// notification instead of adding a second one.
		mNotificationManager.notify("gcm", id, inGcmChannel(mNotificationManager, builder.build()));
	}

	/**
	 * From Android 8 a notification shows only in a channel; the support library here cannot set
	 * one, so the built notification is rebuilt into the "gcm" channel.
	 */
	private Notification inGcmChannel(NotificationManager manager, Notification notification) {
		if (Build.VERSION.SDK_INT < 26) {
			return notification;
		}
		// Creating a channel whose id already exists keeps that channel, so calling this for each
		// push does not add channels.
		manager.createNotificationChannel(new NotificationChannel("gcm",
				context.getString(R.string.title_channel_gcm), NotificationManager.IMPORTANCE_DEFAULT));
		return Notification.Builder.recoverBuilder(context, notification).setChannelId("gcm").build();
	}

	private int getNotificationIcon(String icon) {
		NumberUtils.parseIntOr(icon, 0);
		return R.drawable.ic_launcher;
	}
}
