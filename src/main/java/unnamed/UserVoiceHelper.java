/*
 * Opens the UserVoice idea and contact screens, initializing the SDK on first use. Initialization
 * is synchronized and guarded by a flag, so Config is built and UserVoice.init runs once per
 * process. If an account email is known, the user is identified before init, using the settings
 * email as the id when it is present.
 */
package unnamed;

import android.content.Context;

import com.elvirix.genie.R;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

public final class UserVoiceHelper {
    private static boolean initialized = false;

    private static synchronized void initUserVoice(Context context) {
        if (!initialized) {
            Config config = new Config(context.getString(R.string.uservoice_site));
            if (AccountUtils.getEmail() != null) {
                final UserSettingStore store = ProfileStore.getSettings(context);
                String guid = store.getEmail();
                // The settings email is preferred as the id, and the account email fills in when
                // the settings have none.
                if (guid == null) {
                    guid = AccountUtils.getEmail();
                }
                config.identifyUser(AccountUtils.getEmail(), AccountUtils.getDisplayName(), guid);
            }
            config.setShowForum(false);
            config.setForumId(236621);
            UserVoice.init(config, context);
            initialized = true;
        }
    }

    public static void launchIdeas(Context context) {
        initUserVoice(context);
        UserVoice.launchPostIdea(context);
    }

    public static void launchContact(Context context) {
        initUserVoice(context);
        UserVoice.launchContactUs(context);
    }
}
