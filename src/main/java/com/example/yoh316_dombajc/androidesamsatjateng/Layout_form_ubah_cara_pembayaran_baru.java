/*
 * Drives a tax-payment screen where the user picks a payment channel, asks a server for a billing
 * code for the vehicle passed in the launching intent, and then shows the result or lets the user
 * download an invoice. On API 23 and above requests go through a Retrofit service; below that, the
 * same JSON is posted with Volley to a URL built from string resources. A successful billing
 * answer stores kodeBilling, which fetchInvoice later sends back to get invoice data.
 * generateInvoicePdf then draws an iText PDF in a Downloads subfolder, addWatermarkToPdf stamps a
 * copy, deletes the first file and opens the copy in a PDF viewer. onCreate must run first, since
 * it sets helper, apiService and payButton that every later step uses.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PaymentInfo;
import com.example.yoh316_dombajc.androidesamsatjateng.response.TaxPaymentDetail;

import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPage;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;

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

public class Layout_form_ubah_cara_pembayaran_baru extends AppCompatActivity {
    /**
     * Volley queue taken from VolleySingleton; it is looked up again each time a pre-API-23
     * request is sent.
     */
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Created in onCreate only on API 23 and above; every Retrofit use below sits behind the same
     * version check, so it is set whenever it is read.
     */
    private ApiService apiService;
    /**
     * Holds the most recent Retrofit call; each new request overwrites it.
     */
    private retrofit2.Call currentCall;


    /**
     * Plate parts and chassis number copied from the intent extras in onCreate; they stay empty
     * strings when the intent has no extras, and become null if a key is missing, as
     * Bundle.getString returns null then.
     */
    String kodeWilayah="",kodeAngka="",kodeSeri="",nomorRangka="";

    /**
     * Set by handleBillingResponse on a successful answer and sent as "code" by fetchInvoice, so
     * an invoice can only be fetched for a code obtained earlier in this activity.
     */
    String kodeBilling = "";
    /**
     * Looked up in onCreate; handleBillingResponse replaces its label and click listener on each
     * successful billing answer.
     */
    private Button payButton;
    /**
     * Stored by requestBillingCode and read later by handleBillingResponse to choose what
     * payButton does.
     */
    private String bankCode;

    /**
     * Shows and hides the progress indicator, checks the network and shows error messages for
     * every request in this screen.
     */
    DialogHelper helper;

    /**
     * Stored together with bankCode; the pair "005" / "003" selects the web-page action in
     * handleBillingResponse.
     */
    private String subBank;

    /**
     * Picks a dialog layout from a server status code; codes 1006 and 1007 share one layout. For
     * 1003 the dialog text is filled with the plate parts held in the fields, for example
     * kodeWilayah "H", kodeAngka "1234" and kodeSeri "AB" give "KBm Nopol H 1234 AB".
     */
    private void showErrorDialog(final Integer messageType){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(messageType == 1000){
            dialog.setContentView(R.layout.dialogpesanerrorserverdown);
        }else if(messageType == 1001){
            dialog.setContentView(R.layout.dialogpesanerrorkbmblokir);
        }else if(messageType == 1002){
            dialog.setContentView(R.layout.dialogpesanerrorperpanjangstnk);
        }else if(messageType == 1003){
            dialog.setContentView(R.layout.dialogpesanerrorbelumwaktunyapu);

            TextView txtnopol = (TextView) dialog.findViewById(R.id.txtnopol);
            EditText kdWil = (EditText) findViewById(R.id.kdWil);
            EditText kdAngka = (EditText) findViewById(R.id.kdAngka);
            EditText kdSeri = (EditText) findViewById(R.id.kdSeri);
            txtnopol.setText("KBm Nopol "+kodeWilayah+" "+kodeAngka+" "+kodeSeri);
        }else if(messageType == 1004){
            dialog.setContentView(R.layout.dialogpesanerrortunggakan);
        }else if(messageType == 1005){
            dialog.setContentView(R.layout.dialogpesanerrornjkb0);
        }else if(messageType == 1006){
            dialog.setContentView(R.layout.dialogpesanerrorkategorikbm);
        }else if(messageType == 1007){
            dialog.setContentView(R.layout.dialogpesanerrorkategorikbm);
        }else if(messageType == 1008){
            dialog.setContentView(R.layout.dialogpesanerrorniknokatidakcocok);
        }else if(messageType == 1009){
            dialog.setContentView(R.layout.dialogpesanerrorkbmtdkterdaftar);
        }else if(messageType == 9001){
            dialog.setContentView(R.layout.dialogpesancheckkbm);
        }
        // A transparent window background lets the layout's own shape show, and the width is
        // stretched to the screen with the dialog centred.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity  = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setCancelable(true);

        // The close button is looked up inside the dialog's layout, so each layout chosen above
        // has to contain a view with id btnclosemsg. The listener is attached after show(), but
        // clicks are handled on the main thread only after this method returns, so none are
        // missed.
        Button btnclose = (Button)dialog.findViewById(R.id.btnclosemsg);

        dialog.show();
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void handleBillingResponse(TaxPaymentDetail response) {
        // Three statuses count as success: a value that parses to 1, or the exact strings "000"
        // and "009". For example, "009" parses to 9 and fails the first test, but passes the
        // string comparison.
        if (Integer.parseInt(response.getStatus()) == 1 || response.getStatus().equals("000") || response.getStatus().equals("009")) {
            // Hide the bank selection view
            findViewById(R.id.rl_pilih_bank).setVisibility(View.GONE);

            // Show the payment information view
            findViewById(R.id.rl_pembayaran_baru).setVisibility(View.VISIBLE);

            // Set the billing code
            kodeBilling = response.getBillingCode();
            TextView kodeBillingView = findViewById(R.id.res_kode_billing);
            kodeBillingView.setText(response.getBillingCode());

            // Get other data from the response object
            String vd = response.getValidDate();
            String vt = response.getValidTime();
            String am = response.getAmount();
            String pt = response.getPaymentType();
            String ln = response.getLogo();


            // Get and set the logo image
            int imageResource = getResources().getIdentifier(ln, null, getPackageName());
            Drawable res = imageResource == 0 ? null : getResources().getDrawable(imageResource);

            ImageView imgLogo = (ImageView) findViewById(R.id.res_logo_bank);
            imgLogo.setImageDrawable(res);

            // Set the other data to the corresponding TextViews
            TextView jnsPayment = findViewById(R.id.res_jenis_pembayaran);
            jnsPayment.setText(pt);

            TextView totalPayment = findViewById(R.id.res_total_pembayaran);
            totalPayment.setText("Jumlah Tagihan : "+am);

            TextView validPayment = findViewById(R.id.res_waktu_kadaluarsa);
            validPayment.setText("Tanggal : "+vd+" Jam "+vt);

            TextView tataCaraPayment = findViewById(R.id.res_tata_cara_bayar);
            tataCaraPayment.setText(response.getPaymentMethod());

            // If the bank code is equal to '005', check if the sub bank is equal to '003'
            if (bankCode.equals("005") && subBank.equals("003")) {
                // Set text to BAYAR
                payButton.setText("BAYAR");

                // Open a URL with the link provided when button clicked
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openTokopedia = new Intent(Intent.ACTION_VIEW);
                        openTokopedia.setData(Uri.parse("https://www.tokopedia.com/pajak/samsat/jawa-tengah/?utm_source=apps_bapenda-jateng&utm_medium=brand&utm_campaign=bapenda-jatengaon&_branch_match_id=712909936094440022"));
                        startActivity(openTokopedia);
                    }
                });
            } else {
                // Set text to "UNDUH TAGIHAN"
                payButton.setText("UNDUH TAGIHAN");

                // Call the downloadTagihan() method
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadTagihan();
                    }
                });
            }

        }else if(Integer.parseInt(response.getStatus()) >= 1000 && Integer.parseInt(response.getStatus()) <= 1009) {
            showErrorDialog(Integer.parseInt(response.getStatus()));
        } else {
            // Any other status, such as "9001" or "2", falls through to the server's own message.
            helper.showCustomError(response.getMsg());
        }
    }

    /**
     * Builds the invoice only when the invoice status is exactly "000". The layout is written to
     * invoice_<code>.pdf, and addWatermarkToPdf then writes the stamped tagihan<code>.pdf and
     * deletes the first file.
     */
    private void generateInvoicePdf(PaymentInfo response,File folder){
        if (response.getStatus().equals("000")) {

            File pdfFile = new File(folder.getAbsolutePath(), "invoice_" + response.getBillingCode() + ".pdf");
            File pdfPreview = new File(folder.getAbsolutePath(), "tagihan" + response.getBillingCode() + ".pdf");

            FileOutputStream fOut = null;


            // If the output stream cannot be opened, the error is only logged and no PDF is
            // made.
            try {
                fOut = new FileOutputStream(pdfFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
                return;
            }

            com.itextpdf.text.pdf.BaseFont titleBaseFont = null;
            com.itextpdf.text.pdf.BaseFont textBaseFont = null;

            try {
                // If a font cannot be loaded, the error is only logged and the matching BaseFont
                // stays null when the Font objects below are built.
                titleBaseFont = com.itextpdf.text.pdf.BaseFont.createFont("assets/fonts/titlemenu.ttf", "UTF-8", true);
                textBaseFont = com.itextpdf.text.pdf.BaseFont.createFont("assets/fonts/_default_text.ttf", "UTF-8", true);
            } catch (com.itextpdf.text.DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());

            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
            }
            com.itextpdf.text.Font textFont = new com.itextpdf.text.Font(textBaseFont, 9.0F);
            com.itextpdf.text.Font textBoldFont = new com.itextpdf.text.Font(textBaseFont, 9.0F, com.itextpdf.text.Font.BOLD);
            com.itextpdf.text.Font totalFont = new com.itextpdf.text.Font(titleBaseFont, 16.0F, com.itextpdf.text.Font.BOLD, com.itextpdf.text.BaseColor.RED);
            com.itextpdf.text.Font codeFont = new com.itextpdf.text.Font(titleBaseFont, 12.0F, com.itextpdf.text.Font.BOLD);

            // B5 page with all four margins at zero, so the 100% table below spans the whole page
            // width.
            com.itextpdf.text.Document document = new com.itextpdf.text.Document(PageSize.B5, 0.0F, 0.0F, 0.0F, 0.0F);
            PdfWriter writer = null;
            // If the writer cannot be created, the error is only logged and no PDF is
            // made.
            try {
                writer = PdfWriter.getInstance(document, fOut);
            } catch (com.itextpdf.text.DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
                return;
            }

            writer.addPageDictEntry(PdfName.ROTATE, PdfPage.PORTRAIT);

            document.open();

            writer.getDirectContent();

            // Four columns in the relative widths 5:50:40:5, that is 5%, 50%, 40% and 5% of the
            // page. Most rows are a blank outer cell, a two-column text cell and another blank
            // cell, which fills exactly four columns.
            PdfPTable maintbl = new PdfPTable(4);
            maintbl.setWidthPercentage(100);
            try {
                maintbl.setWidths(new float[]{5, 50,40, 5});
            } catch (com.itextpdf.text.DocumentException e) {
                e.printStackTrace();
            }

            try {
                com.itextpdf.text.Image hdrImage = loadAssetImage("header_invoice.png");
                // The header image spans all four columns, centred (1 is iText's ALIGN_CENTER) and
                // top-aligned (4 is ALIGN_TOP). If it fails to load, no cell is added and the text
                // rows start at the top.
                PdfPCell cell = createImageCell(hdrImage, 4, 1, 1, 4);
                maintbl.addCell(cell);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.itextpdf.text.BadElementException e) {
                e.printStackTrace();
            }

            com.itextpdf.text.BaseColor cellColor = com.itextpdf.text.BaseColor.LIGHT_GRAY;
            // In createTextCell the border argument 0 means no border. The alignment argument is 0
            // for left, 1 for centre and 3 for justified, following iText's Element constants.
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("\nSaatnya Bayar Tagihan Pajak Kendaraan Bermotor Anda.\n\n", 2, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("\n\nHai "+response.getOwnerName()+",\n", 2, 1, 0, 0, cellColor, textBoldFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("\nTerima kasih telah ikut mensukseskan pembangunan Jawa Tengah dengan" +
                    " membayar Pajak Kendaraan Bermotor, sekaligus mendukung Transaksi Non Tunai melalui SAKPOLE."
                    , 2, 1, 0, 3, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("\nMohon lakukan pembayaran sebelum tagihan Anda kadaluwarsa.\n\n", 2, 1, 0, 3, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("Total Pembayaran", 2, 1, 0, 1, cellColor, textBoldFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell(response.getTotalPayment()+"\n\n", 2, 1, 0, 1, cellColor, totalFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("Batas Pembayaran", 2, 1, 0, 0, cellColor, textBoldFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell(response.getValidUntil()+"\n\n", 2, 1, 0, 0, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            // This row splits the middle: "Metode Pembayaran :" takes column 1 alone, while the
            // thanks image fills column 2 over five rows.
            maintbl.addCell(createTextCell("Metode Pembayaran :", 1, 1, 0, 0, cellColor, textBoldFont));
            try {

                com.itextpdf.text.Image thanksImage = loadAssetImage("matur_nuwun_invoice.png");
                // The rowspan of 5 matches the rows that follow, each with one middle cell: method
                // label, bank logo, payment type, "Kode Bayar Anda :" label and the billing code.
                // Column 2 is taken in all five, so each of those rows adds only three cells.
                // Alignment 2 is ALIGN_RIGHT and 6 is ALIGN_BOTTOM.
                PdfPCell cell = createImageCell(thanksImage, 1, 5, 2, 6);
                maintbl.addCell(cell);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.itextpdf.text.BadElementException e) {
                e.printStackTrace();
            }


            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            try {

                com.itextpdf.text.Image logoImage = loadDrawableImage(response.getLogo());
                PdfPCell cell = createImageCell(logoImage, 1, 1, 0, 4);
                maintbl.addCell(cell);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.itextpdf.text.BadElementException e) {
                e.printStackTrace();
                // loadDrawableImage throws BadElementException when the logo name is unknown; a
                // blank cell then takes the logo's slot, so the later cells stay in their columns.
                maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            }


            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell(response.getPaymentType()+"\n\n", 1, 1, 0, 0, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("Kode Bayar Anda :", 1, 1, 0, 0, cellColor, textBoldFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));
            maintbl.addCell(createTextCell(response.getBillingCode(), 1, 1, 0, 0, cellColor, codeFont));
            maintbl.addCell(createTextCell("", 1, 1, 0, 1, cellColor, textFont));


            try {
                document.add(maintbl);
            } catch (com.itextpdf.text.DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
            }
            // Closing the document finishes invoice_<code>.pdf, which has to be complete on disk
            // before addWatermarkToPdf reads it back.
            document.close();

            try {
                addWatermarkToPdf(pdfFile.getAbsolutePath().toString(),pdfPreview.getAbsolutePath().toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("ERROR", "TEST SAKPOLE : " + e.getMessage());
            } catch (com.itextpdf.text.DocumentException e) {
                e.printStackTrace();
                Log.i("ERROR", "TEST SAKPOLE : " + e.getMessage());
            }
        }else{
            helper.showCustomError(response.getMsg());
        }
    }

    /**
     * Decodes an asset into a Bitmap, re-encodes it as PNG at quality 100, and hands the bytes to
     * iText as an Image. The caller adds the result as a table cell.
     */
    public com.itextpdf.text.Image loadAssetImage(String filename) throws com.itextpdf.text.BadElementException, IOException {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        inputStream.close();

        com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(stream.toByteArray());

        return image;

    }

    /**
     * Resolves the name the same way handleBillingResponse resolves the logo and throws
     * BadElementException when it is 0. The resource must be a bitmap drawable for the cast to
     * work, and the JPEG re-encoding keeps no transparency.
     */
    public com.itextpdf.text.Image loadDrawableImage(String name) throws com.itextpdf.text.BadElementException, IOException {
        int imageRes = getResources().getIdentifier(name, null, getPackageName());
        if (imageRes == 0) {
            throw new com.itextpdf.text.BadElementException("No drawable " + name);
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(imageRes);
        Bitmap bm = bitmapDrawable.getBitmap();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100 , stream);

        com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(stream.toByteArray());

        return image;

    }

    /**
     * Every text cell is top-aligned and takes the given colspan, rowspan, border, horizontal
     * alignment, background colour and font.
     */
    public PdfPCell createTextCell(String text, int colspan, int rowspan, int border,int horizontalAlignment, com.itextpdf.text.BaseColor color, com.itextpdf.text.Font font) {
        // create a new cell with the specified Text and Font
        PdfPCell c = new PdfPCell(new Phrase(text, font));
        c.setColspan(colspan);
        c.setRowspan(rowspan);
        c.setBorder(border);
        c.setHorizontalAlignment(horizontalAlignment);
        c.setVerticalAlignment(com.itextpdf.text.Element.ALIGN_TOP);
        c.setBackgroundColor(color);
        return c;
    }

    /**
     * Unlike createTextCell, an image cell never has a border, and its vertical alignment is given.
     */
    public PdfPCell createImageCell(com.itextpdf.text.Image img, int colspan, int rowspan, int horizontalAlignment,int verticalAlignment) {
        // create a new cell with the specified image
        PdfPCell cell = new PdfPCell(img, false);
        cell.setColspan(colspan);
        cell.setRowspan(rowspan);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(horizontalAlignment);
        cell.setVerticalAlignment(verticalAlignment);

        return cell;
    }
    /**
     * Returns true when the app can write external storage: on API 22 and below, or once
     * WRITE_EXTERNAL_STORAGE has been granted. Otherwise it requests the permission with request
     * code 1 and returns false at once, without waiting for the answer. downloadTagihan then
     * stops, and the download goes ahead only on a later press after the permission is granted.
     */
    public boolean checkStoragePermission(){
        // Requesting the permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Reads the finished invoice, stamps each page with semi-transparent text and an image centred
     * on the page, writes the result to outputFilePath, deletes the input file and opens the
     * result in a PDF viewer, or reports its path if no viewer is found.
     */
    public void addWatermarkToPdf(String pdfFilePath, String outputFilePath) throws com.itextpdf.text.DocumentException, IOException {
        // Load the PDF document
        PdfReader reader = new PdfReader(pdfFilePath);
        int numberOfPages = reader.getNumberOfPages();

        // Create a new PDF document to hold the marked content
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(outputFilePath));

        // Load the watermark text and image
        com.itextpdf.text.Font watermarkFont = new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.HELVETICA, 30);
        Phrase watermarkText = new Phrase("SAKPOLE TAGIHAN", watermarkFont);

        // The watermark image goes through the same Bitmap-to-PNG conversion as loadAssetImage,
        // and is loaded once for all pages.
        InputStream watermarkStream = getAssets().open("watermark.png");
        Bitmap bitmap = BitmapFactory.decodeStream(watermarkStream);
        watermarkStream.close();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        com.itextpdf.text.Image watermarkImage = com.itextpdf.text.Image.getInstance(stream.toByteArray());

        float watermarkImageWidth = watermarkImage.getScaledWidth();
        float watermarkImageHeight = watermarkImage.getScaledHeight();
        PdfGState gs1 = new PdfGState();
        // Fill opacity 0.2 is set inside saveState/restoreState, so it affects both the text and
        // the image on each page but nothing drawn later.
        gs1.setFillOpacity(0.2f);

        for (int i = 1; i <= numberOfPages; i++) {
            Rectangle pageRect = reader.getPageSize(i);
            // Page centre. For an iText B5 page of 499 × 709 points this gives x = (0 + 499) / 2 =
            // 249.5 and y = (709 + 0) / 2 = 354.5.
            float x = (pageRect.getLeft() + pageRect.getRight()) / 2;
            float y = (pageRect.getTop() + pageRect.getBottom()) / 2;
            PdfContentByte over = stamper.getOverContent(i);
            over.saveState();
            over.setGState(gs1);

            // Add the watermark text
            com.itextpdf.text.pdf.ColumnText.showTextAligned(over, com.itextpdf.text.Element.ALIGN_CENTER, watermarkText, x, y, 45);

            // Add the watermark image
            over.addImage(watermarkImage, watermarkImageWidth, 0, 0, watermarkImageHeight, x - watermarkImageWidth / 2, y - watermarkImageHeight / 2);

            over.restoreState();
        }

        // The stamper must close first so the output file is fully written; only then are the
        // reader and the source file released.
        stamper.close();
        reader.close();

        File filePathtemp = new File(pdfFilePath);
        File filePath = new File(outputFilePath);
        // The unstamped invoice is only an intermediate file; after it is deleted, just the
        // tagihan file remains in the folder.
        filePathtemp.delete();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // Asks whether any installed activity handles ACTION_VIEW for the type application/pdf
        // before trying to launch one.
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            testIntent.setDataAndType(Uri.fromFile(filePath), "application/pdf");
            // The file URI set just above is replaced by a FileProvider content URI. The authority
            // string must match the provider declared for the app, and the read grant lets the
            // viewer open the file.
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "psi.bppd.jateng.sakpole.provider", filePath);
            testIntent.setDataAndType(photoURI, "application/pdf");
            testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(testIntent);
        } else {
            helper.showCustomError("Dikarenakan anda tidak mempunyai aplikasi PDFViewer\n, File Download diletakkan di "+outputFilePath);
        }

    }

    /**
     * Stores bankCode and subBank for handleBillingResponse, then posts the plate, chassis,
     * channel, a fixed "create" request type, the saved registration id and va. The answer always
     * goes through handleBillingResponse, and the progress indicator is dismissed on every path.
     */
    public void requestBillingCode(String regionCode, String numberCode, String seriesCode, String chassisNumber, String bankCode, String subBank,String va){
        this.bankCode = bankCode;
        this.subBank = subBank;

        helper.showProgress();

        if (helper.isNetworkAvailable()){
            SharedPreferences sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            // When no registration id was ever saved under "regID", an empty string is sent.
            String regid = sp.getString("regID","");

            com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
            jsonObject.addProperty("na",regionCode);
            jsonObject.addProperty("nb",numberCode);
            jsonObject.addProperty("nc",seriesCode);
            jsonObject.addProperty("noka",chassisNumber);
            jsonObject.addProperty("bank",bankCode);
            jsonObject.addProperty("subbank",subBank);
            jsonObject.addProperty("req","create");
            jsonObject.addProperty("regID",regid);
            // Among the click handlers below, only getcodeva passes "1" here; all others pass "0".
            jsonObject.addProperty("va",va);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                currentCall = apiService.requestPenetapanPendaftaran(jsonObject);
                currentCall.enqueue(new retrofit2.Callback<TaxPaymentDetail>() {
                    @Override
                    public void onResponse(retrofit2.Call<TaxPaymentDetail> call, retrofit2.Response<TaxPaymentDetail> response) {
                        // Non-2xx HTTP answers show the status code and message; only a successful
                        // body reaches handleBillingResponse.
                        if (response.isSuccessful()) {
                            helper.dismissProgress();
                            handleBillingResponse(response.body());
                        } else {
                            helper.dismissProgress();
                            helper.showCustomError(response.code() + " : " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<TaxPaymentDetail> call, Throwable t) {
                        helper.dismissProgress();
                        helper.showCustomError("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan" + t.getMessage());
                    }
                });
            }else{

                final String requestBody = jsonObject.toString();
                String url = getResources().getString(R.string.getApiUrl94)+getResources().getString(R.string.req_pendaftaran_dengan_tunggakan);
                // The request object passed is null, so the JSON text is sent through the getBody
                // override as UTF-8 bytes with the header set in getHeaders.
                com.android.volley.Request<JSONObject> request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, url, null,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                helper.dismissProgress();
                                // Volley hands back a JSONObject, which is re-parsed with Gson
                                // into the same TaxPaymentDetail type the Retrofit branch
                                // receives, so both paths share handleBillingResponse.
                                TaxPaymentDetail obj = new com.google.gson.GsonBuilder().create().fromJson(response.toString(), TaxPaymentDetail.class);
                                handleBillingResponse(obj);
                            }
                        }, new com.android.volley.Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        helper.dismissProgress();
                        helper.showErrorDialog(error);
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String >();
                        params.put("Content-Type","application/json");

                        return params;
                    }

                    @Override
                    public byte[] getBody() {
                        try {
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                            return null;
                        }
                    }
                };

                requestQueue = VolleySingleton.getInstance(Layout_form_ubah_cara_pembayaran_baru.this).getRequestQueue();
                // The arguments are an initial timeout of 30 s, a single retry, and a backoff
                // multiplier of 1.0.
                request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue .add(request);
            }
        }else{
            helper.dismissProgress();
            helper.showCustomError("Anda tidak terhubung dengan Internet !");
        }
    }

    /**
     * Sends kodeBilling as "code", over Retrofit or Volley depending on the API level as in
     * requestBillingCode, and passes the parsed PaymentInfo together with the target folder to
     * generateInvoicePdf. If no billing request has succeeded yet, the code sent is the empty
     * string.
     */
    public void fetchInvoice(File folder){

        com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
        jsonObject.addProperty("code",kodeBilling);

        helper.showProgress();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            currentCall = apiService.downloadInvoiceByCode(jsonObject);
            currentCall.enqueue(new retrofit2.Callback<PaymentInfo>() {
                @Override
                public void onResponse(retrofit2.Call<PaymentInfo> call, retrofit2.Response<PaymentInfo> response) {
                    if (response.isSuccessful()) {
                        helper.dismissProgress();
                        generateInvoicePdf(response.body(),folder);
                    } else {
                        helper.dismissProgress();
                        helper.showCustomError(response.code() + " : " + response.message());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<PaymentInfo> call, Throwable t) {
                    helper.dismissProgress();
                    helper.showCustomError("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan" + t.getMessage());
                }
            });
        }else {

            String url = getResources().getString(R.string.getApiUrl94) + getResources().getString(R.string.req_unduh_invoice_payment);
            final String requestBody = jsonObject.toString();

            com.android.volley.Request<JSONObject> request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, url, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            helper.dismissProgress();
                            PaymentInfo obj = new com.google.gson.GsonBuilder().create().fromJson(response.toString(), PaymentInfo.class);
                            generateInvoicePdf(obj, folder);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    helper.dismissProgress();
                    helper.showErrorDialog(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");

                    return params;
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };

            requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
            // Same retry policy as the billing request: 30 s initial timeout with Volley's default
            // retry count and backoff.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);

        }
    }

    /**
     * Runs when payButton shows "UNDUH TAGIHAN". It needs the storage permission and mounted
     * external storage, and it makes sure Downloads/SAKPOLE Tagihan exists before fetchInvoice is
     * started.
     */
    public void downloadTagihan(){

        if(checkStoragePermission()) {
            String folderName = "SAKPOLE Tagihan";
            String state = Environment.getExternalStorageState();

            // When external storage is not mounted, the method returns without any message to the
            // user.
            if (!Environment.MEDIA_MOUNTED.equals(state)) {

                return;
            } else {

                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);

                if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    // If mkdirs fails, a single mkdir is tried and its result is only logged; no
                    // invoice is fetched on this press.
                    if (!success) {
                        Log.e("Dir", "Failed to create directory");
                        boolean created = folder.mkdir();
                        Log.d("MAKE DIR", "" + created + folder.getParentFile());
                    } else {
                        Log.i("LOGCreateFolder", folder.getPath());

                        fetchInvoice(folder);
                    }
                } else {
                    fetchInvoice(folder);
                }
            }

        } else {
            Log.e("LOGCreateFolder", "GAGAL CHECK");
        }
    }

    /**
     * Each getcode… handler takes a View, the signature a layout's android:onClick needs, and
     * differs only in the bank code, sub-bank code and va flag passed on with the vehicle fields.
     */
    public void getcodebayarAlfamart(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"005","002","0");
    }

    public void getcodebayarBCA(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"0010","999","0");
    }

    public void getcodeva(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"0009","999","1");
    }

    public void getcodebayarBNI(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"0009","999","0");
    }

    public void getcodebayarBPD(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"005","999","0");
    }

    public void getcodebayarBPR(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"889","999","0");
    }

    public void getcodebayarBTN(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"200","999","0");
    }

    public void getcodebayarExpo(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"0010","004","0");
    }

    public void getcodebayarGoPay(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"005","005","0");
    }

    public void getcodebayarIndomaret(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"005","001","0");
    }

    public void getcodebayarMandiri(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"0008","999","0");
    }

    public void getcodebayarPOS(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"888","999","0");
    }

    public void getcodebayarTokopedia(View view) {

        requestBillingCode(kodeWilayah,kodeAngka,kodeSeri,nomorRangka,"005","003","0");
    }

    /**
     * Sets up the fields that later steps read: helper, the Retrofit service on API 23 and above,
     * the vehicle fields from the extras, and payButton, whose listener is left for
     * handleBillingResponse to set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_form_ubah_cara_pembayaran_baru);

        helper = new DialogHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            apiService = ApiClient.createBpkbService(ApiService.class);
        }

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            kodeWilayah =extras.getString("kd_wil");
            kodeAngka =extras.getString("kd_angka");
            kodeSeri =extras.getString("kd_seri");
            nomorRangka =extras.getString("no_rangka");
        }

        // Both the cancel and finish buttons just close the activity.
        Button btn_batal = (Button) findViewById(R.id.btn_batal);
        btn_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btn_selesai = (Button) findViewById(R.id.btn_selesai);
        btn_selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payButton = (Button) findViewById(R.id.btn_unduh_tagihan);
    }

    /**
     * Shows a fixed instructions dialog with the same window setup and close-button handling as
     * showErrorDialog.
     */
    public void opencarapembayaranmultipayment(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogpesancarapembayaranmultipayment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity  = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setCancelable(true);

        Button btnclose = (Button)dialog.findViewById(R.id.btnclosemsg);

        dialog.show();
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same as opencarapembayaranmultipayment, but with the transfer instructions layout.
     */
    public void opencarapembayarantransfer(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogpesancarapembayarantransfer);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity  = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setCancelable(true);

        Button btnclose = (Button)dialog.findViewById(R.id.btnclosemsg);

        dialog.show();
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
