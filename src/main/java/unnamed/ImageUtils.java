package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Image and screen helpers shared by the screens and the photo upload.
 */
public class ImageUtils {

    static Context appContext;

    /** Keeps the application context for the helpers that are called without one. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Fills size with the default display's size in pixels and returns it. */
    public static Point getScreenSize(Context context, Point size) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The file path of a file: or media content: URI, or null when the URI names no local file.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null || uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Shows the bundled background assets/bg/{name} in the view, through the image loader. */
    public static void displayAssetImage(Context context, ImageView view, String name) {
        ImageLoader.getInstance().displayImage("assets://bg/" + name, view);
    }

    /**
     * Shows a background: a bundled one by name (assets/bg/{name}) or a picked photo by its URI,
     * telling the listener how the load went.
     */
    public static void displayImage3(Context context, ImageView view, String background, ImageLoadingListener listener) {
        String uri = background.contains("://") ? background : "assets://bg/" + background;
        ImageLoader.getInstance().displayImage(uri, view, listener);
    }

    /** As displayImage3, decoded to at most size (a retry after running out of memory). */
    public static void displayImage2(Context context, final ImageView view, String background, Point size,
            final ImageLoadingListener listener) {
        String uri = background.contains("://") ? background : "assets://bg/" + background;
        ImageLoader.getInstance().loadImage(uri, new ImageSize(size.x, size.y), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
                listener.onLoadingComplete(uri, view, bitmap);
            }

            @Override
            public void onLoadingFailed(String uri, View v, FailReason reason) {
                listener.onLoadingFailed(uri, view, reason);
            }
        });
    }

    /** A blurred copy of bitmap: a box blur of the given radius in pixels, run twice each way. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each line of src over a window of 2 * radius + 1 pixels into dst. A line has
     * length pixels step apart; lines are count in number and lineStep apart.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int count, int radius, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = src[start + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                dst[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
