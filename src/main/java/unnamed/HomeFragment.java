/*
 * Builds the home screen: a blurred background that follows the profile setting, weight and
 * body-fat labels, two satellite menus, an ad view and an expandable feed list backed by
 * HomeFeedAdapter. onCreateView wires small listener objects that read and write this class's
 * package-private fields, so those fields must be set before any listener fires. Feed drags,
 * expansion and scrolling drive applyScrollProgress and setActionButtonsShown. Picker and card
 * choices start food, exercise, camera or lifetime screens, and food and exercise results return
 * through onActivityResult with codes 1 and 2. Listeners added to the measurement and profile
 * stores in onCreateView are removed in onDestroyView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.lifetime.LifetimeActivity;
import com.elvirix.genie.widget.CameraActivity;
import com.elvirix.genie.widget.FinelyAdView;
import com.elvirix.genie.widget.HomeFeedListView;
import com.satellitemenu.SatelliteMenu;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.List;

public class HomeFragment extends Fragment
		implements CardClickCallback,
		OnMealTypeSetListener,
		OnActionSelectedListener {

	static final String TAG = HomeFragment.class.getSimpleName();

	public static HomeFragment newInstance2() {
		if (AppConfig.debugMode) {
			Log.v(TAG, "newInstance()");
		}
		return new HomeFragment();
	}

	ImageView bgImage;
	/**
	 * Background URL last handed to the loader; updateBackground compares against it to avoid
	 * reloading an unchanged image.
	 */
	String bgUrl;
	ImageView blurredBgImage;
	/**
	 * Container for picker fragments; ActionMenuListener brings it to the front before replacing
	 * its content.
	 */
	View frameLayout;
	private View infoLayout;
	private ImageView maskImage;
	private ImageView avatarView;
	TextView weightText;
	TextView bodyFatText;
	View weightBodyFatLine;
	SatelliteMenu addButton;
	SatelliteMenu socialButton;
	HomeFeedListView feedList;
	FinelyAdView finelyAdView;

	/**
	 * Last visibility state passed to both menus. It starts false, so the first call with true
	 * reaches them.
	 */
	private boolean actionsShown;
	/**
	 * Zero means LayoutReadyListener has not yet positioned the buttons; once set, the value is
	 * kept.
	 */
	int bottomMargin = 0;
	/**
	 * Feed list width in pixels from the latest global layout, used to place the add button
	 * against the right edge.
	 */
	int listWidth;

	/**
	 * Set in onAttach; the cast throws ClassCastException if the host activity is not a
	 * HostActivity.
	 */
	private HostActivity hostActivity;
	/** The calorie balance row, kept across feed rebuilds; HomeFeedAdapter creates it. */
	ProfileRow feedHost;

	/**
	 * Loads only when the setting differs from bgUrl. The first call always loads because bgUrl
	 * starts null and equals(null) is false. Each load gets a fresh BackgroundLoadListener.
	 */
	final void updateBackground() {
		String newBg = ProfileStore.getSettings(getActivity()).getBackground();
		if (!newBg.equals(bgUrl)) {
			bgUrl = newBg;
			if (AppConfig.debugMode) {
				Log.v(TAG, "mBackground=" + bgUrl);
			}
			ImageUtils.displayImage3(getActivity(), bgImage, bgUrl, new BackgroundLoadListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (AppConfig.debugMode) {
			Log.v(TAG, "onCreateView()");
		}
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.fragment_home, container, false);
		bgImage = (ImageView) view.findViewById(R.id.bg_image);
		blurredBgImage = (ImageView) view.findViewById(R.id.blurred_bg_image);
		infoLayout = view.findViewById(R.id.info_layout);
		avatarView = (ImageView) view.findViewById(R.id.avatar_view);
		weightText = (TextView) view.findViewById(R.id.weight_text);
		bodyFatText = (TextView) view.findViewById(R.id.body_fat_text);
		weightBodyFatLine = view.findViewById(R.id.weight_body_fat_line);
		addButton = (SatelliteMenu) view.findViewById(R.id.add_button);
		socialButton = (SatelliteMenu) view.findViewById(R.id.social_button);
		frameLayout = view.findViewById(R.id.frame_layout);
		feedList = (HomeFeedListView) view.findViewById(android.R.id.list);
		maskImage = (ImageView) view.findViewById(R.id.mask_image);

		// Apply background change from current settings
		updateBackground();

		// Both constructor arguments are the same drawable id, which is the value
		// ActionMenuListener switches on.
		List<ActionButtonItem> items = new ArrayList<ActionButtonItem>();
		items.add(new ActionButtonItem(R.drawable.btn_home_sub_new_record, R.drawable.btn_home_sub_new_record));
		items.add(new ActionButtonItem(R.drawable.btn_home_sub_camera, R.drawable.btn_home_sub_camera));
		items.add(new ActionButtonItem(R.drawable.btn_home_sub_measure, R.drawable.btn_home_sub_measure));
		addButton.a(items);
		// Both menus fade the same mask image through their own MenuOverlayFader.
		MenuOverlayFader addOverlayFader = new MenuOverlayFader(addButton, maskImage);
		addButton.setOnMainImageClickedListener(addOverlayFader);

		boolean isSocialEnabled = ProfileStore.getSettings(getActivity()).hasFeatureExpert();
		updateSocialButton(isSocialEnabled);

		// One listener serves both menus, because the item ids do not overlap.
		ActionMenuListener listener = new ActionMenuListener(this);
		addButton.setOnItemClickedListener(listener);
		socialButton.setOnItemClickedListener(listener);

		// Baseline quote settings; onResume and ProfileChangeListener reload the feed only when
		// the stored set differs from this one.
		prefSet = ProfileStore.getSettings(getActivity()).getQuotes();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			feedList.setFadingEdgeLength(0);
		}

		feedAdapter = new HomeFeedAdapter(this);
		feedList.setAdapter(feedAdapter);

		feedList.setOnItemClickListener(new FeedItemClickListener(this));

		// Show the latest weight and body fat now and on every new measurement
		refreshListener = new WeightUpdateListener(this);
		// Runs once now so the labels are filled before the store reports any new measurement.
		refreshListener.execute();
		MeasurementStore.getInstance().addListener(refreshListener);

		// Button margins depend on the list's measured size, so they are set after a layout that
		// gives the list a width.
		feedList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

		// The same pixel distance triggers the button toggle for both expand drags and list
		// scrolling.
		int distance = getResources().getDimensionPixelSize(R.dimen.home_action_button_moving_trigger_distance);
		feedList.setOnExpandMovingListener(new ExpandMovingHandler(this, distance));
		// Starts in the collapsed state, with the info panel visible and the blurred background
		// fully transparent.
		applyScrollProgress(0);
		feedList.setOnSwitchExpandedListener(new SwitchExpandedHandler(this));

		// Hide or show the action buttons while scrolling
		feedList.setOnScrollListener(new FeedScrollListener(this, distance));

		ImageUtils.displayAvatar(getActivity(), avatarView);
		// display file picker
		avatarView.setOnClickListener(new AddButtonClickListener(this));

        finelyAdView = (FinelyAdView) view.findViewById(R.id.finely_ad_view);
		finelyAdView.requestAd();
		finelyAdView.setOnClickListener(new AdClickListener(this));

		profileListener = new ProfileChangeListener(this);
		ProfileStore.getSettings(getActivity()).addListener(profileListener);

		return view;
	}

	/**
	 * When enabled, rebuilds the social menu with the single expert item and its own fader, and
	 * clears any plain click listener. When disabled, the menu is only made invisible, so it keeps
	 * its layout space and its previous items.
	 */
	final void updateSocialButton(boolean isEnabled) {
		List<ActionButtonItem> items = new ArrayList<ActionButtonItem>();
		if (isEnabled) {
			items.add(new ActionButtonItem(R.drawable.btn_home_sub_expert, R.drawable.btn_home_sub_expert));
			socialButton.setMainImage(R.drawable.btn_home_social);
			socialButton.a(items);
			MenuOverlayFader socialOverlayFader = new MenuOverlayFader(socialButton, maskImage);
			socialButton.setOnMainImageClickedListener(socialOverlayFader);
			socialButton.setOnClickListener(null);
			socialButton.setVisibility(View.VISIBLE);
		} else {
			socialButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Places the add button at the right edge and the social button at the left, each with an
	 * outward hide shift of one button plus the margin. Example: width 1080, size 150 and margin
	 * 30 give the add button margin 900 and shift 180, and the social button margin 30 and shift
	 * -180. This needs listWidth, so LayoutReadyListener calls it.
	 */
	public void applyButtonMargins() {
		int margin = getResources().getDimensionPixelOffset(R.dimen.home_action_button_margin);
		int width = getResources().getDimensionPixelOffset(R.dimen.home_action_button_size);

		addButton.setMainImageLeftMargin(listWidth - width - margin);
		addButton.setMainImageHideShift(width + margin);
		socialButton.setMainImageLeftMargin(margin);
		socialButton.setMainImageHideShift(-(width + margin));

		setActionButtonsShown(true);
	}

	/**
	 * Forwards to both menus only when the state changes, so the frequent calls from scrolling and
	 * dragging do nothing in between.
	 */
	public void setActionButtonsShown(boolean isShow) {
		if (actionsShown != isShow) {
			actionsShown = isShow;
			if(AppConfig.debugMode)Log.d(TAG, "ani : isShow : " + isShow);
			addButton.a(isShow);
			socialButton.a(isShow);
		}
	}

	/**
	 * Progress runs from 0 when collapsed to 1 when expanded. On Honeycomb and later the blurred
	 * background's alpha is set as a float; before that it is scaled to 0..255, so 0.5 becomes
	 * 127.
	 */
	public void applyScrollProgress(float progress) {
		// The XOR is true only when the panel's visibility disagrees with the progress, and the
		// panel is hidden only at exactly 1.
		if ((progress == 1) ^ (infoLayout.getVisibility() == View.GONE)) {
			infoLayout.setVisibility(progress == 1 ? View.GONE : View.VISIBLE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			blurredBgImage.setAlpha(progress);
		} else {
			blurredBgImage.setAlpha((int)(progress * 255));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateBackground();

		Analytics.trackScreen("Home");
		BitSet prefSet = ProfileStore.getSettings(getActivity()).getQuotes();
		boolean changed = !prefSet.equals(this.prefSet);
		if (changed) {
			this.prefSet = prefSet;
		}

		// A feed reload is forced when lastDay is not today. On the same day, only a change in
		// quote settings reloads the feed.
		boolean needRefresh = true;
		// Forces a full reload if day increments while home is in the
		// foreground.
		if (lastDay == JulianDateUtils.currentJulianDay()) {
			needRefresh = changed;
		}
		if (needRefresh) {
			feedAdapter.loader.reload();
		}

		// The spacer row, when present, is resumed and paused together with the fragment, as is
		// the ad.
		if (feedAdapter != null && feedAdapter.spacerRow != null) {
			feedAdapter.spacerRow.resume();
		}
		finelyAdView.resumeAd();
	}

	@Override
	public void onPause() {
		if (feedAdapter != null && feedAdapter.spacerRow != null) {
			feedAdapter.spacerRow.pause();
		}
		finelyAdView.pauseAd();
		super.onPause();
	}

	public void notifyFeedChanged() {
		feedAdapter.notifyDataSetChanged();
	}

	HomeFeedAdapter feedAdapter;
	/**
	 * Julian day compared with today in onResume; a mismatch forces a feed reload.
	 */
	int lastDay;

	ArrayList<RowSection> feedItems = new ArrayList<RowSection>(1);
	BitSet prefSet;
	/**
	 * These are kept so onDestroyView can unregister them from the stores that hold them.
	 */
	private HandlerTask refreshListener;
	private HandlerTask profileListener;

	/**
	 * Unregisters the store listeners so they no longer update this fragment's views, then cancels
	 * the feed load and releases the spacer row and the ad.
	 */
	@Override
	public void onDestroyView() {
		if (refreshListener != null) {
			MeasurementStore.getInstance().removeListener(refreshListener);
		}
		if (profileListener != null) {
			ProfileStore.getSettings(getActivity()).removeListener(profileListener);
		}
		if (feedAdapter != null) {
			feedAdapter.cancelLoad();
			if (feedAdapter.spacerRow != null) {
				feedAdapter.spacerRow.destroy();
			}
		}
		finelyAdView.destroyAd();
		super.onDestroyView();
	}

	/**
	 * Only feed rows of view type 3 are handled, cast to FoodCard, with select action 3 and the
	 * card's record date placed in a bundle. A recently recorded meal reuses the last meal type
	 * straight away; otherwise the meal type picker is shown with that bundle.
	 */
	@Override
	public void onCardClick(FeedRow feedRow, Context context) {
		if (feedRow.getViewType() == 3) {
			FoodCard card = (FoodCard) feedRow;
			Bundle b = new Bundle(2);
			b.putInt("EXTRA_SELECT_ACTION", 3);
			b.putSerializable("EXTRA_RECORD_DATE", card.getRecordDate());

			if (LastMealStore.wasRecentlyRecorded()) {
				onMealTypeSet(null, LastMealStore.getLastMealType(), b);
			} else {
				MealTypePickerDialogFragment.newInstance(b).show(getChildFragmentManager(), "dialog");
			}
		}
	}

	/**
	 * Photo picker results are handled first and never fall through, and a non-null Uri becomes
	 * the avatar. Codes 1 and 2 open the day of the saved food or exercise record. The record is
	 * editable only if its time is after weekAgo, the cleared-time calendar moved back 7 days, so
	 * a record from six days ago is editable and one from eight days ago is not.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (PhotoPickerHelper.isPickerRequest(requestCode)) {
			Uri uri = PhotoPickerHelper.handleResult(this, requestCode, resultCode, data);
			if (uri != null) {
				AccountUtils.setUserAvatarUri(getActivity(), uri);
				ImageUtils.displayAvatar(getActivity(), avatarView);
			}
			return;
		}
		switch (requestCode) {
			case 1: {
				if (data != null && data.hasExtra("EXTRA_FOOD_RECORD")) {
					FoodRecord record = (FoodRecord) data.getSerializableExtra("EXTRA_FOOD_RECORD");
					Calendar date = Calendar.getInstance();
					date.setTimeInMillis(record.getRecordTime());

					Calendar weekAgo = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
					weekAgo.add(Calendar.DATE, -7);

					Intent viewRecord = new Intent(Intent.ACTION_VIEW);
					viewRecord.setType("vnd.android.cursor.dir/vnd.elvirix.foodrecord");
					viewRecord.putExtra("EXTRA_RECORD_DATE", date);
					viewRecord.putExtra("EXTRA_IS_EDITABLE", date.after(weekAgo));

					startActivity(viewRecord);
				}
				break;
			}
			case 2: {
				if (data != null && data.hasExtra("EXTRA_EXERCISE_RECORD")) {
					ExerciseRecord record = (ExerciseRecord) data.getSerializableExtra("EXTRA_EXERCISE_RECORD");
					Calendar date = Calendar.getInstance();
					date.setTimeInMillis(record.getRecordTime());

					Calendar weekAgo = JulianDateUtils.clearTimeOfDay(Calendar.getInstance());
					weekAgo.add(Calendar.DATE, -7);

					Intent viewRecord = new Intent(Intent.ACTION_VIEW);
					viewRecord.setType("vnd.android.cursor.dir/vnd.elvirix.exerciserecord");
					viewRecord.putExtra("EXTRA_RECORD_DATE", date);
					viewRecord.putExtra("EXTRA_IS_EDITABLE", date.after(weekAgo));

					startActivity(viewRecord);
				}
				break;
			}
		}
	}

	/**
	 * Stores the meal type, then opens the food screen with the caller's bundle plus the meal
	 * type. It uses request code 1 so onActivityResult can show the saved record.
	 */
	@Override
	public void onMealTypeSet(DialogInterface dialog, int mealType, Bundle args) {
		LastMealStore.setLastMealType(mealType);

		Intent predict = new Intent(Intent.ACTION_VIEW);
		predict.setType("vnd.android.cursor.dir/vnd.elvirix.food");
		predict.putExtras(args);
		predict.putExtra("EXTRA_FOOD_MEAL_TYPE", mealType);
		startActivityForResult(predict, 1);
	}

	/**
	 * method picks the target: 0..3 are meals, 4 is exercise, and 5 and 6 are lifetime screens.
	 * action picks how. For meals, action 1 or 3 opens the food screen and any other value opens
	 * the camera in mode 1. For exercise, action 1 opens the exercise screen and any other value
	 * opens the camera in mode 2.
	 */
	@Override
	public void onActionSelected(int action, int method) {
		switch (method) {
			case 0:
			case 1:
			case 2:
			case 3: {
				boolean simpleAction = action == 1 || action == 3;
				// Items 0..3 map to meal types 0, 2, 4 and 6
				int mealType = 6;
				if (method == 0) {
					mealType = 0;
				} else if (method == 1) {
					mealType = 2;
				} else if (method == 2) {
					mealType = 4;
				}
				if (simpleAction) {
					LastMealStore.setLastMealType(mealType);
					Intent predict = new Intent(Intent.ACTION_VIEW);
					predict.setType("vnd.android.cursor.dir/vnd.elvirix.food");
					predict.putExtra("EXTRA_SELECT_ACTION", 3);
					predict.putExtra("EXTRA_FOOD_MEAL_TYPE", mealType);
					startActivityForResult(predict, 1);
				} else {
					LastMealStore.setLastMealType(mealType);
					Intent measure = new Intent(getActivity(), CameraActivity.class);
					measure.putExtra("EXTRA_MODE", 1);
					measure.putExtra("EXTRA_FOOD_MEAL_TYPE", mealType);
					startActivityForResult(measure, 1);
				}
				break;
			}
			case 4: {
				Intent measure;
				if (action == 1) {
					measure = new Intent();
					measure.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
					measure.setAction("android.intent.action.VIEW");
					startActivityForResult(measure, 2);
				} else {
					measure = new Intent(getActivity(), CameraActivity.class);
					measure.putExtra("EXTRA_MODE", 2);
					startActivityForResult(measure, 2);
				}
				break;
			}
			case 5: {
				Intent forMe = new Intent(getActivity(), LifetimeActivity.class);
				startActivity(forMe);
				break;
			}
			case 6: {
				Intent forward = new Intent(getActivity(), LifetimeActivity.class);
				forward.putExtra("FORWARD", 7);
				startActivity(forward);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Collapses an expanded feed and returns false in that case; returns true when the feed was
	 * not expanded.
	 */
	public boolean handleBackPressed() {
		boolean consumed = true;
		if (feedList.isExpanded()) {
			consumed = false;
			feedList.toggle();
		}
		return consumed;
	}

	public void openImagePicker() {
		PhotoPickerHelper.pickPhoto(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (HostActivity) activity;
	}
}
