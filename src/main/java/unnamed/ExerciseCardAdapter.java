/*
 * Feeds a ViewPager with one page per exercise record of the current ExerciseCard, plus a trailing
 * add page when the card is editable. setCard swaps the card under a lock and then notifies the
 * pager. Because getItemPosition reports every page as gone, the pager rebuilds all pages through
 * instantiateItem from the new card. The page width defaults to 0.4 of the pager and changes
 * through setPageWidth.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;

class ExerciseCardAdapter extends PagerAdapter {
  private static final boolean $assertionsDisabled =
    !ExerciseCard.class.desiredAssertionStatus();
  /**
   * Null until setCard runs, and getCount reports zero pages meanwhile, so the pager has no pages
   * to instantiate.
   */
  ExerciseCard card;
  Context context;
  private final LayoutInflater inflater;
  /**
   * Guards card across setCard, getCount and instantiateItem, so a page count and the pages built
   * from it come from the same card.
   */
  private final Object lock = new Object();

  /**
   * Fraction of the pager width each page takes; at 0.4 about two and a half pages are visible at
   * once.
   */
  private float pageWidth = 0.4F;

  public ExerciseCardAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  public void setCard(ExerciseCard card) {
    synchronized (lock) {
      this.card = card;
    }

    // Called after the lock is released; the pager then calls back into getCount and
    // instantiateItem, which take the same lock.
    notifyDataSetChanged();
  }

  @Override
  public int getItemPosition(Object object) {
    // -2 is PagerAdapter.POSITION_NONE: every existing page counts as removed, so a card change
    // rebuilds all pages instead of keeping stale ones.
    return -2;
  }

  @Override
  public float getPageWidth(int index) {
    return this.pageWidth;
  }

  /**
   * Example: 3 records on an editable card give 4 pages, with positions 0 to 2 showing records and
   * position 3 the add page.
   */
  public int getCount() {
    synchronized (lock) {
      if (card != null) {
        int count = card.records.size();

        // one extra page for the add button
        return count + (card.editable ? 1 : 0);
      }

      return 0;
    }
  }

  public Object instantiateItem(ViewGroup container, int position) {
    synchronized (lock) {
      View v = inflater.inflate(R.layout.item_image_exercise_card, container, false);

      if (!$assertionsDisabled && v == null) {
        throw new AssertionError();
      }

      View addFrameLayout;
      View frameLayout;

      // The add page sits at index records.size(), one past the last record, and exists only when
      // getCount counted it for an editable card.
      if (position == card.records.size()) {
        addFrameLayout = v.findViewById(R.id.framelayout_add_button);
        frameLayout = v.findViewById(R.id.framelayout_card_pageview_item);

        addFrameLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.INVISIBLE);

        v.setOnClickListener(new ExerciseCardAddListener(this));
      } else {
        addFrameLayout = v.findViewById(R.id.framelayout_add_button);
        frameLayout = v.findViewById(R.id.framelayout_card_pageview_item);

	addFrameLayout.setVisibility(View.INVISIBLE);
        frameLayout.setVisibility(View.VISIBLE);

        ExerciseRecord item = card.records.get(position);
        ImageView exercisePhoto = (ImageView) v.findViewById(R.id.image_view);
        ExerciseViewBinder.displayPhoto(context.getResources(), item.getPhoto(),
          exercisePhoto);

        TextView exerciseName = (TextView) v.findViewById(R.id.caption_text);
        TextView calories = (TextView) v.findViewById(R.id.secondary_caption_text);
        ImageView photoEditIcon = (ImageView) v.findViewById(R.id.icon_photo_edit);

        // Photo-only records show just the edit icon and hide both captions.
        if (item.isPhotoOnly()) {
          photoEditIcon.setVisibility(View.VISIBLE);
          exerciseName.setVisibility(View.GONE);
          calories.setVisibility(View.GONE);
        } else {
          photoEditIcon.setVisibility(View.GONE);
          exerciseName.setVisibility(View.VISIBLE);
          calories.setVisibility(View.VISIBLE);
          exerciseName.setText(item.getName());
          calories.setText(UnitFormatter.formatCalorieAmount(
            item.getCalorie()));
        }

        v.setOnClickListener(new ExerciseCardClickListener(this));
      }

      // The view is inserted at index 0 of the container and also returned as the page key that
      // isViewFromObject compares.
      container.addView(v, 0);

      return v;
    }
  }

  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
  public void setPageWidth(float pageWidth) {
    this.pageWidth = pageWidth;
  }
}
