/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API. It opens a
 * camera onto a SurfaceView preview and supports tap-to-focus, pinch zoom, a flash toggle and
 * switching between camera ids 0 and 1. The shot is saved as a rotated WebP file and handed back
 * to the caller. Creating the surface calls openCamera, which runs configureCamera and then
 * setCameraDisplayOrientation; onPause releases the camera and onResume reopens cameraId. The
 * shutter goes through takePicture to pictureCallback, which writes photoFile and switches to
 * showCapturedImage; cancel returns to showPreview, and done sets the result from photoFile. An
 * orientation listener keeps pictureRotation current so the saved image matches how the device was
 * held.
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
import android.graphics.Matrix;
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import psi.bppd.jateng.sakpole.R;

/**
 * Registers itself as the preview SurfaceHolder callback. takePicture passes the separate
 * pictureCallback field, not this activity, so the activity's own onPictureTaken is not the path
 * that saves files.
 */
public class Layout_custom_camera_api_fixed extends Activity
        implements Camera.PictureCallback, SurfaceHolder.Callback, Camera.AutoFocusCallback {

    /**
     * Set true in onCreate, saved and restored through the instance bundle. surfaceChanged and
     * onResume start the preview only while it is true.
     */
    private boolean isCapturing;
    private Camera camera;
    /**
     * Holds 0 or 1 as used here. openCamera writes it before opening, so configureCamera,
     * setCameraDisplayOrientation, onResume, the orientation listener and the touch handler all
     * read the id of the camera last chosen.
     */
    private int cameraId;
    FocusOverlayView focusView;
    private ImageButton switchCameraButton;
    private ImageButton flashButton;
    private ImageButton takePictureButton;
    private Button cancelButton;
    private Button doneButton;
    private ImageView capturedImageView;
    private SurfaceHolder previewHolder;
    private SurfaceView previewView;
    /**
     * Target passed to getOptimalSize for the picture size. onCreate sets the width to -1 and the
     * height to the screen width, so the target ratio is negative and no size matches it exactly.
     * The fallback then picks the size whose height is closest to the screen width: with a 1080 px
     * wide screen and heights 720, 1080 and 1536, it picks 1080.
     */
    private int pictureWidth;
    private int pictureHeight;
    /**
     * Written only by this activity's onPictureTaken. onRestoreInstanceState uses whether it is
     * null as the default for isCapturing.
     */
    private byte[] pictureData;
    /**
     * Set by pictureCallback to the saved WebP file. It is read by showCapturedImage, the done
     * listener and onRestoreInstanceState.
     */
    private File photoFile;
    private boolean isFlashOn = false;
    private LinearLayout acceptPictureLayout;
    /**
     * Last tap-to-focus box in preview-view pixels, kept so the overlay can draw it.
     */
    private Rect focusRect;
    /**
     * Rotation in degrees, one of 0, 90, 180 or 270, computed by the orientation listener and
     * applied to the bitmap before it is saved.
     */
    private int pictureRotation;
    Camera.AutoFocusCallback autoFocusCallback;
    Camera.Face[] faces;

    /**
     * Distance between the first two pointers at the last pinch event. handleZoom compares each
     * new distance against it and then overwrites it.
     */
    private float pinchDistance;

    private DialogHelper helper;
    private OrientationEventListener orientationEventListener;

    /**
     * Kept in a field so showPreview can reattach the same listener to the shutter button.
     */
    private View.OnClickListener takePictureListener = new View.OnClickListener() {
        public void onClick(View v) {
            takePicture();
        }
    };

    /**
     * Discards the shown picture by returning to the preview and reopening the current camera.
     * openCamera releases any open instance first, so this reopen does not conflict with the
     * camera already held.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            showPreview();
            if (!openCamera(cameraId)) {
                showCameraError();
            }
        }
    };

    /**
     * When the saved file exists, returns a FileProvider content URI under MediaStore.EXTRA_OUTPUT
     * plus the absolute path under "filepath". Otherwise the result is RESULT_CANCELED. Either way
     * the activity finishes.
     */
    private View.OnClickListener doneListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (photoFile.exists()) {
                Intent output = new Intent();
                Uri fileUri = FileProvider.getUriForFile(Layout_custom_camera_api_fixed.this,"psi.bppd.jateng.sakpole.provider", photoFile);
                output.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                output.putExtra("filepath", photoFile.getAbsolutePath());
                setResult(RESULT_OK, output);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    };

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        float[] focusDistances = new float[3];
        Camera.Parameters parameters = camera.getParameters();
        parameters.getFocusDistances(focusDistances);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setCameraDisplayOrientation(Layout_custom_camera_api_fixed.this, cameraId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_custom_camera_api_fixed);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width becomes the picture height target, see the note on the pictureWidth and
        // pictureHeight fields.
        pictureHeight = metrics.widthPixels;
        pictureWidth = -1;
        cameraId=0;

        helper = new DialogHelper(this);
        acceptPictureLayout = (LinearLayout) findViewById(R.id.ll_accept_picture);
        capturedImageView = (ImageView) findViewById(R.id.camera_image_view);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        // The holder's callbacks drive the camera: surfaceCreated opens camera 0, and
        // surfaceChanged rebinds the preview to the holder.
        previewHolder = previewView.getHolder();
        previewHolder.setFormat(PixelFormat.TRANSPARENT);
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        takePictureButton = (ImageButton) findViewById(R.id.btn_take_picture);
        takePictureButton.setOnClickListener(takePictureListener);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(doneListener);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(cancelListener);
        switchCameraButton = (ImageButton) findViewById(R.id.ib_switch_camera);
        // On camera 0, sets an infinity or fixed focus mode, swaps the icon and clears the tap
        // box. On camera 1, starts an autofocus. These parameter changes go to the camera being
        // left; openCamera then releases it and sets up the new id from scratch through
        // configureCamera. Any exception, including one thrown when no camera is open, is shown
        // through the helper's error dialog.
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Camera.Parameters cp = camera.getParameters();
                    int newCameraID;
                    if (cameraId == 0) {
                        newCameraID = 1;
                        List<String> fmodes = cp.getSupportedFocusModes();
                        if (fmodes.contains(Camera.Parameters.FOCUS_MODE_INFINITY))
                            cp.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                        else cp.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                        switchCameraButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_front_camera));
                        // A zero-size rect with color -1 (opaque white) leaves nothing visible
                        // where the last tap box was.
                        focusView.setFocusArea(true, new Rect(0, 0, 0, 0), -1);
                        focusView.invalidate();
                    } else {
                        newCameraID = 0;
                        camera.autoFocus(autoFocusCallback);
                        switchCameraButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_switch_camera));
                    }
                    camera.setParameters(cp);
                    if (!openCamera(newCameraID)) {
                        showCameraError();
                    }
                } catch (Exception e) {
                    helper.showCustomError(e.getMessage());
                }
            }
        });
        flashButton = (ImageButton) findViewById(R.id.ib_flash_camera);
        // Toggles between FLASH_MODE_AUTO and FLASH_MODE_OFF. isFlashOn flips only after
        // setParameters returns, so a rejected mode makes the next tap try the same mode again.
        flashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (camera == null) {
                    return;
                }
                try {
                    Camera.Parameters cp = camera.getParameters();
                    if (!isFlashOn) {
                        cp.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_on));
                    } else {
                        cp.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_off));
                    }
                    camera.setParameters(cp);
                    isFlashOn = !isFlashOn;
                } catch (Exception e) {
                    Log.e("psi.bppd.jateng.sakpole", e.getMessage());
                }
            }
        });
        // The switch button is made visible here only when more than one camera exists; otherwise
        // it keeps its layout visibility.
        if (Camera.getNumberOfCameras() > 1) {
            switchCameraButton.setVisibility(View.VISIBLE);
        }
        // Hides flash on devices without the flash feature. updateFlashButton later re-decides
        // visibility for each camera as it is configured.
        if (!(getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
            flashButton.setVisibility(View.GONE);
        }

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });

        // With two or more pointers, a pointer-down records the starting pinch distance and each
        // move changes zoom by one step when zoom is supported. A single finger going down on
        // camera 0 cancels any running autofocus and focuses at the touch point. Returning true
        // consumes every event, so the move events keep arriving.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Camera.Parameters p = camera.getParameters();
                int action = event.getActionMasked();
                if (event.getPointerCount() > 1) {
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        pinchDistance = getPinchDistance(event);
                    } else if (action == MotionEvent.ACTION_MOVE && p.isZoomSupported()) {
                        camera.cancelAutoFocus();
                        handleZoom(event, p);
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && cameraId == 0/* back camera */) {
                        Log.i("psi.bppd.jateng.sakpole", "setOnTouchListener!");
                        camera.cancelAutoFocus();
                        handleFocus(event, camera.getParameters());
                    }
                }
                return true;
            }
        });

        // draw rectangle
        focusView = new FocusOverlayView(this);
        ViewGroup.LayoutParams layoutParamsControl =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
        // The overlay fills the window above the existing content, so tap boxes are drawn over the
        // preview.
        this.addContentView(focusView, layoutParamsControl);

        isCapturing = true;

        // Rounds the device angle to the nearest 90 and combines it with the sensor mount angle.
        // Example: a reading of 100 rounds to 145/90*90 = 90; a back sensor at 90 gives
        // (90+90)%360 = 180, and a front sensor at 270 gives (270-90+360)%360 = 180. A reading of
        // 350 rounds to 360, which the modulo folds back: (90+360)%360 = 90.
        orientationEventListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {

                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                int rotation = 0;
                int roundOrientation = 0;
                // Round device orientation to a multiple of 90
                roundOrientation = (orientation + 45) / 90 * 90;
                rotation = (info.orientation + roundOrientation) % 360;
                if (info.facing== Camera.CameraInfo.CAMERA_FACING_FRONT)
                    rotation = (info.orientation - roundOrientation + 360) % 360;
                Layout_custom_camera_api_fixed.this.pictureRotation = rotation;
            }
        };

        // On devices that cannot report orientation, pictureRotation stays 0 and images are saved
        // unrotated.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while the activity is in the background; nulling the
        // field is what makes onResume reopen it.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor listener so it no longer updates pictureRotation after the activity is
        // gone.
        orientationEventListener.disable();
        super.onDestroy();
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        // Shows the image from photoFile, not from these bytes.
        pictureData = data;
        showCapturedImage();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to "no picture held" when the bundle lacks the key. photoFile is not saved in
        // the bundle, so on a recreated activity it is null here and the preview branch runs.
        isCapturing = savedInstanceState.getBoolean("is_capturing", pictureData == null);
        if (photoFile != null && photoFile.exists()) {
            showCapturedImage();
        } else {
            showPreview();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On a first start the surface may not exist yet. surfaceCreated later calls
        // openCamera(0), which releases the camera opened here and opens camera 0 again.
        if (camera == null) {
            try {
                // Reopens the camera last chosen and sets it up as openCamera does. Its exception
                // is caught and only shown as a toast.
                camera = Camera.open(cameraId);
                configureCamera(camera);
                camera.setPreviewDisplay(previewView.getHolder());
                if (isCapturing) {
                    setCameraDisplayOrientation(Layout_custom_camera_api_fixed.this, cameraId);
                    camera.startPreview();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Unable to open camera.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_capturing", isCapturing);
    }

    /**
     * Rebinds the preview to the resized surface and restarts it only while capturing. Only
     * IOException is caught; runtime errors from the camera propagate.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                if (isCapturing) {
                    setCameraDisplayOrientation(Layout_custom_camera_api_fixed.this, cameraId);
                    camera.startPreview();
                }
            } catch (IOException e) {
                Toast.makeText(this, "Unable to start camera preview.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Always opens camera 0, so whenever the surface is recreated the selection returns to camera
     * 0, whatever cameraId held.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!openCamera(0)) {
            showCameraError();
        }
    }

    /**
     * Releasing the camera is left to onPause and openCamera.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Returns true only when the camera opened, was configured and started its preview. A failed
     * open is logged and leaves camera null after the earlier release, giving false. Only
     * IOException from binding the surface is caught and leads to a release; a runtime exception
     * from configureCamera reaches the caller.
     */
    private boolean openCamera(int id) {
        // Set before anything else so configureCamera and setCameraDisplayOrientation read the new
        // id.
        cameraId = id;
        releaseCamera();
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean result = false;

        if (camera != null) {
            try {
                configureCamera(camera);
                camera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                    }
                });
                camera.setPreviewDisplay(previewHolder);
                setCameraDisplayOrientation(this, cameraId);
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
     * Detaches callbacks, stops the preview and releases in that order. If any step throws, the
     * field is still nulled so a half-released camera is never used again.
     */
    private void releaseCamera() {
        // stop and release camera
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setErrorCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("psi.bppd.jateng.sakpole", e.toString());
            camera = null;
        }
    }

    /**
     * Rotates about the origin; createBitmap with the matrix resizes the output bounds, so a
     * 4000x3000 bitmap turned 90 degrees comes back as 3000x4000. Filtering is on.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Resets the camera to a known state: flash icon visibility, focus mode, flash off, zoom 0,
     * auto scene, JPEG at quality 100, and continuous focus for back cameras. These are applied in
     * one setParameters call. setCameraDisplayOrientation runs afterwards because it reads the
     * parameters back from the camera.
     */
    private void configureCamera(Camera camera) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        Camera.Parameters parameters = camera.getParameters();
        updateFlashButton(parameters);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // A null focus-mode list gets infinity focus. A list without continuous-picture keeps the
        // camera's default mode until setContinuousFocus runs for back cameras.
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        } else {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        }

        // turn flash off
        if(parameters.getFlashMode()!=null) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        // set Zoom for camera
        if ( parameters.isZoomSupported() ) {
            parameters.setZoom(0);
        }

        parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);

        // try set continuous focus
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            setContinuousFocus(parameters);
        }
        camera.setParameters(parameters);
        setCameraDisplayOrientation(this, cameraId);
    }


    /**
     * Restores the capture controls and restarts the preview that pictureCallback stopped.
     */
    private void showPreview() {
        capturedImageView.setVisibility(View.INVISIBLE);
        previewView.setVisibility(View.VISIBLE);
        acceptPictureLayout.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.VISIBLE);
        // A screen restored before its camera opened starts the preview in onResume.
        if (camera != null) camera.startPreview();
        takePictureButton.setOnClickListener(takePictureListener);
    }

    /**
     * Decodes the saved file at full size for display, clears the tap box, swaps the preview for
     * the image view with the accept and cancel row, and closes the progress dialog that
     * takePicture opened. It reads photoFile, so it relies on a file having been set.
     */
    private void showCapturedImage() {
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        focusView.setFocusArea(true, new Rect(0, 0, 0, 0), -1);
        focusView.invalidate();
        capturedImageView.setImageBitmap(bitmap);
        previewView.setVisibility(View.INVISIBLE);
        capturedImageView.setVisibility(View.VISIBLE);
        acceptPictureLayout.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        flashButton.setVisibility(View.INVISIBLE);
        takePictureButton.setVisibility(View.INVISIBLE);
        helper.dismissProgress();
    }
    /**
     * Shows the flash button only when all four hold: the device has a flash, the camera reports a
     * current flash mode, it lists supported flash modes, and it has more than one supported focus
     * mode. A camera whose getFlashMode returns null, for example, gets an invisible button.
     */
    private void updateFlashButton(Camera.Parameters parameters) {
        boolean isFlashAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && parameters.getFlashMode() != null
                && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFocusModes().size() > 1;
        flashButton.setVisibility(isFlashAvailable ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Informs only: the dialog cannot be dismissed by back or outside touch, its OK button just
     * closes it, and the activity stays open.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = createDialog(this, "Camera info", "error to open camera");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens a progress dialog that showCapturedImage or the error branches of pictureCallback
     * close. Only the JPEG callback is supplied, and the camera must be open and previewing.
     */
    private void takePicture() {
        helper.showProgress();
        camera.takePicture(null, null, pictureCallback);
    }

    /**
     * Wraps the context in a Holo light dialog theme. A null title becomes "Information", and the
     * dialog is not cancelable, so callers must add a button.
     */
    private AlertDialog.Builder createDialog(Context context, String title, String info) {
        Context contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setIcon(R.drawable.ic_launcher);
        if (title != null)
            builder.setTitle(title);
        else
            builder.setTitle("Information");
        builder.setMessage(info);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Sets a continuous focus mode on the given camera parameters if one is
     * supported, preferring continuous-picture, then continuous-video, then auto.
     * Always returns null.
     */
    public static String setContinuousFocus(Camera.Parameters parameters) {
        // Continuous-picture needs API 14 and continuous-video API 9. If none of the three modes
        // is listed, the parameters keep whatever focus mode they already had.
        if (parameters == null) return null;
        List<String> modes = parameters.getSupportedFocusModes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
                modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        return null;
    }


    /**
     * Receives the JPEG bytes and stops the preview. It names the file from the current time to
     * the second, ensures a subfolder of the app's external Pictures directory, decodes and
     * rotates the image by pictureRotation, and writes WebP at quality 50. It then inserts a copy
     * into the shared image gallery before switching to the captured view.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // stop the preview
            Layout_custom_camera_api_fixed.this.camera.stopPreview();
            // The name has one-second resolution, so two shots in the same second write to the
            // same path and the later one replaces the earlier.
            String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_.webp";

            File extFileDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ePengesahan");
            if (!extFileDir.exists()) {
                // A failed mkdirs is only logged; opening the output stream then fails with
                // FileNotFoundException, which is handled below.
                boolean create = extFileDir.mkdirs();
                if (!create) {
                    Log.e("psi.bppd.jateng.sakpole", "failed to create directory");
                }
            }

            photoFile = new File(extFileDir.getPath() + File.separator + fileName);
            Bitmap realImage = decodeBytes(data);
            // try-with-resources closes the stream even when compress or the gallery insert
            // throws; the explicit close before it is harmless to repeat on a FileOutputStream.
            try (FileOutputStream fos = new FileOutputStream(photoFile)) {
                realImage = rotateBitmap(realImage, pictureRotation);
                realImage.compress(Bitmap.CompressFormat.WEBP, 50, fos);
                fos.flush();
                fos.close();

                MediaStore.Images.Media.insertImage(getContentResolver(),
                        realImage,
                        fileName,
                        "Foto Sakpole");
                // Runs only after a successful write. On an I/O error the catch dismisses the
                // progress dialog, tells the error and restarts the preview for another shot.
                showCapturedImage();
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so it must be caught first.
                // Both branches close the progress dialog, show the message and restart the
                // preview so the user can shoot again.
                Log.d("psi.bppd.jateng.sakpole", "File not found: " + e.getMessage());
                helper.dismissProgress();
                helper.showCustomError(e.getMessage());
                Layout_custom_camera_api_fixed.this.camera.startPreview();
            } catch (IOException e) {
                Log.d("psi.bppd.jateng.sakpole", "Error accessing file: " + e.getMessage());
                helper.dismissProgress();
                helper.showCustomError(e.getMessage());
                Layout_custom_camera_api_fixed.this.camera.startPreview();
            }
        }
    };

    /**
     * Fills and returns the caller's Point instead of allocating one.
     */
    private static Point getDisplaySize(final Activity activity, Point recycle) {
        Display disp = activity.getWindowManager().getDefaultDisplay();
        disp.getSize(recycle);

        return recycle;
    }
    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
     * Points (0,0) and (30,40) give 50.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * With tolerance 0.00, only sizes whose ratio equals width/height exactly count as matches;
     * among those, the one with height closest to the requested height wins, and ties keep the
     * earlier entry. Asking for 1920x1080 from 4000x3000 and 1920x1080 picks 1920x1080. Asking for
     * 1000x700 finds no exact ratio, so the fallback compares heights: |3000-700| = 2300 against
     * |1080-700| = 380, and 1920x1080 wins. A null list gives null.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> supportedSizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.00;
        double targetRatio = (double) width / height;
        if (supportedSizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minHeightDiff = Double.MAX_VALUE;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : supportedSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - height) < minHeightDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - height);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            for (Camera.Size size : supportedSizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Changes zoom by exactly one step per move event, however far the fingers moved, and clamps
     * it to 0..maxZoom. Example: pinchDistance 200, new distance 215 and zoom 3 of 30 gives zoom
     * 4. Saving newDist makes each event compare only with the previous one.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float newDist = getPinchDistance(event);
        if (newDist > pinchDistance) {
            // zoom in
            if (zoom < maxZoom)
                zoom++;
        } else if (newDist < pinchDistance) {
            // zoom out
            if (zoom > 0)
                zoom--;
        }
        pinchDistance = newDist;
        params.setZoom(zoom);
        camera.setParameters(params);
    }
    /**
     * Builds a 100 px square around the first pointer, maps it into camera area space, and applies
     * it as both focus and metering area. It then starts an autofocus whose result goes to
     * handleFocusCallback. Nothing happens when FOCUS_MODE_AUTO is not supported, and failures in
     * this step are only logged.
     */
    public void handleFocus(MotionEvent event, Camera.Parameters params) {
        int pointerId = event.getPointerId(0);
        int pointerIndex = event.findPointerIndex(pointerId);
        // Get the pointer's current position
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        focusRect = new Rect(
                (int) (x - 50),
                (int) (y - 50),
                (int) (x + 50),
                (int) (y + 50));
        // Scales the view-pixel box by 2000 / view size and then subtracts 1000, so each
        // coordinate lands in the camera's -1000..1000 area space. On a 1000 px wide view a left
        // edge of 450 becomes 450*2000/1000 - 1000 = -100. Integer division truncates at each step.
        Rect targetFocusRect = new Rect(
                focusRect.left * 2000 / previewView.getWidth() - 1000,
                focusRect.top * 2000 / previewView.getHeight() - 1000,
                focusRect.right * 2000 / previewView.getWidth() - 1000,
                focusRect.bottom * 2000 / previewView.getHeight() - 1000);
        // A box past the view's edge is cut to the area space, which the camera requires.
        targetFocusRect.intersect(-1000, -1000, 1000, 1000);

        final List<String> supportedFocusModes = params.getSupportedFocusModes();
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            try {
                final List<Camera.Area> focusList = new ArrayList<>();
                // One area with weight 100, inside the 1..1000 weight range that Camera.Area
                // accepts.
                Camera.Area areaFocus = new Camera.Area(targetFocusRect, 100);
                focusList.add(areaFocus);

                params.setFocusAreas(focusList);
                params.setMeteringAreas(focusList);
                camera.setParameters(params);

                camera.autoFocus(handleFocusCallback);
                // Draws the tap box in white (-1) at once; handleFocusCallback hides it on
                // success.
                focusView.setFocusArea(true, focusRect, -1);
                focusView.invalidate();
            } catch (Exception e) {
                Log.e("psi.bppd.jateng.sakpole", "Unable to autofocus => handleFocus | " + e.getMessage());
            }
        }
    }

    /**
     * Transparent view stacked over the preview. It outlines face rectangles when drawFaces is set
     * and the tap box when showArea is set. Its Paint uses STROKE style, so every rectangle is
     * drawn as an outline.
     */
    private class FocusOverlayView extends View {
        Paint p;
        boolean drawFaces = false;
        boolean showArea;
        boolean focusSucceeded;
        int areaColor;
        Rect focusArea;

        @Override
        protected void onDraw(Canvas canvas) {
            if (drawFaces) {
                int w = getWidth();
                int h = getHeight();
                for (int i = 0; i < faces.length; i++) {
                    // The first face is drawn green, the others red
                    if (i == 0)
                        p.setColor(Color.GREEN);
                    else
                        p.setColor(Color.RED);

                    int left = faces[i].rect.left;
                    int top = faces[i].rect.top;
                    int right = faces[i].rect.right;
                    int bottom = faces[i].rect.bottom;

                    // Maps camera space -1000..1000 to view pixels. On a 1080 px wide view, a left
                    // edge of -500 becomes 500*1080/2000 = 270.
                    canvas.drawRect((left+1000)*w/2000, (top+1000)*h/2000, (right+1000)*w/2000, (bottom+1000)*h/2000, p);


                }
            } else {
                canvas.drawColor(Color.TRANSPARENT);
            }

            // Needs focusArea to be non-null; each shown call to setFocusArea passes a rect.
            if (showArea) {
                p.setColor(areaColor);
                p.setStrokeWidth(2.0F);
                canvas.drawRect(focusArea.left, focusArea.top, focusArea.right, focusArea.bottom, p);
            }

            if (focusSucceeded) {
                p.setColor(Color.TRANSPARENT);
                p.setStrokeWidth(.0F);
                canvas.drawRect(0, 0, 0, 0, p);
            }
        }

        public FocusOverlayView(Context context) {
            super(context);

            p = new Paint();
            p.setColor(Color.GREEN);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.0F);
            showArea = false;
            focusSucceeded = false;
            areaColor = -1;
        }


        /**
         * Clearing showArea makes the next draw omit the tap box.
         */
        public void setFocusSuccess(boolean succeeded) {
            focusSucceeded = succeeded;
            showArea = false;
        }

        /**
         * Only stores state; callers must invalidate to redraw, as each shown caller does.
         */
        public void setFocusArea(boolean show, Rect area, int _areaColor) {
            showArea = show;
            focusArea = area;
            areaColor = _areaColor;
        }
    }
    /**
     * Sets the preview rotation from the window rotation through a fixed table (0 to 90, 90 to 0,
     * 180 to 270, 270 to 180), independent of the sensor angle or facing. It also applies the
     * picture size chosen by getOptimalSize from pictureWidth and pictureHeight. It needs an open
     * camera and reads its current parameters, so it must run after any setParameters call it
     * should keep.
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Camera.Parameters p = camera.getParameters();
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        List<Camera.Size> localSizes = p.getSupportedPictureSizes();
        Point displaySize = new Point();
        getDisplaySize(this, displaySize);

        // Shorter side of the screen, used as the height target when choosing a preview size.
        int maxSize = Math.min(displaySize.x, displaySize.y);

        Camera.Size optimalSize = getOptimalSize(localSizes, pictureWidth, pictureHeight);
        Log.d("psi.bppd.jateng.sakpole", "optimalSize w:h = " + this.getResources().getDisplayMetrics().widthPixels + ":" + maxSize);
        List<Camera.Size> previewSizes = p.getSupportedPreviewSizes();

        Camera.Size optimalSizeP = getOptimalSize(previewSizes, this.getResources().getDisplayMetrics().widthPixels, maxSize);
        Log.d("psi.bppd.jateng.sakpole", "optimalSizeP w:h = " + optimalSizeP.width + ":" + optimalSizeP.height);

        switch (rotation) {
            case Surface.ROTATION_0:
                camera.setDisplayOrientation(90);
                break;
            case Surface.ROTATION_90:
                camera.setDisplayOrientation(0);
                break;
            case Surface.ROTATION_180:
                camera.setDisplayOrientation(270);
                break;
            case Surface.ROTATION_270:
                camera.setDisplayOrientation(180);
                break;
        }
        p.setPictureSize(optimalSize.width, optimalSize.height);
        camera.setParameters(p);
    }


    /**
     * On success, marks the overlay so its box disappears, redraws, and cancels autofocus to
     * release the focus lock. On failure it only cancels and logs, leaving the white box drawn.
     * Any exception here is logged rather than thrown back into the camera callback.
     */
    private Camera.AutoFocusCallback handleFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                if (success) {
                    focusView.setFocusSuccess(true);
                    focusView.invalidate();
                    Layout_custom_camera_api_fixed.this.camera.cancelAutoFocus();
                } else {
                    Layout_custom_camera_api_fixed.this.camera.cancelAutoFocus();
                    Log.e("psi.bppd.jateng.sakpole", "fail!");
                }
                float[] focusDistances = new float[3];
                Camera.Parameters parameters = camera.getParameters();
                parameters.getFocusDistances(focusDistances);
            } catch (Exception e) {
                Log.e("psi.bppd.jateng.sakpole", "mAutoFocusTakePictureCallback : " + e.getMessage());
            }
        }
    };
}
