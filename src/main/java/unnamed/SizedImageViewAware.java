package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An ImageViewAware that reports the width and height it was given, so that the image loader
 * decodes for that size rather than for the view's.
 */
class SizedImageViewAware extends ImageViewAware {

    final int width;

    final int height;

    SizedImageViewAware(ImageView imageView, int width, int height) {
        super(imageView);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
