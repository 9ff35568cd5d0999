/*
 * Tests the e-pengesahan status check screen, Layout_page_cek_status_pengesahan, reached from the
 * menu or by an intent carrying a code. A search is made by billing code or, after switching
 * forms, by plate parts plus a NIK or NPWP. process taps PROSES, and answer waits for a shown
 * dialog other than the progress one, whose texts and row visibility the tests then read. The
 * cases cover approved, rejected, waiting and not-found requests and a server error.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EPengesahanStatusTest {
    /**
     * The tests use this code for an approved request, and expect the proof screen to be opened
     * with it.
     */
    private static final String APPROVED = "3374010000000001";

    @Before
    public void setUp() {
        Screens.start();
    }

    /** The status screen as the e-pengesahan menu opens it, or as the push notification does (with a code). */
    private static Activity openStatus(String code) {
        // With a code extra the screen searches at once, with no PROSES tap;
        // pushCodeSubmitsAWaitingRequestAtOnce relies on that.
        if (code == null) {
            return MainMenuTest.fromMenu(2, page_menu_e_pengesahan.class, R.id.bCekStatus);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Layout_page_cek_status_pengesahan.class);
        intent.putExtra("code", code);
        return Screens.open(intent);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps PROSES and waits for the dialog that answers it. */
    private static Dialog process(Activity screen) {
        screen.findViewById(R.id.btn_proses).performClick();
        return answer();
    }

    private static Dialog answer() {
        // isShowing excludes dialogs already dismissed, and the ProgressDialog check skips the
        // loading spinner.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shown(Dialog dialog, int id) {
        // Only VISIBLE counts, so GONE and INVISIBLE both read as hidden.
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void approvedRequestShowsOfficerAndOpensTheProof() {
        Activity screen = openStatus(null);
        type(screen, R.id.txtkodebilling, APPROVED);
        Dialog dialog = process(screen);
        // texts collects the strings of the whole dialog window, and the assertion prints them if
        // a value is missing.
        List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("H 1357 KA", "BUDI SANTOSO", "DISAHKAN", "BRIPKA ANDI WIJAYA", "2024-01-04")));
        assertTrue(shown(dialog, R.id.res_saran_berhasil));
        // An approved result shows the success advice and hides the reason row.
        assertFalse(shown(dialog, R.id.tr_alasan));

        dialog.findViewById(R.id.btn_unduh_e_sah).performClick();
        Intent proof = Screens.nextStarted();
        assertEquals(Layout_page_unduh_e_pengesahan_stnk.class.getName(), proof.getComponent().getClassName());
        assertEquals(APPROVED, proof.getStringExtra("code"));
        // Opening the proof also finishes the status screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rejectedRequestByPlateAndNikShowsReasonWithoutDownload() {
        Activity screen = openStatus(null);
        // The switch link brings up the plate-and-NIK form in place of the billing code field.
        screen.findViewById(R.id.tv_switch_to_sv_form_nopol_nik).performClick();
        type(screen, R.id.kdWil, "h");
        type(screen, R.id.kdAngka, "2580");
        type(screen, R.id.kdSeri, "kb");
        type(screen, R.id.et_nik, "3374010101800002");
        Dialog dialog = process(screen);
        List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("DITOLAK", "Foto STNK tidak terbaca", "Ajukan ulang dengan foto STNK yang jelas")));
        assertFalse(shown(dialog, R.id.res_saran_berhasil));
        // The download button stays on the dialog but is disabled, while the success advice row is
        // hidden.
        assertFalse(dialog.findViewById(R.id.btn_unduh_e_sah).isEnabled());
    }

    @Test
    public void pushCodeSubmitsAWaitingRequestAtOnce() {
        // No PROSES tap here: the code from the intent alone starts the search, so answer is
        // called directly.
        openStatus("3374010000000003");
        Dialog dialog = answer();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("MENUNGGU VERIFIKASI"));
        assertTrue(shown(dialog, R.id.res_saran_menunggu));
        // A waiting request has no officer yet, so that row is hidden.
        assertFalse(shown(dialog, R.id.tr_petugas));
        assertFalse(dialog.findViewById(R.id.btn_unduh_e_sah).isEnabled());
    }

    @Test
    public void fifteenDigitNpwpIsSentAndAnUnknownVehicleIsNotFound() {
        Activity screen = openStatus(null);
        screen.findViewById(R.id.tv_switch_to_sv_form_nopol_nik).performClick();
        type(screen, R.id.kdWil, "H");
        type(screen, R.id.kdAngka, "1");
        // The series field is left empty and the identity has 15 digits, the NPWP length, rather
        // than a 16-digit NIK.
        type(screen, R.id.et_nik, "012345678901234");
        Dialog dialog = process(screen);
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Data permohonan e-Pengesahan tidak ditemukan"));
    }

    @Test
    public void serverErrorIsTold() {
        // The failure is set before the screen opens, so the first status request fails.
        StandInServer.failNext("http://vehicle-api.example:94/api/sakpole/epengesahan/req_check_status_permohonan", 500);
        Activity screen = openStatus(null);
        type(screen, R.id.txtkodebilling, APPROVED);
        Dialog dialog = process(screen);
        // The dialog shows the app's own error_500 text for this status.
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.error_500)));
    }
}
