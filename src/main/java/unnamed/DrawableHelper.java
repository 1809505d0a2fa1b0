/*
 * Groups drawable operations (state jumps, touch hotspots, tinting and auto-mirroring) behind one
 * package-private interface, so callers can route them through a single implementation.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

interface DrawableHelper {

    void jumpTo(Drawable d);

    void setHotspot(Drawable d, float x, float y);

    void setTint(Drawable d, int tint);

    void setHotspotBounds(Drawable d, int left, int top, int right, int bottom);

    void setTintList(Drawable drawable, ColorStateList tint);

    void setTintMode(Drawable drawable, PorterDuff.Mode tintMode);

    void setAutoMirrored(Drawable drawable, boolean mirrored);

    boolean isAutoMirrored(Drawable drawable);
}
