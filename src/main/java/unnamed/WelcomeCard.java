/*
 * Builds a home feed welcome card whose wording and photo follow the profile's gender, with the
 * target weight formatted into the wording. createContent caches the two views in a
 * WelcomeCardHolder as the view tag, and bindContent reads the profile again on each bind. The
 * footer is off with empty text, and action clicks and attaching do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;

public class WelcomeCard extends ActionBarHomeCard {
    public WelcomeCard() {
    }

    @Override
    public View createContent(Context context, ViewGroup parent) {
        ViewGroup cardView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.card_welcome, parent, false);
        assert (cardView != null);

        WelcomeCardHolder holder = new WelcomeCardHolder(this);
        holder.photoView = (ImageView) cardView.findViewById(R.id.imageview_welcome_photo);
        holder.wordingView = (TextView) cardView.findViewById(R.id.textview_welcome_wording);

        cardView.setTag(holder);
        return cardView;
    }

    @Override
    public void bindContent(Context context, final View cardView) {
        WelcomeCardHolder holder = (WelcomeCardHolder) cardView.getTag();
        Profile profile = ProfileStore.getProfile();
        // Only gender 1 picks the female wording and photo; every other value, zero included,
        // takes the male ones.
        if (1 == profile.gender) {
            // The string is formatted with the target weight first and only then parsed as HTML,
            // so markup in the resource is rendered.
            holder.wordingView.setText(Html.fromHtml(context.getString(R.string.txt_welcome_card_wording_female, NumberUtils.formatNumber(profile.targetWeight))));
            holder.photoView.setImageResource(R.drawable.welcom_card_photo_female);
        } else {
            holder.wordingView.setText(Html.fromHtml(context.getString(R.string.txt_welcome_card_wording_male, NumberUtils.formatNumber(profile.targetWeight))));
            holder.photoView.setImageResource(R.drawable.welcom_card_photo_male);
        }
    }

    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_home_card_remider;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getString(R.string.txt_card_header_welcome);
    }

    @Override
    public boolean isFooterEnabled() {
        return false;
    }

    @Override
    public CharSequence getFooterText(Context context) {
        return "";
    }

    @Override
    public void onActionClick(Context context) {
    }

    @Override
    public void onAttach(Context context) {
    }
}
