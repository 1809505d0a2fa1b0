/*
 * Handles background image loads for an expert activity. An out-of-memory failure triggers one
 * retry at half the screen size, and other failures are logged. A loaded bitmap goes to
 * ImageUtils.blurBitmap, which is retried with a smaller radius when it runs out of memory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import com.elvirix.genie.expert.ExpertActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class BlurImageListener implements ImageLoadingListener {

	final ImageView target;

	final String url;

	final ExpertActivity activity;

	public int sampleSize;

	public BlurImageListener(ExpertActivity activity, ImageView target,
			String url) {
		this.activity = activity;
		this.target = target;
		this.url = url;
		sampleSize = 1;
	}

	@Override
	public void onLoadingStarted(String url, View view) {}

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
		// sampleSize starts at 1 and doubles to 2 on the first retry, so a second out-of-memory
		// failure is logged instead of retried. A 1080 by 1920 screen makes the retry request 540
		// by 960.
		if (reason.getType() == FailReason.FailType.OUT_OF_MEMORY && sampleSize < 2) {
			Point size = ImageUtils.getScreenSize(activity, new Point());
			sampleSize *= 2;
			size.x /= sampleSize;
			size.y /= sampleSize;
			ImageUtils.displayImage2(activity, target, this.url, size, this);
		} else {
			Analytics.logError("Home", "loadBg", reason.getCause());
		}
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		boolean startOver = false;
		int invokeCount = 0;
		do {
			invokeCount++;
			// A null bitmap runs the loop body once and exits, since startOver stays false.
			if (bitmap != null) {
				try {
					// The radius shrinks with each attempt by integer division: 20, 10, 6, 5, then
					// 4.
					ImageUtils.blurBitmap(activity, bitmap, 20 / invokeCount);
					startOver = false;
				} catch (OutOfMemoryError oom) {
					// Out-of-memory errors allow up to five attempts in total; any other exception
					// is logged and ends the loop.
					startOver = invokeCount < 5;
				} catch (Exception e) {
					Analytics.logError("Home", "blur", e);
					startOver = false;
				}
			}
		} while (startOver);
	}

	@Override
	public void onLoadingCancelled(String url, View view) {}
}
