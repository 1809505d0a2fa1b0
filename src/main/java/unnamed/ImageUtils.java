package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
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

    /** Shows the signed-in user's photo in the view. */
    public static void displayAvatar(Context context, ImageView view) {
        ImageLoader.getInstance().displayImage(AccountUtils.getUserAvatarUri(context), view);
    }

    /** The density-independent length dp in pixels. */
    public static float dipToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The size closest in height to targetHeight among those within 0.1 of the aspect ratio, or
     * the closest in height of all when none is.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio, int targetHeight) {
        Camera.Size best = null;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (Camera.Size size : sizes) {
                if (pass == 0 && Math.abs((double) size.width / size.height - targetRatio) > 0.1) continue;
                if (best == null || Math.abs(size.height - targetHeight) < Math.abs(best.height - targetHeight)) best = size;
            }
        }
        return best;
    }

    /** The app's own picture folder (created when missing); the photo picker knows it by name. */
    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sampleapp");
        dir.mkdirs();
        return dir;
    }

    /** The picture file name for a time, such as IMG_20140302_081500.jpg. */
    public static String getFileName(long time) {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time)) + ".jpg";
    }

    /** Lets the gallery list the picture file and returns its file uri. */
    public static Uri addToMediaStore(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        return Uri.fromFile(file);
    }

    /** Saves the bitmap as a JPEG picture in the album folder and returns its uri, or null. */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(getAlbumDir(), getFileName(System.currentTimeMillis()));
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return addToMediaStore(context, file);
    }

    /** The uri opened for reading, or null when it cannot be opened. */
    public static ParcelFileDescriptor openFileDescriptor(Uri uri, ContentResolver resolver) {
        try {
            return resolver.openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** The picture at uri, decoded at no less than width x height where it is larger; or null. */
    public static Bitmap loadBitmap(ContentResolver resolver, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(resolver, uri, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            return decode(resolver, uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The picture at uri cut to a centred circle of width x height, or null. */
    public static Bitmap createCircularBitmap(ContentResolver resolver, Uri uri, int width, int height) {
        Bitmap source = loadBitmap(resolver, uri, width, height);
        if (source == null) return null;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        return out;
    }
}
