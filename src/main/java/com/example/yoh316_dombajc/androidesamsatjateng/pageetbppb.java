/*
 * Lets a user look up a vehicle billing record either by a billing code or by plate parts plus an
 * identity number, then shows the code as a QR dialog or saves a receipt PDF. Both action buttons
 * run validateForm first. They then build a JSON body from whichever form is visible and send it
 * through Retrofit on API 23 and newer, or through a Volley POST on older versions. A QR response
 * goes to showQrCode. A receipt response goes to buildPdf, which writes an iText table to an
 * intermediate file; watermarkPdf then stamps every page into the final file, deletes the
 * intermediate file and opens a PDF viewer. Which form layout is visible is the shared state that
 * picks the validation rules, the request body and the endpoint.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingCode;
import com.example.yoh316_dombajc.androidesamsatjateng.response.VehicleBillingDetail;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.Barcode;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

public class pageetbppb extends AppCompatActivity {
    Button nopolButton, kodeFormButton, getQrButton, downloadButton, cancelButton;
    /**
     * The click handlers in onCreate show one of these layouts and hide the other. validateForm,
     * sendQrRequest, sendPdfRequest and both fetch methods branch on which one is VISIBLE, and
     * they test kodeForm before nopolForm.
     */
    LinearLayout kodeForm, nopolForm;
    EditText billingCodeField, wilayahCodeField, angkaCodeField, seriCodeField, nikField;
    DialogHelper dialogHelper = new DialogHelper(this);
    /**
     * Holds the most recent Retrofit call. Both fetch methods overwrite it, and they assign it
     * only on API 23 and newer.
     */
    private Call activeCall;
    /**
     * Created in onCreate only on API 23 and newer. The fetch methods read it only in their
     * matching API 23 branch, so older devices never reach it while it is null.
     */
    private ApiService apiService;
    /**
     * Reassigned from VolleySingleton each time a request goes out on devices below API 23.
     */
    private RequestQueue requestQueue;

    /**
     * Assigned in buildPdf before any table cell is made. Every createTextCell call there passes
     * one of these three fonts, so they must be set before the table is built.
     */
    protected Font regularFont;
    protected Font boldFont;
    protected Font smallFont;

    /**
     * Called from both response paths of fetchEtbpkbPdf with the parsed body. When the status is
     * "000" it clears the inputs, lays out a landscape A4 table in an intermediate file in folder,
     * and hands that file to watermarkPdf, which writes the final copy. Any other status shows the
     * server's msg instead. For billing code 1234567890123456 the intermediate file is
     * eTbpkb_1234567890123456.pdf and the final file is 1234567890123456.pdf, both in folder.
     */
    private void buildPdf (final VehicleBillingDetail billingDetail, File folder) {
        if (billingDetail.getStatus().equals("000")) {
            // The fields are cleared before any file work, so the form is already empty if a later
            // step returns early.
            wilayahCodeField.setText("");
            angkaCodeField.setText("");
            seriCodeField.setText("");
            nikField.setText("");
            billingCodeField.setText("");
            File myFile = new File(folder.getAbsolutePath(), "eTbpkb_" + billingDetail.getBillingCode() + ".pdf");
            File targetFile = new File(folder.getAbsolutePath(), billingDetail.getBillingCode() + ".pdf");
            // If the stream cannot be opened there is nothing to write to, so the method returns
            // after logging, and neither the table nor the watermark step runs.
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(myFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
                return;
            }

            BaseFont baseFont = null;
            try {
                // The third argument turns embedding on, so the font's glyphs are stored inside
                // the PDF rather than taken from the reader's system.
                baseFont = BaseFont.createFont("assets/fonts/_default_text.ttf", "UTF-8", true);

            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
            }

            // Sizes are in points. Style 1 is iText's BOLD flag, so boldFont is the 8 pt face in
            // bold, while regularFont and smallFont are plain at 8 pt and 7 pt.
            regularFont = new Font(baseFont, 8);
            smallFont = new Font(baseFont, 7);
            boldFont = new Font(baseFont, 8, 1);
            new Font(baseFont, 10, 1);
            // Rotating A4 swaps its sides, giving a landscape page 842 points wide and 595 points
            // high; watermarkPdf later centres its stamp on this page size.
            Document document = new Document(PageSize.A4.rotate());
            PdfWriter writer = null;
            try {
                // Binding the writer to the document routes everything added after open into fOut.
                // Without a writer there is no output, so the method returns here too.
                writer = PdfWriter.getInstance(document, fOut);

            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
                return;
            }

            document.open();
            // The direct content is passed to createBarcodeCell, which needs it to render the
            // barcode as an image template.
            PdfContentByte directContent = writer.getDirectContent();

            PdfPTable table = new PdfPTable(10);
            // Ten columns span the full text width. The relative widths set below sum to 99, so
            // the first column gets 11/99, about 11 percent, and each 2-unit column about 2
            // percent.
            table.setWidthPercentage(100);

            // relative column widths
            try {
                table.setWidths(new float[]{11, 21, 11, 20, 2, 2, 8, 8, 8, 8});
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            try {
                // The logo spans 4 columns and 8 rows. For the first eight rows only the six
                // right-hand columns take new cells, because iText fills cells left to right and
                // starts a new row once ten columns are used.
                PdfPCell logoImage = createImageCell(loadAssetImage("logo_etbpkp.png"), 4, 8);
                table.addCell(logoImage);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BadElementException e) {
                e.printStackTrace();
            }
            // GRAYWHITE is the plain background and GRAY the header background. The numeric
            // arguments of createTextCell below are iText constants: border 15 draws all four
            // sides (1 top + 2 bottom + 4 left + 8 right) and 0 draws none. Horizontal 0, 1, 2 and
            // 3 mean left, centre, right and justified, and vertical 4 and 5 mean top and middle.
            com.itextpdf.text.pdf.GrayColor plainColor = com.itextpdf.text.pdf.GrayColor.GRAYWHITE;
            BaseColor headerColor = BaseColor.GRAY;
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("Jumlah Yang Telah Dibayar (Rp)", 4, 1, 15, 1, 5, headerColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("POKOK", 2, 1, 15, 1, 5, headerColor, boldFont));
            table.addCell(createTextCell("SANKSI", 1, 1, 15, 1, 5, headerColor, boldFont));
            table.addCell(createTextCell("JUMLAH", 1, 1, 15, 1, 5, headerColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));

            // Amounts are placed exactly as the strings the server returned, right-aligned in
            // boxed cells; no number formatting happens here.
            table.addCell(createTextCell(billingDetail.getPkbPrincipal(), 2, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getPkbPenalty(), 1, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getPkbTotal(), 1, 1, 15, 2, 5, plainColor, regularFont));

            table.addCell(createTextCell("PKB", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));

            table.addCell(createTextCell(billingDetail.getJrPrincipal(), 2, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getJrPenalty(), 1, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getJrTotal(), 1, 1, 15, 2, 5, plainColor, regularFont));

            table.addCell(createTextCell("SWDKLLJ", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 4, plainColor, regularFont));

            table.addCell(createTextCell(billingDetail.getPnbpPrincipal(), 2, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getPnbpPenalty(), 1, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getPnbpTotal(), 1, 1, 15, 2, 5, plainColor, regularFont));

            table.addCell(createTextCell("PNBP", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));

            table.addCell(createTextCell(billingDetail.getTotalPrincipal(), 2, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getTotalPenalty(), 1, 1, 15, 2, 5, plainColor, regularFont));
            table.addCell(createTextCell(billingDetail.getTotal(), 1, 1, 15, 2, 5, plainColor, regularFont));

            table.addCell(createTextCell("JUMLAH", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("Pembayaran :", 5, 1, 0, 0, 5, plainColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("Tunggakan / Terlambat : " + billingDetail.getLateYearMonth(), 5, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("NOMOR REGISTRASI", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getPoliceNumber(), 3, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("Ketentuan :", 5, 1, 0, 0, 5, BaseColor.LIGHT_GRAY, boldFont));
            table.addCell(createTextCell("NAMA PEMILIK", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getOwnerName(), 3, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            // The number and its rule text both span two rows, so the next row's label, value and
            // spacer fill only the first five columns.
            table.addCell(createTextCell("1. ", 1, 2, 0, 2, 4, plainColor, smallFont));
            table.addCell(createTextCell("e-TBPKP ini sebagai bukti Pembayaran PKB, SWDKLLJ dan Pengesahan STNK sementara yang SAH, berlaku 30 (tiga puluh) hari terhitung mulai tanggal pelunasan.", 4, 2, 0, 3, 5, plainColor, smallFont));
            table.addCell(createTextCell("ALAMAT", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getAddress1(), 3, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("  " + billingDetail.getAddress2(), 3, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("2.", 1, 1, 0, 2, 4, plainColor, smallFont));
            table.addCell(createTextCell("Segera lakukan pengesahan STNK di Kantor/Unit Layanan SAMSAT Jateng terdekat atau melalui SAKPOLE e-Pengesahan.", 4, 1, 0, 3, 5, plainColor, smallFont));
            table.addCell(createTextCell("MEREK", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getBrand(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("WARNA", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getColorKb(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("3. ", 1, 1, 0, 2, 4, plainColor, smallFont));
            table.addCell(createTextCell("Syarat pengesahan STNK : KTP/NPWP dan STNK Asli yang sesuai.", 4, 1, 0, 3, 5, plainColor, smallFont));
            table.addCell(createTextCell("TYPE", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getType(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("BAHAN BAKAR", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getFuelType(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("4. ", 1, 2, 0, 2, 4, plainColor, smallFont));
            table.addCell(createTextCell("Apabila Wajib Pajak ( WP ) tidak memiliki menunjukkan KTP Asli saat pengesahan, maka pengesahan STNK dan Cetak SKPP WAJIB dilakukan di SAMSAT asal kendaraan terdaftar.", 4, 2, 0, 3, 4, plainColor, smallFont));
            table.addCell(createTextCell("JENIS", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getVehicleKind(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("WARNA TNKB", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getPlateColor(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("MODEL", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getModel(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("NO.BPKB", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getBpkbNumber(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("5. ", 1, 2, 0, 2, 4, plainColor, smallFont));
            table.addCell(createTextCell("Bagi WP yang telah memiliki bukti e-Pengesahan, WAJIB menunjukkan STNK Asli dan Bukti e-Pengesahan pada saat meminta lembar SKKP di SAMSAT Jateng.", 4, 2, 0, 3, 4, plainColor, smallFont));
            table.addCell(createTextCell("TH. PEMBUATAN", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getYear(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("TH. REGISTRASI", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": ", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("ISI SILINDER", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getCylinderCapacity(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("KODE LOKASI", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getLocationId(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("6. ", 1, 2, 0, 2, 4, plainColor, smallFont));
            table.addCell(createTextCell("Apabila melebihi tanggal berlaku, maka e-TBPKP tidak berlaku dan petugas POLRI dapat mengenakan tindakan sebagaimana diatur dalam peraturan dan perundang-undangan lalu lintas yang berlaku.", 4, 2, 0, 3, 4, plainColor, smallFont));
            table.addCell(createTextCell("NO. RANGKA", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getChassisNumber(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("KEPEMILIKAN KE", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getKp(), 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("NO. MESIN", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell(": " + billingDetail.getEngineNumber(), 3, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            // The barcode of the billing code spans 5 columns and 4 rows on the right. The
            // engine-number row, the spacer row and the two payment rows that follow each fill the
            // five columns to its left.
            table.addCell(createBarcodeCell(billingDetail.getBillingCode(), 5, 4, 0, 1, plainColor, regularFont, directContent));
            // Two line breaks make this otherwise empty spacer row taller than a single text line.
            table.addCell(createTextCell("\n\n", 5, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("Bank/Channel", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell(": " + billingDetail.getBankName(), 1, 1, 15, 0, 5, plainColor, boldFont));
            table.addCell(createTextCell("TGL. BAYAR", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell(": " + billingDetail.getPaymentDate(), 1, 1, 15, 0, 5, plainColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));
            table.addCell(createTextCell("No.REFF", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell(": " + billingDetail.getReferenceNumber(), 1, 1, 15, 0, 5, plainColor, boldFont));
            table.addCell(createTextCell("BERLAKU S.D", 1, 1, 15, 0, 5, headerColor, boldFont));
            table.addCell(createTextCell(": " + billingDetail.getValidUntil(), 1, 1, 15, 0, 5, plainColor, boldFont));
            table.addCell(createTextCell("", 1, 1, 0, 0, 5, plainColor, regularFont));

            try {
                // The finished table is added in one step. close then ends the document, and with
                // the writer's default behaviour it also closes fOut; that has to happen before
                // watermarkPdf reads myFile.
                document.add(table);
            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
            }
            document.close();

            try {
                // Reads the intermediate file and writes the stamped copy to targetFile.
                // watermarkPdf also deletes the intermediate file and starts the viewer.
                watermarkPdf(myFile.getAbsolutePath().toString(), targetFile.getAbsolutePath().toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("ERROR", "TEST SAKPOLE : " + e.getMessage());
            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("ERROR", "TEST SAKPOLE : " + e.getMessage());
            }

        } else {
            // Any status other than "000" ends here with the server's message, and no file is
            // written.
            dialogHelper.showCustomError(billingDetail.getMsg());
        }
    }

    /**
     * Shows the billing code as an 800 by 800 QR image in a dialog when the status is "000",
     * otherwise the server's message. The dialog is not cancelable, so back presses and outside
     * taps do not close it. Its single button dismisses it, empties the billing code field and
     * focuses it for a new search.
     */
    private void showQrCode (BillingCode billingCode) {
        if (billingCode.getStatus().equals("000")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton("TUTUP dan CARI KODE BILING LAGI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    billingCodeField.setText("");
                    billingCodeField.requestFocus();
                }
            });
            
            AlertDialog dialog = builder.create();
            // The layout is inflated with no parent and attached through setView. Its ImageView
            // with id loadqrcode receives the bitmap below.
            View view = getLayoutInflater().inflate(R.layout.viewqrcodebilling, null);
            dialog.setView(view);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
            try {
                // The billing code text is encoded as a QR BitMatrix sized 800 by 800, and
                // BarcodeEncoder turns its set bits into dark pixels. If encoding throws, the
                // exception is printed and the dialog still opens without an image.
                BitMatrix bitMatrix = qrCodeWriter.encode(billingCode.getBillingCode(), BarcodeFormat.QR_CODE, 800, 800);
                Bitmap bitmap = new BarcodeEncoder().createBitmap(bitMatrix);
                ImageView qr = view.findViewById(R.id.loadqrcode);
                qr.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            dialog.show();

        } else {
            dialogHelper.showCustomError(billingCode.getMsg());
        }
    }

    /**
     * Builds a fresh AwesomeValidation on every call, so rules never pile up across button
     * presses. It adds rules only for the visible form; validate then marks each failing field
     * with its message and returns whether every rule held.
     */
    public boolean validateForm () {
        AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        if (kodeForm.getVisibility() == View.VISIBLE) {
            mAwesomeValidation.addValidation(billingCodeField, new SimpleCustomValidation() {
                @Override
                public boolean compare(String input) {
                    // Counts characters, not digits. "1234567890123456" (16 characters) and an
                    // 18-character code pass, while 15 or 19 characters fail.
                    return input.length() >= 16 && input.length() <= 18;
                }
            }, "* Harus di isi \n* Isikan 16-18 digit");
        } else if (nopolForm.getVisibility() == View.VISIBLE) {
            mAwesomeValidation.addValidation(wilayahCodeField, new SimpleCustomValidation() {
                @Override
                public boolean compare(String input) {
                    // Only the region, number and identity fields get rules on the plate form; the
                    // series field may be left empty.
                    return !input.isEmpty();
                }
            }, "Harap di isi");

            mAwesomeValidation.addValidation(angkaCodeField, new SimpleCustomValidation() {
                @Override
                public boolean compare(String input) {
                    return !input.isEmpty();
                }
            }, "Harap di isi");

            mAwesomeValidation.addValidation(nikField, new SimpleCustomValidation() {
                @Override
                public boolean compare(String input) {
                    // Must be exactly 16 characters, so "3374012345678901" passes and a
                    // 15-character entry fails.
                    return input.length() == 16;
                }
            }, "* Harus di isi \n* Pastikan data e-KTP sudah terupdate");
        }

        if (mAwesomeValidation.validate()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a file from the app's assets, decodes it with BitmapFactory and re-encodes it as PNG
     * bytes. Image.getInstance then reads those bytes into an iText image.
     */
    public Image loadAssetImage(String assetName) throws BadElementException, IOException {
        InputStream stream = null;
        try {
            stream = getAssets().open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bm = BitmapFactory.decodeStream(stream);
        stream.close();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so 100 changes nothing. The round trip
        // turns whatever BitmapFactory decoded into PNG bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Image.getInstance(byteArray);
    }

    /**
     * Wraps text in a Phrase with the given font and applies span, border mask, alignments and
     * background. Every text cell gets the same 2 point padding on all sides.
     */
    public PdfPCell createTextCell(String text, int colSpan, int rowSpan, int border, int horizontalAlignment, int verticalAlignment, BaseColor background, Font bodyFont) {
        PdfPCell cell = new PdfPCell(new Phrase(text, bodyFont));
        cell.setColspan(colSpan);
        cell.setRowspan(rowSpan);
        cell.setBorder(border);
        cell.setHorizontalAlignment(horizontalAlignment);
        cell.setVerticalAlignment(verticalAlignment);
        cell.setBackgroundColor(background);
        cell.setPadding(2);
        return cell;
    }

    /**
     * Builds the barcode image from the code and puts it in a cell spanning col by row. The
     * border, horizontalAlignment, background and bodyFont parameters are accepted but not read here.
     */
    public PdfPCell createBarcodeCell(String code, int col, int row, int border, int horizontalAlignment, BaseColor background, Font bodyFont, PdfContentByte directContent) {
        com.itextpdf.text.pdf.Barcode128 barCode = new com.itextpdf.text.pdf.Barcode128();
        // A negative baseline puts the readable text above the bars instead of below them; setSize
        // is that text's font size in points.
        barCode.setBaseline(-1);
        barCode.setSize(14);
        barCode.setCode(code);
        // Bars are 45 points tall and the narrowest bar is 2 points wide, so a longer code
        // produces a wider image.
        barCode.setBarHeight(45);
        barCode.setX(2);
        // CODE128 is the default symbology of Barcode128, so this line keeps the full Code 128 set
        // selected.
        barCode.setCodeType(Barcode.CODE128);

        // Null colours draw both bars and text in the default black.
        Image barImage = barCode.createImageWithBarcode(directContent, null, null);

        PdfPCell barCodeCell = new PdfPCell(barImage);
        barCodeCell.setColspan(col);
        barCodeCell.setRowspan(row);
        // Border and alignment are fixed here: no border, centred horizontally and vertically in
        // the span.
        barCodeCell.setBorder(Rectangle.NO_BORDER);
        barCodeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        barCodeCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return barCodeCell;
    }

    public PdfPCell createImageCell(Image image, int colSpan, int rowSpan) {
        // The false flag keeps the image at its own size instead of scaling it to fit the cell.
        PdfPCell cell = new PdfPCell(image, false);
        cell.setColspan(colSpan);
        cell.setRowspan(rowSpan);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPadding(2);
        return cell;
    }

    /**
     * Entry point of the download button after validation. It needs the storage permission and
     * mounted external storage, then makes sure the target folder in the public Downloads
     * directory exists before sendPdfRequest runs. Each failed check ends the call without a
     * request.
     */
    public void saveToDownloads () {
        final File folder;
        if (checkStoragePermission() == true) {

            String state = Environment.getExternalStorageState();
            // If external storage is not mounted, the method returns silently, with no dialog and
            // no request.
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return;
            }
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SAKPOLE e-TBPKB");
            boolean success = true;
            // mkdirs also creates missing parent folders. The request goes out only when the
            // folder already existed or was just created.
            if (!folder.exists()) {
                success = folder.mkdirs();
            
                if (!success) {
                    Log.e("Dir","Failed to create directory");
                    Log.d("MAKE DIR", "" + folder.mkdir() + folder.getParentFile());
                } else {
                    Log.i("LOGCreateFolder", folder.getPath());
                    sendPdfRequest(folder);
                }
            } else {
                sendPdfRequest(folder);
            }
        } else {
            Log.e("LOGCreateFolder", "GAGAL CHECK");
        }
    }

    /**
     * Below API 23 permissions are granted at install, so the method returns true. From API 23 on,
     * a missing grant starts the system prompt with request code 1 and returns false at once,
     * before the user answers, so the current press stops in saveToDownloads.
     */
    public boolean checkStoragePermission () {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("LOGCreateFolder","Permission is granted");
                return true;
            } else {
                Log.v("LOGCreateFolder","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            Log.v("LOGCreateFolder","Permission is granted");
            return true;
        }
    }

    /**
     * Stamps a semi-transparent text and image watermark on every page of src into dest, closes
     * both files and deletes src. It then opens dest in a PDF viewer, or shows dest's path if no
     * viewer is installed.
     */
    public void watermarkPdf (String src, String dest) throws DocumentException, IOException {
        PdfReader reader = new PdfReader(src);
        // iText numbers pages from 1, so the loop below runs from 1 to n inclusive.
        int n = reader.getNumberOfPages();
        // The stamper copies the pages of src into dest while the reader is still reading src, so
        // the two paths must differ; buildPdf passes two different file names.
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(dest));
        Font watermarkFont = new Font(Font.FontFamily.HELVETICA, 60f);
        
        Phrase watermarkText = new Phrase("SAKPOLE e-TBPKP", watermarkFont);
        InputStream watermarkAsset = getAssets().open("watermark.png");
        Bitmap bitmap = BitmapFactory.decodeStream(watermarkAsset);
        watermarkAsset.close();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
        Image image = Image.getInstance(stream.toByteArray());
        // These are the image's natural size in points, and the loop uses them to centre the
        // image.
        float width = image.getScaledWidth();
        float height = image.getScaledHeight();

        float opacity = 0.2f;

        PdfGState gs1 = new PdfGState();
        // A fill opacity of 0.2 leaves the text and the image 80 percent transparent, so the
        // receipt stays readable underneath.
        gs1.setFillOpacity(opacity);

        // stamp the text and the image, centered and semi-transparent, on every page
        for (int i = 1; i <= n; i++) {
            Rectangle pageSize = reader.getPageSize(i);

            // Centre of the page. For the landscape A4 page made in buildPdf, x = (0 + 842) / 2 =
            // 421 and y = (595 + 0) / 2 = 297.5.
            float x = (pageSize.getLeft() + pageSize.getRight()) / 2;
            float y = (pageSize.getTop() + pageSize.getBottom()) / 2;

            // Over content is drawn above the page's existing content. saveState and restoreState
            // keep the low opacity from reaching anything drawn later on this canvas.
            PdfContentByte over = stamper.getOverContent(i);
            over.saveState();
            over.setGState(gs1);
            
            // The text is centred on the page point and rotated 45 degrees.
            ColumnText.showTextAligned(over, Element.ALIGN_CENTER, watermarkText, x, y, 45);
            // The matrix scales the unit image to width by height and puts its lower-left corner
            // half a width left of and half a height below the centre, so the image shares the
            // text's centre.
            over.addImage(image, width, 0, 0, height, x  -width / 2, y -height / 2);
            over.restoreState();
        }

        // Closing the stamper writes dest. The reader is closed after it, and only then is src
        // deleted.
        stamper.close();
        reader.close();

        File finalFile = new File(src);
        File finalFile2 = new File(dest);
        
        // Deleting the intermediate file leaves only the stamped copy in the folder; the boolean
        // result is stored and not read again.
        boolean delete = finalFile.delete();

        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // Checks whether any installed activity can view a PDF before one is started, so
        // startActivity is only called when a handler exists.
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(finalFile2), "application/pdf");
            // The content URI from FileProvider replaces the file URI set on the line before. The
            // authority string must match a provider the app declares, otherwise getUriForFile
            // throws. FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the file through that
            // URI.
            Uri fileURI = FileProvider.getUriForFile(getApplicationContext(), "psi.bppd.jateng.sakpole.provider", finalFile2);
            intent.setDataAndType(fileURI, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            // Without a viewer the file stays where it was written, and the dialog shows its full
            // path.
            dialogHelper.showCustomError("Dikarenakan anda tidak mempunyai aplikasi PDFViewer\n, File Download diletakkan di " + dest);
        }
    }
    
    /**
     * Sends the request body to the by-code or by-plate receipt endpoint, depending on which form
     * is visible. Both transports hand a VehicleBillingDetail to buildPdf with outputFolder, and
     * both dismiss the progress dialog that sendPdfRequest opened.
     */
    public void fetchEtbpkbPdf (final JsonObject requestBody, final File outputFolder) {

        if (Build.VERSION.SDK_INT >= 23) {

            // A Retrofit call does nothing until enqueue. Building the by-code call and then
            // replacing it with the by-plate call when nopolForm is visible therefore sends only
            // one request.
            activeCall = apiService.requestEtbpkbByKode(requestBody);
            if (nopolForm.getVisibility() == View.VISIBLE) {
                activeCall = apiService.requestEtbpkbByNopol(requestBody);
            }

            activeCall.enqueue(new Callback<VehicleBillingDetail>() {
                @Override
                public void onResponse(Call<VehicleBillingDetail> call, Response<VehicleBillingDetail> response) {
                    // The progress dialog is dismissed on every outcome: success, HTTP error and
                    // network failure.
                    dialogHelper.dismissProgress();
                    if (response.isSuccessful()) {
                        VehicleBillingDetail billingDetail = response.body();
                        buildPdf(billingDetail, outputFolder);
                    } else {
                        // A non-2xx response shows the status code and reason phrase, for example
                        // "500 : Internal Server Error".
                        dialogHelper.showCustomError(response.code() + " : " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<VehicleBillingDetail> call, Throwable t) {
                    dialogHelper.dismissProgress();
                    dialogHelper.showCustomError("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan \n" + t.getMessage());
                }
            });
        } else {
            // Below API 23 the same form check picks one of two endpoint strings from resources,
            // which is appended to the base URL resource.
            String endpoint = getResources().getString(R.string.req_api_get_etbpkb_by_code);
            if (nopolForm.getVisibility() == View.VISIBLE) {
                endpoint = getResources().getString(R.string.req_api_get_etbpkb_by_nopol);
            }
            final String requestBodyJson = requestBody.toString();
            String url =  getResources().getString(R.string.getApiUrlNew) + endpoint;

            // The JSON object argument is null. The body comes from the getBody override instead,
            // as the UTF-8 bytes of the request object's string form.
            Request<JSONObject> responseRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dialogHelper.dismissProgress();
                            // Gson maps the JSON fields onto VehicleBillingDetail, so buildPdf
                            // receives the same type on both transports. Volley calls this
                            // listener only for successful responses; HTTP errors go to the error
                            // listener.
                            VehicleBillingDetail responseObject = new GsonBuilder().create().fromJson(response.toString(), VehicleBillingDetail.class);
                            buildPdf(responseObject, outputFolder);
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialogHelper.dismissProgress();
                            dialogHelper.showErrorDialog(error);
                        }
                    })
            {
                @Override
                public byte[] getBody() {
                    try {
                        // requestBodyJson is a final copy made before the request, so later edits
                        // to the form fields cannot change what is sent.
                        return requestBodyJson == null ? null : requestBodyJson.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBodyJson, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Content-Type is set here so the server reads the POST body as JSON.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");

                    return params;
                }
            };

            // The queue comes from VolleySingleton, with this activity as the context.
            requestQueue = VolleySingleton.getInstance(pageetbppb.this).getRequestQueue();
            // Timeout 5000 ms, 1 retry and backoff multiplier 1, as the QR request.
            responseRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            requestQueue.add(responseRequest);
        }
    }

    /**
     * Same transport split as fetchEtbpkbPdf but for the QR endpoints. The visible form picks the
     * by-code or by-plate request, and both paths end in showQrCode with a BillingCode.
     */
    public void fetchQrCode (final JsonObject requestBody) {

        if (Build.VERSION.SDK_INT >= 23) {
            activeCall = apiService.requestQrcodeByKode(requestBody);
            if (nopolForm.getVisibility() == View.VISIBLE) {
                activeCall = apiService.requestQrcodeByNopol(requestBody);
            }

            activeCall.enqueue(new Callback<BillingCode>() {
                @Override
                public void onResponse(Call<BillingCode> call, Response<BillingCode> response) {
                    // The progress dialog from sendQrRequest is closed before the result or error
                    // dialog appears.
                    dialogHelper.dismissProgress();
                    if (response.isSuccessful()) {
                        BillingCode billingCode = response.body();
                        showQrCode(billingCode);
                    } else {
                        dialogHelper.showCustomError(response.code() + " : " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<BillingCode> call, Throwable t) {
                    dialogHelper.dismissProgress();
                    dialogHelper.showCustomError("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan" + t.getMessage());
                }
            });
        } else {
            String endpoint = getResources().getString(R.string.req_api_get_qrcode_by_code);
            if (nopolForm.getVisibility() == View.VISIBLE) {
                endpoint = getResources().getString(R.string.req_api_get_qrcode_by_nopol);
            }
            final String requestBodyJson = requestBody.toString();
            String url =  getResources().getString(R.string.getApiUrlNew) + endpoint;

            Request<JSONObject> responseRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("psi.bppd.jateng.sakpole", response.toString());
                            dialogHelper.dismissProgress();
                            // Gson parses the response into BillingCode, the same type the
                            // Retrofit branch passes to showQrCode.
                            BillingCode responseObject = new GsonBuilder().create().fromJson(response.toString(), BillingCode.class);
                            showQrCode(responseObject);
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialogHelper.dismissProgress();
                            dialogHelper.showErrorDialog(error);
                        }
                    })
            {
                @Override
                public byte[] getBody() {
                    try {
                        return requestBodyJson == null ? null : requestBodyJson.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBodyJson, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");

                    return params;
                }
            };

            requestQueue = VolleySingleton.getInstance(pageetbppb.this).getRequestQueue();
            // A 5000 ms start, 1 retry and multiplier 1 make the retry timeout 5000 + 5000 × 1 =
            // 10000 ms, so a slow server gets two attempts before the error listener runs.
            responseRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            requestQueue.add(responseRequest);
        }
    }

    /**
     * Builds the body from the visible form: a "code" key for the billing code form, or keys na,
     * nb, nc and nik for the plate form. It shows the progress dialog before calling
     * fetchEtbpkbPdf, whose callbacks dismiss it. If neither form is visible, an error dialog is
     * shown and nothing is sent.
     */
    public void sendPdfRequest (final File outputFolder) {
        JsonObject requestBody = new JsonObject();

        if (kodeForm.getVisibility() == View.VISIBLE) {
            requestBody.addProperty("code", billingCodeField.getText().toString());
            dialogHelper.showProgress();
            fetchEtbpkbPdf(requestBody, outputFolder);
        } else if (nopolForm.getVisibility() == View.VISIBLE) {
            requestBody.addProperty("na", wilayahCodeField.getText().toString());
            requestBody.addProperty("nb", angkaCodeField.getText().toString());
            requestBody.addProperty("nc", seriCodeField.getText().toString());
            requestBody.addProperty("nik", nikField.getText().toString());
            dialogHelper.showProgress();
            fetchEtbpkbPdf(requestBody, outputFolder);
        } else {
            dialogHelper.showCustomError("Request tidak dapat di proses !");
        }
    }

    /**
     * Uses the same body rules as sendPdfRequest, but the result goes through fetchQrCode and ends
     * in the QR dialog rather than a file.
     */
    public void sendQrRequest () {
        JsonObject requestBody = new JsonObject();

        if (kodeForm.getVisibility() == View.VISIBLE) {
            requestBody.addProperty("code", billingCodeField.getText().toString());
            dialogHelper.showProgress();
            fetchQrCode(requestBody);
        } else if (nopolForm.getVisibility() == View.VISIBLE) {
            requestBody.addProperty("na", wilayahCodeField.getText().toString());
            requestBody.addProperty("nb", angkaCodeField.getText().toString());
            requestBody.addProperty("nc", seriCodeField.getText().toString());
            requestBody.addProperty("nik", nikField.getText().toString());
            dialogHelper.showProgress();
            fetchQrCode(requestBody);
        } else {
            dialogHelper.showCustomError("Request tidak dapat di proses !");
        }
    }

    /**
     * Back closes this activity with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds views and wires the two form toggles and the three action buttons. Any intent extras
     * then press the download button programmatically.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pageetbppb);

        kodeForm = (LinearLayout) findViewById(R.id.form_by_kode);
        nopolForm = (LinearLayout) findViewById(R.id.form_by_nopol);

        nopolButton = (Button) findViewById(R.id.btn_pilih_by_nopol_nik);
        kodeFormButton = (Button) findViewById(R.id.btn_form_by_kode);
        getQrButton = (Button) findViewById(R.id.btngetqrcode);
        downloadButton = (Button) findViewById(R.id.btnunduh);
        cancelButton = (Button) findViewById(R.id.btnbatal);

        billingCodeField = (EditText) findViewById(R.id.txtkodebilling);

        wilayahCodeField = (EditText) findViewById(R.id.kdWil);
        angkaCodeField = (EditText) findViewById(R.id.kdAngka);
        seriCodeField = (EditText) findViewById(R.id.kdSeri);
        nikField = (EditText) findViewById(R.id.isiNIK);

        if (Build.VERSION.SDK_INT >= 23) {
            // The Retrofit service is built only on API 23 and newer; older versions use the
            // Volley branches of the fetch methods.
            apiService = ApiClient.createBpkbSecureService(ApiService.class);
        }

        // AllCaps upper-cases letters as they are typed, so "h" becomes "H". setFilters replaces
        // any filters set in the layout for these two fields.
        wilayahCodeField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        seriCodeField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        nopolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the plate form clears its four fields and swaps which toggle button
                // is shown, so the remaining button always leads back to the other form.
                kodeForm.setVisibility(View.GONE);
                nopolForm.setVisibility(View.VISIBLE);

                wilayahCodeField.setText("");
                angkaCodeField.setText("");
                seriCodeField.setText("");
                nikField.setText("");

                kodeFormButton.setVisibility(View.VISIBLE);
                nopolButton.setVisibility(View.GONE);

                wilayahCodeField.requestFocus();
            }
        });

        kodeFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse switch clears only the billing code field; the hidden plate fields
                // keep their text until that form is shown again.
                kodeForm.setVisibility(View.VISIBLE);
                nopolForm.setVisibility(View.GONE);
                billingCodeField.setText("");
                kodeFormButton.setVisibility(View.GONE);
                nopolButton.setVisibility(View.VISIBLE);

                billingCodeField.requestFocus();
            }
        });

        getQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both action buttons validate first, and nothing is sent when any rule fails.
                if (validateForm()) {
                    sendQrRequest();
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    saveToDownloads();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Get Bundle
        Bundle extra = getIntent().getExtras();
        // Each key in the extras triggers one download press, whatever its name. Only the key kode
        // also fills the billing code field first, so the press after it validates and sends that
        // code.
        if (extra != null) {
            for(String dataExtra : extra.keySet()) {
                Object value = extra.get(dataExtra);
                if (dataExtra.equals("kode")) {
                    billingCodeField.setText(value.toString());
                }
                downloadButton.performClick();
            }
        }
    }
}
