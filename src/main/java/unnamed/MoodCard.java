/*
 * Shows the user's diary entry for a day as a social home card, with the mood icon and wording in
 * the header and the diary note as content. A null diary makes the card empty. The footer is never
 * shown, and header clicks and attaching both open the lifetime screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.lifetime.LifetimeActivity;

public class MoodCard extends SocialHomeCard {
    private Diary diary;

    public MoodCard(Diary diary) {
        this.diary = diary;
    }

    @Override
    View createContent(Context context, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.card_lifetime_mood, parent, false);
        assert rowView != null;
        MoodHolder moodHolder = new MoodHolder(this);
        moodHolder.textView = (TextView) rowView.findViewById(R.id.textview_mood_diary);
        rowView.setTag(moodHolder);
        return rowView;
    }

    @Override
    void bindContent(Context context, View contentView) {
        MoodHolder moodHolder = (MoodHolder) contentView.getTag();
        // Runs only for a non-null diary, since BaseHomeCard skips bindContent on empty cards.
        moodHolder.textView.setText(diary.getNote());
    }

    @Override
    public CharSequence getTitle(Context context) {
        CharSequence title;
        if (diary == null) {
            title = context.getString(R.string.txt_card_header_diary_empty);
        } else {
            Integer emotion = diary.getEmotion();
            // A missing emotion falls back to 1 so the title can still be built.
            if (emotion == null) {
                emotion = 1;
            }
            int mood = MoodPickerDialog.getMood(emotion);
            String[] moodWordings;
            // The category selects which wording set the mood indexes into; any category other
            // than 0 or 1 throws.
            switch (MoodPickerDialog.getCategory(emotion)) {
                case 0:
                    moodWordings = context.getResources().getStringArray(R.array.emotion_wordings);
                    break;
                case 1:
                    moodWordings = context.getResources().getStringArray(R.array.emotion_sheep_wordings);
                    break;
                default:
                    throw new RuntimeException("Invalid category (" + MoodPickerDialog.getCategory(emotion) + ")");
            }

            // Html.fromHtml hands each image source in the formatted string to
            // DrawableImageGetter, so the mood icon's resource id has to appear there as a decimal
            // image source.
            title = Html.fromHtml(
                    context.getString(R.string.txt_card_header_diary,
                            MoodPickerDialog.getMoodIconResId(context, emotion),
                            moodWordings[mood]),
                    new DrawableImageGetter(context),
                    null);
        }
        return title;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_home_card_diary;
    }

    @Override
    boolean isEmpty() {
        return diary == null;
    }

    @Override
    public Intent getIntent(Context context) {
        return new Intent(context, LifetimeActivity.class);
    }

    @Override
    boolean showsFooter() {
        // SocialHomeCard hides the footer entirely when this is false.
        return false;
    }

    @Override
    public void openDetail(Context context) {
        Intent intent = new Intent(context, LifetimeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        openDetail(context);
    }

}
