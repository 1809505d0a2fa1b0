package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * The shop's image loads: a failed load is logged and the view keeps its loading image.
 */
class ImageLoadListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Analytics.logError("Shop", "loadImage", failReason.getCause());
    }
}
