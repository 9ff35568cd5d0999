/*
 * Runs a staged payment-code flow inside one activity by hiding and showing the panels tahap1,
 * tahap2, tahap13, tahap4, tahap5 and tahap6 and relabelling the header. openTahap2 posts the
 * plate parts and a five-character chassis suffix with req "penetapan", and
 * handleVerificationResponse fills tahap2 from the reply. A getcodebayar handler or getcodeva then
 * stores a bank and sub-bank pair in hidden TextViews, getpaymentcode posts that pair with req
 * "create", and handleBillingResponse shows the resulting code on tahap6. From there
 * setPaymentAction either opens a web page or starts downloadTagihan, whose data
 * generateInvoicePdf lays out with iText and watermarkAndOpenPdf stamps and hands to a PDF viewer.
 * Requests go through Retrofit on API 23 and above and through Volley below that, and both paths
 * end in the same handlers.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PaymentInfo;
import com.example.yoh316_dombajc.androidesamsatjateng.response.TaxDetail;
import com.example.yoh316_dombajc.androidesamsatjateng.response.TaxPaymentDetail;

import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfBoolean;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;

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

/**
 * All flow state lives in fields bound once in onCreate. The panels share one layout, so the
 * current stage is known only from which panel is visible, and onBackPressed reads exactly that.
 */
public class pendaftaran_tanpa_ktp extends AppCompatActivity {
    /**
     * The four inputs that openTahap2 and getpaymentcode send as na, nb, nc and noka. They are
     * cleared when verification returns an unhandled status and when Back leaves tahap6.
     */
    EditText kodeWilayah, kodeAngka, kodeSeri, nomorRangka;
    DialogHelper alertHelper;

    /**
     * Used only below API 23. Each Volley request fetches the queue again from VolleySingleton
     * just before adding to it.
     */
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Created by openTahap2 and getpaymentcode on API 23 and above. downloadInvoice reuses it
     * without creating it. The download action is only installed from replies to those two calls,
     * so the service already exists by the time it is needed.
     */
    private ApiService apiService;

    /**
     * Holds the most recent Retrofit call; every new request overwrites it.
     */
    private retrofit2.Call pendingCall;
    private TextView judulText;
    private LinearLayout headerLayout;
    TextView tahapanText, subTahapanText;
    /**
     * Rebuilt on each tap of the details button, so the close listener always dismisses the dialog
     * that is currently showing.
     */
    private Dialog rincianDialog;
    TextView kodeBillingText;
    TextView ketBillingText;
    TextView masaBerlakuText;
    TextView totalTagihanText;
    TextView sistemPembayaranText;
    /**
     * Invisible carriers for the chosen bank and sub-bank codes. A getcodebayar handler or
     * getcodeva writes them, getpaymentcode posts them, and handleBillingResponse reads them back
     * to choose the button action.
     */
    TextView hiddenIdBank;
    TextView hiddenIdSubBank;
    TextView caraPembayaranText;
    ImageView loadImage;
    ImageView loadImageTahapV;
    /**
     * Scratch references for the details dialog loop. Each iteration points all nine at the slot
     * views for index i before writing that item's values, so they have no meaning outside the
     * loop.
     */
    TextView masaPajakText,
            tglJatuhTempoText,
            pokokPkbText,
            pokokJrText,
            dendaPkbText,
            dendaJrText,
            bebasDendaPkbText,
            bebasDendaJrText,
            totalText;

    /**
     * Its label and click action are replaced by setPaymentAction each time a payment code is
     * shown.
     */
    Button selesaiButton;

    /**
     * Chooses what the tahap6 button does from the bank and sub-bank pair. Only "005" with "003",
     * which one of the getcodebayar handlers writes, gets the BAYAR label and opens a fixed web
     * page through ACTION_VIEW. Every other pair, for example "005" with "002", gets UNDUH TAGIHAN
     * and downloads the bill PDF for billingCode. setOnClickListener replaces the earlier
     * listener, so repeated calls never stack actions. bankCode must be non-null; subBankCode is
     * only compared when bankCode is "005".
     */
    private void setPaymentAction(final String bankCode, String subBankCode, final String billingCode) {
        if (bankCode.equals("005") && subBankCode.equals("003")) {
            selesaiButton.setText("BAYAR");
            selesaiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The system picks the app that handles this https URI. The billing code is
                    // not part of the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.tokopedia.com/pajak/samsat/jawa-tengah/?utm_source=apps_bapenda-jateng&utm_medium=brand&utm_campaign=bapenda-jatengaon&_branch_match_id=712909936094440022"));
                    startActivity(intent);
                }
            });
        } else {
            selesaiButton.setText("UNDUH TAGIHAN");
            selesaiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // keeps the PDF and IO exceptions catchable here
                        if (false) {
                            throw (DocumentException) null;
                        }
                        if (false) {
                            throw (IOException) null;
                        }
                        // billingCode is the value captured when this action was installed, which
                        // is the code then shown in kodeBillingText.
                        downloadTagihan(billingCode);
                    } catch (DocumentException | IOException e) {
                        e.printStackTrace();
                        alertHelper.showTextError(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Shows a fixed message dialog for a server status code. Codes 1000 to 1009 and 9001 each pick
     * a layout, and 1006 and 1007 share one. Every layout used here must contain a btnclosemsg
     * button, because the close listener is attached without a null check. For 1003 the message is
     * completed with the plate typed on tahap1; inputs H, 123 and G give "KBm Nopol H 123 G".
     */
    private void showErrorCodeDialog(String code) {
        final Dialog popup = new Dialog(pendaftaran_tanpa_ktp.this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(code.equals("1001")) popup.setContentView(R.layout.dialogpesanerrorkbmblokir);
        else if(code.equals("1002")) popup.setContentView(R.layout.dialogpesanerrorperpanjangstnk);
        else if(code.equals("1003")){
            popup.setContentView(R.layout.dialogpesanerrorbelumwaktunyapu);
            TextView txtnopol;

            txtnopol = popup.findViewById(R.id.txtnopol);

            // These are looked up by id instead of through the fields. The ids are the ones
            // onCreate binds to kodeWilayah, kodeAngka and kodeSeri, so they resolve to the same
            // tahap1 inputs.
            EditText edtKodeWil = findViewById(R.id.kdWil);
            EditText edtKdAngka = findViewById(R.id.kdAngka);
            EditText edtKdSeri = findViewById(R.id.kdSeri);

            txtnopol.setText("KBm Nopol " +edtKodeWil.getText().toString()+" "+edtKdAngka.getText().toString()+" "+edtKdSeri.getText().toString());
        }
        else if(code.equals("1004")) popup.setContentView(R.layout.dialogpesanerrortunggakan);

        else if(code.equals("1005")) popup.setContentView(R.layout.dialogpesanerrornjkb0);
        else if(code.equals("1006")) popup.setContentView(R.layout.dialogpesanerrorkategorikbm);
        else if(code.equals("1007")) popup.setContentView(R.layout.dialogpesanerrorkategorikbm);
        else if(code.equals("1008")) popup.setContentView(R.layout.dialogpesanerrorniknokatidakcocok);
        else if(code.equals("1009")) popup.setContentView(R.layout.dialogpesanerrorkbmtdkterdaftar);
        else if(code.equals("1000")) popup.setContentView(R.layout.dialogpesanerrorserverdown);
        else if(code.equals("9001")) popup.setContentView(R.layout.dialogpesancheckkbm);


        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame. MATCH_PARENT then stretches the dialog to the full screen width.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = popup.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        popup.setCancelable(true);

        Button closeMagBtn;
        closeMagBtn = popup.findViewById(R.id.btnclosemsg);

        // The dialog is shown before the close listener is set. This works because clicks are only
        // delivered after this method has returned on the main thread.
        popup.show();

        closeMagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

    }

    /**
     * Handles the reply to the "create" request. The success test accepts a status that parses to
     * 1, such as "1" or "001", or the exact strings "000" and "009". "000" parses to 0 and "009"
     * to 9, so each needs its own string test. On success tahap5 is replaced by tahap6. A status
     * from 1000 to 1009, such as "1004", goes to showErrorCodeDialog. Anything else keeps tahap5
     * visible and shows the server message. The status must be numeric, because it is parsed
     * before any string comparison.
     */
    private void handleBillingResponse(TaxPaymentDetail response) {
        if (Integer.parseInt(response.getStatus()) == 1 || response.getStatus().equals("000") || response.getStatus().equals("009")) {
            findViewById(R.id.tahap5).setVisibility(View.GONE);
            findViewById(R.id.tahap6).setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            tahapanText.setText("Tahap V");
            judulText.setText("KODE BAYAR");
            subTahapanText.setText("KODE BAYAR");

            final String kodeBilingText = response.getBillingCode();
            kodeBillingText.setText(kodeBilingText);

            String validDate = response.getValidDate();
            String validTime = response.getValidTime();
            final String amount = response.getAmount();
            String paymentType = response.getPaymentType();
            String paymentMethod = response.getPaymentMethod();

            String logo = response.getLogo();
            // The logo string is looked up as a resource name in this package. With no type
            // argument it must be in "@drawable/name" form, as the getcodebayar* handlers pass it.
            // An unknown name gives id 0, and the logo is then left empty.
            int resId = getResources().getIdentifier(logo, null, getPackageName());
            Drawable drawable = resId == 0 ? null : getResources().getDrawable(resId);
            loadImage.setImageDrawable(drawable);
            ketBillingText.setText(paymentType);
            // The amount and the validity date and time are shown exactly as the server sent them,
            // with no formatting here.
            totalTagihanText.setText("Jumlah Tagihan : " +amount);
            masaBerlakuText.setText("Tanggal : " + validDate + " Jam " + validTime);
            sistemPembayaranText.setText(paymentMethod);

            // The bank pair comes from the hidden fields written by the payment handler before
            // tahap5, not from this response. The "009" path in handleVerificationResponse uses
            // the pair from the response instead.
            String bankCode = hiddenIdBank.getText().toString();
            String subBankCode = hiddenIdSubBank.getText().toString();


            setPaymentAction(bankCode, subBankCode, kodeBilingText);

        }else if(Integer.parseInt(response.getStatus()) >=1000 && Integer.parseInt(response.getStatus())<=1009){
            showErrorCodeDialog(response.getStatus());
        }
        else {
            findViewById(R.id.tahap5).setVisibility(View.VISIBLE);
            showErrorMessage(response.getMsg());
        }
    }


    /**
     * Builds the invoice as a four-column table on an A4 page and writes it to a temporary
     * invoice_<code>.pdf. watermarkAndOpenPdf then stamps it into tagihan<code>.pdf, so billing
     * code 12345 gives invoice_12345.pdf and then tagihan12345.pdf in exportDir. Only status "000"
     * builds a file; any other status shows the server message. Failing to open the output file or
     * to create the writer stops the method. Failures while adding fonts, cells or images are
     * logged and the build goes on.
     */
    private void generateInvoicePdf(PaymentInfo responseMsg, File exportDir) {
        if (responseMsg.getStatus().equals("000")) {
            File file = new File(exportDir.getAbsolutePath(), "invoice_" + responseMsg.getBillingCode() + ".pdf");
            File newPdf = new File(exportDir.getAbsolutePath(), "tagihan" + responseMsg.getBillingCode() + ".pdf");

            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
                return;
            }

            BaseFont stlye = null;
            BaseFont default_text = null;

            try {
                stlye = BaseFont.createFont("assets/fonts/titlemenu.ttf",
                        "UTF-8", true);

                default_text = BaseFont.createFont("assets/fonts/_default_text.ttf",
                        "UTF-8", true);

            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
            } catch (IOException  e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
            }
            // Sizes are in points: 9 for body text, 12 for the payment code and 16 for the total.
            Font defaultText = new Font(default_text, 9f);
            Font defaultTextBold = new Font(default_text, 9f, Font.BOLD);
            Font numberText = new Font(stlye, 16f, Font.BOLD, BaseColor.BLACK);
            Font codeText = new Font(stlye, 12f, Font.BOLD);
            // With zero margins on all four sides, the table at 100 percent width reaches the page
            // edges. The two outer 5 percent columns act as the visible margins.
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);


            PdfWriter pdfWriter = null;

            try {
                pdfWriter = PdfWriter.getInstance(document, fileOutputStream);
            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());
                return;
            }
            // Asks the viewer to size its window to fit the first page.
            pdfWriter.addViewerPreference(PdfName.FITWINDOW, PdfBoolean.PDFTRUE);

            // The writer must be attached before open(), and content can only be added once the
            // document is open.
            document.open();
            pdfWriter.getDirectContent();
            // Columns are 5, 50, 40 and 5 percent wide, and every row must fill four column units.
            // A text row is a blank margin, a text cell spanning the two middle columns and
            // another blank margin. Each row's right margin is added just before the next row's
            // left margin, which is why blank cells appear in pairs below.
            PdfPTable mainTable = new PdfPTable(4);
            mainTable.setWidthPercentage(100);
            try {
                mainTable.setWidths(new float[]{5, 50, 40, 5});
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            try {
                // The header image spans all four columns as the first row. By iText's Element
                // codes, 1 centres it horizontally and 4 aligns it to the top.
                Image image = loadAssetImage("header_invoice.png");
                PdfPCell imgCell = createImageCell(image, 4, 1, 1, 4);
                mainTable.addCell(imgCell);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BadElementException ex) {
                ex.printStackTrace();
            }

            // Text cells take iText alignment codes: 0 is left, 1 is centre and 3 is justified. A
            // border of 0 means no border.
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("\nSaatnya Bayar Tagihan Pajak Kendaraan Bermotor Anda.\n\n", 2, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("\n\nHai " + responseMsg.getOwnerName() + ",\n", 2, 1, 0, 0, BaseColor.WHITE, defaultTextBold));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("\nTerima kasih telah ikut mensukseskan pembangunan Jawa Tengah dengan membayar Pajak Kendaraan Bermotor, sekaligus mendukung Transaksi Non Tunai melalui SAKPOLE.", 2, 1, 0, 3, BaseColor.WHITE, defaultText));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("\nMohon lakukan pembayaran sebelum tagihan Anda kadaluwarsa.\n\n", 2, 1, 0, 3, BaseColor.WHITE, defaultText));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("Total Pembayaran", 2, 1, 0, 1, BaseColor.WHITE, defaultTextBold));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell(responseMsg.getTotalPayment() + "\n\n", 2, 1, 0, 1, BaseColor.WHITE, numberText));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("Batas Pembayaran", 2, 1, 0, 0, BaseColor.WHITE, defaultTextBold));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell(responseMsg.getValidUntil() + "\n\n", 2, 1, 0, 0, BaseColor.WHITE, defaultText));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            // From this row on, the 40 percent column is filled by one image spanning five rows.
            // The rows below therefore hold only a left margin, one text cell in the 50 percent
            // column and a right margin.
            mainTable.addCell(createTextCell("Metode Pembayaran :", 1, 1, 0, 0, BaseColor.WHITE, defaultTextBold));


            try {
                Image image = loadAssetImage("matur_nuwun_invoice.png");
                // Rowspan 5 covers the rows for this label, the logo, the payment type, the code
                // label and the code itself. Alignment 2 is right and 6 is bottom, which places
                // the image at the lower right of that block.
                PdfPCell imgCell = createImageCell(image, 1, 5, 2, 6);
                mainTable.addCell(imgCell);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BadElementException ex) {
                ex.printStackTrace();
            }

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));

            // The bank logo fills the 50 percent column on the second of the five rows. For an
            // unknown name, loadDrawableImage throws BadElementException, and this catch then adds
            // a blank cell so the row still fills four units.
            try {
                Image image = loadDrawableImage(responseMsg.getLogo());
                PdfPCell imgCell = createImageCell(image, 1, 1, 0, 4);
                mainTable.addCell(imgCell);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BadElementException ex) {
                ex.printStackTrace();
                mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            }

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell(responseMsg.getPaymentType() + "\n\n", 1, 1, 0, 0, BaseColor.WHITE, defaultText));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("Kode Bayar Anda :", 1, 1, 0, 0, BaseColor.WHITE, defaultTextBold));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));
            // The code uses the bold title font. The blank cell after it closes the last row as
            // its right margin.
            mainTable.addCell(createTextCell(responseMsg.getBillingCode(), 1, 1, 0, 0, BaseColor.WHITE, codeText));

            mainTable.addCell(createTextCell("", 1, 1, 0, 1, BaseColor.WHITE, defaultText));


            try {
                document.add(mainTable);
            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("TAG", "TEST SAKPOLE : " + e.getMessage());

            }

            // Closing the document completes the temporary file. This must happen before PdfReader
            // reads that file in watermarkAndOpenPdf.
            document.close();
            try {
                watermarkAndOpenPdf(file.getAbsolutePath().toString(), newPdf.getAbsolutePath().toString());
            } catch (IOException  e) {
                e.printStackTrace();
                Log.i("ERROR", "TEST SAKPOLE : " + e.getMessage());
            } catch (DocumentException e) {
                e.printStackTrace();
                Log.i("ERROR", "TEST SAKPOLE : " + e.getMessage());
            }
        } else {
            alertHelper.showCustomError(responseMsg.getMsg());
        }
    }


    /**
     * Reads a bitmap from the app's assets and re-encodes it as PNG bytes for iText. PNG
     * compression is lossless and ignores the quality argument, so 100 changes nothing. The asset
     * must exist, because the decoded bitmap is used without a check.
     */
    public Image loadAssetImage(String file) throws BadElementException, IOException {
        InputStream stream = null;
        try {
            stream = getAssets().open(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap myImg = BitmapFactory.decodeStream(stream);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        myImg.compress(Bitmap.CompressFormat.PNG, 100, bos);
        stream.close();
        return Image.getInstance(bos.toByteArray());
    }


    /**
     * The drawable must be a bitmap drawable, or the cast fails. It is re-encoded as PNG, so its
     * transparency is kept.
     */
    public Image loadDrawableImage(String drawable) throws BadElementException, IOException {
        // The name comes from the server response and is resolved in "@drawable/name" form, as in
        // handleBillingResponse. An id of 0 becomes a BadElementException, which the caller turns
        // into a blank cell.
        int resId = getResources().getIdentifier(drawable, null, getPackageName());
        if (resId == 0) {
            throw new BadElementException("No drawable " + drawable);
        }
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return Image.getInstance(byteArray);
    }

    /**
     * Builds a table cell for the invoice. Every text cell is aligned to the top.
     */
    public PdfPCell createTextCell(String text, int colspan, int rowspan, int border, int horizontalAlignment, BaseColor backgroundColor, Font font) {
        // The background colour is passed in explicitly, and every call in this class passes
        // white.
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setColspan(colspan);
        cell.setRowspan(rowspan);
        cell.setBorder(border);
        cell.setHorizontalAlignment(horizontalAlignment);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setBackgroundColor(backgroundColor);
        return cell;
    }

    /**
     * Builds an image cell for the invoice, always without a border.
     */
    public PdfPCell createImageCell(Image img, int colspan, int rowspan, int horizontalAlignment, int verticalAlignment) {
        // Passing false adds the image at its own size instead of scaling it to the cell width.
        PdfPCell cell = new PdfPCell(img, false);
        cell.setColspan(colspan);
        cell.setRowspan(rowspan);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(horizontalAlignment);
        cell.setVerticalAlignment(verticalAlignment);
        return cell;
    }

    /**
     * Reports only whether the default network is connected, not whether the server can be
     * reached. getActiveNetworkInfo returns null when there is no default network, and that case
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * From API 23 on, writing to external storage is a runtime permission. If it is missing, the
     * system prompt is started with request code 1 and false is returned at once, so the current
     * download does not run. A later tap repeats the check and goes ahead once the permission is
     * granted. Below API 23 the permission is granted at install time, so true is returned.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies src to dest with every page stamped, deletes src, and opens dest in a PDF viewer.
     * Pages are numbered from 1, so the loop runs from 1 up to and including getNumberOfPages. The
     * text and the image are both centred on the page. On an A4 page of 595 by 842 points the
     * centre is (297.5, 421), so an image 200 wide and 100 high is drawn from (197.5, 371).
     */
    public void watermarkAndOpenPdf(String src, String dest) throws DocumentException, IOException {
        PdfReader srcDoc = new PdfReader(src);

        int endRange = srcDoc.getNumberOfPages();
        PdfStamper stamper = new PdfStamper(
                srcDoc, new FileOutputStream(dest));
        Font helvetica = new Font(Font.FontFamily.HELVETICA, 30f);
        Phrase watermarkText = new Phrase("SAKPOLE TAGIHAN", helvetica);

        InputStream is = getAssets().open("watermark.png");
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Image watermarkImage = Image.getInstance(stream.toByteArray());
        float mainWidth = watermarkImage.getScaledWidth();
        float mainHeight = watermarkImage.getScaledHeight();
        PdfGState state = new PdfGState();
        // A fill opacity of 20 percent keeps the invoice readable under the watermark. The state
        // is applied between saveState and restoreState so it does not carry over to later content
        // on that layer.
        state.setFillOpacity(0.2f);

        for (int i = 1; i <= endRange; i++) {
            Rectangle pagesize = srcDoc.getPageSize(i);
            float xPos = (pagesize.getLeft() + pagesize.getRight()) / 2;
            float yPos = (pagesize.getTop() + pagesize.getBottom()) / 2;

            PdfContentByte canvas = stamper.getOverContent(i);
            canvas.saveState();
            canvas.setGState(state);
            // The text is rotated 45 degrees about the page centre.
            com.itextpdf.text.pdf.ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER, watermarkText, xPos, yPos, 45);
            // The six numbers form a transform matrix. The width and height scale the unit image,
            // the two zeros leave it unrotated, and the last two move its lower-left corner so
            // that the image centre lands on the page centre.
            canvas.addImage(watermarkImage, mainWidth, 0, 0, mainHeight, xPos - mainWidth / 2, yPos - mainHeight / 2);
            canvas.restoreState();
        }
        // The stamper is closed before the reader so the output is fully written. The temporary
        // source is deleted only after both are closed.
        stamper.close();
        srcDoc.close();

        File myFile = new File(src);
        File myNewFile = new File(dest);
        myFile.delete();


        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // A type-only intent is queried first to learn whether any installed app handles PDFs. If
        // none does, the file stays at dest and its path is shown in an error dialog.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (list.size() > 0) {
            testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // This file URI is replaced by the FileProvider URI two lines down. A content URI with
            // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the file without storage access
            // of its own. The authority must match a FileProvider declared for the app, and dest
            // must lie within a path that provider exposes; otherwise getUriForFile throws
            // IllegalArgumentException.
            testIntent.setDataAndType(Uri.fromFile(myNewFile), "application/pdf");

            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "psi.bppd.jateng.sakpole.provider", myNewFile);
            testIntent.setDataAndType(uri, "application/pdf");
            testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(testIntent);
        } else {
            String namefile = dest;
            alertHelper.showCustomError("Dikarenakan anda tidak mempunyai aplikasi PDFViewer\n, File Download diletakkan di " + namefile);
        }

    }

    /**
     * The View parameter is not read, so onBackPressed can pass getCurrentFocus() even when it
     * returns null. The labels set here match openTahap3, so the header reads the same whether the
     * user moves forward or back.
     */
    public void backtoTahap3(View view) {
        findViewById(R.id.tahap4).setVisibility(View.GONE);
        findViewById(R.id.tahap13).setVisibility(View.VISIBLE);
        tahapanText.setText("Tahap III");
        subTahapanText.setText("Ketetapan Pajak, SWDKLLJ dan PNBP POLRI");
    }

    /**
     * No relabelling is needed, because switchToTahap5 left the header at Tahap IV.
     */
    public void backtoTahap4(View view) {
        findViewById(R.id.tahap5).setVisibility(View.GONE);
        findViewById(R.id.tahap4).setVisibility(View.VISIBLE);
    }

    /**
     * Also restores the header that handleVerificationResponse hid when it showed tahap2.
     */
    public void closeTahap2(View view) {
        findViewById(R.id.tahap2).setVisibility(View.GONE);
        findViewById(R.id.tahap1).setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        tahapanText.setText("Tahap I");
        subTahapanText.setText("Masukkan Data Kepemilikan dan KBM");
    }

    public void closeTahap3(View view) {
        findViewById(R.id.tahap13).setVisibility(View.GONE);
        findViewById(R.id.tahap2).setVisibility(View.VISIBLE);

        tahapanText.setText("Tahap II");
        subTahapanText.setText("Informasi KBM");
    }

    /**
     * Requests the invoice data for billingCode and passes it to generateInvoicePdf together with
     * exportDir. The body is {"code": billingCode}. The progress dialog is shown before either
     * transport starts, and every callback dismisses it first. On API 23 and above, the Retrofit
     * service must already be in apiService. Below that, a Volley POST goes to the getApiUrl94
     * base joined with the req_unduh_invoice_payment path, and its errors go to showErrorDialog.
     */
    public void downloadInvoice(String billingCode, final File exportDir) {
        com.google.gson.JsonObject params = new com.google.gson.JsonObject();
        params.addProperty("code", billingCode);
        alertHelper.showProgress();
        if (Build.VERSION.SDK_INT >= 23) {
            pendingCall = apiService.downloadInvoiceByCode(params);
            // onResponse gets any HTTP response, and isSuccessful() tells success from an error
            // status. onFailure receives transport failures. Both paths dismiss the progress
            // dialog first.
            pendingCall.enqueue(new retrofit2.Callback<PaymentInfo>() {
                @Override
                public void onResponse(retrofit2.Call<PaymentInfo> call, retrofit2.Response<PaymentInfo> response) {
                    if (response.isSuccessful()) {
                        alertHelper.dismissProgress();
                        generateInvoicePdf(response.body(), exportDir);
                    } else {
                        alertHelper.dismissProgress();
                        alertHelper.showCustomError(response.code() + " : " + response.message());
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<PaymentInfo> call, Throwable t) {
                    alertHelper.dismissProgress();
                    alertHelper.showCustomError("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan" + t.getMessage());
                }
            });
        } else {
            // The body is serialised once here. JsonObjectRequest receives null as its JSON
            // argument, and getBody below supplies these bytes instead, with the Content-Type set
            // in getHeaders.
            final String requestBody = params.toString();
            String url = getResources().getString(R.string.getApiUrl94);
            String uri = getResources().getString(R.string.req_unduh_invoice_payment);
            String postUrl = url + uri;

            com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, postUrl, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            alertHelper.dismissProgress();
                            // Volley delivers a JSONObject, so it is turned back into text and
                            // parsed by Gson into the same PaymentInfo type that the Retrofit path
                            // yields.
                            PaymentInfo result = new com.google.gson.GsonBuilder().create().fromJson(response.toString(), PaymentInfo.class);
                            generateInvoicePdf(result, exportDir);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            alertHelper.dismissProgress();
                            alertHelper.showErrorDialog(error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            requestQueue = VolleySingleton.getInstance(pendaftaran_tanpa_ktp.this).getRequestQueue();
            // Each attempt times out after 30 seconds, with Volley's default retry count and
            // backoff multiplier.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
    }

    /**
     * Handles the reply to the "penetapan" request from openTahap2. "000" moves from tahap1 to
     * tahap2, fills the owner, vehicle and amount fields, wires the details button, and always
     * opens the 9001 dialog on top. "009" skips straight to tahap6 and shows an existing payment
     * code. A status from 1000 to 1009 opens a fixed error dialog. Any other status shows the
     * server message and clears the four inputs.
     */
    public void handleVerificationResponse(TaxPaymentDetail response) {
        if (response.getStatus().equals("000")) {
            findViewById(R.id.tahap1).setVisibility(View.GONE);
            findViewById(R.id.tahap2).setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            tahapanText.setText("Tahap II");
            subTahapanText.setText("Verifikasi KBM");
            TextView tnopol = findViewById(R.id.tahap2isinopol);
            // The plate parts are joined with no separator, so H, 123 and G become "H123G". The
            // details dialog joins the same parts with dashes instead.
            tnopol.setText(response.getRegionCode() + response.getNumberCode() + response.getSerialCode());

            TextView tnma = findViewById(R.id.tahap2isinama);
            tnma.setText(response.getName());

            TextView talm = findViewById(R.id.tahap2isiAlamat);
            talm.setText(response.getAddress());

            TextView tmaker = findViewById(R.id.tahap2isiMerk);
            tmaker.setText(response.getBrand());

            TextView ttype = findViewById(R.id.tahap2isiTipe);
            ttype.setText(response.getType());

            TextView tjkb = findViewById(R.id.tahap2isiJenis);
            tjkb.setText(response.getModel());

            TextView tcc = findViewById(R.id.tahap2isiCylinder);
            tcc.setText(response.getCc());

            TextView twarna = findViewById(R.id.tahap2isiWarna);
            twarna.setText(response.getColorKb());

            TextView ttha = findViewById(R.id.tahap2isiThBuat);
            ttha.setText(response.getYear());


            TextView tnoka = findViewById(R.id.tahap2isiNoka);
            tnoka.setText(response.getChassisNumber());


            TextView tnosin = findViewById(R.id.tahap2isiNosin);
            tnosin.setText(response.getEngineNumber());


            TextView tnmka = findViewById(R.id.tahap2isikp);
            tnmka.setText(response.getOwnerName());

//            rincian total pokok
            LinearLayout ll_box_pembebasan = findViewById(R.id.ll_box_pembebasan);

            TextView f_total_pokok_pkb = findViewById(R.id.f_total_pokok_pkb);
            f_total_pokok_pkb.setText(response.getFormattedPkbPrincipal());

            TextView f_total_pokok_jr = findViewById(R.id.f_total_pokok_jr);
            f_total_pokok_jr.setText(response.getFormattedSwdklljPrincipal());

            TextView f_total_denda_pkb = findViewById(R.id.f_total_denda_pkb);
            f_total_denda_pkb.setText(response.getFormattedPkbPenalty());

            TextView f_total_denda_jr = findViewById(R.id.f_total_denda_jr);
            f_total_denda_jr.setText(response.getFormattedSwdklljPenalty());

            TextView f_total = findViewById(R.id.f_total);
            f_total.setText(response.getFormattedTotalPayment());


            //            total jumlah
            TextView totaljumlahpkb = findViewById(R.id.totaljumlahpkb);
            totaljumlahpkb.setText(response.getFormattedPkbPrincipal());

            TextView totaljumlahjr = findViewById(R.id.totaljumlahjr);
            totaljumlahjr.setText(response.getFormattedSwdklljPrincipal());

            TextView totaljumlahtagihan = findViewById(R.id.totaljumlahtagihan);
            totaljumlahtagihan.setText(response.getFormattedTotalPayment());


            //            total pembebasan
            if (response.getExemptionStatus() == 1) {
                ll_box_pembebasan.setVisibility(View.VISIBLE);

                TextView f_total_hapus_denda_pkb = findViewById(R.id.f_total_hapus_denda_pkb);
                f_total_hapus_denda_pkb.setText(response.getFormattedPkbPenaltyWaiver());

                TextView f_total_hapus_denda_swdkllj = findViewById(R.id.f_total_hapus_denda_swdkllj);
                f_total_hapus_denda_swdkllj.setText(response.getFormattedJrPenaltyWaiver());

                TextView f_total_penghapusan = findViewById(R.id.f_total_penghapusan);
                f_total_penghapusan.setText(response.getFormattedTotalWaiverPayment());


            } else {
                ll_box_pembebasan.setVisibility(View.GONE);
            }
// aksi

            Button lihat = findViewById(R.id.klik_view_rincian);
            // The listener captures this response, so the dialog shows the figures from the latest
            // successful verification. setOnClickListener replaces any listener from an earlier
            // verification.
            lihat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("Prosess", "Open dialog");


                    rincianDialog = new Dialog(pendaftaran_tanpa_ktp.this);

                    rincianDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    rincianDialog.setContentView(R.layout.dialog_result_rincian_detail_pembayaran);

                    rincianDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Window window = rincianDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wlp.gravity = Gravity.CENTER;
                    window.setAttributes(wlp);

                    rincianDialog.setCancelable(true);


                    ImageButton closeMagBtn;
                    closeMagBtn = rincianDialog.findViewById(R.id.btn_close_rincian_pembayaran);

                    closeMagBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rincianDialog.dismiss();
                        }
                    });
                    TextView isiThgJatuhTempo = rincianDialog.findViewById(R.id.f_ket_lama_tunggakan);
                    isiThgJatuhTempo.setText("Terlambat : " + response.getArrearsDuration());
                    TextView isiNopol = rincianDialog.findViewById(R.id.f_no_polisi);
                    isiNopol.setText("Obyek Pengenaan : " + response.getRegionCode() + "-" + response.getNumberCode() + "-" + response.getSerialCode());


                    LinearLayout box_th_jalan = rincianDialog.findViewById(R.id.box_th_jalan);
                    LinearLayout box_th_lalu_1 = rincianDialog.findViewById(R.id.box_th_lalu_1);
                    LinearLayout box_th_lalu_2 = rincianDialog.findViewById(R.id.box_th_lalu_2);
                    LinearLayout box_th_lalu_3 = rincianDialog.findViewById(R.id.box_th_lalu_3);
                    LinearLayout box_th_lalu_4 = rincianDialog.findViewById(R.id.box_th_lalu_4);
                    LinearLayout box_th_lalu_5 = rincianDialog.findViewById(R.id.box_th_lalu_5);


                    // All six slots are hidden first, and only those that receive an item are
                    // shown again. A list of 3 items shows the box_th_jalan, box_th_lalu_1 and
                    // box_th_lalu_2 slots.
                    box_th_jalan.setVisibility(View.GONE);
                    box_th_lalu_1.setVisibility(View.GONE);
                    box_th_lalu_2.setVisibility(View.GONE);
                    box_th_lalu_3.setVisibility(View.GONE);
                    box_th_lalu_4.setVisibility(View.GONE);
                    box_th_lalu_5.setVisibility(View.GONE);


                    // Items map by index to the fixed slots 0 to 5, so at most six are shown.
                    int iSize = Math.min(response.getItems().size(), 6);
                    for (int i = 0; i < iSize; i++) {

                        TaxDetail itemModel = response.getItems().get(i);

                        // Each of these blocks points the nine shared TextView fields at the views
                        // whose ids end in _i. The writes after the blocks then fill that slot, so
                        // item 0 always goes to the _0 views.
                        if (i == 0) {
                            box_th_jalan.setVisibility(View.VISIBLE);
                            masaPajakText = rincianDialog.findViewById(R.id.f_masa_pajak_0);
                            tglJatuhTempoText = rincianDialog.findViewById(R.id.f_tgl_jatuh_tempo_0);
                            pokokPkbText = rincianDialog.findViewById(R.id.f_pokok_pkb_0);
                            pokokJrText = rincianDialog.findViewById(R.id.f_pokok_jr_0);
                            dendaPkbText = rincianDialog.findViewById(R.id.f_denda_pkb_0);
                            dendaJrText = rincianDialog.findViewById(R.id.f_denda_jr_0);
                            totalText = rincianDialog.findViewById(R.id.f_total_0);
                            bebasDendaPkbText = rincianDialog.findViewById(R.id.f_bebas_denda_pkb_0);
                            bebasDendaJrText = rincianDialog.findViewById(R.id.f_bebas_denda_jr_0);
                        }

                        if (i == 1) {
                            box_th_lalu_1.setVisibility(View.VISIBLE);

                            masaPajakText = rincianDialog.findViewById(R.id.f_masa_pajak_1);
                            tglJatuhTempoText = rincianDialog.findViewById(R.id.f_tgl_jatuh_tempo_1);
                            pokokPkbText = rincianDialog.findViewById(R.id.f_pokok_pkb_1);
                            pokokJrText = rincianDialog.findViewById(R.id.f_pokok_jr_1);
                            dendaPkbText = rincianDialog.findViewById(R.id.f_denda_pkb_1);
                            dendaJrText = rincianDialog.findViewById(R.id.f_denda_jr_1);
                            totalText = rincianDialog.findViewById(R.id.f_total_1);
                            bebasDendaPkbText = rincianDialog.findViewById(R.id.f_bebas_denda_pkb_1);
                            bebasDendaJrText = rincianDialog.findViewById(R.id.f_bebas_denda_jr_1);
                        }

                        if (i == 2) {
                            box_th_lalu_2.setVisibility(View.VISIBLE);

                            masaPajakText = rincianDialog.findViewById(R.id.f_masa_pajak_2);
                            tglJatuhTempoText = rincianDialog.findViewById(R.id.f_tgl_jatuh_tempo_2);
                            pokokPkbText = rincianDialog.findViewById(R.id.f_pokok_pkb_2);
                            pokokJrText = rincianDialog.findViewById(R.id.f_pokok_jr_2);
                            dendaPkbText = rincianDialog.findViewById(R.id.f_denda_pkb_2);
                            dendaJrText = rincianDialog.findViewById(R.id.f_denda_jr_2);
                            totalText = rincianDialog.findViewById(R.id.f_total_2);
                            bebasDendaPkbText = rincianDialog.findViewById(R.id.f_bebas_denda_pkb_2);
                            bebasDendaJrText = rincianDialog.findViewById(R.id.f_bebas_denda_jr_2);
                        }

                        if (i == 3) {
                            box_th_lalu_3.setVisibility(View.VISIBLE);

                            masaPajakText = rincianDialog.findViewById(R.id.f_masa_pajak_3);
                            tglJatuhTempoText = rincianDialog.findViewById(R.id.f_tgl_jatuh_tempo_3);
                            pokokPkbText = rincianDialog.findViewById(R.id.f_pokok_pkb_3);
                            pokokJrText = rincianDialog.findViewById(R.id.f_pokok_jr_3);
                            dendaPkbText = rincianDialog.findViewById(R.id.f_denda_pkb_3);
                            dendaJrText = rincianDialog.findViewById(R.id.f_denda_jr_3);
                            totalText = rincianDialog.findViewById(R.id.f_total_3);
                            bebasDendaPkbText = rincianDialog.findViewById(R.id.f_bebas_denda_pkb_3);
                            bebasDendaJrText = rincianDialog.findViewById(R.id.f_bebas_denda_jr_3);
                        }

                        if (i == 4) {
                            box_th_lalu_4.setVisibility(View.VISIBLE);

                            masaPajakText = rincianDialog.findViewById(R.id.f_masa_pajak_4);
                            tglJatuhTempoText = rincianDialog.findViewById(R.id.f_tgl_jatuh_tempo_4);
                            pokokPkbText = rincianDialog.findViewById(R.id.f_pokok_pkb_4);
                            pokokJrText = rincianDialog.findViewById(R.id.f_pokok_jr_4);
                            dendaPkbText = rincianDialog.findViewById(R.id.f_denda_pkb_4);
                            dendaJrText = rincianDialog.findViewById(R.id.f_denda_jr_4);
                            totalText = rincianDialog.findViewById(R.id.f_total_4);
                            bebasDendaPkbText = rincianDialog.findViewById(R.id.f_bebas_denda_pkb_4);
                            bebasDendaJrText = rincianDialog.findViewById(R.id.f_bebas_denda_jr_4);
                        }

                        if (i == 5) {
                            box_th_lalu_5.setVisibility(View.VISIBLE);

                            masaPajakText = rincianDialog.findViewById(R.id.f_masa_pajak_5);
                            tglJatuhTempoText = rincianDialog.findViewById(R.id.f_tgl_jatuh_tempo_5);
                            pokokPkbText = rincianDialog.findViewById(R.id.f_pokok_pkb_5);
                            pokokJrText = rincianDialog.findViewById(R.id.f_pokok_jr_5);
                            dendaPkbText = rincianDialog.findViewById(R.id.f_denda_pkb_5);
                            dendaJrText = rincianDialog.findViewById(R.id.f_denda_jr_5);
                            totalText = rincianDialog.findViewById(R.id.f_total_5);
                            bebasDendaPkbText = rincianDialog.findViewById(R.id.f_bebas_denda_pkb_5);
                            bebasDendaJrText = rincianDialog.findViewById(R.id.f_bebas_denda_jr_5);
                        }


                        // These writes rely on one of the blocks above having run. That holds
                        // because i stays between 0 and 5.
                        masaPajakText.setText(itemModel.getTaxPeriodStart());
                        tglJatuhTempoText.setText(itemModel.getTaxPeriodEnd());
                        pokokPkbText.setText(itemModel.getFormattedPkbPrincipal());
                        pokokJrText.setText(itemModel.getFormattedJrPrincipal());
                        dendaPkbText.setText(itemModel.getFormattedPkbPenalty());
                        dendaJrText.setText(itemModel.getFormattedJrPenalty());
                        totalText.setText(itemModel.getFormattedTotal());
                        bebasDendaPkbText.setText(itemModel.getFormattedPkbPenaltyWaiver());
                        bebasDendaJrText.setText(itemModel.getFormattedJrPenaltyWaiver());
                    }

                    rincianDialog.show();
                }
            });
            // Shown every time verification succeeds, on top of the tahap2 panel.
            showErrorCodeDialog("9001");

        }else if (response.getStatus().equals("009")) {
            findViewById(R.id.tahap1).setVisibility(View.GONE);
            findViewById(R.id.tahap6).setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            tahapanText.setText("Tahap V");
            subTahapanText.setText("KODE BAYAR");

            Log.e("TAG","JSON : "+response.getLogo());
            final String kodeBilingText = response.getBillingCode();
            kodeBillingText.setText(kodeBilingText);

            String validDate = response.getValidDate();
            String validTime = response.getValidTime();
            final String amount = response.getAmount();
            String paymentType = response.getPaymentType();
            String paymentMethod = response.getPaymentMethod();

            String logo = response.getLogo();
            int resId = getResources().getIdentifier(logo, null, getPackageName());
            Drawable drawable = resId == 0 ? null : getResources().getDrawable(resId);
            loadImage.setImageDrawable(drawable);

            sistemPembayaranText.setText(paymentMethod);

            ketBillingText.setText(paymentType);
            totalTagihanText.setText("Jumlah Tagihan : " +amount);
            masaBerlakuText.setText("Tanggal : " + validDate + " Jam " + validTime);
            // Here the bank pair comes from the response, because no payment handler has run on
            // this path.
            setPaymentAction(response.getBankCode(), response.getSubBankCode(), kodeBilingText);

        } else if(Integer.parseInt(response.getStatus()) >=1000 && Integer.parseInt(response.getStatus())<=1009){
            showErrorCodeDialog(response.getStatus());
        }else {
            showErrorMessage(response.getMsg());

            // The inputs are cleared after the message is shown, so the plate and chassis suffix
            // have to be typed again.
            kodeWilayah.setText("");
            kodeAngka.setText("");
            kodeSeri.setText("");
            nomorRangka.setText("");
        }
    }

    /**
     * Each getcodebayar handler stores a bank and sub-bank pair, shows that channel's logo and
     * method label on tahap5, sets the choice to 1, and moves to tahap5. The pair later decides
     * setPaymentAction; for example, "005" with "002" gets the download action. The drawable name
     * must exist, because an id of 0 goes to getDrawable unchecked and would throw
     * Resources.NotFoundException.
     */
    public void getcodebayarAlfamart(View view) {
        hiddenIdBank.setText("005");
        hiddenIdSubBank.setText("002");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logo_alfamart", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Payment Point");
        tpil.setText("1");
        switchToTahap5();
    }

    /**
     * Shares bank code "0010" with getcodebayarExpo; only the sub-bank code tells them apart,
     * "999" here and "004" there.
     */
    public void getcodebayarBCA(View view) {
        hiddenIdBank.setText("0010");
        hiddenIdSubBank.setText("999");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logo_bca", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Multi Payment");
        tpil.setText("1");
        switchToTahap5();
    }

    /**
     * Writes the same pair, "0009" with "999", as getcodeva. The two differ only in the choice
     * value, 1 here and 2 there, which getpaymentcode turns into va "0" or va "1".
     */
    public void getcodebayarBNI(View view) {
        hiddenIdBank.setText("0009");
        hiddenIdSubBank.setText("999");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logobni", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Multi Payment");
        tpil.setText("1");
        switchToTahap5();
    }

    /**
     * Bank "005" is shared by several handlers with sub-bank codes "999", "001", "002", "003" and
     * "005". Of these, only "003" gives the tahap6 button the web-page action.
     */
    public void getcodebayarBPD(View view) {
        hiddenIdBank.setText("005");
        hiddenIdSubBank.setText("999");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logobpd", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Multi Payment");
        tpil.setText("1");
        switchToTahap5();
    }

    public void getcodebayarBPR(View view) {
        hiddenIdBank.setText("889");
        hiddenIdSubBank.setText("999");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/ic_bpr_bkk", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Payment Point");
        tpil.setText("1");
        switchToTahap5();
    }

    public void getcodebayarBTN(View view) {
        hiddenIdBank.setText("200");
        hiddenIdSubBank.setText("999");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logo_btn", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Multi Payment");
        tpil.setText("1");
        switchToTahap5();
    }

    public void getcodebayarExpo(View view) {
        hiddenIdBank.setText("0010");
        hiddenIdSubBank.setText("004");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/ic_expo", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Payment Point");
        tpil.setText("1");
        switchToTahap5();
    }

    /**
     * Sub-bank "005" is not the "003" that setPaymentAction tests for, so this channel gets the
     * download action.
     */
    public void getcodebayarGoPay(View view) {
        hiddenIdBank.setText("005");
        hiddenIdSubBank.setText("005");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logo_gopay", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("E-commerce");
        tpil.setText("1");
        switchToTahap5();
    }

    public void getcodebayarIndomaret(View view) {
        hiddenIdBank.setText("005");
        hiddenIdSubBank.setText("001");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logo_indomaret", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Payment Point");
        tpil.setText("1");

        switchToTahap5();
    }

    public void getcodebayarMandiri(View view) {
        hiddenIdBank.setText("0008");
        hiddenIdSubBank.setText("999");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/ic_mandiri", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Multi Payment");
        tpil.setText("1");
        switchToTahap5();
    }

    public void getcodebayarPOS(View view) {
        hiddenIdBank.setText("888");
        hiddenIdSubBank.setText("999");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/ic_pt_pos", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Payment Point");
        tpil.setText("1");
        switchToTahap5();
    }

    /**
     * This is the only pair, "005" with "003", for which setPaymentAction installs the BAYAR
     * web-page action instead of the download.
     */
    public void getcodebayarTokopedia(View view) {
        hiddenIdBank.setText("005");
        hiddenIdSubBank.setText("003");
        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/ic_tokopedia", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("E-commerce");
        tpil.setText("1");
        switchToTahap5();
    }

    /**
     * Choice 2 is the only value that getpaymentcode maps to va "1". The "Transfer" label is what
     * marks this choice on tahap5.
     */
    public void getcodeva(View view) {
        hiddenIdBank.setText("0009");
        hiddenIdSubBank.setText("999");

        TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);

        int resId = getResources().getIdentifier("@drawable/logobni", null, getPackageName());
        Drawable drawable = getResources().getDrawable(resId);
        loadImageTahapV.setImageDrawable(drawable);

        caraPembayaranText.setText("Transfer");

        tpil.setText("2");
        switchToTahap5();
    }

    /**
     * Requests a payment code. The progress dialog is shown before the network check, so both
     * branches must dismiss it. The body combines the tahap1 inputs, the hidden bank pair, the
     * regID saved in the MyPref preferences (empty if none was stored) and a va flag, all under
     * req "create". Both the Retrofit and the Volley path end in handleBillingResponse.
     */
    public void getpaymentcode(View view) {
        alertHelper.showProgress();

        if (isNetworkAvailable()) {
            TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);
            SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            String profileregID = mPrefs.getString("regID", "");

            String va = "0";
            // Choice 2 comes only from getcodeva. Choice 1 from the bank handlers and choice 3
            // from typesmspayment both send va "0". The hidden value must be numeric, because it
            // is parsed.
            if (Integer.parseInt(tpil.getText().toString()) == 2) {
                va = "1";
            }

            com.google.gson.JsonObject params = new com.google.gson.JsonObject();
            params.addProperty("na", kodeWilayah.getText().toString());
            params.addProperty("nb", kodeAngka.getText().toString());
            params.addProperty("nc", kodeSeri.getText().toString());
            params.addProperty("noka", nomorRangka.getText().toString());
            params.addProperty("bank", hiddenIdBank.getText().toString());
            params.addProperty("subbank", hiddenIdSubBank.getText().toString());
            params.addProperty("req", "create");
            params.addProperty("regID", profileregID);
            params.addProperty("va", va);

            if (Build.VERSION.SDK_INT >= 23) {
                // A new service is created for each request and kept in apiService, which
                // downloadInvoice later reuses.
                apiService = ApiClient.createBpkbService(ApiService.class);
                pendingCall = apiService.requestPenetapanPendaftaran(params);
                pendingCall.enqueue(new retrofit2.Callback<TaxPaymentDetail>() {
                    @Override
                    public void onResponse(retrofit2.Call<TaxPaymentDetail> call, retrofit2.Response<TaxPaymentDetail> response) {
                        if (response.isSuccessful()) {
                            alertHelper.dismissProgress();
                            TaxPaymentDetail result = response.body();
                            handleBillingResponse(result);
                        } else {
                            alertHelper.dismissProgress();
                            alertHelper.showAlert(response.code() + " : " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<TaxPaymentDetail> call, Throwable t) {
                        alertHelper.dismissProgress();
                        alertHelper.showAlert("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan" + t.getMessage());
                    }
                });
            } else {
                final String requestBody = params.toString();
                String url = getResources().getString(R.string.getApiUrl94);
                String uri = getResources().getString(R.string.req_pendaftaran_dengan_tunggakan);
                String postUrl = url + uri;

                com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, postUrl, null,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                alertHelper.dismissProgress();
                                Log.d("psi.bppd.jateng.sakpole", "RESULT VOLLEY " + response.toString());
                                com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
                                // This format only affects how Gson parses java.util.Date fields
                                // of the target class.
                                gsonBuilder.setDateFormat("M/d/yy hh:mm a");
                                TaxPaymentDetail result = gsonBuilder.create().fromJson(response.toString(),TaxPaymentDetail.class);
                                handleBillingResponse(result);
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                alertHelper.dismissProgress();
                                alertHelper.showErrorDialog(error);
                            }
                        }) {
                    @Override
                    public byte[] getBody() {
                        try {
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                            return null;
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        return headers;
                    }
                };
                requestQueue = VolleySingleton.getInstance(pendaftaran_tanpa_ktp.this).getRequestQueue();
                request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            }

        } else {
            alertHelper.dismissProgress();
            showErrorMessage("Anda tidak terhubung dengan Internet !");
        }
    }

    /**
     * Generic text dialog for local errors and unhandled server messages. Unlike
     * showErrorCodeDialog, it keeps the default window background.
     */
    public void showErrorMessage(String pesan) {
        final Dialog popup = new Dialog(pendaftaran_tanpa_ktp.this);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.dialogpesanerrorbytext);
        Window window = popup.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        TextView masgTxt;

        masgTxt = popup.findViewById(R.id.txtpesanerror);
        masgTxt.setText(pesan);

        popup.setCancelable(true);

        Button closeMagBtn;
        closeMagBtn = popup.findViewById(R.id.btnclosemsg);

        popup.show();

        closeMagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

    }

    /**
     * Leaves the header labels unchanged, so they still read Tahap IV from openTahap4.
     */
    public void switchToTahap5() {
        findViewById(R.id.tahap4).setVisibility(View.GONE);
        findViewById(R.id.tahap5).setVisibility(View.VISIBLE);
    }

    /**
     * Sets choice 3 without touching the hidden bank pair. getpaymentcode then sends whatever pair
     * was last stored there, with va "0".
     */
    public void typesmspayment(View view) {
        final TextView tpil = findViewById(R.id.hiddenpilihanpembayaran);
        tpil.setText("3");
        switchToTahap5();
    }

    /**
     * Needs storage permission and mounted external storage, and returns without a message if
     * either is missing. The invoice goes into a subfolder of the public Downloads directory,
     * which is created on first use. If the folder cannot be created, the download does not start
     * and the failure is only logged.
     */
    public void downloadTagihan(String billingCode) {
        if (checkStoragePermission()) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return;
            }
            File folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "SAKPOLE Tagihan");

            if (!folder.exists()) {
                boolean success = folder.mkdirs();
                if (!success) {
                    Log.e("Dir", "Failed to create directory");
                    Log.d("MAKE DIR", "" + folder.mkdir() + folder.getParentFile());
                } else {
                    Log.i("LOGCreateFolder", folder.getPath());
                    downloadInvoice(billingCode, folder);
                }
            } else {
                downloadInvoice(billingCode, folder);
            }
        } else {
            Log.e("LOGCreateFolder", "GAGAL CHECK");
        }
    }

    /**
     * Checks the panels in a fixed order and acts on the first visible one, so this order must
     * follow the flow. From tahap6 the flow restarts at tahap1 with cleared inputs instead of
     * returning to tahap5.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.tahap1).getVisibility() == View.VISIBLE) {
            finish();
        } else if (findViewById(R.id.tahap2).getVisibility() == View.VISIBLE) {
            // tahap2 hides the header, so it is restored here as well as in closeTahap2.
            headerLayout.setVisibility(View.VISIBLE);
            closeTahap2(getCurrentFocus());
        } else if (findViewById(R.id.tahap13).getVisibility() == View.VISIBLE) {
            closeTahap3(getCurrentFocus());
        } else if (findViewById(R.id.tahap4).getVisibility() == View.VISIBLE) {
            backtoTahap3(getCurrentFocus());
        } else if (findViewById(R.id.tahap5).getVisibility() == View.VISIBLE) {
            backtoTahap4(getCurrentFocus());
        } else if(findViewById(R.id.tahap6).getVisibility() == View.VISIBLE){
            findViewById(R.id.tahap1).setVisibility(View.VISIBLE);
            findViewById(R.id.tahap6).setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            tahapanText.setText("Tahap I");
            subTahapanText.setText("PENDAFTARAN");
            kodeWilayah.setText("");
            kodeAngka.setText("");
            kodeSeri.setText("");
            nomorRangka.setText("");

        }
    }

    /**
     * Binds every view field that the handlers use and creates alertHelper last. Every handler
     * runs after onCreate, so none of them sees an unbound field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendaftaran_tanpa_ktp);
        TextView txtlbl = findViewById(R.id.title);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/bo.ttf");
        txtlbl.setTypeface(face);
        headerLayout = findViewById(R.id.ll_header);
        tahapanText = findViewById(R.id.tahapan);
        subTahapanText = findViewById(R.id.subtahapan);
        kodeBillingText = findViewById(R.id.kodebilling);
        ketBillingText = findViewById(R.id.ketBilling);
        masaBerlakuText = findViewById(R.id.masaberlaku);
        totalTagihanText = findViewById(R.id.totalTagihan);
        sistemPembayaranText = findViewById(R.id.txt_sistem_pembayaran);
        loadImage = findViewById(R.id.loadImg);
        caraPembayaranText = findViewById(R.id.loadCaraTahapV);
        loadImageTahapV = findViewById(R.id.loadImgTahapV);

        hiddenIdBank = findViewById(R.id.hiddenidbank);
        hiddenIdSubBank = findViewById(R.id.hiddenidsubbank);

        judulText = findViewById(R.id.judul);

        kodeWilayah = findViewById(R.id.kdWil);
        kodeAngka = findViewById(R.id.kdAngka);
        kodeSeri = findViewById(R.id.kdSeri);
        nomorRangka = findViewById(R.id.isiNoka);

        kodeWilayah.requestFocus();

        // setFilters replaces the whole filter array, so any filter set in the layout for these
        // two fields, such as a maximum length, is replaced and only AllCaps applies. kodeAngka
        // keeps the filters from its layout.
        kodeWilayah.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        kodeSeri.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        selesaiButton = findViewById(R.id.btn_selesai);
        alertHelper = new DialogHelper(this);
    }

    /**
     * Validates the tahap1 inputs, then posts them with req "penetapan" and passes the reply to
     * handleVerificationResponse. kodeWilayah and kodeAngka must be non-empty, and nomorRangka
     * must be exactly 5 characters. kodeSeri is not validated and may be sent empty.
     */
    public void openTahap2(View view) {
        AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(kodeWilayah, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                boolean value = !input.isEmpty();
                return value;
            }
        },"Harap di isi");
        mAwesomeValidation.addValidation(kodeAngka, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                boolean value = !input.isEmpty();
                return value;
            }
        }, "Harap di isi");
        mAwesomeValidation.addValidation(nomorRangka, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                boolean value = input.length() == 5;
                return value;
            }
        }, "* Harus di isi \n* Isikan 5 digit dari belakang");

        // In BASIC style each failing rule shows its message on its field, and validate() returns
        // false if any rule fails, so no request is sent.
        if(mAwesomeValidation.validate()){
            alertHelper.showProgress();

            if (isNetworkAvailable()) {
                String nopol = kodeWilayah.getText().toString() + kodeAngka.getText().toString();
                if (nopol.length() == 0) {
                    alertHelper.dismissProgress();
                    showErrorMessage("No Polisi salah ! Contoh : H 123 G");
                    kodeWilayah.requestFocus();
                } else if (nomorRangka.getText().toString().length() == 0) {

                    alertHelper.dismissProgress();
                    showErrorMessage("No Rangka harap di isi !");
                    nomorRangka.requestFocus();

                } else {
                    // The field names are the same as in getpaymentcode. Only req differs,
                    // "penetapan" here and "create" there, and both requests go to the same
                    // endpoint.
                    com.google.gson.JsonObject params = new com.google.gson.JsonObject();
                    params.addProperty("na", kodeWilayah.getText().toString());
                    params.addProperty("nb", kodeAngka.getText().toString());
                    params.addProperty("nc", kodeSeri.getText().toString());
                    params.addProperty("noka", nomorRangka.getText().toString());
                    params.addProperty("req", "penetapan");

                    if (Build.VERSION.SDK_INT >= 23) {
                        apiService = ApiClient.createBpkbService(ApiService.class);
                        pendingCall = apiService.requestPenetapanPendaftaran(params);
                        pendingCall.enqueue(new retrofit2.Callback<TaxPaymentDetail>() {
                            @Override
                            public void onResponse(retrofit2.Call<TaxPaymentDetail> call, retrofit2.Response<TaxPaymentDetail> response) {
                                if (response.isSuccessful()) {
                                    alertHelper.dismissProgress();
                                    TaxPaymentDetail result = response.body();

                                    handleVerificationResponse(result);

                                } else {
                                    alertHelper.dismissProgress();
                                    alertHelper.showAlert(response.code() + " : " + response.message());
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<TaxPaymentDetail> call, Throwable t) {
                                // Unlike getpaymentcode, the failure shows only the exception
                                // message, with no prefix.
                                alertHelper.dismissProgress();
                                alertHelper.showAlert(t.getMessage());
                            }
                        });
                    } else {
                        final String requestBody = params.toString();
                        String url = getResources().getString(R.string.getApiUrl94);
                        String uri = getResources().getString(R.string.req_pendaftaran_dengan_tunggakan);
                        String postUrl = url + uri;
                        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, postUrl, null,
                                new com.android.volley.Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        alertHelper.dismissProgress();
                                        Log.d("psi.bppd.jateng.sakpole", "RESULT VOLLEY " + response.toString());
                                        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
                                        gsonBuilder.setDateFormat("M/d/yy hh:mm a");

                                        TaxPaymentDetail result = gsonBuilder.create().fromJson(response.toString(), TaxPaymentDetail.class);
                                        handleVerificationResponse(result);
                                    }
                                },
                                new com.android.volley.Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(com.android.volley.VolleyError error) {
                                        alertHelper.dismissProgress();
                                        alertHelper.showErrorDialog(error);
                                    }
                                }) {
                            @Override
                            public byte[] getBody() {
                                try {
                                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                    return null;
                                }
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");

                                return headers;
                            }
                        };
                        requestQueue = VolleySingleton.getInstance(pendaftaran_tanpa_ktp.this).getRequestQueue();
                        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(request);
                    }
                }
            } else {
                alertHelper.dismissProgress();
                showErrorMessage("Anda tidak terhubung dengan Internet !");
            }

        }
    }



    public void openTahap3(View view) {
        findViewById(R.id.tahap2).setVisibility(View.GONE);
        findViewById(R.id.tahap13).setVisibility(View.VISIBLE);
        tahapanText.setText("Tahap III");
        subTahapanText.setText("Ketetapan Pajak, SWDKLLJ dan PNBP POLRI");
    }

    /**
     * tahap4 holds the payment channel buttons. Each channel handler then moves on to tahap5
     * through switchToTahap5.
     */
    public void openTahap4(View view) {
        findViewById(R.id.tahap13).setVisibility(View.GONE);
        findViewById(R.id.tahap4).setVisibility(View.VISIBLE);
        tahapanText.setText("Tahap IV");
        subTahapanText.setText("PILIH CARA PEMBAYARAN");
    }

    /**
     * Both guide buttons open the same activity, and nothing is passed to it.
     */
    public void opencarapembayaranmultipayment(View view) {

        Intent intent = new Intent(getApplicationContext(), Layout_page_panduan_pembayaran.class);
        startActivity(intent);
    }

    public void opencarapembayarantransfer(View view) {
        Intent intent = new Intent(getApplicationContext(), Layout_page_panduan_pembayaran.class);
        startActivity(intent);
    }

    /**
     * finish() removes this screen from the back stack before the main screen starts, so Back from
     * there does not return to this flow.
     */
    public void selesai(View view) {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

}
