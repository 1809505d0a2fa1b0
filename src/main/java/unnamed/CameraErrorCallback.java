/*
 * Logs the camera error code under CameraFragment's tag and releases the Camera that reported it.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

class CameraErrorCallback implements Camera.ErrorCallback {
    final CameraFragment owner;

    CameraErrorCallback(CameraFragment cameraFragment) {
        owner = cameraFragment;
    }

    @Override
    public void onError(int error, Camera camera) {
        Log.e(CameraFragment.logTag, "camera error ("
                + error + ")");
        camera.release();
    }
}
