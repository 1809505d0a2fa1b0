package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image and screen helpers shared by the screens and the photo upload.
 */
public class ImageUtils {

    static Context appContext;

    /** Keeps the application context for the helpers that are called without one. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Shows the signed-in user's photo (AccountUtils.getUserAvatarUri), if there is one. */
    public static void displayAvatar(Context context, ImageView view) {
        String uri = AccountUtils.getUserAvatarUri(context);
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, view);
        }
    }

    /**
     * Shows a background: a bundled one by name (assets/bg/{name}) or a picked photo by its URI,
     * telling the listener how the load went.
     */
    public static void displayImage3(Context context, ImageView view, String background, ImageLoadingListener listener) {
        String uri = background.contains("://") ? background : "assets://bg/" + background;
        ImageLoader.getInstance().displayImage(uri, view, listener);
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

    /** Opens uri for reading, or returns null when it cannot be opened. */
    public static ParcelFileDescriptor openFileDescriptor(Uri uri, ContentResolver resolver) {
        try {
            return resolver.openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** The app's photo album, Pictures/sampleapp on external storage, created when missing. */
    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sampleapp");
        dir.mkdirs();
        return dir;
    }

    /** The album file name of a photo taken at time, e.g. IMG_20240105_093000.jpg. */
    public static String getFileName(long time) {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time)) + ".jpg";
    }

    /** Saves bitmap as a JPEG in the album and returns its file URI, or null when writing fails. */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(getAlbumDir(), getFileName(System.currentTimeMillis()));
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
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

    /** Shows the image at uri in the view; a null uri leaves the view as it is. */
    public static void displayImageIfNotNull(Context context, ImageView view, String uri) {
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, view);
        }
    }
}
