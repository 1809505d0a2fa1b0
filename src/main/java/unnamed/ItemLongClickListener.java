/*
 * Forwards list long clicks to the owning AssignmentListFragment, casting the parent to ListView.
 * The returned flag tells the list whether the press was consumed, which happens only on item
 * rows.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AssignmentListFragment owner;

	ItemLongClickListener(AssignmentListFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return owner.onItemLongClick((ListView) parent, view, position, id);
	}
}
