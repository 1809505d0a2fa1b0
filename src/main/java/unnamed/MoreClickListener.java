/*
 * Starts the chat adapter's fetch request when the more button is tapped; the results come back
 * through the adapter's callbacks.
 */
package unnamed;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	MoreClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.loader.start();
	}
}
