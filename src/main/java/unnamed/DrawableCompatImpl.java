/*
 * Routes the hotspot and tint operations of the drawable compatibility layer to
 * LollipopDrawableHelper instead of the DrawableCompatApi14 behaviour it extends. Each override
 * passes its arguments through unchanged, and any parent method not overridden here is inherited
 * as is.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class DrawableCompatImpl extends DrawableCompatApi14 {

    @Override
    public void setHotspot(Drawable drawable, float x, float y) {
        LollipopDrawableHelper.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(Drawable drawable, int left, int top, int right,
                                 int bottom) {
        LollipopDrawableHelper.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public void setTint(Drawable drawable, int tint) {
        LollipopDrawableHelper.setTint(drawable, tint);
    }

    @Override
    public void setTintList(Drawable drawable, ColorStateList tint) {
        LollipopDrawableHelper.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        LollipopDrawableHelper.setTintMode(drawable, tintMode);
    }
}
