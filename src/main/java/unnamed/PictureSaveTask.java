/*
 * Saves one captured JPEG off the UI thread and hands the result back to CameraFragment. The
 * background step writes the bytes to a temporary cache file and reads the EXIF orientation from
 * it. It then decodes a downsampled bitmap from the same file, crops it to a square, rotates it
 * and writes it as JPEG quality 80 into the album directory before registering it with the media
 * store. On the UI thread, handleSavedUri adds the new URI or shows the error set in errorResId,
 * then restarts the preview and unlocks the capture controls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.elvirix.genie.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class PictureSaveTask extends AsyncTask {

    final CameraFragment fragment;
    /**
     * Set on the background thread and read in handleSavedUri: it carries a message for a missing
     * album directory or running out of memory. An IOException leaves it null, so no toast is
     * shown.
     */
    Integer errorResId = null;

    PictureSaveTask(CameraFragment cameraFragment) {
        fragment = cameraFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Execution parameters arrive as Object[]; the first element is the raw picture bytes.
        return savePicture((byte[][]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleSavedUri((Uri) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Uri savePicture(byte[]... params) {
        Uri saved = null;
        // If the fragment is no longer added, nothing is written and null is returned, but
        // handleSavedUri still re-enables the controls.
        if (fragment.isAdded()) {
            File tempFile = null;
            FileOutputStream fos = null;
            FileInputStream fis = null;

            try {
                final File albumDir = ImageUtils.getAlbumDir();
                final byte[] picture = params[0];

                // Returning here still runs the finally block; tempFile is still null, so nothing
                // is deleted.
                if (!albumDir.exists()) {
                    errorResId = R.string.err_take_picture_sdcard;
                    return null;
                }

                tempFile = File.createTempFile("temp", "picture",
                        fragment.getActivity().getCacheDir());


                fos = new FileOutputStream(
                        tempFile);

                fos.write(picture);
                fos.flush();
                fos.close();

                fis = new FileInputStream(
                        tempFile);

                // The EXIF read consumes the stream, so the file is opened a second time below for
                // decoding.
                final int orientation = ExifOrientation.readOrientation(fis);
                fis.close();

                final Camera.Size pictureSize = fragment.camera.getParameters().getPictureSize();
                final BitmapFactory.Options options = new BitmapFactory.Options();
                assert pictureSize != null;
                // Integer division by 768: a picture height of 1536 gives 2, and 3000 gives 3.
                // Heights under 768 give 0, which BitmapFactory treats the same as 1, meaning no
                // downsampling.
                options.inSampleSize = (int) (pictureSize.height / 768.0);

                if (AppConfig.debugMode) {
                    Log.d(CameraFragment.logTag,
                            "onPictureTaken#doInBackground");
                }

                fis = new FileInputStream(
                        tempFile);

                final Bitmap bm = BitmapFactory.decodeStream(fis,
                        null, options);
                fis.close();

                // square crop, offset 5/11 of the surplus along the longer side
                final int cropLength;
                int x=0,y=0;
                if (bm.getWidth() > bm.getHeight()) {
                    cropLength = bm.getHeight();
                    // For a 1000x750 bitmap, the crop is 750 square and x = 250*5/11 = 113 after
                    // integer division.
                    x = (bm.getWidth() - bm.getHeight()) * 5 / 11;
                } else {
                    cropLength = bm.getWidth();
                    y = (bm.getHeight() - bm.getWidth()) * 5 / 11;
                }

                final Matrix m = new Matrix();
                m.postRotate(orientation);

                // The matrix rotates the cropped square by the EXIF angle, and filtering smooths
                // the result.
                Bitmap rbm = Bitmap.createBitmap(bm, x, y,
                        cropLength,cropLength, m, true);

                // The output name comes from the current time through ImageUtils.getFileName.
                final long time = System.currentTimeMillis();
                final File out = new File(
                        albumDir, ImageUtils.getFileName(time));

                fos = new FileOutputStream(
                        out);
                final FileOutputStream ofos = fos;

                rbm.compress(Bitmap.CompressFormat.JPEG, 80, ofos);
                ofos.flush();
                ofos.close();

                saved = ImageUtils.addToMediaStore(fragment.host, out);
            } catch (final IOException e) {
                Log.e("camera", "onPictureTaken", e);
            } catch (final OutOfMemoryError e) {
                errorResId = R.string.err_take_picture_oom;
            } finally {
                // The temporary file is removed on every path once it has been created.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }

                // Closing streams that were already closed has no effect, and close failures here
                // are ignored.
                try {
                    if (fos != null)
                        fos.close();
                    if (fis != null)
                        fis.close();
                } catch (final IOException e) {
                }
            }
        }
        return saved;
    }

    /**
     * Runs on the UI thread after the save. It always restarts the preview when a camera is
     * present and clears the capturing flag, whether or not the save succeeded.
     */
    protected void handleSavedUri(Uri saved) {
        if (saved != null) {
            fragment.addImage(saved);
        } else if (errorResId != null) {
            Toast.makeText(fragment.getActivity(),
                    errorResId, Toast.LENGTH_SHORT).show();
        }

        if (fragment.camera != null)
            fragment.camera.startPreview();

        fragment.shutterButton.setEnabled(true);
        fragment.galleryButton.setEnabled(true);
        fragment.capturing = false;
    }
}
