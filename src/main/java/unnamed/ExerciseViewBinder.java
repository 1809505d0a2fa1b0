/*
 * Shared row and menu logic for exercise lists, used by ExerciseAdapter and ExerciseSearchAdapter.
 * createView inflates a row and stores an ExerciseViewHolder as its tag, and bindView reads that
 * tag back, so bindView must receive views that createView made. Rows show the name, a marker for
 * type 2 exercises, a calorie figure at the profile weight, and an intensity label and icon. The
 * context menu helpers show edit and delete only for type 2 and route them to an edit intent or a
 * yes/no delete dialog. displayPhoto loads photos with display options cached behind a weak
 * reference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;

public final class ExerciseViewBinder {
    /**
     * Weak so the options can be collected when memory runs low; defaultImageOptions rebuilds them
     * on the next use.
     */
    private static WeakReference<DisplayImageOptions> imageOptions;

    public static View createView(LayoutInflater inflater, ViewGroup parent,
                                  OnExercisePhotoClickListener listener) {
        View view = inflater.inflate(R.layout.exercise_list_item, parent, false);
        ExerciseViewHolder holder = new ExerciseViewHolder();
        assert view != null;
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.iconView = (ImageView) view.findViewById(R.id.image_exercise_private_icon);
        holder.calorieView = (TextView) view.findViewById(R.id.calorie);
        holder.intensityView = (TextView) view.findViewById(R.id.intensity);
        holder.intensityIconView = (ImageView) view.findViewById(R.id.imageview_intensity);
        // With a null listener the photo view gets no click handler from here.
        if (listener != null) {
            holder.photoClickListener = listener;
            // The holder itself handles the click and forwards it to photoClickListener with the
            // position stored at the last bind.
            view.findViewById(R.id.exercise_photo_image).setOnClickListener(holder);
        }
        view.setTag(holder);
        return view;
    }

    public static void bindView(Exercise model, View view, int position) {
        assert view != null;
        ExerciseViewHolder holder = (ExerciseViewHolder) view.getTag();
        // Updated on every bind because a recycled view moves between rows, and the holder's
        // onClick reports this value.
        holder.position = position;
        // bind details
        holder.nameView.setText(model.getDescription());
        // Type 2 is what inflateContextMenu treats as a user entry.
        holder.iconView.setVisibility(
                model.getType() == 2 ? View.VISIBLE : View.GONE);
        // bind calorie number according to the intensity level
        int weight = (int) (ProfileStore.getProfile().getWeight() * 10.0);
        holder.calorieView.setText(String.valueOf(model.calculateCalories(60,
                weight)));
        // bind intensity description and icon
        Context context = view.getContext();
        assert context != null;
        // An intensity level other than 1, 2 or 3 leaves the label and the icon unchanged.
        switch (model.getIntensityLevel(weight)) {
            case 1:
                holder.intensityView.setText(context.getString(R.string.txt_workout_intensity_light));
                holder.intensityIconView.setImageResource(R.drawable.icon_workout_l);
                break;
            case 2:
                holder.intensityView.setText(context.getString(R.string.txt_workout_intensity_moderate));
                holder.intensityIconView.setImageResource(R.drawable.icon_workout_m);
                break;
            case 3:
                holder.intensityView.setText(context.getString(R.string.txt_workout_intensity_vigorous));
                holder.intensityIconView.setImageResource(R.drawable.icon_workout_v);
                break;
        }
    }

    public static void inflateContextMenu(MenuInflater inflater, ContextMenu menu,
                                          Exercise exercise) {
        inflater.inflate(R.menu.exercise_context_menu, menu);
        // customize menu appearance
        boolean isUserEntry = exercise.getType() == 2;
        menu.findItem(R.id.action_edit).setVisible(isUserEntry);
        menu.findItem(R.id.action_delete).setVisible(isUserEntry);
    }

    /**
     * Returns true when it consumed edit or delete, and false otherwise so the caller can fall
     * back to its superclass.
     */
    public static boolean handleContextItem(Context context, MenuItem item, Exercise exercise, String screenName) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                Analytics.trackEvent(screenName, "CoxEdit");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_EDIT);
                // The edit screen is found through the EDIT action and this MIME type rather than
                // a class name, with the exercise id passed as an extra.
                intent.setType("vnd.android.cursor.item/vnd.elvirix.exercise");
                intent.putExtra("EXTRA_EXERCISE_ID", exercise.getId());
                context.startActivity(intent);
                return true;
            case R.id.action_delete:
                Analytics.trackEvent(screenName, "CoxDelete");
                // The cast requires the context to be a FragmentActivity. The exercise is deleted
                // only if the user answers yes in DeleteConfirmCallback.
                YesNoDialogFragment.newInstance(context.getString(R.string.msg_dialog_from_exercise_database,
                        exercise.getDescription()),
                        new DeleteConfirmCallback(exercise)).show(
                        ((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                return true;
        }
        return false;
    }

    public static void displayPhoto(Resources res, String photoUrl, ImageView photoView) {
        // The same pixel size is passed as both width and height for the loader's target.
        int size = res.getDimensionPixelSize(R.dimen.exe_photo_display_size);
        ImageLoader.getInstance().displayImage(photoUrl,
                new SizedImageViewAware(photoView, size, size), defaultImageOptions());
    }

    private static DisplayImageOptions defaultImageOptions() {
        DisplayImageOptions options;
        // The options are rebuilt when they were never built or when the weak referent has been
        // collected. They use power-of-2 sampling, a default photo while loading and for empty
        // URIs, and both memory and disk caching.
        if (imageOptions == null || imageOptions.get() == null) {
            options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .showImageForEmptyUri(DeviceIdentity.defaultExercisePhoto)
                    .showImageOnLoading(DeviceIdentity.defaultExercisePhoto)
                    .cacheInMemory(true).cacheOnDisc(true).build();
            // use weak cache to save memory
            imageOptions = new WeakReference<DisplayImageOptions>(options);
        } else {
            options = imageOptions.get();
        }
        return options;
    }
}
