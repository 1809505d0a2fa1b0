/*
 * Caches a mood row's icon and wording views; MoodAdapter stores it as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class MoodViewHolder {
	final MoodAdapter adapter;
	public ImageView icon;
	public TextView wording;

	MoodViewHolder(final MoodAdapter adapter) {
		this.adapter = adapter;
	}
}
