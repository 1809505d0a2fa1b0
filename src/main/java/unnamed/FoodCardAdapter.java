/*
 * ViewPager adapter for a FoodCard, with one page per food record plus an add page after the last
 * food when the card's showAddButton is set. setCard replaces the card under a lock and notifies
 * the pager. Since getItemPosition drops every page, instantiateItem rebuilds all pages from the
 * new card. FoodCardLayoutListener sets the page width through setPageWidth once the parent has
 * been measured.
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

class FoodCardAdapter extends PagerAdapter {
    private static final boolean $assertionsDisabled = !FoodCard.class.desiredAssertionStatus();
    Context context;
    /**
     * Null until setCard runs; getCount returns 0 meanwhile.
     */
    FoodCard card;
    private final LayoutInflater inflater;
    /**
     * Shared by setCard, getCount and instantiateItem, so the count and the pages are computed
     * from the same card.
     */
    private final Object lock = new Object();
    private float pageWidth = 0.4F;

    public FoodCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCard(FoodCard card) {
        synchronized (this.lock) {
            this.card = card;
        }
        // Called outside the lock, because the pager calls back into getCount and instantiateItem,
        // which take the lock themselves.
        notifyDataSetChanged();
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE, so each notifyDataSetChanged destroys and recreates all pages.
        return -2;
    }

    /**
     * Every page gets the same fraction; the default 0.4 stands until the layout listener computes
     * the real value.
     */
    public float getPageWidth(int position) {
        return this.pageWidth;
    }

    /**
     * Example: 5 foods with showAddButton set give 6 pages, the sixth being the add page.
     */
    public int getCount() {
        synchronized (this.lock) {
            if (this.card != null) {
                int count = this.card.foods.size();
                int i;
                if (this.card.showAddButton) {
                    i = 1;
                } else {
                    i = 0;
                }
                count += i;
                return count;
            }
            return 0;
        }
    }

    public Object instantiateItem(ViewGroup view, int position) {
        synchronized (this.lock) {
            View convertView = this.inflater.inflate(R.layout.item_image_food_card, view, false);
            View addFrameLayout;
            View frameLayout;
            // When assertions are enabled, a null inflation result reaches the AssertionError at
            // the end instead of being used.
            if ($assertionsDisabled || convertView != null) {
                // Position foods.size() occurs only when getCount counted the add page.
                if (position == this.card.foods.size()) {
                    addFrameLayout = convertView.findViewById(R.id.framelayout_add_button);
                    frameLayout = convertView.findViewById(R.id.framelayout_card_pageview_item);
                    addFrameLayout.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.INVISIBLE);
                    convertView.setOnClickListener(new FoodCardAddListener(this));
                } else {
                    addFrameLayout = convertView.findViewById(R.id.framelayout_add_button);
                    frameLayout = convertView.findViewById(R.id.framelayout_card_pageview_item);
                    addFrameLayout.setVisibility(View.INVISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    FoodRecord item = (FoodRecord) this.card.foods.get(position);
                    ImageView foodPhoto = (ImageView) convertView.findViewById(R.id.image_view);
                    FoodItemViews.displayPhoto(this.context.getResources(), item.getPhoto(), foodPhoto);
                    TextView foodItemName = (TextView) convertView.findViewById(R.id.caption_text);
                    TextView calories = (TextView) convertView.findViewById(R.id.secondary_caption_text);
                    ImageView photoEditIcon = (ImageView) convertView.findViewById(R.id.icon_photo_edit);
                    // Unlinked foods show only the photo-edit icon; the others show their name and
                    // formatted calories.
                    if (item.isUnlinked()) {
                        photoEditIcon.setVisibility(View.VISIBLE);
                        foodItemName.setVisibility(View.GONE);
                        calories.setVisibility(View.GONE);
                    } else {
                        photoEditIcon.setVisibility(View.GONE);
                        foodItemName.setVisibility(View.VISIBLE);
                        calories.setVisibility(View.VISIBLE);
                        foodItemName.setText(item.getName());
                        calories.setText(UnitFormatter.formatCalorieAmount(item.getCalorie()));
                    }
                    // Food pages and the add page both end in card.open, and each listener logs
                    // its own event name.
                    convertView.setOnClickListener(new FoodCardClickListener(this));
                }
                // The view itself is returned as the page key, matching isViewFromObject.
                view.addView(convertView, 0);
                return convertView;
            }
            throw new AssertionError();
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
