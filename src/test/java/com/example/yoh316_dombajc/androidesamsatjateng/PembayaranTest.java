/*
 * Exercises the payment area: the status check, the forgotten-code search, the change of payment
 * channel with its new code and PDF invoice, and the error paths around them. Screens come up from
 * the payment tile or, for the new-channel form, directly from an intent carrying plate and
 * chassis extras. Answers come from StandInServer, whose bill rows some tests change; setUp copies
 * each bill row and tearDown puts the copies back, so one test's changes do not reach the next.
 * Because answers arrive asynchronously, tests wait with Screens.runUntil for a dialog holding a
 * known view id, or for a view to turn visible, before reading texts.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PembayaranTest {
    /**
     * JUnit builds one instance per test method, so each test gets a fresh list of copies.
     */
    private final List<Map<String, String>> bills = new ArrayList<>();

    @Before
    public void setUp() {
        Screens.start();
        for (Map<String, String> bill : StandInServer.data.rows("bill")) {
            // Each row is copied into its own map, so later put calls on the live rows, such as
            // setting canceled, leave the copy untouched; copying only the list would share the
            // maps.
            bills.add(new LinkedHashMap<>(bill));
        }
    }

    @After
    public void tearDown() {
        // The live list is emptied and refilled in place rather than replaced.
        StandInServer.data.rows("bill").clear();
        StandInServer.data.rows("bill").addAll(bills);
    }

    /** The payment menu opens each payment screen (status, change of payment) with no extras. */
    private static Activity openFromMenu(int button) {
        // Tile 1 is the payment area.
        return MainMenuTest.fromMenu(1, page_menu_pembayaran.class, button);
    }

    @Test
    public void paidCodeOffersItsETbpkbAndUnpaidCodeDoesNot() {
        Activity status = openFromMenu(R.id.bCekStatus);
        type(status, R.id.txtkodebilling, "3301250115093022");
        status.findViewById(R.id.btn_cek).performClick();
        // The result dialog is picked by the download button inside it, which passes over the
        // progress dialog shown during the request; for this unpaid bill the button is disabled.
        Dialog unpaid = dialogWith(R.id.btn_unduh_tbpkb);
        assertEquals("BELUM DIBAYAR", text(unpaid, R.id.res_status_pembayaran));
        assertFalse(unpaid.findViewById(R.id.btn_unduh_tbpkb).isEnabled());
        unpaid.findViewById(R.id.btn_selesai).performClick();

        type(status, R.id.txtkodebilling, "330124030110150011");
        status.findViewById(R.id.btn_cek).performClick();
        // The first result dialog stays the latest until the second answer arrives, so the wait
        // also requires a dialog other than unpaid.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != unpaid && ShadowDialog.getLatestDialog().findViewById(R.id.btn_unduh_tbpkb) != null);
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals("SUDAH DIBAYAR", text(paid, R.id.res_status_pembayaran));
        assertEquals("BNI0301241015", text(paid, R.id.res_no_reff));
        paid.findViewById(R.id.btn_unduh_tbpkb).performClick();
        // The download starts pageetbppb with the checked code in the kode extra and finishes the
        // status screen.
        Intent etbpkb = Screens.nextStarted();
        assertEquals(pageetbppb.class.getName(), etbpkb.getComponent().getClassName());
        assertEquals("330124030110150011", etbpkb.getStringExtra("kode"));
        assertTrue(status.isFinishing());
        // Storage write permission is granted before pageetbppb opens, and it then starts an
        // ACTION_VIEW intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.open(etbpkb);
        assertEquals(Intent.ACTION_VIEW, Screens.nextStarted().getAction());
    }

    @Test
    public void unknownCodeHasNoStatus() {
        Activity status = openFromMenu(R.id.bCekStatus);
        type(status, R.id.txtkodebilling, "3301999999999999");
        status.findViewById(R.id.btn_cek).performClick();

        // The error message repeats the typed code.
        assertTrue(message().contains("Kode bayar 3301999999999999 tidak ditemukan"));
    }

    /** The forgotten-code search, from the status screen's link: plate and last 5 of the chassis. */
    private static Dialog findCode(String region, String number, String series, String chassis) {
        // Each call opens a fresh status screen and follows its link, so the search screen starts
        // empty.
        openFromMenu(R.id.bCekStatus).findViewById(R.id.btn_link_lupa_kode_bayar).performClick();
        Activity search = Screens.follow(Layout_page_pencarian_kode_bayar.class);
        type(search, R.id.kdWil, region);
        type(search, R.id.kdAngka, number);
        type(search, R.id.kdSeri, series);
        type(search, R.id.et_no_rangka, chassis);
        search.findViewById(R.id.btn_cari).performClick();
        return dialogWith(R.id.btn_tutup_dialog);
    }

    @Test
    public void plateAndChassisFindTheCode() {
        // The region and series are typed in lower case and still find code 3301250115093022.
        Dialog result = findCode("h", "8642", "jk", "45678");
        assertEquals("3301250115093022", text(result, R.id.res_kode_billing));
        assertEquals("BELUM DIBAYAR", text(result, R.id.res_status_pembayaran));
        assertTrue(((ImageView) result.findViewById(R.id.res_logo_bank)).getDrawable() != null);
    }

    @Test
    public void unpaidCodeIsCancelledAndReplacedWithItsInvoice() throws Exception {
        Activity change = openFromMenu(R.id.bGantiCaraBayar);
        // Seventeen digits, inside the 16 to 18 the form accepts.
        type(change, R.id.txtkodebilling, "33012501150931033");
        change.findViewById(R.id.btn_proses).performClick();
        // The confirmation dialog shows the bill's total with dots grouping the thousands.
        Dialog confirm = dialogWith(R.id.btn_setuju);
        assertEquals("Rp. 2.150.000", text(confirm, R.id.res_total_pembayaran));
        confirm.findViewById(R.id.btn_setuju).performClick();

        Layout_form_ubah_cara_pembayaran_baru form = Screens.follow(Layout_form_ubah_cara_pembayaran_baru.class);
        // Agreeing cancels the old code and starts the form with the vehicle's chassis number in
        // the no_rangka extra.
        assertEquals("98765", form.getIntent().getStringExtra("no_rangka"));
        assertTrue(change.isFinishing() && !confirm.isShowing());
        // Channel buttons are found by their label through the button helper.
        Button bni = button(form.getWindow().getDecorView(), "BNI (MULTI PAYMENT)");
        bni.performClick();
        Screens.runUntil(() -> form.findViewById(R.id.rl_pembayaran_baru).getVisibility() == View.VISIBLE);
        String code = text(form, R.id.res_kode_billing);
        // The new code has 16 digits, and its server bill row is looked up by it.
        assertEquals(16, code.length());
        assertEquals("Multi Payment", text(form, R.id.res_jenis_pembayaran));
        // The label prefix is removed and then every non-digit, so "Rp. 2.150.000" becomes
        // "2150000", the form the server stores as amount.
        String total = text(form, R.id.res_total_pembayaran).replace("Jumlah Tagihan : ", "");
        assertEquals(StandInServer.data.find("bill", "code", code).get("amount"), total.replaceAll("\\D", ""));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Button download = form.findViewById(R.id.btn_unduh_tagihan);
        assertEquals("UNDUH TAGIHAN", download.getText().toString());
        download.performClick();
        Intent view = Screens.nextStarted();
        assertEquals("application/pdf", view.getType());
        // The invoice is written under Downloads in the SAKPOLE Tagihan folder, named tagihan
        // followed by the code and .pdf.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SAKPOLE Tagihan/tagihan" + code + ".pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        // Page 1's text is read back with iText; the assertion's message prints the page if the
        // code, the owner's name or the total is missing.
        String page = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(page, page.contains(code) && page.contains("AGUS PRASETYO") && page.contains(total));
    }

    @Test
    public void serverErrorOnCancelKeepsTheCode() {
        Activity change = openFromMenu(R.id.bGantiCaraBayar);
        type(change, R.id.txtkodebilling, "33012501150931033");
        change.findViewById(R.id.btn_proses).performClick();
        Dialog confirm = dialogWith(R.id.btn_setuju);
        // Only the next request to the cancel URL answers 500; earlier requests are not affected.
        StandInServer.failNext("http://vehicle-api.example:94/api/sakpole/pendaftaran/proses_replace_payment_by_code", 500);
        confirm.findViewById(R.id.btn_setuju).performClick();

        assertTrue(message().contains(change.getString(R.string.error_500)));
        assertTrue(confirm.isShowing() && !change.isFinishing());
        // The bill's canceled field is still "0" on the server, so the code remains in use.
        assertEquals("0", StandInServer.data.find("bill", "code", "33012501150931033").get("canceled"));
    }

    @Test
    public void paidVehicleGetsNoNewCode() {
        // This vehicle's bill is already paid, so picking a channel brings a dialog naming the
        // plate instead of a new code.
        Activity form = openForm("K", "2468", "GH", "12345");
        button(form.getWindow().getDecorView(), "BCA").performClick();

        Dialog notYet = dialogWith(R.id.txtnopol);
        // The plate is rebuilt from the three plate extras, separated by spaces.
        assertEquals("KBm Nopol K 2468 GH", text(notYet, R.id.txtnopol));
        assertEquals(View.GONE, form.findViewById(R.id.rl_pembayaran_baru).getVisibility());
    }

    @Test
    public void tokopediaCodeIsPaidOnItsPage() {
        // Marking the existing bill canceled lets the form issue a new code for this vehicle;
        // tearDown restores the row.
        StandInServer.data.find("bill", "code", "3301250115093022").put("canceled", "1");
        Activity form = openForm("H", "8642", "JK", "45678");
        button(form.getWindow().getDecorView(), "TOKOPEDIA").performClick();
        Screens.runUntil(() -> form.findViewById(R.id.rl_pembayaran_baru).getVisibility() == View.VISIBLE);

        Button pay = form.findViewById(R.id.btn_unduh_tagihan);
        // For this channel the button reads BAYAR and opens a web page instead of writing a PDF.
        assertEquals("BAYAR", pay.getText().toString());
        pay.performClick();
        Intent page = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://www.tokopedia.com/pajak/samsat/jawa-tengah/"));
    }

    @Test
    public void unknownCodeShowsTheServersMessage() {
        Activity change = openFromMenu(R.id.bGantiCaraBayar);
        type(change, R.id.txtkodebilling, "3301999999999999");
        change.findViewById(R.id.btn_proses).performClick();

        assertTrue(message().contains("Kode bayar 3301999999999999 tidak ditemukan"));
    }

    @Test
    public void codeOfWrongLengthIsNotSent() {
        Activity change = openFromMenu(R.id.bGantiCaraBayar);
        type(change, R.id.txtkodebilling, "330125011509302");
        change.findViewById(R.id.btn_proses).performClick();

        // Fifteen digits is one short of the minimum, so the field gets the error and no request
        // dialog appears.
        assertEquals("* Harus di isi \n* Isikan 16-18 digit", ((EditText) change.findViewById(R.id.txtkodebilling)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void statusLeftWhileCheckingShowsNoResultOnTheClosedScreen() {
        MainMenuTest.tile(1, page_menu_pembayaran.class).findViewById(R.id.bCekStatus).performClick();
        // The status screen gets its own controller, built from the started intent, so the test
        // can drive its lifecycle.
        ActivityController<layout_page_cek_status_pembayaran> status =
                Robolectric.buildActivity(layout_page_cek_status_pembayaran.class, Screens.nextStarted()).setup();
        type(status.get(), R.id.txtkodebilling, "3301250115093022");
        status.get().findViewById(R.id.btn_cek).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The screen is torn down while its request is still out.
        status.pause().stop().destroy();

        // The wait ends when any other dialog appears or two seconds pass; the assertion requires
        // that none appeared after destroy.
        long end = System.currentTimeMillis() + 2000;
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != progress || System.currentTimeMillis() > end);
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void channelLogoTheAppLacksStillShowsTheCodesAndTheInvoice() throws Exception {
        // The channel row matching bank 0010, subbank 999 and va 0 gets a logo name the app lacks;
        // put returns the old value so that finally can restore it.
        Map<String, String> bca = StandInServer.data.find("channel", "bank", "0010", "subbank", "999", "va", "0");
        String logo = bca.put("logo", "@drawable/logo_bca_baru");
        try {
            Activity change = openFromMenu(R.id.bGantiCaraBayar);
            type(change, R.id.txtkodebilling, "33012501150931033");
            change.findViewById(R.id.btn_proses).performClick();
            dialogWith(R.id.btn_setuju).findViewById(R.id.btn_setuju).performClick();
            Layout_form_ubah_cara_pembayaran_baru form = Screens.follow(Layout_form_ubah_cara_pembayaran_baru.class);
            button(form.getWindow().getDecorView(), "BCA").performClick();
            Screens.runUntil(() -> form.findViewById(R.id.rl_pembayaran_baru).getVisibility() == View.VISIBLE);
            String code = text(form, R.id.res_kode_billing);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            form.findViewById(R.id.btn_unduh_tagihan).performClick();
            assertEquals("application/pdf", Screens.nextStarted().getType());
            PdfReader reader = new PdfReader(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "SAKPOLE Tagihan/tagihan" + code + ".pdf").getPath());
            assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains(code));
            reader.close();

            // Searching by this vehicle's plate and chassis finds the new code too.
            assertEquals(code, text(findCode("AD", "4321", "EF", "98765"), R.id.res_kode_billing));
        } finally {
            bca.put("logo", logo);
        }
    }

    @Test
    public void invoiceThatCannotBeWrittenOpensNothing() throws Exception {
        StandInServer.data.find("bill", "code", "3301250115093022").put("canceled", "1");
        Activity form = openForm("H", "8642", "JK", "45678");
        button(form.getWindow().getDecorView(), "BNI (MULTI PAYMENT)").performClick();
        Screens.runUntil(() -> form.findViewById(R.id.rl_pembayaran_baru).getVisibility() == View.VISIBLE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // An empty file is created at the invoice folder's path, so the folder cannot be made and
        // the PDF cannot be written.
        File taken = new File(downloads, "SAKPOLE Tagihan");
        downloads.mkdirs();
        assertTrue(taken.createNewFile());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            form.findViewById(R.id.btn_unduh_tagihan).performClick();
            // Once the progress dialog closes, no activity start must have been recorded.
            Screens.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            taken.delete();
        }
    }

    /** The new-channel form as the change of payment opens it once a code is cancelled. */
    private static Activity openForm(String kdWil, String kdAngka, String kdSeri, String noRangka) {
        // Opened straight from an intent with the four plate and chassis extras, as the change of
        // payment passes them after cancelling.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), Layout_form_ubah_cara_pembayaran_baru.class);
        return Screens.open(opened.putExtra("kd_wil", kdWil).putExtra("kd_angka", kdAngka).putExtra("kd_seri", kdSeri).putExtra("no_rangka", noRangka));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the app's dialog that holds the view with this id. */
    private static Dialog dialogWith(int id) {
        // Waits until the latest dialog holds a view with this id, which passes over the progress
        // dialog and any earlier dialog without that view.
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the app's message (an alert that is not the progress dialog) and gives its texts. */
    private static List<String> message() {
        // ProgressDialog extends AlertDialog, so it is excluded in order to wait for the message
        // itself.
        Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return Screens.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    private static Button button(View view, String text) {
        // Searches depth-first in child order; the first Button whose text equals the label
        // exactly is returned, or null if none matches.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = button(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
