/*
 * Robolectric tests for form_info_njkb, where four list dialogs (wheel count, brand, kind and
 * type) fill the choices and btn_proses shows a table of years and values. pick opens a field's
 * dialog, waits until its list holds rows, finds the row whose texts contain the wanted name and
 * clicks it. proses clicks btn_proses and waits for lay_result to appear. Choices depend on
 * earlier ones, so the tests pick in the order wheels, brand, kind, type. When an earlier choice
 * is missing, the form asks for it in a dialog, which the tests read through shown.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FormInfoNjkbTest {
    @Before
    public void setUp() {
        Screens.start();
    }

    /** As page_menu_info_samsat's btn_open_info_njkb starts it. */
    private static form_info_njkb open() {
        return (form_info_njkb) MainMenuTest.fromMenu(3, page_menu_info_samsat.class, R.id.btn_open_info_njkb);
    }

    /** Taps the form's field, waits for its list dialog to load and taps the row with that name. */
    private static void pick(form_info_njkb form, int field, int listId, String name) {
        // The dialog opened by this click is the latest one, so its list is looked up there.
        form.findViewById(field).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // Rows arrive from a request, so the wait needs an adapter that is both set and non-empty.
        Screens.runUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built from the adapter for each position, since the rows may not
            // be laid out yet; its texts are matched by containment.
            View row = list.getAdapter().getView(i, null, list);
            if (Screens.texts(row).contains(name)) {
                // The position is passed as both the position and the id.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row carries the name, so a wrong choice fails with the name in the
        // message.
        throw new AssertionError(name + " is not in the list");
    }

    private static void proses(form_info_njkb form) {
        form.findViewById(R.id.btn_proses).performClick();
        // lay_result becomes visible only once the price table has arrived.
        Screens.runUntil(() -> form.findViewById(R.id.lay_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void choicesGivePriceTableThenAnotherKindAndType() {
        form_info_njkb form = open();
        pick(form, R.id.result_jml_roda, R.id.list_item_jml_roda, "RODA 4");
        pick(form, R.id.result_nm_merk, R.id.list_item_merk, "TOYOTA");
        pick(form, R.id.result_nm_jenis, R.id.list_item_jenis, "MINIBUS");
        pick(form, R.id.result_nm_tipe, R.id.list_item_tipe, "AVANZA 1.3 G MT");
        proses(form);
        assertEquals("AVANZA 1.3 G MT", text(form, R.id.result_tipe_kend));
        // The table reads as a header pair, then one year-and-value pair per row, with the newest
        // year first.
        assertEquals(Arrays.asList("Tahun Buat", "Nilai Jual (Rupiah)", "2023", "185.000.000", "2022", "172.000.000", "2021", "160.000.000"),
                Screens.texts(form.findViewById(R.id.result_table_njkb)));

        // re_search keeps the wheel count and the brand, so only the kind and the type are picked
        // again.
        form.findViewById(R.id.re_search).performClick();
        pick(form, R.id.result_nm_jenis, R.id.list_item_jenis, "SEDAN");
        assertEquals("SEDAN", text(form, R.id.result_nm_jenis));
        pick(form, R.id.result_nm_tipe, R.id.list_item_tipe, "VIOS 1.5 G AT");
        proses(form);
        assertEquals("SEDAN", text(form, R.id.result_jenis_kend));
        // A year can show a value of 0; here 2022 has no price for this type.
        assertEquals(Arrays.asList("Tahun Buat", "Nilai Jual (Rupiah)", "2023", "270.000.000", "2022", "0"),
                Screens.texts(form.findViewById(R.id.result_table_njkb)));
    }

    @Test
    public void missingChoicesAreAskedForInOrder() {
        form_info_njkb form = open();
        // With no choice made, PROSES asks for the brand first.
        form.findViewById(R.id.btn_proses).performClick();
        assertTrue(shown().contains("Silahkan Pilih Merk Kendaraan anda !"));
        // Opening the brand list before choosing a wheel count asks for the wheel count instead of
        // showing a list.
        form.findViewById(R.id.result_nm_merk).performClick();
        assertTrue(shown().contains("Silahkan Pilih Salah Satu Jumlah Roda"));
        pick(form, R.id.result_jml_roda, R.id.list_item_jml_roda, "RODA 2");
        // With the wheels chosen but no brand, the type field asks for a brand.
        form.findViewById(R.id.result_nm_tipe).performClick();
        assertTrue(shown().contains("Silahkan Pilih Salah Satu Merek Kendaraan"));
    }

    @Test
    public void listServerErrorIsToldAndListStaysEmpty() {
        StandInServer.failNext("http://server.example:88/esamnas/json_rows_jml_roda_page_njkb.php", 500);
        form_info_njkb form = open();
        form.findViewById(R.id.result_jml_roda).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_item_jml_roda);
        // Waits only for an adapter to be set, because on failure it stays empty, and the toast
        // then carries the HTTP reason.
        Screens.runUntil(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter().isEmpty());
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingWhileTheListLoadsThenTheListComes() {
        form_info_njkb form = open();
        form.findViewById(R.id.result_jml_roda).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.input_search_jml_roda)).setQuery("RODA", false);
        ListView list = dialog.findViewById(R.id.list_item_jml_roda);
        Screens.runUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
    }

    private static String text(form_info_njkb form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static java.util.List<String> shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Collects every text in the latest dialog's window, enough to find a prompt among the
        // dialog's other views.
        return Screens.texts(dialog.getWindow().getDecorView());
    }
}
