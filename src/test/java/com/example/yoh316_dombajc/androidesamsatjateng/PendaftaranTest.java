/*
 * Drives the app's registration wizard end to end under Robolectric, against rows that
 * StandInServer holds. Every test reaches the wizard through openTerms and register: they tick the
 * consent box, follow the started screen, fill the plate and chassis fields and press LANJUT.
 * Later steps are pressed by their button text through click and find, and waitForStage lets the
 * app run until a stage layout turns visible. setUp records how many bill rows exist, and tearDown
 * drops each row added after that count, so bills from one test don't reach the next. The tests
 * cover the path to a billing code, reuse of an open bill and its PDF, mismatch and HTTP errors,
 * field validation and an invoice that can't be written.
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
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PendaftaranTest {
    /**
     * The tests read the newest bill from the end of this list, and tearDown trims it. Both uses
     * expect it to be the list that StandInServer.data itself holds.
     */
    private final List<Map<String, String>> bills = StandInServer.data.rows("bill");
    /**
     * The size of bills at setUp. Every index from here on belongs to the running test.
     */
    private int billsBefore;

    @Before
    public void setUp() {
        Screens.start();
        billsBefore = bills.size();
    }

    @After
    public void tearDown() {
        // Removes only the rows added during the test. For example, with 3 rows before and 5
        // after, indices 3 and 4 are cleared. Rows a test seeds with StandInServer.data.add go the
        // same way.
        bills.subList(billsBefore, bills.size()).clear();
    }

    /** The terms page, as LAYANAN ONLINE's bPendaftaran opens it. */
    private static Activity openTerms() {
        return MainMenuTest.fromMenu(0, page_menu_layanan_online.class, R.id.bPendaftaran);
    }

    /**
     * Runs step one of the wizard with the plate split into region, number and series, plus the
     * chassis digits. It returns the wizard screen right after LANJUT is pressed, before any reply
     * is handled, so callers must wait with waitForStage or runUntil.
     */
    private static pendaftaran_tanpa_ktp register(String wil, String angka, String seri, String noka) {
        Activity terms = openTerms();
        ((CheckBox) terms.findViewById(R.id.chkbox_setuju)).setChecked(true);
        // bLanjut moves on only once the checkbox is ticked. Without it, the first test sees a
        // toast and no started screen.
        terms.findViewById(R.id.bLanjut).performClick();
        // follow fails unless the screen the app started is pendaftaran_tanpa_ktp.
        pendaftaran_tanpa_ktp screen = Screens.follow(pendaftaran_tanpa_ktp.class);
        ((EditText) screen.findViewById(R.id.kdWil)).setText(wil);
        ((EditText) screen.findViewById(R.id.kdAngka)).setText(angka);
        ((EditText) screen.findViewById(R.id.kdSeri)).setText(seri);
        ((EditText) screen.findViewById(R.id.isiNoka)).setText(noka);
        click(screen, "LANJUT");
        return screen;
    }

    /** Taps the shown button with this text (the wizard's buttons have onClick handlers, not ids). */
    private static void click(Activity screen, String text) {
        // Searching from the decor view covers the whole window, but only its visible branches.
        Button button = find(screen.getWindow().getDecorView(), text);
        // A missing or hidden button fails the test here instead of the click doing nothing.
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
    }

    /**
     * A depth-first search in child order. A view that isn't visible cuts off its whole subtree,
     * so a button on a hidden stage never matches, even when its text fits. The first match wins,
     * so the earlier of two visible buttons with the same text is returned.
     */
    private static Button find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        // The loop condition also serves as the ViewGroup check: for a plain view the loop never
        // runs and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitForStage(Activity screen, int stage) {
        // Polls until the stage view is visible. runUntil fails after 20 s if the app never gets
        // there.
        Screens.runUntil(() -> screen.findViewById(stage).getVisibility() == View.VISIBLE);
    }

    private static String text(Object holder, int id) {
        // Takes either a dialog or an activity, because some checked texts sit in pop-up dialogs.
        // Any other holder throws ClassCastException.
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void wizardGivesAnUnpaidBillingCode() {
        // With the consent box left unticked, LANJUT must refuse with a toast and start no screen.
        Activity terms = openTerms();
        terms.findViewById(R.id.bLanjut).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Anda tidak dapat lanjut"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        pendaftaran_tanpa_ktp screen = register("H", "7001", "DA", "12345");
        waitForStage(screen, R.id.tahap2);
        assertEquals("BUDI SANTOSO", text(screen, R.id.tahap2isinama));
        // Stage two also opens a message dialog, which has to be closed before the next LANJUT.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnclosemsg).performClick();

        click(screen, "LANJUT");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_box_pembebasan).getVisibility());
        // The box with the waiver amounts is shown, and its fine total shows the same text as the
        // fine total field.
        assertEquals(text(screen, R.id.f_total_denda_pkb), text(screen, R.id.f_total_hapus_denda_pkb));
        click(screen, "LIHAT RINCIAN");
        Dialog rincian = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, rincian.findViewById(R.id.box_th_lalu_5).getVisibility());
        // seven or more years are owed: the sixth box holds the year before the fifth's, not the oldest
        assertEquals(Integer.parseInt(text(rincian, R.id.f_masa_pajak_4).substring(6)) - 1, Integer.parseInt(text(rincian, R.id.f_masa_pajak_5).substring(6)));
        rincian.findViewById(R.id.btn_close_rincian_pembayaran).performClick();

        click(screen, "LANJUT");
        click(screen, "CARA BAYAR");
        // CARA BAYAR starts the payment guide, which is opened separately while the wizard stays
        // on its stage.
        Layout_page_panduan_pembayaran guide = Screens.follow(Layout_page_panduan_pembayaran.class);
        TabLayout tabs = guide.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("UNDUH BUKTI", tabs.getTabAt(4).getText().toString());
        // The guide's web view may not exist right after setup, so the test lets the app run until
        // it does.
        Screens.runUntil(() -> guide.findViewById(R.id.webpage) != null);
        assertEquals(guide.getString(R.string.urlmanualbook) + "tata_cara_pembayaran/cara",
                shadowOf((WebView) guide.findViewById(R.id.webpage)).getLastLoadedUrl());

        // Picks the payment channel by its button text, then asks for the code.
        click(screen, "BNI");
        click(screen, "DAPATKAN KODE BAYAR");
        waitForStage(screen, R.id.tahap6);
        // The new bill is read as the last row of bills, and tearDown removes it afterwards.
        Map<String, String> bill = bills.get(bills.size() - 1);
        assertEquals(bill.get("code"), text(screen, R.id.kodebilling));
        // The billing code is 16 characters long and is stored as unpaid.
        assertEquals(16, bill.get("code").length());
        assertEquals("0", bill.get("paid"));
        // The shown totals carry a currency prefix and grouping dots, so non-digits are stripped
        // before comparing. For example, Rp. 11.151.000 becomes 11151000.
        assertEquals(bill.get("amount"), text(screen, R.id.totalTagihan).replaceAll("\\D", ""));
        assertEquals(bill.get("amount"), text(screen, R.id.totaljumlahtagihan).replaceAll("\\D", ""));
        assertEquals("UNDUH TAGIHAN", text(screen, R.id.btn_selesai));
    }

    @Test
    public void openBillGoesToItsCodeAndUnduhTagihanWritesTheInvoicePdf() throws Exception {
        String code = "3326121100000099";
        // Seeds an unpaid bill for the same plate. The test expects register to land straight on
        // stage six, showing this code.
        Map<String, String> bill = new HashMap<>(Map.of("code", code, "kd_wil", "H", "kd_angka", "7001", "kd_seri", "DA", "amount", "11151000",
                "paid", "0", "bank_code", "0009", "subbank_code", "999", "va", "0", "valid_time", "23:59"));
        // valid_date uses dd-MM-yyyy and is set one day ahead, so the bill hasn't expired whatever
        // day the test runs.
        bill.put("valid_date", LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        StandInServer.data.add("bill", bill);
        // Writing under Downloads needs this permission granted before UNDUH TAGIHAN is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pendaftaran_tanpa_ktp screen = register("H", "7001", "DA", "12345");
        waitForStage(screen, R.id.tahap6);
        assertEquals(code, text(screen, R.id.kodebilling));
        click(screen, "UNDUH TAGIHAN");

        // Saving ends with a view intent for a PDF, which the viewer registered in Screens.start
        // can resolve.
        Intent open = Screens.nextStarted();
        assertEquals("application/pdf", open.getType());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SAKPOLE Tagihan");
        // The invoice is named tagihan followed by the code, and no file with the invoice_ prefix
        // is written.
        assertFalse(new File(folder, "invoice_" + code + ".pdf").exists());
        PdfReader reader = new PdfReader(new File(folder, "tagihan" + code + ".pdf").getPath());
        String invoice = PdfTextExtractor.getTextFromPage(reader, 1);
        // The extracted text of page one doubles as the failure message, so a mismatch shows what
        // the PDF held.
        assertTrue(invoice, invoice.contains(code) && invoice.contains("Hai BUDI SANTOSO") && invoice.contains("Rp. 11.151.000"));
    }

    @Test
    public void wrongChassisShowsTheServersMismatchDialog() {
        // These chassis digits don't fit the vehicle. The server's mismatch text must appear in a
        // dialog while step one stays visible.
        pendaftaran_tanpa_ktp screen = register("H", "7001", "DA", "99999");
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("NIK atau nomor rangka tidak cocok dengan data kendaraan."));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tahap1).getVisibility());
    }

    @Test
    public void httpErrorShowsCodeAndMessage() {
        // Makes the next request to the registration endpoint fail with HTTP 500. The app must
        // show an alert whose text starts with the status and a colon.
        StandInServer.failNext("http://vehicle-api.example:94/api/sakpole/pendaftaran/req_penetapan", 500);
        register("H", "7001", "DA", "12345");
        Screens.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && Screens.texts(ShadowAlertDialog.getLatestAlertDialog()
                .getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("500 : ")));
    }

    @Test
    public void emptyFieldsShowTheValidationMessageAndSendNothing() {
        // An empty region and a three-digit chassis fail the local checks. The number field gets
        // no error and no dialog opens, showing nothing was sent.
        pendaftaran_tanpa_ktp screen = register("", "1234", "AB", "123");
        assertEquals("Harap di isi", ((EditText) screen.findViewById(R.id.kdWil)).getError().toString());
        assertEquals("* Harus di isi \n* Isikan 5 digit dari belakang", ((EditText) screen.findViewById(R.id.isiNoka)).getError().toString());
        assertNull(((EditText) screen.findViewById(R.id.kdAngka)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void channelLogoTheAppLacksStillShowsTheCodeAndTheInvoice() throws Exception {
        // Looks up the channel row by bank, sub-bank and virtual account values.
        Map<String, String> bni = StandInServer.data.find("channel", "bank", "0009", "subbank", "999", "va", "0");
        // Points the channel's logo at a drawable name and keeps the old value. The finally block
        // puts it back, because the row is shared with later tests.
        String logo = bni.put("logo", "@drawable/logobni_baru");
        try {
            pendaftaran_tanpa_ktp screen = register("H", "7001", "DA", "12345");
            waitForStage(screen, R.id.tahap2);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnclosemsg).performClick();
            click(screen, "LANJUT");
            click(screen, "LANJUT");
            click(screen, "BNI");
            click(screen, "DAPATKAN KODE BAYAR");
            waitForStage(screen, R.id.tahap6);
            String code = bills.get(bills.size() - 1).get("code");
            assertEquals(code, text(screen, R.id.kodebilling));

            // A second registration for the same plate must find the open bill just created and
            // jump to its code.
            pendaftaran_tanpa_ktp again = register("H", "7001", "DA", "12345");
            waitForStage(again, R.id.tahap6);
            assertEquals(code, text(again, R.id.kodebilling));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(again, "UNDUH TAGIHAN");
            assertEquals("application/pdf", Screens.nextStarted().getType());
            PdfReader reader = new PdfReader(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "SAKPOLE Tagihan/tagihan" + code + ".pdf").getPath());
            assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains(code));
        } finally {
            bni.put("logo", logo);
        }
    }

    @Test
    public void invoiceThatCannotBeWrittenOpensNothing() throws Exception {
        // Seeds an open bill without valid_date or valid_time, so register lands on stage six with
        // it.
        StandInServer.data.add("bill", new HashMap<>(Map.of("code", "3326121100000098", "kd_wil", "H", "kd_angka", "7001", "kd_seri", "DA",
                "amount", "11151000", "paid", "0", "bank_code", "0009", "subbank_code", "999", "va", "0")));
        pendaftaran_tanpa_ktp screen = register("H", "7001", "DA", "12345");
        waitForStage(screen, R.id.tahap6);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A plain file takes the name of the invoice folder, so the folder can't be created and
        // writing the PDF fails.
        File taken = new File(downloads, "SAKPOLE Tagihan");
        assertTrue(taken.createNewFile());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(screen, "UNDUH TAGIHAN");
            // Waits until the latest dialog is dismissed, then checks that no viewer screen was
            // started.
            Screens.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Deleting the blocking file lets later tests create the folder.
            taken.delete();
        }
    }
}
