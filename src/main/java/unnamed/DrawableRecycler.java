/*
 * Implements jumpTo by forwarding the drawable to DrawableCompatHelper.jumpTo.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableRecycler extends ac {

    @Override
    public void jumpTo(Drawable drawable) {
        DrawableCompatHelper.jumpTo(drawable);
    }
}
