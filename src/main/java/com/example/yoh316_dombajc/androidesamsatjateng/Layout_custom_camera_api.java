/*
 * Runs a full-screen photo screen on the legacy android.hardware.Camera API. The surface callbacks
 * open a camera into the preview surface. A capture saves a JPEG to app-specific picture storage
 * and swaps the live preview for a still view with done and cancel buttons. Done hands the saved
 * file back to the calling activity as a content URI plus a path extra, and cancel reopens the
 * camera and returns to preview. All handlers share one camera field: it is released in onPause
 * and reopened in onResume, and openCamera releases any held camera before opening the next.
 * Touches on the preview drive pinch zoom and tap-to-focus, and a transparent overlay view on top
 * draws the focus box.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import psi.bppd.jateng.sakpole.R;

/**
 * The activity registers itself as the preview surface's callback in onCreate. Captures and
 * tap-to-focus results arrive through the separate pictureCallback and autoFocusCallback fields.
 */
public class Layout_custom_camera_api extends Activity implements
        Camera.PictureCallback, SurfaceHolder.Callback, Camera.AutoFocusCallback {

    private ImageView photoView;
    private SurfaceView previewView;
    private SurfaceHolder previewHolder;
    private ImageButton takeButton;
    private ImageButton cancelButton;
    private ImageButton doneButton;
    private ImageButton switchButton;
    /**
     * Replaced by pictureCallback on every capture. The done listener, showCapturedImage and
     * onRestoreInstanceState read it to find the saved JPEG.
     */
    private File photoFile;
    private Camera camera;
    /**
     * Decides whether onResume and surfaceChanged start the preview. It survives recreation under
     * the "is_capturing" key.
     */
    private boolean capturing;
    /**
     * Filled only by the activity's own onPictureTaken. When the saved state has no "is_capturing"
     * entry, capturing defaults to whether this is still null.
     */
    private byte[] pictureData;
    /**
     * True after auto flash has been applied successfully, false after flash off. The flash button
     * reads it to pick the next mode.
     */
    private boolean flashOn = false;
    private ImageButton flashButton;
    /**
     * Index for Camera.open. Every openCamera call overwrites it, so onResume, the orientation
     * math and the camera-0 checks for focus and switching all follow the most recently requested
     * camera.
     */
    private int cameraId;
    private DialogHelper dialogHelper;

    Camera.AutoFocusCallback switchFocusCallback;

    private View.OnClickListener takeClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            takePhoto();
        }
    };

    /**
     * Drops the shown still and goes back to live preview. openCamera then releases the current
     * camera and opens a fresh one on the same id, so preview restarts from a newly configured
     * camera.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            showPreview();
            if (!openCamera(cameraId)){
                showCameraError();
            }
        }
    };

    private View.OnClickListener doneClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Only a file that exists on disk is returned; otherwise the caller gets
            // RESULT_CANCELED with no data. Either way the screen finishes.
            if (photoFile.exists()){
                scanMediaFile(photoFile.getAbsolutePath());
                Intent intent = new Intent();
                // getUriForFile throws if the authority or the file's directory is not configured
                // for the app's FileProvider. The raw absolute path is also sent as the "filepath"
                // extra.
                Uri photoUri = FileProvider.getUriForFile(Layout_custom_camera_api.this,
                        "psi.bppd.jateng.sakpole.provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra("filepath", photoFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    };

    /**
     * Returns the clockwise degrees to pass to setDisplayOrientation so the preview looks upright
     * for the current screen rotation. Example: a back camera whose sensor orientation is 90, with
     * the screen at ROTATION_0, gives (90 - 0 + 360) % 360 = 90.
     */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        // A rotation value not matched here leaves degrees at 0.
        switch (rotation) {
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
        Log.d("psi.bppd.jateng.sakpole", "setCameraDisplayOrientation rotation = " + rotation);
        Log.d("psi.bppd.jateng.sakpole", "setCameraDisplayOrientation degrees = " + degrees);
        int result;
        // Front cameras mirror the preview, so the sum is reversed. Example: sensor 270 with the
        // screen at 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 before the modulo keeps the result non-negative. Example: sensor 90 with
            // the screen at 270 gives (90 - 270 + 360) % 360 = 180.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDisplayOrientation(this, cameraId);
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.activity_layout_custom_camera_api);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        dialogHelper = new DialogHelper(this);

        photoView = (ImageView)findViewById(R.id.camera_image_view);
        // Both the still view and the preview span the full width and are exactly as tall as the
        // screen is wide. On a 1080 px wide display each is 1080 px tall, so the still lines up
        // with the preview it replaces.
        ViewGroup.LayoutParams photoParams = photoView.getLayoutParams();
        photoParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        photoParams.height = displayMetrics.widthPixels;
        photoView.requestLayout();
        photoView.setVisibility(View.INVISIBLE);

        previewView = (SurfaceView)findViewById(R.id.preview_view);
        ViewGroup.LayoutParams previewParams = previewView.getLayoutParams();
        previewParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        previewParams.height = displayMetrics.widthPixels;
        previewView.requestLayout();

        previewHolder = previewView.getHolder();
        // A transparent pixel format lets views behind the surface show through before frames
        // arrive. The activity's surface callbacks drive camera opening from here on.
        previewHolder.setFormat(PixelFormat.TRANSPARENT);
        previewHolder.addCallback(this);
        // Push buffers were required for camera preview surfaces on old API levels. Newer
        // platforms set the type automatically and ignore this call.
        @SuppressWarnings("deprecation") int surfaceType = SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;
        previewHolder.setType(surfaceType);

        takeButton = (ImageButton)findViewById(R.id.btn_take_picture);
        takeButton.setOnClickListener(takeClickListener);

        doneButton = (ImageButton)findViewById(R.id.btn_done);
        doneButton.setOnClickListener(doneClickListener);

        cancelButton = (ImageButton)findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(cancelClickListener);

        switchButton = (ImageButton) findViewById(R.id.ib_switch_camera);
        // Flips between camera ids 0 and 1. It reads the current camera's parameters first, so it
        // needs an open camera.
        switchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Camera.Parameters p = camera.getParameters();

                    int newCameraId = 0;
                    // Leaving camera 0 sets a non-tracking focus mode and swaps the icon. Coming
                    // back from camera 1 starts an autofocus pass instead.
                    if (cameraId == 0) {
                        if (p.getSupportedFocusModes().contains(
                                Camera.Parameters.FOCUS_MODE_INFINITY)) {
                            p.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                        } else {
                            p.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                        }
                        switchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_front_camera));
                        newCameraId = 1;
                        // An empty Rect with haveTouch true leaves no visible box, which hides the
                        // last tap-to-focus square. A color of -1 is opaque white.
                        overlay.setHaveTouch(true, new Rect(0, 0, 0, 0), -1);
                        overlay.invalidate();
                    } else {
                        camera.autoFocus(switchFocusCallback);
                        switchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_camera));
                        newCameraId = 0;
                    }
                    camera.setParameters(p);


                    // openCamera releases the camera used above and opens the new id. The
                    // parameters it applies come from configureCamera, not from p.
                    if (!openCamera(newCameraId)) {
                        showCameraError();
                    }

                } catch (Exception ex) {
                    // Any failure, including a null camera, is reported through the custom error
                    // dialog instead of crashing the screen.
                    dialogHelper.showCustomError(ex.getMessage());
                }
            }
        });
        flashButton = (ImageButton) findViewById(R.id.ib_flash_camera);
        // Toggles between auto flash and flash off on the open camera. Taps do nothing while no
        // camera is held.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {

                    try {
                        Camera.Parameters param = camera.getParameters();

                        if (!flashOn) {
                            param.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                        } else {
                            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                        }
                        camera.setParameters(param);
                        // flashOn flips only after setParameters returns, so a rejected mode keeps
                        // the previous state.
                        flashOn = !flashOn;
                    } catch (Exception ex) {
                        Log.e("psi.bppd.jateng.sakpole", ex.getMessage());
                    }
                }
            }
        });

        // The switch button is made visible here only on devices with more than one camera.
        if (Camera.getNumberOfCameras() > 1) {
            switchButton.setVisibility(View.VISIBLE);
        }
        // This hides the button on devices with no flash at all. updateFlashButton also checks
        // each camera as it is configured.
        if (!getBaseContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // no flash available on that device
            flashButton.setVisibility(View.GONE);
        }

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two-finger gestures zoom. A single-finger press starts tap-to-focus, but only on camera
        // 0. camera.getParameters() runs before either path, so a touch while no camera is open
        // would throw here.
        previewView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Camera.Parameters p = camera.getParameters();
                final int action = event.getActionMasked();

                if (event.getPointerCount() > 1) {
                    // The second finger going down records the starting spacing, so the first MOVE
                    // compares against it instead of a stale distance.
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        lastDistance = getFingerSpacing(event);
                    } else if (action == MotionEvent.ACTION_MOVE
                            && p.isZoomSupported()) {
                        // A running autofocus is cancelled before zooming, because an autofocus in
                        // progress can block parameter changes on some devices.
                        camera.cancelAutoFocus();
                        handleZoom(event, p);
                    }
                } else {
                    // handle single touch events
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (cameraId == 0) {
                            Log.i("psi.bppd.jateng.sakpole", "setOnTouchListener!");
                            camera.cancelAutoFocus();
                            handleFocus(event, camera.getParameters());
                        }
                    }
                }
                // Returning true consumes every event, so the view keeps receiving the MOVE events
                // of the same gesture.
                return true;

            }
        });

        // The overlay fills the window and is added after the layout, so it draws over the preview
        // surface.
        overlay = new FocusOverlayView(this);
        ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.addContentView(overlay, layoutParamsControl);

        capturing = true;
    }

    @Override
    protected void onPause() {
        // Releasing in onPause frees the camera for other apps. Setting the field to null is what
        // makes onResume open a new one.
        super.onPause();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // takePhoto registers pictureCallback, not the activity, so this runs only if the activity
        // is passed as a picture callback somewhere else.
        pictureData = data;
        showCapturedImage();
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // If the saved state lacks the key, capturing becomes true only when no picture bytes are
        // held.
        capturing = inState.getBoolean("is_capturing", pictureData == null);
        // A capture whose file still exists is shown again as a still. Otherwise the screen
        // returns to preview.
        if (photoFile != null && photoFile.exists()){
            showCapturedImage();
        } else {
            showPreview();
        }
    }

    /**
     * Reopens the chosen camera, set up as openCamera sets it, after a pause; the preview only
     * restarts if the screen was in capture mode.
     */
    @Override
    protected void onResume() {
        // A camera still held from before is reused as is. A camera released in onPause is
        // reopened on the last cameraId.
        super.onResume();
        if (camera == null){
            try {
                camera = Camera.open(cameraId);
                configureCamera(camera);
                // If the surface is not ready yet, surfaceChanged attaches the holder again once
                // it is.
                camera.setPreviewDisplay(previewView.getHolder());
                if (capturing){
                    camera.startPreview();
                }
            } catch (Exception e){
                // Any failure in open, configure or attach shows this toast and leaves camera as
                // whatever Camera.open returned.
                Toast.makeText(this, "Unable to open camera.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode flag is saved. The photo file location is not part of the bundle.
        outState.putBoolean("is_capturing", capturing);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs after each size or format change of the surface, such as a rotation. It reattaches
        // the holder and reapplies the display orientation for the current rotation.
        if (camera != null){
            try {
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(getDisplayOrientation(this, cameraId));
                if (capturing)
                    camera.startPreview();
            } catch (IOException e){
                Toast.makeText(this, "Unable to start camera preview.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface opens the back-facing id, and openCamera stores it in cameraId. So a
        // fresh surface always starts on that camera, whichever one was chosen before.
        if (!openCamera(Camera.CameraInfo.CAMERA_FACING_BACK)){
            showCameraError();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    /**
     * Switches the controls to preview mode. The listener is reset to takeClickListener on every
     * call.
     */
    private void showPreview(){
        photoView.setVisibility(View.INVISIBLE);
        previewView.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        switchButton.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        takeButton.setVisibility(View.VISIBLE);
        // A screen restored before its camera opened starts the preview in onResume.
        if (camera != null) camera.startPreview();
        takeButton.setOnClickListener(takeClickListener);
    }

    /**
     * Decodes the saved file rather than the in-memory bytes, so photoFile must already hold a
     * written JPEG. It also clears the focus box, stops the preview, and closes the progress
     * dialog opened by takePhoto.
     */
    private void showCapturedImage(){
        Bitmap bm = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        overlay.setHaveTouch(true, new Rect(0, 0, 0, 0), -1);
        overlay.invalidate();
        photoView.setImageBitmap(bm);
        camera.stopPreview();
        previewView.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        switchButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        takeButton.setVisibility(View.INVISIBLE);
        dialogHelper.dismissProgress();
    }

    /**
     * The button is visible only when the device has a flash feature and the camera reports a
     * current flash mode, a non-null list of flash modes, and more than one focus mode. Otherwise
     * it becomes INVISIBLE rather than GONE.
     */
    private void updateFlashButton(Camera.Parameters params) {
        boolean enabled = true;
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            enabled = false;
        } else if (params.getFlashMode() == null) {
            enabled = false;
        } else if (params.getSupportedFlashModes() == null) {
            enabled = false;
        } else if (params.getSupportedFocusModes().size() <= 1) {
            enabled = false;
        }

        int visibility;
        if (enabled) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        flashButton.setVisibility(visibility);
    }

    /**
     * Decodes the whole array. BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeBytes(byte[] data){
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Stores the id, releases any held camera, then opens, configures, attaches to previewHolder
     * and starts the preview. It returns true only when every step succeeds. A failed Camera.open
     * leaves camera null, because releaseCamera cleared it first.
     */
    private boolean openCamera(int id){
        boolean result = false;
        // cameraId is set before the open, so configureCamera and later handlers use the new id
        // even if opening fails.
        cameraId = id;
        releaseCamera();
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e){
            e.printStackTrace();
        }
        if( camera != null){
            try {
                configureCamera(camera);
                camera.setErrorCallback(new Camera.ErrorCallback() {

                    public void onError(int error, Camera camera) {
                    }
                });
                camera.setPreviewDisplay(previewHolder);
                camera.startPreview();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                releaseCamera();
            }
        }

        return result;
    }

    /**
     * Clears the callbacks and stops the preview before release. On any exception the field is
     * still nulled, so the next open is not blocked by a stale handle.
     */
    private void releaseCamera(){
        try {
            if (camera != null){
                camera.setPreviewCallback(null);
                camera.setErrorCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            Log.e("psi.bppd.jateng.sakpole", ex.toString());
            camera = null;

        }
    }

    private void configureCamera(Camera camera){
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Facing is looked up by cameraId, so the caller must set cameraId to the id this camera
        // was opened with.
        Camera.getCameraInfo(cameraId, info);
        Camera.Parameters params = camera.getParameters();

        updateFlashButton(params);

        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null
                && flashModes
                .contains("continuous-picture")) {
            params.setFlashMode("continuous-picture");
        }

        // The same degree value rotates the live preview and sets the rotation applied to captured
        // JPEGs, so stills match what the preview showed.
        camera.setDisplayOrientation(getDisplayOrientation(this, cameraId));
        params.setRotation(getDisplayOrientation(this, cameraId));
        params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        params.setPictureFormat(ImageFormat.JPEG);
        params.setJpegQuality(100);
        // Continuous focus is requested only for back-facing cameras. Front cameras keep the
        // driver's default focus mode.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            setContinuousFocus(params);
        }
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        Point point = new Point();
        getDisplaySize(this, point);
        int minimum = Math.min(point.x, point.y);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int maxWidth = displayMetrics.widthPixels;
        // getOptimalPictureSize picks the supported size whose aspect ratio is nearest 1.5. It
        // returns null for an empty size list, which would make the log line below throw.
        Camera.Size optimalPictureSize = getOptimalPictureSize(pictureSizes, maxWidth, minimum);

        Log.i("psi.bppd.jateng.sakpole", "Optimal resolution: " + optimalPictureSize.width + " " + optimalPictureSize.height);

        params.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
        // All settings go to the driver in this one setParameters call. Nothing set on params
        // above takes effect before it.
        camera.setParameters(params);
    }

    /**
     * A progress dialog stays up until the saved image is shown or saving fails.
     */
    private void takePhoto(){
        dialogHelper.showProgress();
        // Only a JPEG callback is given; the shutter and raw callbacks are null. The camera stops
        // its preview after takePicture, which is why the error paths below restart it.
        camera.takePicture(null, null, pictureCallback);
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The name carries the local time down to the second. Two captures within the same
            // second get the same name, and the later one overwrites the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String mFileName = "JPEG_" + timeStamp + "_" + ".jpg";
            // A failed mkdirs is only logged. Opening the output stream then fails with
            // FileNotFoundException, which the catch below handles.
            File tempPhotoDirJPEG = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ePengesahan");
            if (!tempPhotoDirJPEG.exists()) {
                if (!tempPhotoDirJPEG.mkdirs()) {
                    Log.e("psi.bppd.jateng.sakpole", "failed to create directory");
                }
            }
            photoFile = new File(tempPhotoDirJPEG.getPath() + File.separator
                    + mFileName);


            // The driver's JPEG bytes are decoded and re-encoded at quality 70 into photoFile.
            // insertImage then stores its own copy of the bitmap in the shared image collection.
            Bitmap bm = decodeBytes(data);
            try (FileOutputStream fos = new FileOutputStream(photoFile)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();
                MediaStore.Images.Media.insertImage(getContentResolver(), bm, mFileName, "Foto Sakpole");
                Log.d("psi.bppd.jateng.sakpole", "");
                // The still is shown only after the file is fully written, because
                // showCapturedImage reads it back from disk.
                showCapturedImage();
            } catch (FileNotFoundException e) {
                Log.d("psi.bppd.jateng.sakpole", "File not found: " + e.getMessage());
                dialogHelper.dismissProgress();
                dialogHelper.showCustomError(e.getMessage());
                // The preview stopped with takePicture, so it must be restarted here or the screen
                // would stay frozen with the progress dialog gone.
                Layout_custom_camera_api.this.camera.startPreview();
            } catch (IOException e) {
                Log.d("psi.bppd.jateng.sakpole", "Error accessing file: " + e.getMessage());
                dialogHelper.dismissProgress();
                dialogHelper.showCustomError(e.getMessage());
                Layout_custom_camera_api.this.camera.startPreview();
            }
        }
    };

    /**
     * Builds a holo light themed, non-cancelable dialog, so only a button can close it. A null
     * title falls back to "Information".
     */
    private AlertDialog.Builder createAlertDialog(Context context, String title, String detail){
        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        builder.setIcon(R.drawable.ic_launcher);
        if (title != null) {
            builder.setTitle(title);
        } else {
            builder.setTitle("Information");
        }
        builder.setMessage(detail);
        builder.setCancelable(false);
        return builder;
    }

    private void showCameraError(){
        AlertDialog.Builder builder = createAlertDialog(this, "Camera info", "error to open camera");
        // The single OK button just cancels the dialog; the screen stays open with no camera.
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Asks the system media scanner to index the file, so it shows up in gallery apps.
     */
    private void scanMediaFile(String path) {
        Log.e("psi.bppd.jateng.sakpole", "galleryAddPic");
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Transparent view over the preview that draws the tap-to-focus box. When faceMode is on it
     * also maps face rectangles from the camera's -1000..1000 space to view pixels.
     */
    private class FocusOverlayView extends View {

        Paint paint;
        Rect touchRect;
        boolean haveTouch;
        boolean haveClear;
        int touchColor;
        boolean faceMode = false;

        public FocusOverlayView(Context context) {
            super(context);

            paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);

            haveTouch = false;
            haveClear = false;
            touchColor = Color.WHITE;
        }

        /**
         * Also clears haveTouch, so the focus box disappears on the next redraw. Callers must
         * invalidate afterwards.
         */
        public void setClearTouch(boolean clear) {
            Log.i("psi.bppd.jateng.sakpole", "Proses setClearTouch");
            haveClear = clear;
            haveTouch = false;
        }

        /**
         * Stores the box and color to draw, but nothing is redrawn until the caller invalidates
         * the view.
         */
        public void setHaveTouch(boolean have, Rect touch, int color) {
            Log.i("psi.bppd.jateng.sakpole", "Proses setHaveTouch");
            haveTouch = have;
            touchRect = touch;
            touchColor = color;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // faceMode starts false, and faces is read only on this branch.
            if (faceMode) {
                int w = getWidth();
                int h = getHeight();
                for (int i = 0; i < faces.length; i++) {
                    if (i == 0)
                        paint.setColor(Color.GREEN);
                    else
                        paint.setColor(Color.RED);
                    int l = faces[i].rect.left;
                    int t = faces[i].rect.top;
                    int r = faces[i].rect.right;
                    int b = faces[i].rect.bottom;
                    // Maps -1000..1000 onto 0..w. Example: l = -500 on a 1000 px wide view gives
                    // (500 * 1000) / 2000 = 250.
                    int left = ((l + 1000) * w / 2000);
                    int top = ((t + 1000) * h / 2000);
                    int right = ((r + 1000) * w / 2000);
                    int bottom = ((b + 1000) * h / 2000);
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            } else {
                // Make whole surface transparent
                canvas.drawColor(Color.TRANSPARENT);
            }

            // touchRect must be non-null whenever haveTouch is true. Every setHaveTouch call in
            // this class passes a Rect.
            if (haveTouch) {
                Log.i("psi.bppd.jateng.sakpole", "Proses haveTouch");
                paint.setColor(touchColor);
                paint.setStrokeWidth(2);
                canvas.drawRect(touchRect.left, touchRect.top, touchRect.right,
                        touchRect.bottom, paint);
            }

            if (haveClear) {
                paint.setColor(Color.TRANSPARENT);
                paint.setStrokeWidth(0);
                canvas.drawRect(0, 0, 0, 0, paint);
                Log.i("psi.bppd.jateng.sakpole", "Proses haveClear");
            }
        }
    }

    /**
     * Finger spacing from the previous two-finger event. POINTER_DOWN resets it, and each zoom
     * step updates it.
     */
    private float lastDistance;

    /**
     * Moves zoom one step per MOVE event, in the direction the fingers moved, and keeps it within
     * 0..getMaxZoom(). Example: zoom 5 of max 30 with fingers spreading from 200 to 210 px becomes
     * 6. Equal spacing leaves zoom unchanged.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float newDist = getFingerSpacing(event);
        if (newDist > lastDistance) {
            // zoom in
            if (zoom < maxZoom)
                zoom++;
        } else if (newDist < lastDistance) {
            // zoom out
            if (zoom > 0)
                zoom--;
        }
        lastDistance = newDist;
        params.setZoom(zoom);
        camera.setParameters(params);
    }

    /**
     * Tries continuous-picture first, then continuous-video, then auto. If none is supported the
     * focus mode stays as it was. It only edits params; the caller must apply them with
     * setParameters.
     */
    public static String setContinuousFocus(Camera.Parameters params) {
        if (params == null) {
            return null;
        }
        java.util.List<String> focusModes = params.getSupportedFocusModes();
        String focusMode = null;
        if ((android.os.Build.VERSION.SDK_INT >= 14)
                && focusModes
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if ((android.os.Build.VERSION.SDK_INT >= 9)
                && focusModes
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else {
            if (focusModes
                    .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        return focusMode;
    }

    /**
     * The last tap box in view pixels. handleFocus sets it and passes it to the overlay to draw.
     */
    private Rect focusRect;

    public void handleFocus(MotionEvent event, Camera.Parameters params) {
        int pointerId = event.getPointerId(0);
        int pointerIndex = event.findPointerIndex(pointerId);
        // Get the pointer's current position
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        // The focus box is a 100 px square centered on the touch. Example: a tap at (500, 300)
        // gives (450, 250, 550, 350).
        int touchMajor = 100;
        int touchMinor = 100;

        focusRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor
                / 2), (int) (x + touchMajor / 2), (int) (y + touchMinor / 2));

        // Maps view pixels to the camera's -1000..1000 area space across the preview. Example: on a
        // 1000 px wide view, left = 450 gives 450 * 2000 / 1000 - 1000 = -100. Integer division
        // truncates before the offset.
        Rect targetFocusRect = new Rect(focusRect.left * 2000 / previewView.getWidth() - 1000,
                focusRect.top * 2000 / previewView.getHeight() - 1000,
                focusRect.right * 2000 / previewView.getWidth() - 1000,
                focusRect.bottom * 2000 / previewView.getHeight() - 1000);
        // A box past the view's edge is cut to the area space, which the camera requires.
        targetFocusRect.intersect(-1000, -1000, 1000, 1000);
        List<String> focusModes = params.getSupportedFocusModes();
        // Tap-to-focus needs auto focus mode support. The same area, with weight 100 on the
        // camera's 1..1000 scale, drives both focus and metering.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            try {
                List<Camera.Area> focusList = new ArrayList<Camera.Area>();
                Camera.Area focusArea = new Camera.Area(targetFocusRect,
                        100);
                focusList.add(focusArea);
                params.setFocusAreas(focusList);
                params.setMeteringAreas(focusList);
                camera.setParameters(params);
                // The result arrives in autoFocusCallback, which clears the box on success. The
                // box is drawn here right after the focus request.
                camera.autoFocus(autoFocusCallback);
                overlay.setHaveTouch(true, focusRect, -1);
                overlay.invalidate();
            } catch (Exception ex) {
                Log.i("psi.bppd.jateng.sakpole", "Unable to autofocus => handleFocus | " + ex.getMessage());
            }
        }
    }

    /**
     * Euclidean distance between the first two pointers, so the event must have at least two.
     * Example: dx 3 and dy 4 give 5.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Only aspect ratio matters: w and h are not used in the selection. Example: 4000x3000 has
     * ratio 1.333 and diff 0.167, 3000x2000 has ratio 1.5 and diff 0, so 3000x2000 wins. The
     * strict "<" keeps the first of equal candidates.
     */
    private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, int w, int h) {
        double TARGET_RATIO = 1.5;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // Pick the size whose aspect ratio is closest to 1.5
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(TARGET_RATIO - ratio) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(TARGET_RATIO - ratio);
            }
        }
        return optimalSize;
    }

    /**
     * Fills the given Point with the display size and returns that same object.
     */
    private static Point getDisplaySize(final Activity activity, final Point point) {
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    // Auto focus
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                if (success) {
                    overlay.setClearTouch(true);
                    overlay.invalidate();
                    // Cancelling after the result resets the focus state, so the next tap can
                    // start a fresh autofocus.
                    Layout_custom_camera_api.this.camera.cancelAutoFocus();
                    Log.i("psi.bppd.jateng.sakpole", "success!");
                } else {
                    Layout_custom_camera_api.this.camera.cancelAutoFocus();
                    Log.i("psi.bppd.jateng.sakpole", "fail!");
                }
                //Get Focus Distance
                Camera.Parameters params = camera.getParameters();
                float[] output = new float[3];
                // The array is filled with the near, optimal and far distances, and index 1 is the
                // optimal one. A camera that throws here is caught below and only logged.
                params.getFocusDistances(output);
                Log.i("psi.bppd.jateng.sakpole", "Optimal Focus Distance(meters): " + output[1]);

            } catch (Exception ex) {
                Log.i("psi.bppd.jateng.sakpole", "mAutoFocusTakePictureCallback : " + ex.getMessage());
            }
        }
    };

    // Auto focus
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        //Get Focus Distance
        Camera.Parameters params = camera.getParameters();
        // getFocusDistances needs an array of exactly three floats: near, optimal and far.
        float[] output = new float[3];
        params.getFocusDistances(output);
    }

    Camera.Face[] faces;
    /**
     * Created in onCreate. Every handler that draws through it runs after the view exists.
     */
    FocusOverlayView overlay;
}
