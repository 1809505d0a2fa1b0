/*
 * Lets a fragment or activity pick an image and crop it, in two round trips through
 * startActivityForResult. A pick call opens the system picker. The caller then passes every result
 * whose code passes isPickerRequest to handleResult. For a pick result, handleResult either
 * returns the image as is or starts a crop and returns null. For the crop result, it returns the
 * final image Uri. Static fields carry state from the pick step to the crop step: the background
 * flag, the temp copy and the crop output file. Because that state is shared, only one
 * pick-and-crop sequence can run at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.elvirix.genie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import org.springframework.util.FileCopyUtils;

public final class PhotoPickerHelper {
    /**
     * Holds a copy of a picked document when it has no file path. It is deleted when the crop
     * result arrives.
     */
    private static File tempFile;
    /**
     * Holds the file the crop activity was told to write. It is kept so the crop result can use it
     * when the returned intent has no Uri and no bitmap.
     */
    private static File cropOutputFile;
    /**
     * Set on every launch and read when building the crop intent, so it decides the aspect ratio
     * of the crop that follows.
     */
    private static boolean backgroundMode;

    public static final int REQUEST_CODE = 9001;
    public static final int KITKAT_REQUEST_CODE = 9002;
    public static final int CROP_REQUEST_CODE = 9003;

    public static void pickPhoto(Fragment fragment) {
        launchPicker(fragment, false);
    }

    public static void pickBackgroundPhoto(Fragment fragment) {
        launchPicker(fragment, true);  // background photo
    }

    public static void pickPhoto(Activity activity) {
        launchPicker(activity, false);
    }

    private static void launchPicker(Object source, boolean isBackground) {
        backgroundMode = isBackground;
        // Before KitKat, GET_CONTENT is used with REQUEST_CODE. From KitKat on, OPEN_DOCUMENT is
        // used with KITKAT_REQUEST_CODE, which later makes processResult take a persistable read
        // permission and resolve the document to a file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startForResult(source, intent, REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startForResult(source, intent, KITKAT_REQUEST_CODE);
        }
    }

    public static boolean isPickerRequest(int requestCode) {
        return requestCode == REQUEST_CODE || requestCode == KITKAT_REQUEST_CODE || requestCode == CROP_REQUEST_CODE;
    }

    public static Uri handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        return processResult(fragment, requestCode, resultCode, data);
    }

    public static Uri handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return processResult(activity, requestCode, resultCode, data);
    }

    private static void startForResult(Object source, Intent intent, int requestCode) {
        // Sources that are neither a Fragment nor an Activity are silently ignored, so nothing is
        // launched.
        if (source instanceof Fragment) {
            ((Fragment) source).startActivityForResult(intent, requestCode);
        } else if (source instanceof Activity) {
            ((Activity) source).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns the final image Uri only for a pick that needs no crop, or for a crop result.
     * Returns null while the crop is still pending, on cancel, and on failure.
     */
    private static Uri processResult(Object source, int requestCode, int resultCode, Intent data) {
        if (AppConfig.debugMode) Log.d("PhotoPickerHelper", "internalHandleResult data=" + data);
        Activity activity;
        if (source instanceof Fragment) {
            activity = ((Fragment) source).getActivity();
        } else if (source instanceof Activity) {
            activity = (Activity) source;
        } else {
            throw new AssertionError();
        }
        Uri imageUri;
        switch (requestCode) {
            case REQUEST_CODE:
            case KITKAT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    final Uri uri = data.getData();
                    if (requestCode == KITKAT_REQUEST_CODE) {
                        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // Keeping read access lets the document Uri be opened later, for
                            // example after a restart.
                            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                    // a square image of at most 640px from the app's own folder needs no crop
                    ParcelFileDescriptor fd = ImageUtils.openFileDescriptor(uri, activity.getContentResolver());
                    String realPath = ImageUtils.getRealPathFromUri(activity, uri);
                    // Only files whose path contains a "/sampleapp/" folder can skip the crop. The
                    // bounds-only decode reads the size without loading the pixels. Example: a
                    // 640x640 image is returned directly, while a 640x480 one goes on to cropping.
                    if (realPath != null && realPath.matches(".*/" + Pattern.quote("sampleapp") + "/.*")) {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
                        if (options.outWidth == options.outHeight && options.outWidth <= 640) {
                            closeQuietly(fd);
                            return data.getData();
                        }
                    }
                    // The descriptor is closed on both paths, before returning early and before
                    // cropping.
                    closeQuietly(fd);
                    Uri cropFrom = uri;
                    if (requestCode == KITKAT_REQUEST_CODE) {
                        // A document with no real path is copied into the reusable temp file so
                        // the crop activity gets a file Uri. If the copy fails, a toast is shown
                        // and null is returned, and no crop is started.
                        if (realPath == null) {
                            try {
                                final File temp = ensureTempFile(activity);
                                FileCopyUtils.copy(activity.getContentResolver().openInputStream(uri),
                                        new FileOutputStream(temp));
                                cropFrom = Uri.fromFile(temp);
                            } catch (IOException e) {
                                Log.e("PhotoPickerHelper", "Copy picked image failed", e);
                                Toast.makeText(activity, R.string.err_crop_image_error, Toast.LENGTH_SHORT).show();
                                return null;
                            }
                        } else {
                            cropFrom = Uri.fromFile(new File(realPath));
                        }
                    }
                    // crop the selected image
                    if (AppConfig.debugMode) Log.d("PhotoPickerHelper", "isCuzBG=" + backgroundMode);
                    // remember the output file path
                    cropOutputFile = new File(ImageUtils.getAlbumDir(), ImageUtils.getFileName(System.currentTimeMillis()));
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setDataAndType(cropFrom, "image/*");
                    cropIntent.putExtra("crop", "true");
                    // 1:1 by default, 2:3 for background photo
                    if (backgroundMode) {
                        cropIntent.putExtra("aspectX", 4);
                        cropIntent.putExtra("aspectY", 6);
                        cropIntent.putExtra("outputX", 1080);
                        cropIntent.putExtra("outputY", 1620);
                    } else {
                        cropIntent.putExtra("aspectX", 1);
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("outputX", 640);
                        cropIntent.putExtra("outputY", 640);
                    }
                    cropIntent.putExtra("scale", true);
                    cropIntent.putExtra("noFaceDetection", true);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
                    startForResult(source, cropIntent, CROP_REQUEST_CODE);
                }
                break;
            case CROP_REQUEST_CODE: {
                // clean up the temporary file
                if (tempFile != null) {
                    // The temp copy is deleted whether or not the crop succeeded.
                    tempFile.delete();
                    tempFile = null;
                }
                final File outputFile = cropOutputFile;
                // The field is cleared before the result is checked, so a cancelled crop also
                // forgets the output file.
                cropOutputFile = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    imageUri = data.getData();
                    if (AppConfig.debugMode) Log.d("PhotoPickerHelper", "Crop return uri=" + imageUri);
                    if (data.getExtras() != null && AppConfig.debugMode) Log.i("PhotoPickerHelper", "extra =" + data.getExtras());
                    // fall back to the action or the output extra
                    if (imageUri == null && data.getAction() != null) {
                        imageUri = Uri.parse(data.getAction());
                    }
                    if (imageUri == null && data.hasExtra(MediaStore.EXTRA_OUTPUT)) {
                        imageUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    }
                    if (imageUri == null) {
                        // no uri, just bitmap in data
                        final Bitmap cropped;
                        if (data.getExtras() != null) {
                            cropped = data.getExtras().getParcelable("data");
                        } else {
                            cropped = null;
                            Log.e("PhotoPickerHelper", "Crop return no URI and no Extra");
                        }
                        // A bitmap in the "data" extra is saved and its Uri returned. Otherwise
                        // the output file is used if it has any bytes. If neither exists, a toast
                        // is shown and null is returned.
                        if (cropped != null) {
                            return ImageUtils.saveBitmap(activity, cropped);
                        } else if (outputFile != null && outputFile.length() > 0) {
                            return Uri.fromFile(outputFile);
                        } else {
                            Log.e("PhotoPickerHelper", "Crop return no URI and Bitmap!!!");
                            Toast.makeText(activity, R.string.err_crop_image_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return imageUri;
                }
            }
            break;
        }
        return null;
    }

    private static void closeQuietly(ParcelFileDescriptor fd) {
        if (fd == null) {
            return;
        }
        try {
            fd.close();
        } catch (IOException e) {
            Log.w("PhotoPickerHelper", "close fd failed", e);
        }
    }

    private static File ensureTempFile(Activity activity) throws IOException {
        // An existing temp file is reused. A new one is created only when there is none or it was
        // deleted, and it goes in the first external cache directory.
        if (tempFile == null || !tempFile.exists()) {
            tempFile = File.createTempFile("sampleapp", "temp", ContextCompat.getExternalCacheDirs(activity)[0]);
        }
        return tempFile;
    }
}
