/*
 * Robolectric tests for the pageetbppb screen, which gives a QR or a receipt PDF for a billing
 * code, or for a plate together with an NIK. The screen can be reached through the payment menu,
 * or through an Intent carrying the "kode" extra. Each test opens the screen with openEtbpkb,
 * fills fields with type, clicks a button and reads the outcome. qrShown decodes the QR image in
 * the latest dialog, and message returns the text of the latest non-progress alert. A screen
 * opened with a code starts its download at once, so download tests grant WRITE_EXTERNAL_STORAGE
 * before opening; without it the screen asks for that permission instead.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EtbpkbTest {
    /**
     * Billing code the tests expect from a successful lookup: it is the text of the QR built from
     * plate H 8821 XY with its owner's NIK, and the name of the receipt file downloaded through
     * the notification route.
     */
    private static final String PAID = "3374022405200002";
    /**
     * Billing code for which the server answers "Kode billing … belum dibayar"; it is used by both
     * the QR-by-code test and the unpaid download test.
     */
    private static final String UNPAID = "3374032406010003";

    @Before
    public void setUp() {
        Screens.start();
    }

    /** As the payment menu (no extras), the payment-status dialog or the e-TBPKB notification (extra "kode") open it. */
    private static pageetbppb openEtbpkb(String kode) {
        // A null code stands for the menu route, where no extra is set and the screen waits for
        // input; any other value takes the notification route.
        if (kode == null) {
            return (pageetbppb) MainMenuTest.fromMenu(1, page_menu_pembayaran.class, R.id.bEtbpkb);
        }
        // Built directly so the extra is already present when the activity starts; the download
        // test shows the screen then acts on the code with no click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), pageetbppb.class);
        intent.putExtra("kode", kode);
        return (pageetbppb) Screens.open(intent);
    }

    @Test
    public void qrByCodeShowsTheCodesQrAndItsButtonClearsTheCode() throws Exception {
        pageetbppb screen = openEtbpkb(null);
        type(screen, R.id.txtkodebilling, UNPAID);
        screen.findViewById(R.id.btngetqrcode).performClick();

        // The QR encodes the typed code itself, so decoding it must give UNPAID back.
        assertEquals(UNPAID, qrShown());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.runUntil(() -> ((EditText) screen.findViewById(R.id.txtkodebilling)).getText().length() == 0);
    }

    @Test
    public void qrByPlateAndNikAfterSwitchingForms() throws Exception {
        pageetbppb screen = openEtbpkb(null);
        // Switching to the plate-and-NIK form hides the code form, which the next assertion
        // checks.
        screen.findViewById(R.id.btn_pilih_by_nopol_nik).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.form_by_kode).getVisibility());
        // Lower-case h and xy still lead to the same paid code as an upper-case plate, so the
        // plate parts are accepted in either case.
        type(screen, R.id.kdWil, "h");
        type(screen, R.id.kdAngka, "8821");
        type(screen, R.id.kdSeri, "xy");
        type(screen, R.id.isiNIK, "3374025506900001");
        screen.findViewById(R.id.btngetqrcode).performClick();

        assertEquals(PAID, qrShown());
    }

    @Test
    public void codeFromTheNotificationDownloadsWatermarkedReceiptAndOpensIt() throws Exception {
        // Granted before opening, because with a code extra the screen starts downloading at once;
        // without the permission it only asks for it (see the last test).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        openEtbpkb(PAID);
        // The first activity started after opening is the PDF viewer, so no click is needed
        // between opening and this read.
        Intent opened = Screens.nextStarted();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SAKPOLE e-TBPKB");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The URI names the file after the code alone, inside Download/SAKPOLE e-TBPKB, with the
        // space encoded as %20.
        assertEquals("content://psi.bppd.jateng.sakpole.provider/external_files/Download/SAKPOLE%20e-TBPKB/" + PAID + ".pdf", opened.getData().toString());
        // Checks that no "eTbpkb_"-prefixed name was written beside the expected file.
        assertFalse(new File(folder, "eTbpkb_" + PAID + ".pdf").exists());
        // Only page 1 is read, and every listed text must appear on it, from the upper-cased plate
        // to the amounts and the date.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(new File(folder, PAID + ".pdf").getPath()), 1);
        for (String shown : new String[]{"H 8821 XY", "SITI RAHAYU", "2.257.500", "175.000", "2.532.500", "2024-06-19", "SAKPOLE e-TBPKP"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
    }

    @Test
    public void unpaidCodeShowsTheServersMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pageetbppb screen = openEtbpkb(null);
        type(screen, R.id.txtkodebilling, UNPAID);
        screen.findViewById(R.id.btnunduh).performClick();

        // The message dialog shows the server's own text, with the code inside it.
        assertEquals("Kode billing " + UNPAID + " belum dibayar", message());
        // After an unpaid answer the code stays in the field, unlike receiptFolderTakenByAFile...,
        // where the field is emptied.
        assertEquals(UNPAID, ((EditText) screen.findViewById(R.id.txtkodebilling)).getText().toString());
    }

    @Test
    public void plateWithAnotherOwnersNikShowsTheServersMessageInsteadOfQr() {
        pageetbppb screen = openEtbpkb(null);
        screen.findViewById(R.id.btn_pilih_by_nopol_nik).performClick();
        type(screen, R.id.kdWil, "H");
        type(screen, R.id.kdAngka, "8821");
        type(screen, R.id.kdSeri, "XY");
        type(screen, R.id.isiNIK, "3374031501800003");
        screen.findViewById(R.id.btngetqrcode).performClick();

        // The NIK does not belong to the owner of plate H 8821 XY, so the server's not-found
        // message appears instead of a QR.
        assertEquals("Data billing tidak ditemukan", message());
    }

    @Test
    public void httpErrorShowsCodeAndReason() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes the by-code request fail with 503; the notification route calls that endpoint as
        // soon as the screen opens.
        StandInServer.failNext("http://vehicle-api.example:93/api/req_etbpkb_by_kode", 503);
        openEtbpkb(PAID);

        // Only the "status : " prefix is checked; the reason text after it is left open.
        assertTrue(message().startsWith("503 : "));
    }

    @Test
    public void receiptFolderTakenByAFileWritesNothingAndOpensNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads is created first so that createNewFile can put a plain file where the receipt
        // folder would go.
        downloads.mkdirs();
        assertTrue(new File(downloads, "SAKPOLE e-TBPKB").createNewFile());
        pageetbppb screen = openEtbpkb(PAID);

        // The code field still empties as the flow ends, yet no activity is started afterwards.
        Screens.runUntil(() -> ((EditText) screen.findViewById(R.id.txtkodebilling)).getText().length() == 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void fifteenDigitNikAndMissingPermissionSendNothing() {
        // No permission is granted here, so opening with a code ends in a WRITE_EXTERNAL_STORAGE
        // request rather than a download.
        pageetbppb screen = openEtbpkb(PAID);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        screen.findViewById(R.id.btn_pilih_by_nopol_nik).performClick();
        type(screen, R.id.kdWil, "H");
        type(screen, R.id.kdAngka, "1234");
        // Fifteen digits, one fewer than the 16-digit NIKs above; kdSeri is also left empty.
        type(screen, R.id.isiNIK, "337401120485000");
        screen.findViewById(R.id.btngetqrcode).performClick();

        // The NIK field shows this error and no dialog opens, so no lookup was answered.
        assertEquals("* Harus di isi \n* Pastikan data e-KTP sudah terupdate", ((EditText) screen.findViewById(R.id.isiNIK)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.btnbatal).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void type(pageetbppb screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String qrShown() throws Exception {
        // Waits for an androidx AlertDialog; the progress dialog is an android.app one, so it
        // never meets this check.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.loadqrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies every pixel row by row, using the width as the stride, into the packed int layout
        // that RGBLuminanceSource reads; a 300×300 image gives 90,000 ints.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing binarizes the luminance and decodes the QR; an image it cannot read makes decode
        // throw, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    private static String message() {
        // ProgressDialog extends AlertDialog, so it is excluded here; otherwise the loading
        // spinner shown during a request could be taken as the answer.
        Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
