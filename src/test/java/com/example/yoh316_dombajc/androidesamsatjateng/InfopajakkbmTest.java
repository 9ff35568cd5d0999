/*
 * Robolectric tests for infopajakkbm, a two-step tax check: tahap1 takes the plate and
 * btnCekPajak, and tahap2 shows the vehicle's amounts and status. check types the plate parts and
 * presses the button, and text reads a TextView by its id. A found plate is awaited by tahap2
 * becoming visible, and an unknown plate by its toast. An empty plate's toast is already present
 * right after the click, with no wait.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import psi.bppd.jateng.sakpole.R;

@RunWith(RobolectricTestRunner.class)
public class InfopajakkbmTest {
    @Before
    public void setUp() {
        Screens.start();
    }

    /** As page_menu_info_samsat's btn_open_info_pajak starts it. */
    private static infopajakkbm open() {
        return (infopajakkbm) MainMenuTest.fromMenu(3, page_menu_info_samsat.class, R.id.btn_open_info_pajak);
    }

    private static void check(infopajakkbm screen, String region, String number, String series) {
        ((EditText) screen.findViewById(R.id.kdWil)).setText(region);
        ((EditText) screen.findViewById(R.id.kdAngka)).setText(number);
        ((EditText) screen.findViewById(R.id.kdSeri)).setText(series);
        screen.findViewById(R.id.btnCekPajak).performClick();
    }

    private static String text(infopajakkbm screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void taxDueIsRoundedUpTo25AndTotalled() {
        infopajakkbm screen = open();
        check(screen, "H", "1357", "AB");
        // tahap2 becomes visible only once the answer has been shown.
        Screens.runUntil(() -> screen.findViewById(R.id.tahap2).getVisibility() == View.VISIBLE);
        assertEquals("H1357AB", text(screen, R.id.tahap2isinopol));
        // Amounts use comma grouping; 1,523,425 is 60,937 × 25, a multiple of 25 as the test name
        // requires.
        assertEquals("1,523,425", text(screen, R.id.tahap2isiPKB));
        assertEquals("143,000", text(screen, R.id.tahap2isiJR));
        assertEquals("1,766,425", text(screen, R.id.tahap2isiTotal));
        // No arrears shows as zero years and zero months.
        assertEquals("0 Thn 0 Bln", text(screen, R.id.isitahap2tunggakan));
        assertEquals("Aktif", text(screen, R.id.isitahap2status));
    }

    @Test
    public void blockedVehicleThenAnotherSearchThenUnknownAndEmptyPlate() {
        infopajakkbm screen = open();
        check(screen, "H", "55", "XY");
        Screens.runUntil(() -> screen.findViewById(R.id.tahap2).getVisibility() == View.VISIBLE);
        assertEquals("BLOKIR oleh SAMSAT KAB. KUDUS", text(screen, R.id.isitahap2status));

        // selesai is called directly with a null view and returns to tahap1 for a new search.
        screen.selesai(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tahap1).getVisibility());
        check(screen, "H", "1", "ZZ");
        // An unknown plate is reported by a toast that names the plate with spaces between its
        // parts.
        Screens.runUntil(() -> ShadowToast.showedToast("Data kendaraan H 1 ZZ tidak ditemukan !"));
        check(screen, "", "", "");
        // Checked without waiting, straight after the click.
        assertTrue(ShadowToast.showedToast("No Polisi salah ! Contoh : H 123 G"));
    }
}
