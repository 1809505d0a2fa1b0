/*
 * Caches a chat row's views in the row tag so bindView can refill recycled rows; avatarView and
 * nameText may be null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ChatViewHolder {

	final ChatAdapter owner;

	public ImageView avatarView;

	public TextView nameText;

	public TextView timeText;

	public TextView contentText;

	ChatViewHolder(ChatAdapter owner) {
		this.owner = owner;
	}
}
