/*
 * Shows a user's chat messages with an optional more header at the top, receiving its data as the
 * callback of a fetch request created in the constructor. Cached, result and update callbacks each
 * replace the list, re-read hasMore to decide on the header, and refresh. The header button starts
 * the same request again through MoreClickListener, and releaseLoader frees it. Message rows use
 * one of two layouts depending on whether the chat has a talker expert id, with their views cached
 * in a ChatViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ChatAdapter extends BaseAdapter implements FetchCallback {

	final AdviceFragment host;

	/**
	 * Shared with MoreClickListener, which calls start on it to request further messages.
	 */
	final FetchRequest<List<UserChat>> loader;

	/**
	 * Set from the loader's hasMore; when true, every message index is shifted down by one row.
	 */
	private boolean hasHeader = false;

	private List<UserChat> items = new ArrayList<UserChat>(0);

	private final LayoutInflater inflater;

	public ChatAdapter(AdviceFragment host, Context context) {
		this.host = host;
		this.inflater = LayoutInflater.from(context);
		loader = AuthService.getStore().fetchUserChats(context, this);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row responds to list selection; the header acts only through its own button.
		return false;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Header is type 2. A chat with no talker expert id is type 1 and uses the self layout; any
	 * other chat is type 0.
	 */
	@Override
	public int getItemViewType(int position) {
		if (hasHeader) {
			if (position == 0) {
				return 2;
			}
			// With a header, position 1 maps to message 0.
			position--;
		}
		return items.get(position).getTalkerExpertId() == null ? 1 : 0;
	}

	@Override
	public int getCount() {
		int count = 0;
		// An empty list shows nothing, not even the header, so more can be requested only once
		// some messages are present.
		if (items.size() > 0) {
			count = items.size() + (hasHeader ? 1 : 0);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public UserChat getItemAt(int position) {
		if (hasHeader) {
			if (position == 0) {
				// The header row has no chat and returns null; getView checks the type before
				// calling this.
				return null;
			}
			position--;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final int type = getItemViewType(position);
		if (type == 2) {
			// header
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_user_chat_more,
						parent, false);

				final View moreBtn = view.findViewById(R.id.more_btn);
				moreBtn.setOnClickListener(new MoreClickListener(this));
			}
		} else {
			if (view == null) {
				// The list recycles views per view type, so a recycled view already has the layout
				// for this type and only new views need createView.
				view = createView(inflater, parent, type);
			}

			final UserChat item = getItemAt(position);
			bindView(item, view);
		}
		return view;
	}

	public void setItems(List<UserChat> items) {
		// Replacing items and hasHeader under one lock keeps the count and the header flag
		// consistent; the other two list setters do the same.
		synchronized (this) {
			this.items = items;
			hasHeader = loader.hasMore();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onError(Exception exception) {
	}

	@Override
	public void onCacheLoaded(Object items) {
		updateItems((List<UserChat>) items);
	}

	@Override
	public void onResult(Object items) {
		setItems((List<UserChat>) items);
	}

	@Override
	public void onUpdated(FetchRequest session, Object items) {
		// The session argument is not used by onItemsLoaded, which reads the adapter's own loader.
		onItemsLoaded(session, (List) items);
	}

	public void onItemsLoaded(FetchRequest<List<UserChat>> loader,
			List<UserChat> items) {
		synchronized (this) {
			this.items = items;
			hasHeader = this.loader.hasMore();
			notifyDataSetChanged();
		}
	}

	public void updateItems(List<UserChat> items) {
		synchronized (this) {
			this.items = items;
			hasHeader = loader.hasMore();
			notifyDataSetChanged();
		}
	}

	public void bindView(final UserChat item, View view) {
		ChatViewHolder holder = (ChatViewHolder) view.getTag();
		// Avatar and name views may be absent from a layout and are skipped, while time and
		// content views must exist in both layouts.
		if (holder.avatarView != null) {
			ImageLoader.getInstance().displayImage(item.getAvatar(),
					holder.avatarView);
		}
		if (holder.nameText != null) {
			holder.nameText.setText(item.getName());
		}
		// Formats as month/day hour:minute in the default locale, for example 03/07 14:05, using
		// the sent time when present and otherwise the timestamp.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
		long time = item.getSentTime() == null ? item.getTimestamp() : item
				.getSentTime();
		holder.timeText.setText(format.format(new Date(time)));
		holder.contentText.setText(item.getContent());
	}

	public View createView(LayoutInflater inflater, ViewGroup parent,
			int viewType) {
		View view = inflater.inflate(
				viewType == 1 ? R.layout.list_item_user_chat_self
						: R.layout.list_item_user_chat_others, parent, false);
		ChatViewHolder holder = new ChatViewHolder(this);
		assert view != null;
		holder.avatarView = ((ImageView) view.findViewById(R.id.avatar_view));
		holder.nameText = ((TextView) view.findViewById(R.id.name_text));
		holder.timeText = ((TextView) view.findViewById(R.id.time_text));
		holder.contentText = ((TextView) view.findViewById(R.id.content_text));
		view.setTag(holder);
		return view;
	}

	public void releaseLoader() {
		if (loader != null) {
			loader.release();
		}
	}
}
