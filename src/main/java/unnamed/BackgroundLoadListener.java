package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Shows the background and derives its blurred copy. Failed loads are retried or replaced with the
 * default background.
 */
class BackgroundLoadListener implements ImageLoadingListener {

	final HomeFragment fragment;

	private boolean oomRetried;

	BackgroundLoadListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		oomRetried = false;

		//
		// Blur the bitmap in high quality but guard against an out of
		// memory error. Retry it after reducing the original size and
		// if it still fails this way give up.
		//
		Bitmap toBlur = null;
		boolean tryAgain;
		int factor = 0;

		// Each pass divides the size and the blur radius by factor. Pass 1 uses full size with
		// radius 20, pass 2 half size with radius 10, pass 5 a fifth with radius 4.
		do {
			factor++;
			tryAgain = false;

			try {
				// Reduce pixels by factor to use less memory
				if (fragment.isAdded() && loadedImage != null) {

					if (factor == 1) {
						toBlur = loadedImage.copy(loadedImage.getConfig(), true);
					} else {
						toBlur = Bitmap.createScaledBitmap(loadedImage,
							loadedImage.getWidth() / factor, loadedImage.getHeight() / factor, false);
					}

					Bitmap quality = ImageUtils.blurBitmap(fragment.getActivity(), toBlur, 20 / factor);
					fragment.blurredBgImage.setImageBitmap(quality);
				}
			} catch (OutOfMemoryError oom) {

				if (toBlur != null) {
					toBlur.recycle();
				}

				// Only OutOfMemoryError retries, up to five passes. Other exceptions are logged
				// and stop.
				tryAgain = factor < 5;

			} catch (Exception e) {

				if (toBlur != null) {
					toBlur.recycle();
				}

				Analytics.logError("Home", "blur", e);
			}

		} while (tryAgain);
	}

	@Override
	public void onLoadingFailed(String imageUri,
			View view, FailReason reason) {
		// Out of memory reloads the same URL once, an IO error loads the default background, and
		// anything else is only logged.
		if (fragment.isAdded() && !oomRetried
				&& reason.getType() == FailType.OUT_OF_MEMORY) {
			oomRetried = true;
			ImageUtils.displayImage3(fragment.getActivity(),
					fragment.bgImage, fragment.bgUrl, this);
		} else if (fragment.isAdded()
				&& reason.getType() == FailType.IO_ERROR) {
			ImageUtils.displayImage3(fragment.getActivity(),
					fragment.bgImage, AppConfig.defaultBackground, this);
		} else {
			Analytics.logError("Home", "loadBg",
					reason.getCause());
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
