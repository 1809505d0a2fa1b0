package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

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
}
