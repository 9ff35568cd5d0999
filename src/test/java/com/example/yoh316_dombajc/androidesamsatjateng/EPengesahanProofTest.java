/*
 * Tests the e-pengesahan proof download screen, Layout_page_unduh_e_pengesahan_stnk. openProof
 * reaches it either by an intent carrying a code or from the e-pengesahan menu through
 * MainMenuTest.fromMenu. Each test begins with Screens.start and a granted storage write
 * permission, so the PDF can be saved under Downloads. The cases cover a generated PDF handed to a
 * viewer through a content provider, a folder name already taken by a file, a code with no
 * approved request, and a code of the wrong length.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class EPengesahanProofTest {
    @Before
    public void setUp() {
        Screens.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The proof screen as the status dialog opens it (with the code), or as the menu does (code null). */
    private static Activity openProof(String code) {
        // A null code takes the menu path, where the user types the code; otherwise the code rides
        // in a Bundle extra named "code".
        if (code == null) {
            return MainMenuTest.fromMenu(2, page_menu_e_pengesahan.class, R.id.bUnduhBukti);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Layout_page_unduh_e_pengesahan_stnk.class);
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        intent.putExtras(bundle);
        return Screens.open(intent);
    }

    @Test
    public void proofPdfHasSheetStickerAndOnePagePerTaxYear() throws Exception {
        openProof("3374010000000001");
        // Once the PDF is written the screen starts a view intent; nextStarted returns it, and it
        // points at the app's provider rather than a file path.
        Intent view = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("psi.bppd.jateng.sakpole.provider", view.getData().getAuthority());

        // The expected location is the Downloads folder, a "BUKTI e-PENGESAHAN" subfolder, and a
        // file named e_sah_ plus the code.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BUKTI e-PENGESAHAN/e_sah_3374010000000001.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        // Four pages here: the approval sheet, the QR sticker page, then one page per tax year,
        // 2023 and 2024.
        assertEquals(4, reader.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("ID e-PENGESAHAN"));
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("BUDI SANTOSO"));
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("QR e-Pengesahan untuk Unit Ranmor"));
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 3).contains("3374010000000001.eSKPD-2023"));
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 4).contains("3374010000000001.eSKPD-2024"));
        reader.close();
    }

    @Test
    public void proofFolderTakenByAFileShowsTheErrorAndOpensNothing() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A plain file that takes the folder's name keeps the folder from being made, so saving
        // the PDF fails.
        assertTrue(new File(downloads, "BUKTI e-PENGESAHAN").createNewFile());
        openProof("3374010000000001");

        // The wait skips the ProgressDialog shown during the download and stops at the alert that
        // follows it.
        Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("e_sah_3374010000000001.pdf"));
        // No viewer was started, since no PDF exists to open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unapprovedCodeIsNotFoundAndLinksToTheStatusCheck() {
        Activity screen = openProof("3374010000000002");
        // The not-found dialog is a custom one, recognised by its link button to the status check.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_link_cek_esah) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_link_cek_esah).performClick();
        assertEquals(Layout_page_cek_status_pengesahan.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // Following the link also finishes the proof screen, so back does not return to it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongLengthCodeShowsTheCodeCheck() {
        Activity screen = openProof(null);
        EditText code = screen.findViewById(R.id.txtkodebilling);
        code.setText("12345");
        screen.findViewById(R.id.btn_unduh).performClick();
        // Both hints come as one error string, and no dialog appears because the length check
        // stops the screen before any request.
        assertEquals("* Harus di isi \n* Isikan 16-18 digit", code.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
