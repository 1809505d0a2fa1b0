/*
 * Stand-in for com.uservoice.uservoicesdk.UserVoice of the UserVoice Android SDK, which is not
 * served here: only the members UserVoiceHelper calls. The SDK's own contact and idea screens are
 * not rebuilt: launchContactUs opens the support site and launchPostIdea its forum, each with an
 * ACTION_VIEW intent (nothing happens, apart from a log line, when no app can open it).
 */
package com.uservoice.uservoicesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** UserVoice entry points: init and the support screens. */
public final class UserVoice {

    private static final String TAG = "UserVoice";

    private static Config config;

    private UserVoice() {
    }

    public static synchronized void init(Config config, Context context) {
        UserVoice.config = config;
        Log.i(TAG, "init " + config.getSiteUrl() + " user=" + config.getEmail());
    }

    /** Opens the support site, where the user contacts support. */
    public static void launchContactUs(Context context) {
        open(context, getConfig().getSiteUrl() + "/");
    }

    /** Opens the idea forum of the configured forum id. */
    public static void launchPostIdea(Context context) {
        Config c = getConfig();
        open(context, c.getSiteUrl() + "/forums/" + c.getForumId());
    }

    private static synchronized Config getConfig() {
        if (config == null) {
            throw new IllegalStateException("UserVoice.init has not been called");
        }
        return config;
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w(TAG, "no app can open " + url);
            return;
        }
        context.startActivity(intent);
    }
}
