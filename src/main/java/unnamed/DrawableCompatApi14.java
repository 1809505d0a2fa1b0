package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Delegates drawable auto-mirroring to DrawableHelper.
 */
class DrawableCompatApi14 extends DrawableRecycler {

	@Override
	public void setAutoMirrored(Drawable drawable, boolean mirrored) {
		DrawableHelper.setAutoMirrored(drawable, mirrored);
	}

	@Override
	public boolean isAutoMirrored(Drawable drawable) {
		return DrawableHelper.isAutoMirrored(drawable);
	}
}
