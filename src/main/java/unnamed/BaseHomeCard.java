/*
 * Builds the shared card shell for a home feed row: a header, a content area and a footer, each
 * supplied by the subclass, plus an empty-state view from the base layout. createView inflates and
 * assembles these once and caches them in a CardHolder tag. bindView then chooses between the
 * empty state and the full card by asking isEmpty. Clicks on the empty view reach open, which
 * defers to an installed CardClickCallback or else starts the subclass's intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;

public abstract class BaseHomeCard implements FeedRow {
    private CardClickCallback listener;
    /**
     * Set on every bindView and read later by EmptyStateClickListener, so opening through the
     * empty view relies on a bind having run first.
     */
    Context context;

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflate the base card layout
        ViewGroup rowView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_home_base_card, parent, false);

        assert rowView != null;
        ViewGroup cardLayout = (ViewGroup) rowView.findViewById(R.id.card_layout);

        CardHolder cardHolder = new CardHolder(this);

        View headerView = createHeader(context, cardLayout);
        // The fixed indices keep header, content and footer in that order, ahead of any children
        // the base card layout already holds.
        cardLayout.addView(headerView, 0);
        View contentView = createContent(context, cardLayout);
        cardLayout.addView(contentView, 1);
        View footerView = createFooter(context, cardLayout);
        cardLayout.addView(footerView, 2);

        cardHolder.emptyView = cardLayout.findViewById(android.R.id.empty);
        cardHolder.headerView = headerView;
        cardHolder.contentView = contentView;
        cardHolder.footerView = footerView;

        rowView.setTag(cardHolder);
        return rowView;
    }

    @Override
    public void bindView(Context context, View rowView) {
        this.context = context;

        boolean empty = isEmpty();
        View.OnClickListener emptyClickListener = createClickListener();

        CardHolder cardHolder = (CardHolder) rowView.getTag();

        cardHolder.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        cardHolder.contentView.setVisibility(empty ? View.GONE : View.VISIBLE);

        // Empty cards show the header and the empty view but skip bindContent and hide the footer,
        // so subclasses may assume their data is present inside bindContent.
        if (empty) {
            // Bind card header
            bindHeader(context, cardHolder.headerView);

            cardHolder.emptyView.setOnClickListener(emptyClickListener);

            // Bind card footer
            cardHolder.footerView.setVisibility(View.GONE);
        } else {
            // Bind card header
            bindHeader(context, cardHolder.headerView);

            // Bind card content
            bindContent(context, cardHolder.contentView);

            // Bind card footer
            bindFooter(context, cardHolder.footerView);
        }
    }

    public void setListener(CardClickCallback listener) {
        this.listener = listener;
    }

    public void open(Context context) {
        if (listener != null) {
            listener.onCardClick(this, context);
        } else {
            context.startActivity(getIntent(context));
        }
    }

    abstract View createHeader(Context context, ViewGroup parent);

    abstract void bindHeader(Context context, View headerView);

    abstract View createFooter(Context context, ViewGroup parent);

    abstract void bindFooter(Context context, View footerView);

    public abstract Intent getIntent(Context context);

    abstract View createContent(Context context, ViewGroup parent);

    abstract void bindContent(Context context, View contentView);

    abstract boolean showsFooter();

    public abstract CharSequence getTitle(Context context);

    abstract boolean isEmpty();

    /**
     * Created lazily and reused, so every bind of this card hands the empty view the same listener
     * instance.
     */
    private View.OnClickListener clickListener;

    private View.OnClickListener createClickListener() {
        if (clickListener == null) {
            clickListener = new EmptyStateClickListener(this);
        }
        return clickListener;
    }
}
