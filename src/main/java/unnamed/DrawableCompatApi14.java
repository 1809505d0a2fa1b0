package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Sets and reads drawable auto-mirroring on the drawable itself.
 */
class DrawableCompatApi14 extends DrawableRecycler {

	@Override
	public void setAutoMirrored(Drawable drawable, boolean mirrored) {
		drawable.setAutoMirrored(mirrored);
	}

	@Override
	public boolean isAutoMirrored(Drawable drawable) {
		return drawable.isAutoMirrored();
	}
}
