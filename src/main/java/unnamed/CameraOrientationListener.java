/*
 * Turns device orientation readings into a rotation for CameraFragment. The angle is snapped to a
 * multiple of 90 and combined with the sensor's mounting angle, subtracted for front cameras and
 * added for back ones, then passed to applyRotation. Unknown readings are ignored.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.OrientationEventListener;

class CameraOrientationListener extends OrientationEventListener {
    final CameraFragment owner;

    public CameraOrientationListener(CameraFragment cameraFragment, Context context) {
        super(context);
        owner = cameraFragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (AppConfig.debugMode) {
            Log.d(CameraFragment.logTag, "orientation=" + orientation);
        }
        if (orientation != ORIENTATION_UNKNOWN) {
            final Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(owner.cameraId, info);
            // Rounds to the nearest quarter turn: 50 gives 95/90*90 = 90, and 350 gives 360; the
            // modulo below folds 360 back to 0. For a back camera mounted at 90, a reading of 50
            // gives (90+90)%360 = 180.
            final int rotation = (orientation + 45) / 90 * 90;
            final int rotationAmount;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotationAmount = (info.orientation - rotation + 360) % 360;
            } else { // back-facing camera
                rotationAmount = (info.orientation + rotation) % 360;
            }
            owner.applyRotation(rotationAmount, false);
        }
    }
}
