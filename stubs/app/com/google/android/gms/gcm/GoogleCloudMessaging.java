/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services, which is
 * not served here (play-services-gcm): only the members the app calls. The GCM service is not
 * rebuilt: register() derives a registration id locally from the sender ids, the package name and
 * an id kept for this install, so it is stable until the app's data is cleared; no message will
 * ever be pushed to it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/** Google Cloud Messaging client: registration and message types. */
public class GoogleCloudMessaging {

    /** Message type of a normal downstream message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String PREFS = "com.google.android.gms.gcm.standin";
    private static final String KEY_INSTALL_ID = "install_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A client for this context's application (its state lives in the app's preferences). */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Returns the registration id for these sender ids (blocking in the real client). */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        StringBuilder source = new StringBuilder(context.getPackageName()).append('|').append(installId(context));
        for (String senderId : senderIds) {
            source.append('|').append(senderId);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes("UTF-8"));
            StringBuilder id = new StringBuilder("APA91b");
            for (byte b : digest) {
                id.append(String.format("%02x", b & 0xff));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("SERVICE_NOT_AVAILABLE", e);
        }
    }

    /** A random id made on first use and kept in the app's preferences. */
    private static synchronized String installId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String installId = prefs.getString(KEY_INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, installId).commit();
        }
        return installId;
    }

    /** The "message_type" extra of a received GCM intent; MESSAGE_TYPE_MESSAGE when absent. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
