/*
 * Starts a user chat cache sync with the delivering context whenever a broadcast it is registered
 * for arrives; the intent's contents are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdviceReceiver extends BroadcastReceiver {

    final ExpertTabListener owner;

    AdviceReceiver(ExpertTabListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	    UserChatCache.getInstance().startSync(context);
    }
}
