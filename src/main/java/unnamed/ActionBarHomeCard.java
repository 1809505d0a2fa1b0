/*
 * Gives home cards an icon-and-title header and a one-line action footer. Both are inflated once
 * and later filled in through holders stored as view tags. Clicks on the header and on an enabled
 * footer both go to the subclass's onActionClick. isEmpty is fixed at false, so BaseHomeCard
 * always takes the full header, content and footer bind path.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;

public abstract class ActionBarHomeCard extends BaseHomeCard {
    @Override
    public View createHeader(Context context, ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_home_base_card_header, parent, false);
        HeaderHolder headerHolder = new HeaderHolder(this);

        assert root != null;
        headerHolder.iconView = (ImageView) root.findViewById(R.id.imageview_header_icon);
        headerHolder.titleText = (TextView) root.findViewById(R.id.textview_header_text);

        // bindHeader casts this tag back to HeaderHolder, so the header view it binds must come
        // from this method.
        root.setTag(headerHolder);
        return root;
    }

    @Override
    public void bindHeader(Context context, View headerView) {
        HeaderHolder headerHolder = (HeaderHolder) headerView.getTag();
        headerHolder.iconView.setImageResource(getIconResId());
        headerHolder.titleText.setText(getTitle(context));

        // A new listener is attached on each bind, replacing the one left by the previous bind of
        // a recycled view.
        headerView.setOnClickListener(new HeaderClickListener(this, context));
    }

    public abstract int getIconResId();

    @Override
    public boolean showsFooter() {
        return true;
    }

    @Override
    public View createFooter(Context context, ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_home_base_card_footer_actionbar, parent, false);
        ActionBarFooterHolder footerHolder = new ActionBarFooterHolder(this);
        assert root != null;
        footerHolder.actionText = (TextView) root.findViewById(R.id.textview_actionbar_text);
        root.setTag(footerHolder);
        return root;
    }

    @Override
    public void bindFooter(Context context, View footerView) {
        // The footer is governed by isFooterEnabled, not showsFooter; INVISIBLE keeps the footer's
        // layout space, so disabling it does not change the card's height.
        if (isFooterEnabled()) {
            footerView.setVisibility(View.VISIBLE);
            ActionBarFooterHolder footerHolder = (ActionBarFooterHolder) footerView.getTag();
            footerHolder.actionText.setText(getFooterText(context));
            footerView.setOnClickListener(new FooterClickListener(this, context));
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    public abstract CharSequence getFooterText(Context context);

    public abstract boolean isFooterEnabled();

    public abstract void onActionClick(Context context);

    @Override
    boolean isEmpty() {
        return false;
    }

    @Override
    public Intent getIntent(Context context) {
        return null;
    }
}
