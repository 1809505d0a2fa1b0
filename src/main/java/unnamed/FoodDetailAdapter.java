/*
 * Feeds one day's food records into a list view. Each record's meal type picks one of four row
 * kinds: a summary header, a meal title with its calorie sum, an ad, or a food entry. getView
 * inflates a row only when no recycled view is given, stores a holder of its child views as the
 * view tag, and then binds the row from the item. The record date, totals, per-meal sums, edit
 * flag and ad list all come from the owning activity. Ad rows are registered with the activity
 * once, at inflation, and are never rebound.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.feeds.FoodDetailPageActivity;
import com.elvirix.genie.widget.FinelyAdView;

import java.util.Calendar;
import java.util.List;

public final class FoodDetailAdapter extends ObjectListAdapter<FoodRecord> {
	final FoodDetailPageActivity activity;

	public FoodDetailAdapter(FoodDetailPageActivity activity, Context context, List<FoodRecord> objects) {
		super(context, objects);
		this.activity = activity;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover each value getItemViewType returns, 0 to 3, so the list keeps a separate
		// recycle pool per row kind and never hands a header view to a food row.
		return 4;
	}

	// Meal type -1 is the header, -2 a meal title, -3 an ad; anything else is a food row.
	@Override
	public int getItemViewType(int position) {
		FoodRecord item = getItem(position);
		int mealType = item.getMealType();
		if (mealType == -1) {
			return 0;
		}
		if (mealType == -2) {
			return 1;
		}
		if (mealType == -3) {
			return 2;
		}
		return 3;
	}

	public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_item_food_detail_page_header, parent, false);
		assert (view != null);

		HeaderViewHolder holder = new HeaderViewHolder(this);
		holder.photoView = (ImageView) view
		        .findViewById(R.id.imageview_user_photo);
		holder.todayRemainingView = (TextView) view
		        .findViewById(R.id.textview_today_remaining);
		// The holder tag lets bindHeaderView reach the child views without searching the tree
		// again.
		view.setTag(holder);
		return view;
	}

	public View createTitleView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(
		        R.layout.list_item_food_detail_page_title, parent, false);
		assert (view != null);

		TitleViewHolder holder = new TitleViewHolder(this);
		holder.mealNameView = (TextView) view.findViewById(R.id.text_meal);
		holder.calorieSumView = (TextView) view
		        .findViewById(R.id.text_calorie_sum);
		view.setTag(holder);
		return view;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_item_food_detail_page,
		        parent, false);
		assert (view != null);

		FoodItemViewHolder foodItemViewHolder = new FoodItemViewHolder(this);
		foodItemViewHolder.foodNameView = (TextView) view
		        .findViewById(R.id.text_food_name);
		foodItemViewHolder.calorieView = (TextView) view
		        .findViewById(R.id.text_calorie);
		foodItemViewHolder.foodPhotoView = (ImageView) view
		        .findViewById(R.id.image_food_photo);
		foodItemViewHolder.sizeUnitView = (TextView) view
		        .findViewById(R.id.text_size_unit);
		foodItemViewHolder.brandView = (TextView) view
		        .findViewById(R.id.text_brand);
		foodItemViewHolder.detailLayout = view.findViewById(R.id.detail_layout);
		view.setTag(foodItemViewHolder);

		return view;
	}

	public void bindHeaderView(Context context, View view) {
		// For today the text is eaten over allowance, where the allowance adds today's burned
		// exercise calories to the profile's daily suggestion: 1200 eaten, 1800 suggested and 300
		// burned gives "1200/2100". Other days show only the eaten total.
		Calendar recordDate = FoodDetailPageActivity.getRecordDate(activity);
		String todayRemaining;
		if (DateUtils.isToday(recordDate.getTimeInMillis())) {
			int totalAmountOfToday = FoodDetailPageActivity.getTotalAmount(activity);
			Profile profile = ProfileStore.getProfile();
			int recommendedCalorieOfDay = profile
			        .getSaferDailySuggestedCalorie();
			int burnCalorieofToday = ExerciseRecordStore.getInstance().sumCaloriesToday();
			todayRemaining = totalAmountOfToday
			        + "/"
			        + (recommendedCalorieOfDay + burnCalorieofToday);
		} else {
			todayRemaining = String.valueOf(FoodDetailPageActivity.getTotalAmount(activity));
		}

		assert (view != null);
		final HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
		holder.todayRemainingView.setText(todayRemaining);
		ImageUtils.displayAvatar(context, holder.photoView);
	}

	public void bindTitleView(FoodRecord item, int mealCalorie, View view) {
		assert (view != null);
		TitleViewHolder holder = (TitleViewHolder) view.getTag();
		holder.mealNameView.setText(item.getName());
		holder.calorieSumView.setText(Integer.toString(mealCalorie));
	}

	@Override
	public void bindView(FoodRecord item, View view, int position) {
		assert (view != null);
		FoodItemViewHolder holder = (FoodItemViewHolder) view.getTag();
		if (item != null) {
			FoodItemViews.displayPhoto(activity.getResources(), item.getPhoto(), holder.foodPhotoView);

			boolean isUnLinked = item.isUnlinked();
			if (isUnLinked) {
				// INVISIBLE rather than GONE keeps the row's height, and the photo set above still
				// shows for unlinked items.
				holder.detailLayout.setVisibility(View.INVISIBLE);
			} else {
				// Visibility is reset here because a recycled row may have been hidden by an
				// earlier unlinked item.
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.foodNameView.setText(item.getName());
				holder.brandView.setText(item.getBrand());
				holder.calorieView.setText(String.valueOf(item.getCalorie()));
				String sizeUnitText = UnitFormatter.formatQuantity(item.getServingSize(), item.getServingUnit());
				holder.sizeUnitView.setText(sizeUnitText);
			}
		}
	}

	@Override
	public boolean isEnabled(int position) {
		FoodRecord item = getItem(position);
		int mealType = item.getMealType();
		// Only food rows can be tapped, and only while the activity reports the page as editable;
		// header, title and ad rows are never enabled.
		return FoodDetailPageActivity.isEditable(activity) && mealType != -1 && mealType != -2 && mealType != -3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodRecord item = getItem(position);
		View view = convertView;
		// A non-null convertView is reused as is, which relies on the list passing back a view of
		// the same type from getItemViewType so the holder cast in each bind matches.
		if (view == null) {
			if (item.getMealType() == -1) {
				LayoutInflater inflater = getInflater();
				view = this.createHeaderView(inflater, parent);
			} else if (item.getMealType() == -2) {
				LayoutInflater inflater = getInflater();
				view = this.createTitleView(inflater, parent);
			} else if (item.getMealType() == -3) {
				LayoutInflater inflater = getInflater();
				view = inflater.inflate(R.layout.list_item_detail_page_ad, parent, false);
				FinelyAdView adView = AppUtils.prepareAdView((FinelyAdView) view.findViewById(R.id.ad_view));
				// Each newly inflated ad view is added to the activity's list; recycled ad rows
				// are not added again.
				FoodDetailPageActivity.getAdViews(activity).add(adView);
			} else {
				LayoutInflater inflater = getInflater();
				view = this.createView(inflater, parent);
			}
		}

		if (item.getMealType() == -1) {
			this.bindHeaderView(activity, view);
		} else if (item.getMealType() == -2) {
			// For title rows the record id holds the meal key used to look up that meal's calorie
			// total in the activity's map.
			long mealType = item.getId();
			Integer mealCalorie = FoodDetailPageActivity.getMealTotals(activity).get((int) mealType);
			this.bindTitleView(item, mealCalorie, view);
		} else if (item.getMealType() != -3) {
			this.bindView(getItem(position), view, position);
		}

		return view;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they change whenever rows are inserted or removed.
		return position;
	}
}
