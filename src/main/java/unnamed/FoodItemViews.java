/*
 * Shared helpers for food list rows. createView inflates a row and stores a FoodRowViewHolder in
 * its tag, and bindView fills that holder from a FoodItem, so createView must have run on a view
 * before bindView. The context-menu pair shows the actions that fit the food's pending state and
 * then runs the chosen one. displayPhoto loads a food photo through Universal Image Loader, using
 * options cached behind a weak reference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvirix.genie.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;

public final class FoodItemViews
{

	/**
	 * Weak, so the options can be collected when memory runs low; defaultImageOptions rebuilds
	 * them once the reference is cleared.
	 */
	private static WeakReference<DisplayImageOptions> imageOptionsCache;

	public static View createView(LayoutInflater inflater, ViewGroup parent, FoodItemMenuListener listener)
	{
		View view = inflater.inflate(R.layout.list_item_food, parent, false);
		FoodRowViewHolder holder = new FoodRowViewHolder();
		assert view != null;
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.sourceView = (TextView) view.findViewById(R.id.source);
		holder.photoIcon = (ImageView) view.findViewById(R.id.image_food_private_icon);
		holder.brandView = (TextView) view.findViewById(R.id.brand);
		holder.unitSizeView = (TextView) view.findViewById(R.id.unit_size);
		holder.calorieView = (TextView) view.findViewById(R.id.calorie);
		// With a listener, the photo becomes the menu button and the holder relays its click with
		// the row position; without one, the whole image area is hidden.
		if (listener != null)
		{
			holder.listener = listener;
			view.findViewById(R.id.image_food_photo).setOnClickListener(holder);
		}
		else
			view.findViewById(R.id.image_layout).setVisibility(View.GONE);
		view.setTag(holder);
		return view;
	}

	public static void bindView(FoodItem food, View view, int position)
	{
		assert view != null;
		FoodRowViewHolder holder = (FoodRowViewHolder) view.getTag();
		// Position is stored on every bind because recycled rows move; the holder passes it to the
		// listener on click.
		holder.position = position;
		// The pending-update icon is only updated for rows made with a listener, since otherwise
		// its image area is gone.
		if (holder.listener != null)
			holder.photoIcon.setVisibility(food.isPendingUpdate() ? View.VISIBLE : View.GONE);
		holder.nameView.setText(food.getName());
		// INVISIBLE rather than GONE keeps the brand's space in the row layout when there is no
		// brand.
		if (TextUtils.isEmpty(food.getBrand()))
			holder.brandView.setVisibility(View.INVISIBLE);
		else
		{
			holder.brandView.setVisibility(View.VISIBLE);
			holder.brandView.setText(food.getBrand());
		}
		// Type 2 shows container size and the container's calorie. Other values show serving size
		// and calorie.
		if (food.getType() == 2)
		{
			holder.unitSizeView.setText(UnitFormatter.formatQuantity(food.getContainerSize(), food.getServingUnit()));
			holder.calorieView.setText(UnitFormatter.formatCalorieAmount(food.getContainerCalorie()));
		}
		else
		{
			holder.unitSizeView.setText(UnitFormatter.formatQuantity(food.getServingSize(), food.getServingUnit()));
			holder.calorieView.setText(UnitFormatter.formatCalorieAmount(food.getCalorie()));
		}
		if (TextUtils.isEmpty(food.getSource()))
			holder.sourceView.setVisibility(View.INVISIBLE);
		else
		{
			holder.sourceView.setVisibility(View.VISIBLE);
			holder.sourceView.setText(food.getSource());
		}
	}

	public static void inflateContextMenu(MenuInflater inflater, ContextMenu menu, FoodItem food)
	{
		// Add is shown for foods with no pending state, remove for pending inserts, delete for
		// pending updates, and edit only when the food has no source.
		inflater.inflate(R.menu.food_context_menu, menu);
		menu.findItem(R.id.action_add_to_my).setVisible(!food.isPending());
		menu.findItem(R.id.action_remove_from_my).setVisible(food.isPendingInsert());
		menu.findItem(R.id.action_delete).setVisible(food.isPendingUpdate());
		menu.findItem(R.id.action_edit).setVisible(TextUtils.isEmpty(food.getSource()));
	}

	public static boolean onContextItemSelected(Context context, MenuItem item, FoodItem food, String typeKey)
	{
		// Returns true for the four food actions and false for any other item, so the caller can
		// pass that item on; typeKey only labels the analytics events.
		switch (item.getItemId())
		{
		case R.id.action_edit:
			Analytics.trackEventWithValue(typeKey, "CoxEdit", food.getType());
			// The edit screen is resolved by ACTION_EDIT plus the item MIME type, with the food id
			// in EXTRA_FOOD_ID.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/vnd.elvirix.food");
			intent.putExtra("EXTRA_FOOD_ID", food.getId());
			context.startActivity(intent);
			break;
		case R.id.action_delete:
			Analytics.trackEvent(typeKey, "CoxDelete");
			// Delete and remove cast context to FragmentActivity to show their confirmation
			// dialogs, so callers must pass one.
			YesNoDialogFragment.newInstance(context.getString(R.string.txt_delete_from_food_database, food.getName()), new FoodDeleteConfirmListener(food)).show(
					((FragmentActivity) context).getSupportFragmentManager(), "dialog");
			break;
		case R.id.action_add_to_my:
			Analytics.trackEvent(typeKey, "CoxAddFav");
			try
			{
				// Hitting the freemium limit skips the sync and shows the exception's formatted
				// message as a toast.
				FavoriteManager manager = FavoriteManager.getInstance();
				manager.addFavorite(food);
				manager.startSync(context);
			}
			catch (FreemiumLimitException e)
			{
				Toast.makeText(context, e.formatMessage(context), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.action_remove_from_my:
			Analytics.trackEvent(typeKey, "CoxDelFav");
			YesNoDialogFragment.newInstance(context.getString(R.string.txt_remove_my_food, food.getName()),
					new FoodRemoveFavConfirmListener(food, context)).show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
			break;
		default:
			return false;
		}
		return true;

	}

	/**
	 * display photo using best size corresponding to food_photo_display_size
	 */
	public static void displayPhoto(Resources resources, String photoUri, ImageView view)
	{
		int displaySize = resources.getDimensionPixelSize(R.dimen.food_photo_display_size);
		// The display size is given to the aware wrapper so the loader decodes for that size,
		// subsampling by powers of two.
		SizedImageViewAware aware = new SizedImageViewAware(view, displaySize, displaySize);
		ImageLoader.getInstance().displayImage(photoUri, aware, defaultImageOptions());
	}

	private static DisplayImageOptions defaultImageOptions()
	{
		DisplayImageOptions options;
		// New options are built when none were cached yet or the weak reference was cleared; both
		// loading and empty URIs show the default food photo.
		if (imageOptionsCache == null || imageOptionsCache.get() == null)
		{
			options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.showImageForEmptyUri(DeviceIdentity.defaultFoodPhoto)
					.showImageOnLoading(DeviceIdentity.defaultFoodPhoto)
					.cacheInMemory(true).cacheOnDisc(true).build();
			imageOptionsCache = new WeakReference<DisplayImageOptions>(options);
		}
		else
			options = imageOptionsCache.get();
		return options;
	}

}
