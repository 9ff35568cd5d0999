/*
 * Robolectric tests for InfoKbm, which looks up a plate and answers in a dialog. ask types the
 * three plate parts, presses bProses, waits for a new showing dialog that is not a progress
 * dialog, and returns every text in its window. Each test therefore checks an answer by its
 * content. Found, blocked, unknown, malformed and failing lookups each give their own dialog text.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InfoKbmTest {
    @Before
    public void setUp() {
        Screens.start();
    }

    /** As page_menu_info_samsat's btn_open_info_ranmor starts it. */
    private static InfoKbm open() {
        return (InfoKbm) MainMenuTest.fromMenu(3, page_menu_info_samsat.class, R.id.btn_open_info_ranmor);
    }

    /** Types the plate, presses PROSES and returns the texts of the dialog that answers. */
    private static List<String> ask(InfoKbm screen, String region, String number, String series) {
        // The dialog from before the click is kept so that the wait ignores an answer left over
        // from an earlier ask on the same screen.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.kdWil)).setText(region);
        ((EditText) screen.findViewById(R.id.kdAngka)).setText(number);
        ((EditText) screen.findViewById(R.id.kdSeri)).setText(series);
        screen.findViewById(R.id.bProses).performClick();
        // A progress dialog can be the latest one while the request runs, so it is skipped.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void foundVehicleShowsItsDataAndClosingClearsThePlate() {
        InfoKbm screen = open();
        // Lower-case parts come back upper-cased and spaced as H 1357 AB, alongside the other
        // vehicle texts.
        List<String> shown = ask(screen, "h", "1357", "ab");
        assertTrue(shown.toString(), shown.containsAll(List.of("H 1357 AB", "3374010101800001", "AVANZA 1.3 G MT", "1329 / 2", "KOTA SEMARANG I")));
        assertTrue(StandInServer.lastOverTls("http://vehicle-api.example:93/api/api_req_info_kbm"));
        // Closing the answer dialog clears the plate number, which is checked through kdAngka.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.kdAngka)).getText().toString());
    }

    @Test
    public void blockedVehicleShowsTheSamsatToCall() {
        List<String> shown = ask(open(), "H", "55", "XY");
        // A blocked vehicle shows the office to contact, the date and kind of the block, and the
        // office's phone number.
        assertTrue(shown.toString(), shown.containsAll(List.of("Silahkan Menghubungi SAMSAT KAB. KUDUS", "2023-09-12",
                "BLOKIR PENGADILAN", "Nomor Telepon : 0291-432100")));
    }

    @Test
    public void unknownPlateEmptyPlateAndServerErrorAreTold() {
        InfoKbm screen = open();
        assertTrue(ask(screen, "H", "1", "ZZ").contains("Data kendaraan H 1 ZZ tidak ditemukan !"));
        // An empty number and series are rejected with a format hint; the same screen is reused,
        // which ask's check for a new dialog allows.
        assertTrue(ask(screen, "H", "", "").contains("Penulisan No Polisi salah !\nContoh : H 123 AP"));
        StandInServer.failNext("http://vehicle-api.example:93/api/api_req_info_kbm", 500);
        // A 500 answer shows the app's error_500 string rather than the server's reason.
        assertTrue(ask(screen, "H", "1357", "AB").contains(screen.getString(R.string.error_500)));
    }
}
