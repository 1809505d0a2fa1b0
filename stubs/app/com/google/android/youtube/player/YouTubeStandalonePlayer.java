/*
 * Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer of the YouTube Android
 * Player API, which is not served here: only the two intent factories AppUtils calls. They build
 * the same kind of intent as the library: the standalone player activity of the YouTube app
 * (package com.google.android.youtube) with the video or playlist as extras. It resolves only
 * where that app is installed; AppUtils falls back to a browser URL otherwise.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/** Intents that play a video or playlist in the YouTube app's standalone player. */
public final class YouTubeStandalonePlayer {

    private static final String ACTION_START = "com.google.android.youtube.api.StandalonePlayerActivity.START";
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        return createIntent(activity, developerKey, timeMillis, autoplay, lightboxMode)
                .putExtra("video_id", videoId);
    }

    public static Intent createPlaylistIntent(Activity activity, String developerKey, String playlistId,
            int startIndex, int timeMillis, boolean autoplay, boolean lightboxMode) {
        return createIntent(activity, developerKey, timeMillis, autoplay, lightboxMode)
                .putExtra("playlist_id", playlistId)
                .putExtra("current_index", startIndex);
    }

    private static Intent createIntent(Activity activity, String developerKey, int timeMillis,
            boolean autoplay, boolean lightboxMode) {
        return new Intent(ACTION_START)
                .setPackage(YOUTUBE_PACKAGE)
                .putExtra("developer_key", developerKey)
                .putExtra("app_package", activity.getPackageName())
                .putExtra("start_time_millis", timeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode);
    }
}
