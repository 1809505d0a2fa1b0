/*
 * Caches the views of one assignment list row in its view tag. Each row type fills only the fields
 * its layout has, and expanded tracks whether an info row shows its full text.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class AssignmentViewHolder {

	final AssignmentListFragment owner;

	public boolean expanded;

	public ImageView avatar;

	public ProgressBar progress;

	public TextView text;

	public TextView freqText;

	public TextView countText;

	AssignmentViewHolder(AssignmentListFragment owner) {
		this.owner = owner;
	}
}
