/*
 * Resolves the img sources in a habit line to one of four face drawables, sized as a 20dp square
 * for inline use in HTML text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.elvirix.genie.R;

class HabitImageGetter implements Html.ImageGetter {
	final LifetimeHabitCard card;
	private Context context;

	HabitImageGetter(LifetimeHabitCard card, Context context) {
		this.card = card;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable d = null;
		int resourceId = R.drawable.icon_habit_happy;

		// Sources are the decimal strings of drawable ids, as written by formatHabitLine; any
		// other source returns null and no drawable is loaded.
		if (source.equals(String.valueOf(R.drawable.icon_habit_happy))) {
			resourceId = R.drawable.icon_habit_happy;
		} else if (source.equals(String.valueOf(R.drawable.icon_habit_smile))) {
			resourceId = R.drawable.icon_habit_smile;
		} else if (source.equals(String.valueOf(R.drawable.icon_habit_unhappy))) {
			resourceId = R.drawable.icon_habit_unhappy;
		} else if (source.equals(String.valueOf(R.drawable.icon_habit_normal))) {
			resourceId = R.drawable.icon_habit_normal;
		} else {
			return d;
		}

		d = context.getResources().getDrawable(resourceId);
		float sizeDp = 20;
		float sizePx = AppUtils.dpToPx(sizeDp, context);
		assert (d != null);

		// Html draws an image only within the bounds set here, so without them the icon would have
		// no size.
		d.setBounds(0, 0, (int) sizePx, (int) sizePx);
		return d;
	}
}
