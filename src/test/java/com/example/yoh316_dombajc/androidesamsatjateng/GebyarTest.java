/*
 * Robolectric tests for ViewGebyarSamsat, which checks a three-part plate and a chassis number for
 * coupons and shows the result in a bottom sheet. setUp opens the screen for each test and keeps
 * it in screen. check fills the four fields and presses bProses, and sheet reads the behavior of
 * the nsResult sheet. message waits for the next answer dialog, returns its texts and dismisses
 * it. A found vehicle expands the sheet, while rejected input or an error leaves it collapsed and
 * shows a dialog instead; bUnduh then writes a coupon PDF under Downloads/GEBYAR SAMSAT and opens
 * it once WRITE_EXTERNAL_STORAGE is granted.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GebyarTest {
    /**
     * Reopened in setUp, so each test starts from a newly opened screen.
     */
    private ViewGebyarSamsat screen;

    @Before
    public void setUp() {
        Screens.start();
        screen = open();
    }

    /** As page_menu_info_samsat's btn_open_info_gebyar opens it. */
    private static ViewGebyarSamsat open() {
        return (ViewGebyarSamsat) MainMenuTest.fromMenu(3, page_menu_info_samsat.class, R.id.btn_open_info_gebyar);
    }

    private void check(String wil, String angka, String seri, String noka) {
        ((EditText) screen.findViewById(R.id.kdWil)).setText(wil);
        ((EditText) screen.findViewById(R.id.kdAngka)).setText(angka);
        ((EditText) screen.findViewById(R.id.kdSeri)).setText(seri);
        ((EditText) screen.findViewById(R.id.kdNoKa)).setText(noka);
        screen.findViewById(R.id.bProses).performClick();
    }

    private BottomSheetBehavior<?> sheet() {
        // The sheet's state, not a view's visibility, tells whether results are shown.
        return BottomSheetBehavior.from(screen.findViewById(R.id.nsResult));
    }

    /** Waits for the next message dialog and gives its texts. */
    private static List<String> message() {
        // A one-slot array lets the lambda store the dialog it found, since a local captured by a
        // lambda must be effectively final.
        AlertDialog[] dialog = new AlertDialog[1];
        // Needs a showing, non-progress dialog: the progress dialog is also an AlertDialog, and a
        // dismissed earlier answer remains the latest until a new one appears.
        Screens.runUntil(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing() && !(dialog[0] instanceof ProgressDialog));
        List<String> texts = Screens.texts(dialog[0].getWindow().getDecorView());
        // Dismissed so that the next call does not take this same dialog as its answer.
        dialog[0].dismiss();
        return texts;
    }

    @Test
    public void plateWithCouponsShowsThemInTheSheet() {
        check("H", "5678", "CD", "MH1JFZ123KK456789");

        Screens.runUntil(() -> sheet().getState() == BottomSheetBehavior.STATE_EXPANDED);
        List<String> texts = Screens.texts(screen.findViewById(R.id.nsResult));
        // The title comes first; the plate appears joined as H5678CD, and each coupon number and
        // date appears among the texts.
        assertEquals("GEBYAR SAMSAT JATENG", texts.get(0));
        assertTrue(texts.containsAll(List.of("H5678CD", "BUDI SANTOSO", "2024-02-14", "0012345", "0012346", "2024-08-20", "0023456")));

        // Back with the sheet open hides the sheet and leaves the screen running.
        screen.onBackPressed();
        Screens.runUntil(() -> sheet().getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unduhWritesTheCouponPdfAndOpensIt() throws Exception {
        // Opening the screen requests the storage permission, which Robolectric records as a
        // started intent with this action; reading it here makes the viewer intent the next one
        // read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.nextStarted().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check("H", "5678", "CD", "MH1JFZ123KK456789");
        Screens.runUntil(() -> sheet().getState() == BottomSheetBehavior.STATE_EXPANDED);

        screen.findViewById(R.id.bUnduh).performClick();

        Intent view = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GEBYAR SAMSAT");
        // The file is named after the joined plate only, with no "kupon_" prefix.
        assertFalse(new File(folder, "kupon_H5678CD.pdf").exists());
        PdfReader pdf = new PdfReader(new File(folder, "H5678CD.pdf").getPath());
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        for (String expected : List.of("GEBYAR SAMSAT JATENG", ": H5678CD", "BUDI SANTOSO", "0012345", "0012346", "0023456", "eKUPON GEBYAR SAMSAT")) {
            assertTrue(expected, text.contains(expected));
        }
    }

    @Test
    public void emptyFieldsShowTheOwnCheckAndAnUnknownPlateTheServersMessage() {
        check("", "", "", "MH1JFZ123KK456789");
        // An empty plate is rejected with the format message.
        assertTrue(message().contains("No Polisi harap di isi \n Penulisan No Polisi salah \n Contoh : H 1"));
        check("H", "5678", "CD", "");
        // A plate with no chassis number gets a separate message.
        assertTrue(message().contains("No. Rangka tidak boleh kosong"));

        check("H", "5678", "CD", "WRONGCHASSIS");
        // A chassis number that does not match gives the server's not-found message, and the sheet
        // stays collapsed.
        assertTrue(message().contains("Data kendaraan tidak ditemukan, periksa No Polisi dan No Rangka"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet().getState());
    }

    @Test
    public void httpErrorOnCheckOrDownloadShowsTheStatus() {
        // Fails the info request; the check and the later download both call this endpoint, so a
        // failNext is set before each of them.
        StandInServer.failNext("http://vehicle-api.example:93/api/api_get_info_undian", 500);
        check("H", "5678", "CD", "MH1JFZ123KK456789");
        // The status and the reason appear together as "500 : Internal Server Error".
        assertTrue(message().contains("500 : Internal Server Error"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet().getState());

        // Permission is granted before the second check so that the download can reach its
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check("H", "5678", "CD", "MH1JFZ123KK456789");
        Screens.runUntil(() -> sheet().getState() == BottomSheetBehavior.STATE_EXPANDED);
        StandInServer.failNext("http://vehicle-api.example:93/api/api_get_info_undian", 500);
        screen.findViewById(R.id.bUnduh).performClick();
        assertTrue(message().contains("500 : Internal Server Error"));
    }
}
