/*
 * Provides a DrawableHelper whose tint, mode, state-jump, mirroring and hotspot calls return at
 * once and leave the drawable untouched. Because nothing is stored, isAutoMirrored reports false
 * whatever setAutoMirrored was given.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Implementation in which every drawable operation does nothing.
 */
class ac implements DrawableHelper {


    @Override public void setTint(Drawable drawable, int tintColor) {

    }

    @Override public void setTintList(Drawable drawable, ColorStateList tint) {

    }

    @Override public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {

    }

    @Override public void jumpTo(Drawable drawable) {

    }

    @Override public void setAutoMirrored(Drawable drawable, boolean mirrored) {

    }

    /**
     * No mirroring state is kept, so this is always false.
     */
    @Override public boolean isAutoMirrored(Drawable drawable) {
        return false;
    }

    @Override public void setHotspot(Drawable drawable, float x, float y) {

    }

    @Override public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {

    }
}
