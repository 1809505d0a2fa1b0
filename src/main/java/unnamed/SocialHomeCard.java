/*
 * Gives home cards an icon-and-title header and a social footer bar. Both are inflated once, with
 * holders stored as view tags, and filled in on each bind. Header and footer clicks go through the
 * overridable onHeaderClick and onFooterClick hooks, which both default to openDetail, so a
 * subclass can add work before opening. showsFooter decides whether the footer is shown at all.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;

public abstract class SocialHomeCard extends BaseHomeCard {
    @Override
    public View createHeader(Context context, ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_home_base_card_header, parent, false);
        SocialHeaderHolder headerHolder = new SocialHeaderHolder(this);

        assert root != null;
        headerHolder.iconView = (ImageView) root.findViewById(R.id.imageview_header_icon);
        headerHolder.titleText = (TextView) root.findViewById(R.id.textview_header_text);

        root.setTag(headerHolder);
        return root;
    }

    @Override
    public void bindHeader(Context context, View headerView) {
        SocialHeaderHolder headerHolder = (SocialHeaderHolder) headerView.getTag();
        headerHolder.iconView.setImageResource(getIconResId());
        headerHolder.titleText.setText(getTitle(context));

        // A new listener replaces the previous one on every bind of a recycled header view.
        headerView.setOnClickListener(new SocialHeaderClickListener(this, context));
    }

    @Override
    public View createFooter(Context context, ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_home_base_card_footer_socialbar, parent, false);
        SocialFooterHolder footerHolder = new SocialFooterHolder(this);
        assert root != null;
        footerHolder.actionText = (TextView) root.findViewById(R.id.textview_actionbar_text);
        root.setTag(footerHolder);
        return root;
    }

    @Override
    public void bindFooter(Context context, View footerView) {
        if (showsFooter()) {
            SocialFooterHolder footerHolder = (SocialFooterHolder) footerView.getTag();
            // Only the action text is clickable, not the whole footer, and a new listener replaces
            // the previous one on each bind.
            footerHolder.actionText.setOnClickListener(new SocialFooterClickListener(this, context));
            footerView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the footer's space, so cards without a footer are shorter.
            footerView.setVisibility(View.GONE);
        }
    }

    protected void onHeaderClick(Context context) {
        openDetail(context);
    }

    protected void onFooterClick(Context context) {
        openDetail(context);
    }

    public abstract void openDetail(Context context);

    public abstract int getIconResId();
}
