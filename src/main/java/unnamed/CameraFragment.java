/*
 * Full-screen landscape camera screen that takes photos or imports them from the gallery, then
 * returns the collected image URIs to the hosting activity through RecordUriList. The surface
 * callbacks own the Camera: surfaceCreated opens and configures it and sizes the preview,
 * thumbnail list and button column, surfaceChanged starts the preview, and surfaceDestroyed
 * releases it. A shutter press focuses first when the camera is in auto focus mode and then calls
 * takePicture; onPictureTaken sets capturing and hands the JPEG to PictureSaveTask. Mode 1
 * collects several images and finishes through the next button, while in mode 2 addImage returns
 * as soon as one image is added.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.RotateImageView;

import java.io.IOException;
import java.util.List;

public class CameraFragment extends Fragment
    implements Camera.AutoFocusCallback,
               Camera.PictureCallback,
               SurfaceHolder.Callback {
  static final String logTag = CameraFragment.class.getSimpleName();

  ActionBarActivity host;
  ThumbnailAdapter thumbAdapter;
  ListView thumbList;

  /**
   * Opened in surfaceCreated, and released and set to null in surfaceDestroyed.
   */
  Camera camera;
  /**
   * Index of the last back-facing camera found in onCreate; it stays 0 if no camera faces back.
   */
  int cameraId;

  ViewGroup previewContainer;
  RelativeLayout buttonsLayout;
  RotateImageView shutterButton;
  RotateImageView galleryButton;
  RotateImageView nextButton;
  Animation nextPageAnimation;

  private RecordUriList listener;
  private View rootView;
  /**
   * Sets mode and screenName directly as well as in the arguments; onCreate reads them again from
   * the arguments, so a recreated fragment gets the same values.
   */
  public static CameraFragment newInstance(int mode) {
    CameraFragment fragment = new CameraFragment();
    Bundle args = new Bundle();
    args.putInt("mode", mode);
    fragment.setArguments(args);
    fragment.mode = mode;
    fragment.screenName = mode == 1 ? "FoodCamera" : "ExeCamera";
    return fragment;
  }

  int mode;
  String screenName;

  public CameraFragment() {
  }

  private CameraOrientationListener orientationListener;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "onCreate:" + savedInstanceState);
    }

    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mode = getArguments().getInt("mode");
      screenName = mode == 1 ? "FoodCamera" : "ExeCamera";
    }
    nextPageAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.camera_go_next_page);

    int numberOfCameras = Camera.getNumberOfCameras();
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    // The loop does not break, so when there are several back cameras the highest index wins.
    for (int i = 0; i < numberOfCameras; ++i) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        this.cameraId = i;
      }
    }
    // The options menu is enabled only when more than one camera exists; onCreateOptionsMenu adds
    // no items of its own.
    this.setHasOptionsMenu(numberOfCameras > 1);
  }

  @Override
  public void onAttach(Activity activity) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "onAttach");
    }

    super.onAttach(activity);
    try {
      // Both casts must succeed: the activity supplies and receives the URI list, and it provides
      // the action bar that onActivityCreated hides.
      listener = (RecordUriList)activity;
      host = (ActionBarActivity)activity;
    }
    catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() +
          " must implement DatePickerDialog.OnDateSetListener and extend ActionBarActivity");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (AppConfig.debugMode) {
      Log.d(logTag, "onCreateView:" + savedInstanceState);
    }
    // The layout math in surfaceCreated subtracts screen height from screen width, which gives a
    // positive width only in landscape.
    host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    // A new orientation listener is created on each view creation and disabled in onDestroyView.
    orientationListener = new CameraOrientationListener(this, this.getActivity());
    orientationListener.enable();
    View view = rootView;
    // With saved state the earlier rootView, if any, is returned as is, keeping its views and
    // listeners.
    if (savedInstanceState == null || view == null) {
      view = inflater.inflate(R.layout.fragment_camera, container, false);
      rootView = view;

      // The preview surface is created in code and added to camera_preview; its callbacks drive
      // opening and releasing the camera.
      SurfaceView preview = new SurfaceView(host);
      // Install a SurfaceHolder.Callback so we get notified when the
      // underlying surface is created and destroyed.
      SurfaceHolder holder = preview.getHolder();
      assert holder != null;
      holder.addCallback(this);
      // deprecated setting, but required on Android versions prior to 3.0
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      }

      assert view != null;
      previewContainer = (ViewGroup)view.findViewById(R.id.camera_preview);
      previewContainer.addView(preview);

      thumbList = (ListView)view.findViewById(R.id.thumb_list);
      thumbAdapter = new ThumbnailAdapter(this, host, listener.getUris());
      thumbList.setAdapter(thumbAdapter);
      thumbList.setOnItemClickListener(new ThumbClickListener(this));

      buttonsLayout = (RelativeLayout)view.findViewById(R.id.buttons_layout);

      galleryButton = (RotateImageView)view.findViewById(R.id.gallery_button);
      galleryButton.setOnClickListener(new GalleryClickListener(this));

      shutterButton = (RotateImageView)view.findViewById(R.id.shutter_button);
      shutterButton.setOnClickListener(new ShutterClickListener(this));

      nextButton = (RotateImageView)view.findViewById(R.id.go_next_button);
      if (mode == 1) {
        nextButton.setOnClickListener(new NextClickListener(this));
        // In mode 1 the next button is hidden and disabled when the URI list starts out empty.
        if (thumbAdapter.getUris().size() == 0) {
          nextButton.setEnabled(false);
          nextButton.setVisibility(View.GONE);
        }
      }
      else {
        nextButton.setVisibility(View.GONE);
        nextButton.setEnabled(false);
      }
    }

    return view;
  }

  @Override
  public void onStart() {
    Analytics.trackScreen(this.screenName);
    super.onStart();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    orientationListener.disable();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The last rotation applied by applyRotation; -1 means none has been applied yet, so
   * surfaceChanged skips reapplying it.
   */
  int lastRotation = -1;
  /**
   * Set when a picture arrives in onPictureTaken; while it is true, surfaceChanged does not
   * restart the preview.
   */
  boolean capturing = false;

  /**
   * Stops the preview before handing the adapter's URIs and a selected index to the activity; the
   * next button and addImage in mode 2 pass -1.
   */
  final void returnSelection(int selection) {
    if (camera != null) {
      camera.stopPreview();
    }
    listener.setUris(thumbAdapter.getUris(), selection);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "onActivityCreated");
    }
    super.onActivityCreated(savedInstanceState);
    // Hides the action bar and switches the window to full screen for the camera view.
    host.getSupportActionBar().hide();
    host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result that the helper does not turn into a URI leaves the thumbnails unchanged.
    Uri uri = PhotoPickerHelper.handleResult(this, requestCode, resultCode, data);
    if (uri != null) {
      addImage(uri);
    }
  }

  /**
   * Adds an image to the thumbnail list; in mode 2 a single image is the whole result, so it is
   * returned at once. Does nothing before onCreateView has created the adapter.
   */
  void addImage(Uri uri) {
    if (thumbAdapter != null) {
      thumbAdapter.addItem(uri);
      if (mode == 2) {
        returnSelection(-1);
      }
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "surfaceCreated mCamera=" + camera);
    }
    // The Surface has been created, acquire the Camera resource
    try {
      // A RuntimeException from opening or configuring the camera, or an IOException from
      // setPreviewDisplay, ends setup with a toast showing the exception message.
      camera = Camera.open(cameraId);
      camera.setDisplayOrientation(getDisplayOrientation());
      camera.setErrorCallback(new CameraErrorCallback(this));
      camera.setPreviewDisplay(holder);

      Camera.Parameters params = camera.getParameters();
      params.setJpegQuality(80);
      params.setPictureFormat(ImageFormat.JPEG);

      Camera.Size pictureSize = params.getPictureSize();
      List<Camera.Size> sizes = params.getSupportedPictureSizes();
      assert pictureSize != null;
      assert sizes != null;
      Point screenSize = ImageUtils.getScreenSize(host, new Point());
      // ImageUtils picks the picture size from the supported picture sizes, given the screen
      // aspect ratio and 768; the preview size below uses the same ratio with the screen height.
      Camera.Size optimalSize = ImageUtils.getOptimalPreviewSize(params.getSupportedPictureSizes(),
          (double)screenSize.x / screenSize.y, 768);
      params.setPictureSize(
          optimalSize.width,
          optimalSize.height);
      Camera.Size previewSize = ImageUtils.getOptimalPreviewSize(params.getSupportedPreviewSizes(),
          (double)screenSize.x / screenSize.y, screenSize.y);
      Camera.Size previewOrgSize = params.getPreviewSize();
      assert previewOrgSize != null;
      if (!previewOrgSize.equals(previewSize)) {
        params.setPreviewSize(
            previewSize.width,
            previewSize.height);
      }
      // The display orientation is also written as the JPEG rotation so that saved pictures match
      // what the preview shows.
      params.setRotation(getDisplayOrientation());
      camera.setParameters(params);

      {
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(previewSize.width, previewSize.height);
        // The preview keeps its aspect ratio at full screen height; for example, a 1280x720 screen
        // with a 640x480 preview gives a width of 720*640/480 = 960.
        layoutParams.height = screenSize.y;
        layoutParams.width =
            screenSize.y * previewSize.width / previewSize.height;
        // Leftover width is split 5/11 to the left and 6/11 to the right; with 320 px left over,
        // 320*5/11 = 145 and 320*6/11 = 174, and integer division drops the remainder.
        layoutParams.leftMargin = (screenSize.x - layoutParams.width) * 5 / 11;
        layoutParams.rightMargin = (screenSize.x - layoutParams.width) * 6 / 11;
        previewContainer.setLayoutParams(layoutParams);
      }


      {
        RelativeLayout.LayoutParams thumbListLayout =
          (RelativeLayout.LayoutParams)thumbList.getLayoutParams();
        assert thumbListLayout != null;
        // The thumbnail list and the button column share the width not taken by a square of screen
        // height, in the same 5/11 and 6/11 proportions; for example, 1280x720 gives 560*5/11 =
        // 254 and 560*6/11 = 305.
        thumbListLayout.width = (screenSize.x - screenSize.y) * 5 / 11;
        thumbList.setLayoutParams(thumbListLayout);
      }

      {
        RelativeLayout.LayoutParams buttonsLayoutParams =
          (RelativeLayout.LayoutParams)buttonsLayout.getLayoutParams();
        assert buttonsLayoutParams != null;
        buttonsLayoutParams.width = (screenSize.x - screenSize.y) * 6 / 11;
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
      }
    }
    catch (RuntimeException e) {
      Log.e(logTag, "No Camera service or setParameters Error", e);
      Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show();
      return;
    }
    catch (IOException e) {
      Log.e(logTag, "IOException caused by setPreviewDisplay()", e);
      Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show();
      return;
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "surfaceDestroyed");
    }
    // Surface will be destroyed when we return, so stop the preview.
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "surfaceChanged");
    }

    // Now that the size is known, set up the camera parameters and begin
    // the preview.
    if (camera != null && !capturing) {
      // A rotation recorded earlier is forced back onto the camera parameters and the buttons.
      if (lastRotation != -1) {
        applyRotation(lastRotation, true);
      }
      camera.startPreview();
    }
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "onAutoFocus");
    }
    // The picture is taken whether or not focusing succeeded.
    takePicture();
  }

  @Override
  public void onPictureTaken(byte[] jpeg, Camera camera) {
    if (AppConfig.debugMode) {
      Log.d(logTag, "onPictureTaken");
    }
    capturing = true;
    // Saving is left to PictureSaveTask, which receives the JPEG bytes as its single argument.
    AppUtils.executeTask(new PictureSaveTask(this), new byte[][] {jpeg});
  }

  final void takePicture() {
    try {
      // Only the JPEG callback is passed; a RuntimeException is logged and not rethrown.
      camera.takePicture(null, null, this);
    } catch (RuntimeException e) {
      Log.e("Camera", "", e);
    }
  }

  /**
   * Returns the clockwise degrees to rotate the preview so it matches the display; for example, a
   * back camera with sensor orientation 90 on a display rotated 90 gives (90 - 90 + 360) % 360 =
   * 0.
   */
  public int getDisplayOrientation() {
    int degrees = 0;
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);
    switch (host.getWindowManager().getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
    }
    if (AppConfig.debugMode) {
      Log.d(logTag, "degrees=" + degrees);
    }
    int result;
    // For a front camera the sum is mirrored: sensor 270 with display 0 gives 270, then (360 -
    // 270) % 360 = 90.
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (info.orientation + degrees) % 360;
      result = (360 - result) % 360;
    } else {
      result = (info.orientation - degrees + 360) % 360;
    }
    if (AppConfig.debugMode) {
      Log.d(logTag, "getCameraDisplayOrientation:result=" + result);
    }
    return result;
  }

  /**
   * Records the rotation and, when the fragment is visible and a camera is open, writes it as the
   * JPEG rotation and turns the buttons and thumbnails; force reapplies a rotation that has not
   * changed.
   */
  void applyRotation(int rotation, boolean force) {
    if (force || lastRotation != rotation) {
      lastRotation = rotation;
      if (isVisible() && camera != null) {
        Camera.Parameters params = camera.getParameters();
        params.setRotation(rotation);
        camera.setParameters(params);
        shutterButton.rotate(rotation);
        galleryButton.rotate(rotation);
        nextButton.rotate(rotation);
        thumbAdapter.refresh();
      }
    }
  }
}
