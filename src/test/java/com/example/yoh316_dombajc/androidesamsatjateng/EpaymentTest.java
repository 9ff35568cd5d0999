/*
 * Tests the payment flows. pagefindkodebayar finds a bill by plate and NIK, epayment offers the
 * payment channels, sakpolepayment requests a payment code for a bill from a gateway,
 * viewinternetbanking shows a web page, and pendaftaran is an older multi-step registration that
 * makes a bill. Screens are reached through MainMenuTest.fromMenu or Screens.follow, or built
 * directly with Robolectric. Results are checked against the views and against records in
 * StandInServer.data. Helpers type into fields, wait for a view or for the message dialog that
 * follows the progress one, and tap buttons found by their text.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EpaymentTest {
    @Before
    public void setUp() {
        Screens.start();
    }

    /** As the payment menu opens it. */
    private static pagefindkodebayar openFind() {
        return (pagefindkodebayar) MainMenuTest.fromMenu(1, page_menu_pembayaran.class, R.id.bCariKodeBayar);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The plate is split into region, number and series fields, and all four fields are filled
     * before the search is tapped.
     */
    private static void find(pagefindkodebayar screen, String wil, String angka, String seri, String nik) {
        type(screen, R.id.kdWil, wil);
        type(screen, R.id.kdAngka, angka);
        type(screen, R.id.kdSeri, seri);
        type(screen, R.id.isiNIK, nik);
        screen.findViewById(R.id.bCari).performClick();
    }

    private static void waitShown(Activity screen, int id) {
        Screens.runUntil(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Waits for the message that follows the progress dialog. */
    private static String message() {
        // The isShowing check keeps the wait from stopping on an earlier message that is no longer
        // on screen.
        Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the shown button with exactly this text (the registration form's buttons have no ids). */
    private static void tap(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // exact-text and isShown checks pick the one button on the visible step; the form is
        // stepped through with the same LANJUT label several times.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && label.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        // With no visible match the test fails at once rather than going on with nothing tapped.
        throw new AssertionError("no button " + label);
    }

    /** The older registration form (nothing starts it) with a plate, NIK and chassis sent. */
    private static pendaftaran olderRegistration(String wil, String angka, String seri, String nik, String noka) {
        // Built directly, because no screen starts this form.
        pendaftaran form = Robolectric.buildActivity(pendaftaran.class,
                new Intent(RuntimeEnvironment.getApplication(), pendaftaran.class)).setup().get();
        type(form, R.id.kdWil, wil);
        type(form, R.id.kdAngka, angka);
        type(form, R.id.kdSeri, seri);
        type(form, R.id.isiNIK, nik);
        type(form, R.id.isiNoka, noka);
        // This first LANJUT submits the vehicle data and starts the lookup.
        tap(form, "LANJUT");
        return form;
    }

    @Test
    public void waitingBillIsFoundAndAskedForAFinnetCodeStillUnpaid() {
        pagefindkodebayar find = openFind();
        find(find, "h", "1357", "kl", "3374015507850002");
        // tahap4 is the step that shows the found bill, and it appears only once the lookup
        // answers.
        waitShown(find, R.id.tahap4);
        assertEquals("3374240612000041", text(find, R.id.kodebilling));
        assertEquals("Payment Point", text(find, R.id.ketBilling));
        // The amount is grouped with dots, so 1868000 reads as 1.868.000.
        assertEquals("Jumlah Tagihan : Rp. 1.868.000", text(find, R.id.totalTagihan));
        assertEquals("MENUNGGU KONFIRMASI PEMBAYARAN", text(find, R.id.txtstspembayaran));
        assertEquals("Tanggal : 12-06-2024 Jam 16:30", text(find, R.id.masaberlaku));

        find.findViewById(R.id.bBayar).performClick();
        // The gateway button on the channel screen leads to sakpolepayment.
        Screens.follow(epayment.class).findViewById(R.id.btn_finnet).performClick();
        sakpolepayment pay = Screens.follow(sakpolepayment.class);
        type(pay, R.id.txtkodebilling, "3374240612000041");
        type(pay, R.id.txtnohp, "081234567890");
        pay.findViewById(R.id.btnregcodefinnet).performClick();
        // On success the result section takes the place of the request form.
        waitShown(pay, R.id.layresultcode);
        assertEquals(View.GONE, pay.findViewById(R.id.formgetreq).getVisibility());
        Map<String, String> request = StandInServer.data.find("finnet", "invoice", "3374240612000041", "phone", "081234567890");
        assertEquals("PAYCODE", request.get("trax_type"));
        assertEquals("1868000", request.get("amount"));
        // Asking for a payment code leaves the bill unpaid.
        assertEquals("0", StandInServer.data.find("bill", "code", "3374240612000041").get("paid"));
        assertTrue(StandInServer.lastOverTls("http://203.0.113.10:88/esamnas/checkcodebillingfinnet.php"));
        assertTrue(StandInServer.lastOverTls("http://203.0.113.10:88/esamnas/getcodepaymentfromfinnet.php"));

        // Reset leads to the thank-you screen and from there back to MainActivity.
        pay.findViewById(R.id.btnreset).performClick();
        Screens.follow(pagematursuwunpayment.class);
        Screens.follow(MainActivity.class);
    }

    @Test
    public void findTellsPaidBillsUnknownPlatesAndHttpErrors() {
        pagefindkodebayar paid = openFind();
        find(paid, "H", "2580", "MN", "3374012001900003");
        waitShown(paid, R.id.tahap4);
        assertEquals("LUNAS pada 2024-06-10 09:12:00", text(paid, R.id.txtstspembayaran));
        // A paid bill shows when it was paid and hides the validity date.
        assertEquals(View.GONE, paid.findViewById(R.id.masaberlaku).getVisibility());

        pagefindkodebayar unknown = openFind();
        find(unknown, "H", "2580", "MN", "3374019999999999");
        assertEquals("Kendaraan dengan No Polisi dan NIK tersebut tidak ditemukan", message());
        // After the not-found message both the region and NIK fields are emptied; joining them
        // checks both in one assertion.
        assertEquals("", text(unknown, R.id.kdWil) + text(unknown, R.id.isiNIK));

        // Clearing the previous alert makes message wait for the new one instead of returning the
        // old text.
        ShadowAlertDialog.reset();
        StandInServer.failNext("http://vehicle-api.example:93/api/find_code_epayment", 500);
        find(unknown, "H", "2580", "MN", "3374012001900003");
        // An HTTP error is shown as its status code followed by " : ".
        assertTrue(message().startsWith("500 : "));
    }

    @Test
    public void finnetFormRefusesEmptyFieldsPaidCodesAndGatewayErrors() {
        Robolectric.buildActivity(epayment.class, new Intent(RuntimeEnvironment.getApplication(), epayment.class))
                .setup().get().findViewById(R.id.btn_finnet).performClick();
        sakpolepayment pay = Screens.follow(sakpolepayment.class);
        // The checks run in order: an empty code is refused first, then an empty phone number,
        // each with its own toast, before any request is sent.
        pay.findViewById(R.id.btnregcodefinnet).performClick();
        assertEquals("Isikan dahulu Kode Bayar SAKPOLE !", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.txtkodebilling, "3374240610000042");
        pay.findViewById(R.id.btnregcodefinnet).performClick();
        assertEquals("Isikan dahulu no hp anda !", ShadowToast.getTextOfLatestToast());

        type(pay, R.id.txtnohp, "081234567890");
        pay.findViewById(R.id.btnregcodefinnet).performClick();
        // For a paid code the form hides its loading bar and keeps the request form shown, so
        // another code can be tried.
        Screens.runUntil(() -> "Kode Bayar SAKPOLE sudah dibayar !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pay.findViewById(R.id.progressLoading).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.formgetreq).getVisibility());

        type(pay, R.id.txtkodebilling, "3374240612000041");
        // A 503 on the code request asks the user to retry and leaves the result section hidden.
        StandInServer.failNext("http://203.0.113.10:88/esamnas/getcodepaymentfromfinnet.php", 503);
        pay.findViewById(R.id.btnregcodefinnet).performClick();
        Screens.runUntil(() -> "Silahkan ulangi lagi !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pay.findViewById(R.id.layresultcode).getVisibility());
    }

    @Test
    public void internetBankingShowsItsPageAndAsksBeforeLeaving() {
        Robolectric.buildActivity(epayment.class, new Intent(RuntimeEnvironment.getApplication(), epayment.class))
                .setup().get().findViewById(R.id.btn_internet_banking).performClick();
        viewinternetbanking bank = Screens.follow(viewinternetbanking.class);
        WebView page = bank.findViewById(R.id.webinternetbanking);
        assertEquals("https://revenue-portal.example:8080/app/internetbanking.html", shadowOf(page).getLastLoadedUrl());

        // Back is caught by a confirmation dialog instead of leaving at once.
        bank.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("Keluar dari Internet Banking ?"));
        // Confirming finishes the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.runUntil(bank::isFinishing);
    }

    @Test
    public void olderRegistrationMakesABillAndOpensPayment() {
        pendaftaran form = olderRegistration("H", "9753", "PQ", "3374014409920004", "MH3SE8810MJ556677");
        // tahap2 shows the owner name found for the plate, NIK and chassis number.
        waitShown(form, R.id.tahap2);
        assertEquals("TRI WAHYUNI", text(form, R.id.tahap2isinama));
        tap(form, "LANJUT");
        // The total is read on the summary step, before a channel is chosen.
        String total = text(form, R.id.totaljumlahtagihan);
        tap(form, "LANJUT");
        tap(form, "INDOMARET");
        tap(form, "MINTA KODE BAYAR");
        waitShown(form, R.id.tahap6);
        assertEquals("Payment Point", text(form, R.id.ketBilling));
        // The billing code shown on the form is the key to the stored bill.
        Map<String, String> bill = StandInServer.data.find("bill", "code", text(form, R.id.kodebilling));
        assertEquals("0", bill.get("paid"));
        // The levies are multiples of 25, so the total the form adds up is the bill's amount.
        assertEquals(NumberFormat.getInstance().format(Long.parseLong(bill.get("amount"))), total);

        // Pay finishes the registration form and opens the channel screen.
        tap(form, "BAYAR");
        assertTrue(form.isFinishing());
        Screens.follow(epayment.class);
    }

    @Test
    public void olderRegistrationShowsCodesOfAChannelWhoseLogoTheAppLacks() {
        Map<String, String> indomaret = StandInServer.data.find("channel", "bank", "005", "subbank", "001", "va", "0");
        // The channel's logo is changed to a drawable name the app lacks. put returns the old
        // value, which finally restores, and finally also drops the bills this test added, so
        // later tests see the data as before.
        String logo = indomaret.put("logo", "@drawable/logo_indomaret_baru");
        int billsBefore = StandInServer.data.rows("bill").size();
        try {
            pendaftaran form = olderRegistration("H", "7001", "DA", "3374011203800001", "MHKA1BA1JKK012345");
            waitShown(form, R.id.tahap2);
            tap(form, "LANJUT");
            tap(form, "LANJUT");
            tap(form, "INDOMARET");
            tap(form, "MINTA KODE BAYAR");
            waitShown(form, R.id.tahap6);
            String code = text(form, R.id.kodebilling);

            // A second registration for the same vehicle reaches tahap6 after only the first
            // LANJUT and shows the same code, so the unpaid bill is reused rather than a new one
            // made.
            pendaftaran again = olderRegistration("H", "7001", "DA", "3374011203800001", "MHKA1BA1JKK012345");
            waitShown(again, R.id.tahap6);
            assertEquals(code, text(again, R.id.kodebilling));
        } finally {
            indomaret.put("logo", logo);
            // subList(...).clear() removes only the rows appended after billsBefore.
            StandInServer.data.rows("bill").subList(billsBefore, StandInServer.data.rows("bill").size()).clear();
        }
    }
}
