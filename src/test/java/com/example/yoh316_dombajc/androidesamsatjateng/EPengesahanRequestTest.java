/*
 * Tests the e-pengesahan request path: the terms screen, the form that checks a billing code, the
 * in-app camera screen Layout_custom_camera_api_fixed, and the upload whose result is read back
 * from StandInServer.data. PhotoCamera replaces Robolectric's camera shadow so that a shot returns
 * real JPEG bytes. setUp registers a back camera with orientation 90 and grants the camera
 * permission. The helpers chain the screens: openTerms reaches the terms through the menu,
 * openForm accepts them, check submits a code, and photo drives one camera round trip and feeds
 * its result back to the form as the platform would.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EPengesahanRequestTest.PhotoCamera.class)
public class EPengesahanRequestTest {

    /** The host's camera: Robolectric's, except that a picture hands over real JPEG bytes. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A small solid blue bitmap compressed at quality 90 yields non-empty JPEG bytes,
            // enough for the app to save and upload a file.
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // Only the jpeg callback is called here, synchronously inside takePicture; the shutter
            // and raw callbacks are ignored.
            jpeg.onPictureTaken(bytes.toByteArray(), camera);
        }
    }

    @Before
    public void setUp() {
        Screens.start();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera id 0 is the back camera; a test that needs a front camera adds id 1 itself.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The terms screen, opened as the e-pengesahan menu opens it. */
    private static Layout_page_syarat_umum_e_pengesahan openTerms() {
        return (Layout_page_syarat_umum_e_pengesahan) MainMenuTest.fromMenu(2, page_menu_e_pengesahan.class, R.id.bPermohonan);
    }

    private static Layout_page_permohonan_e_pengesahan openForm() {
        Layout_page_syarat_umum_e_pengesahan terms = openTerms();
        ((CheckBox) terms.findViewById(R.id.chkbox_setuju)).setChecked(true);
        terms.findViewById(R.id.bLanjut).performClick();
        // Continuing finishes the terms screen, so the form takes its place.
        assertTrue(terms.isFinishing());
        return Screens.follow(Layout_page_permohonan_e_pengesahan.class);
    }

    private static void check(Activity form, String code) {
        ((EditText) form.findViewById(R.id.txtkodebilling)).setText(code);
        form.findViewById(R.id.btn_cek).performClick();
    }

    private static String errorShown() {
        // The ProgressDialog is skipped, so the wait ends on the message dialog that follows it.
        Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** AMBIL FOTO -> the camera screen; its result goes back as Android delivers it. */
    private static void photo(Activity form, int button) {
        form.findViewById(R.id.btn_ambil_foto).performClick();
        Intent request = Screens.nextStarted();
        // The camera screen is opened from the exact intent the form started, so its result can be
        // returned under that request.
        Layout_custom_camera_api_fixed camera = (Layout_custom_camera_api_fixed) Screens.open(request);
        // Done needs a shot first: taking the picture reveals the accept bar that holds btn_done,
        // while btn_back leaves without a photo.
        if (button == R.id.btn_done) {
            camera.findViewById(R.id.btn_take_picture).performClick();
            assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_accept_picture).getVisibility());
        }
        camera.findViewById(button).performClick();
        assertTrue(camera.isFinishing());
        // receiveResult hands the camera's result code and intent to the form as the answer to the
        // original request.
        shadowOf(form).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void paidCodeTwoPhotosUploadStoresRequest() throws Exception {
        Layout_page_syarat_umum_e_pengesahan terms = openTerms();
        // Continuing without the checkbox ticked only shows a toast and keeps the terms screen
        // open.
        terms.findViewById(R.id.bLanjut).performClick();
        assertEquals("Anda tidak dapat lanjut karena belum menyetujui persyaratan yang kami tentukan.", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isFinishing());

        Layout_page_permohonan_e_pengesahan form = openForm();
        check(form, "3374012400000017");
        // The vehicle section appears only after the code check answers, so the test waits for it.
        Screens.runUntil(() -> form.findViewById(R.id.ll_permohonan).getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(form.findViewById(R.id.tv_kendaraan)).get(0).startsWith("No. Polisi : H 2468 BC\nNama Pemilik : BUDI SANTOSO"));
        photo(form, R.id.btn_done);
        Thread.sleep(1000); // the camera names its files by the second
        photo(form, R.id.btn_done);
        // Each accepted shot adds one view to ll_foto.
        assertEquals(2, ((LinearLayout) form.findViewById(R.id.ll_foto)).getChildCount());

        form.findViewById(R.id.btn_kirim).performClick();
        // A successful upload finishes the form; the stored request then holds status 9 and a
        // comma-separated list of the two saved photo paths.
        Screens.runUntil(form::isFinishing);
        Map<String, String> request = StandInServer.data.find("pengesahan", "code", "3374012400000017");
        assertEquals("9", request.get("status"));
        String[] files = request.get("files").split(",");
        assertEquals(2, files.length);
        for (String file : files) {
            assertTrue(new File(file).length() > 0);
        }
    }

    /** The camera screen as the form's AMBIL FOTO opens it. */
    private static ActivityController<Layout_custom_camera_api_fixed> openCamera() {
        openForm().findViewById(R.id.btn_ambil_foto).performClick();
        // The camera is built from the form's intent and taken through setup, so the test controls
        // its lifecycle from here on.
        return Robolectric.buildActivity(Layout_custom_camera_api_fixed.class, Screens.nextStarted()).setup();
    }

    @Test
    public void cameraRecreatedStillShootsAndLeavesNoOrientationSensorOnClose() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<Layout_custom_camera_api_fixed> camera = openCamera();
        camera.recreate(); // e.g. a rotation: the state comes back before the camera is open again
        camera.get().findViewById(R.id.btn_take_picture).performClick();
        assertEquals(View.VISIBLE, camera.get().findViewById(R.id.ll_accept_picture).getVisibility());
        camera.pause().stop().destroy();
        // A full teardown must leave no listener registered for the accelerometer the test added.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void tapFocusesOnTheSpotAndFrontCameraKeepsAFocusModeItHas() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // The front camera's parameters lose flash and list only fixed focus before the screen
        // opens; the back camera's parameters are kept to read the focus area a tap sets.
        Camera.Parameters frontParameters = Camera.open(1).getParameters(); // no flash, fixed focus
        frontParameters.remove("flash-mode-values");
        frontParameters.remove("flash-mode");
        frontParameters.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_FIXED);
        frontParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        Camera.Parameters backParameters = Camera.open(0).getParameters();

        Layout_custom_camera_api_fixed camera = openCamera().get();
        View preview = camera.findViewById(R.id.preview_view);
        // A touch down a quarter of the way across the preview and 10 pixels from its top; a down
        // event alone is enough to set the focus area.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.getWidth() / 4f, 10, 0));
        Rect focus = backParameters.getFocusAreas().get(0).rect;
        assertEquals(-500, focus.centerX(), 10); // a quarter across the camera's -1000..1000
        assertEquals(-1000, focus.top); // the box past the view's edge is cut to that space

        camera.findViewById(R.id.ib_switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // After the switch the front camera keeps fixed focus, the only mode it lists.
        assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, frontParameters.getFocusMode());
    }

    @Test
    public void unpaidCodeShowsServerMessage() {
        Layout_page_permohonan_e_pengesahan form = openForm();
        check(form, "3374012400000033");
        assertEquals("Kode billing 3374012400000033 belum dibayar", errorShown());
        // The unpaid code shows the server's text and leaves the request section hidden.
        assertEquals(View.GONE, form.findViewById(R.id.ll_permohonan).getVisibility());
    }

    @Test
    public void uploadNeedsPhotoAndKeepsFormOnServerError() {
        Layout_page_permohonan_e_pengesahan form = openForm();
        check(form, "3374012400000025");
        Screens.runUntil(() -> form.findViewById(R.id.ll_permohonan).getVisibility() == View.VISIBLE);
        // Backing out of the camera gives the form no photo, so sending is refused before any
        // request is made.
        photo(form, R.id.btn_back);
        form.findViewById(R.id.btn_kirim).performClick();
        assertEquals("Ambil foto terlebih dahulu.", errorShown());

        photo(form, R.id.btn_done);
        // The upload endpoint is set to answer 500 on the next send.
        StandInServer.failNext("http://vehicle-api.example:94/api/sakpole/epengesahan/saved_request_pengesahan", 500);
        form.findViewById(R.id.btn_kirim).performClick();
        // errorShown already waits for a message; the outer loop repeats until the newest one
        // starts with the status code.
        Screens.runUntil(() -> errorShown().startsWith("500"));
        assertFalse(form.isFinishing());
        // Nothing was stored and the form stays open, so the user can send again.
        assertNull(StandInServer.data.find("pengesahan", "code", "3374012400000025"));
    }
}
