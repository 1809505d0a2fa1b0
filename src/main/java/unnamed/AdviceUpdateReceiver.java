/*
 * Starts a user chat cache sync on each received broadcast, using the stored expert activity as
 * the context rather than the delivering one. Any exception from the sync is logged under Expert
 * instead of propagating.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvirix.genie.expert.ExpertActivity;

public class AdviceUpdateReceiver extends BroadcastReceiver {

	final ExpertActivity activity;

	public AdviceUpdateReceiver(ExpertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			UserChatCache.getInstance().startSync(activity);
		} catch (Exception e) {
			Analytics.logError("Expert", "advice updated", e);
		}
	}
}
