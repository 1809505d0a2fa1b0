package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Drawable call that DrawableRecycler forwards to.
 */
class DrawableCompatHelper {

    static void jumpTo(Drawable drawable) {
        drawable.jumpToCurrentState();
    }
}
