/*
 * Lets a user fetch a vehicle approval document either by billing code or by plate number plus
 * NIK, posts the entered values to a server, turns the reply into a multi-page PDF in the public
 * Downloads folder and opens it in a PDF viewer. A press of the download button validates the
 * active form, then runs prepareDownloadFolder, ensureStoragePermission, downloadDocument
 * (Retrofit on API 23 and up, Volley below) and writeEsahPdf, which ends in openPdfFile.
 * writeEsahPdf lays out a first page of vehicle details with four approver slots, a second page
 * with a large QR code and the plate number, and one page per item in the reply. Every cell comes
 * from the create* helpers, and PageBackgroundHandler paints the page backgrounds. formMode is
 * shared by the form switches, the validation rules and the request, and stamp_flag carries state
 * across the approver slots during one build.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.response.TaxNotice;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;

import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.Barcode;
import com.itextpdf.text.pdf.Barcode128;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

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
 * Activity holding both input forms; its fields are shared by the UI listeners in onCreate, the
 * network callbacks in downloadDocument and the PDF builder in writeEsahPdf.
 */
public class Layout_page_unduh_e_pengesahan_stnk extends AppCompatActivity {

    /**
     * The two scroll containers hold the two input forms; the switch links in onCreate show one
     * and hide the other.
     */
    ScrollView formCodeBillingScroll;
    ScrollView formNopolNikScroll;
    private EditText codeBillingInput;
    private EditText kdWilInput;
    private EditText kdAngkaInput;
    private EditText kdSeriInput;
    private EditText nikInput;
    /**
     * 0 selects the billing-code form and 1 the plate-and-NIK form; it decides which validation
     * rules the download button adds and is sent to the server as other_filter.
     */
    Integer formMode = 0;

    /**
     * Created in onCreate only on API 23 and above, the same condition under which
     * downloadDocument uses it; older devices go through Volley instead.
     */
    private ApiService apiService;
    private DialogHelper messageDisplay;
    /**
     * Assigned from VolleySingleton only on the pre-API-23 path of downloadDocument.
     */
    private RequestQueue requestQueue;


    /**
     * Encodes text as a QR code of width by height pixels with the MARGIN hint at 0, so ZXing adds
     * no quiet zone and the modules fill the whole image. The bit matrix becomes an Android
     * Bitmap, is compressed to JPEG at quality 100 and the bytes are wrapped as an iText Image, so
     * the PDF embeds a raster copy. Callers ask for 60, 152 and 30 pixel squares. It is static
     * because it touches no activity state.
     */
    public static Image generateQrBitmap(String myCodeText, int width, int height) throws WriterException, BadElementException, IOException {
        Map<EncodeHintType, Object> hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.MARGIN, 0);

        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        BitMatrix byteMatrix = qrCodeWriter.encode(myCodeText, BarcodeFormat.QR_CODE, width, height, hintMap);

        BarcodeEncoder writer = new BarcodeEncoder();
        Bitmap qrImage = writer.createBitmap(byteMatrix);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        qrImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Image.getInstance(stream.toByteArray());
    }

    /**
     * Builds a text cell with fixed 2/2/3/3 edge spacing. The caller picks column span, row span,
     * border and horizontal and vertical alignment.
     */
    public PdfPCell createTextCell(String txt_phrase, int col_span, int row_span, int border, int horizontal_alignment, int vertical_alignment, Font font) {
        //text cell
        Phrase phraseHeader = new Phrase(txt_phrase, font);
        PdfPCell header = new PdfPCell(phraseHeader);
        // Spans decide how many grid positions the cell claims; PdfPTable fills positions left to
        // right, so the place of every later cell depends on the spans passed here.
        header.setColspan(col_span);
        header.setRowspan(row_span);
        header.setBorder(border);
        header.setPaddingBottom(2f);
        header.setPaddingTop(2f);
        header.setPaddingLeft(3f);
        header.setPaddingRight(3f);
        // Callers pass iText's alignment constants as raw ints: horizontal 0 left, 1 center, 2
        // right, 3 justified; vertical 4 top, 5 middle. A border of 15 is all four sides (1 + 2 +
        // 4 + 8), 0 is none.
        header.setHorizontalAlignment(horizontal_alignment);
        header.setVerticalAlignment(vertical_alignment);

        return header;
    }

    /**
     * Builds a cell holding a barcode of barcode_text drawn on canvas. The alignment, border,
     * color and font arguments are not applied to the cell. It always uses border 0, horizontal
     * alignment 1 and vertical alignment 5.
     */
    public PdfPCell createBarcodeCell(String barcode_text, int col_span, int row_span, int border, int horizontal_alignment, BaseColor color, Font font, PdfContentByte canvas, Boolean hide_surface_text, Float bar_height) {
        ////////////////////////////////BARCODES TABLES////////////////////////////////
        Barcode128 barcode = new Barcode128();
        // With a baseline of zero or below iText places the human-readable text above the bars;
        // when hide_surface_text is set the font is cleared and no text is drawn at all.
        barcode.setBaseline(-1f);
        // Size is the font size of that text in points; it only matters when the font is kept.
        barcode.setSize(14f);
        barcode.setCode(barcode_text);
        barcode.setBarHeight(bar_height);
        // X is the width of the narrowest bar in points; at 2 each module is 2 pt wide, so the
        // barcode grows wider with the length of barcode_text.
        barcode.setX(2f);
        if (hide_surface_text) {
            barcode.setFont(null);

        }
        // Keeps the plain CODE128 variant, which picks its own character sets for the text,
        // instead of the raw or UCC forms.
        barcode.setCodeType(Barcode.CODE128);


        // The barcode is drawn into a template on the passed content byte, which has to belong to
        // the open writer; the null colours mean no fill colour is set for bars or text.
        Image barcodeImage = barcode.createImageWithBarcode(canvas, null, null);
        // The single-argument image constructor does not stretch the image to the column, so the
        // barcode keeps the size given by X, the text length and bar_height.
        PdfPCell barcodeCell = new PdfPCell(barcodeImage);


        barcodeCell.setColspan(col_span);
        barcodeCell.setRowspan(row_span);
        barcodeCell.setBorder(Rectangle.NO_BORDER);
        barcodeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        barcodeCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return barcodeCell;


    }

    /**
     * Builds a thin spacer: the phrase uses iText's default font and the fixed height of 5 pt
     * clips the row to a narrow gap. The item pages pass an empty string across all 12 columns to
     * separate blocks.
     */
    public PdfPCell createPlainText(String txt_phrase, int col_span, int row_span, int border, int horizontal_alignment, int vertical_alignment, BaseColor color) {
        ////////////////////////////////PLAIN TEXTS////////////////////////////////
        //plain text cell
        Phrase phrasePlain = new Phrase(txt_phrase);
        PdfPCell plainCell = new PdfPCell(phrasePlain);
        plainCell.setColspan(col_span);
        plainCell.setRowspan(row_span);
        plainCell.setBorder(border);
        plainCell.setFixedHeight(5f);


        return plainCell;
    }

    /**
     * The third argument is the row span. The header image on
     * page 1 passes 7, so it covers seven rows.
     */
    public PdfPCell createImageCell(Image image_file, int col_span, int row_span, int border, int horizontal_alignment, int vertical_alignment) {

        // fit=false keeps the image at its own size instead of stretching it to the cell width, so
        // its size comes from any scaling done before, such as the 40×40 fit in loadScaledImage.
        PdfPCell imgCell = new PdfPCell(image_file, false);
        imgCell.setBorder(border);
        imgCell.setColspan(col_span);
        imgCell.setRowspan(row_span);
        imgCell.setHorizontalAlignment(horizontal_alignment);
        imgCell.setVerticalAlignment(vertical_alignment);

        return imgCell;
    }

    /**
     * Same padding and alignment as createTextCell, plus a fill colour, black borders and no
     * wrapping. With wrapping off, a label longer than its columns runs past the cell edge instead
     * of adding lines, so labels keep their rows at one line.
     */
    public PdfPCell createHeaderText(String txt_phrase, int col_span, int row_span, int border, int horizontal_alignment, int vertical_alignment, BaseColor color, Font font) {
        //header text cell
        Phrase phrase = new Phrase(txt_phrase, font);
        PdfPCell header = new PdfPCell(phrase);
        header.setColspan(col_span);
        header.setRowspan(row_span);
        header.setBorder(border);
        header.setPaddingBottom(2f);
        header.setPaddingTop(2f);
        header.setPaddingLeft(3f);
        header.setPaddingRight(3f);
        header.setHorizontalAlignment(horizontal_alignment);
        header.setVerticalAlignment(vertical_alignment);
        header.setBackgroundColor(color);
        header.setBorderColor(BaseColor.BLACK);
        header.setNoWrap(true);

        return header;
    }


    /**
     * Builds one approver slot: the caption, prefixed with a space, and a 60-pixel QR code of
     * qrText stacked in composite mode, then the whole cell turned by 270 degrees. Callers pass
     * row span 5 with column span 2 or 1 and border 15, so the turned content lies along a tall
     * boxed slot. QR or image errors propagate to the caller.
     */
    public PdfPCell createQrWithLabel(String qrText, String captionText, int col_span, int row_span, int border, int horizontal_alignment, int vertical_alignment, Font font) throws WriterException, BadElementException, IOException {

        Paragraph phrase = new Paragraph();
        // The chunk is offset 0 across and 5 up, and changeLeading true lets the line height grow
        // to the image so the QR is not clipped by the text leading.
        phrase.add(new Chunk(generateQrBitmap(qrText, 60, 60), 0, 5, true));

        Paragraph phraseB = new Paragraph();
        phraseB.add(" " + captionText);
        phraseB.setAlignment(Element.ALIGN_CENTER);
        phraseB.setFont(font);

        // caption and QR code are rotated to run vertically
        PdfPCell header = new PdfPCell();
        // Composite-mode elements are laid out in the order they are added, so the caption comes
        // before the QR code.
        header.addElement(phraseB);
        header.addElement(phrase);

        // iText accepts only multiples of 90 for cell rotation; 270 turns the content a quarter
        // turn clockwise.
        header.setRotation(270);
        header.setBorder(border);
        header.setColspan(col_span);
        header.setRowspan(row_span);
        header.setHorizontalAlignment(horizontal_alignment);
        header.setVerticalAlignment(vertical_alignment);

        return header;

    }

    /**
     * Builds the large QR cell of page 2: a fixed heading line, a 152-pixel QR of qrText, then
     * captionText followed by two line breaks that leave space below. The 30 pt top padding moves
     * the block down from the top of the table. The caller gives it row span 8 so the instruction
     * rows to its right share its height.
     */
    public PdfPCell createQrHeaderBlock(String qrText, String captionText, int col_span, int row_span, int border, int horizontal_alignment, int vertical_alignment, Font font) throws WriterException, BadElementException, IOException {

        Paragraph phraseTop = new Paragraph();
        phraseTop.add("DITLANTAS POLDA JATENG");
        phraseTop.setAlignment(Element.ALIGN_CENTER);
        phraseTop.setLeading(0f, 0f);
        phraseTop.setFont(font);
        phraseTop.setKeepTogether(true);

        Paragraph phrase = new Paragraph();
        // Offsets 0 and 0 keep the QR where the line starts; changeLeading true makes the line as
        // tall as the image.
        phrase.add(new Chunk(generateQrBitmap(qrText, 152, 152), 0, 0, true));
        phrase.setAlignment(Element.ALIGN_CENTER);
        phraseTop.setLeading(0f, 0f);

        Paragraph phraseB = new Paragraph();
        phraseB.add(captionText+"\n\n");
        phraseB.setFont(font);
        phraseB.setAlignment(Element.ALIGN_CENTER);


        PdfPCell header = new PdfPCell();
        header.setPaddingTop(30f);
        header.addElement(phraseTop);
        header.addElement(phrase);
        header.addElement(phraseB);

        header.setBorder(border);
        header.setColspan(col_span);
        header.setRowspan(row_span);
        header.setHorizontalAlignment(horizontal_alignment);
        header.setVerticalAlignment(vertical_alignment);

        return header;

    }

    /**
     * Builds one signing block of the item pages, stacking five paragraphs in composite mode:
     * text1 and text2 on two lines, a line holding the stamp image and a 30-pixel QR of qrText,
     * text3 after two blank lines, a half-point rule and captionText. Callers pass an official's
     * id as qrText and also at the end of the caption, the official's two text lines and name, and
     * row span 5. The 20 pt side padding narrows the text and the rule inside the cell. Asset and
     * QR errors propagate to the caller.
     */
    public PdfPCell createStampBlock(String stampSource, String qrText, String text1, String text2, String text3, String captionText, int col_span, int row_span, int border, int horizontal_alignment, int vertical_alignment, Font font) throws WriterException, BadElementException, IOException {

        Paragraph p1 = new Paragraph();
        p1.add(text1+"\n");
        p1.add(text2);
        p1.setAlignment(Element.ALIGN_CENTER);
        // Fixed 9 pt line spacing with no multiple of the font size, so lines in the 7 pt font the
        // callers pass sit 9 pt apart.
        p1.setLeading(9f, 0f);
        p1.setFont(font);
        p1.setKeepTogether(true);

        // stamp image with a small QR code overlapping it
        Paragraph p2 = new Paragraph();
        Image img = loadAssetImage(stampSource);
        // scaleToFit keeps the aspect ratio: a 200×100 image becomes 30×15, a 100×200 one 15×30.
        img.scaleToFit(30f, 30f);
        p2.add("\n");
        p2.setLeading(5f, 0f);
        // The stamp chunk is moved 50 pt left and 10 pt down and the QR chunk after it 15 pt left
        // and 10 pt down; changeLeading true lets the line grow to the taller image.
        p2.add(new Chunk(img, -50f, -10f, true));
        p2.add(new Chunk(generateQrBitmap(qrText, 30, 30), -15f, -10f, true));
        p2.setAlignment(Element.ALIGN_CENTER);

        Paragraph p3 = new Paragraph();
        p3.add("\n\n");
        p3.add(text3);
        p3.setLeading(9f, 0f);
        p3.setAlignment(Element.ALIGN_CENTER);
        p3.setFont(font);

        Paragraph p4 = new Paragraph();
        // A LineSeparator at its default 100 percent spans the whole width left inside the padded
        // cell.
        LineSeparator f2 = new LineSeparator();
        f2.setLineWidth(.5f);
        f2.setAlignment(Element.ALIGN_CENTER);

        p4.add(f2);
        p4.setLeading(5f, 0f);

        Paragraph p5 = new Paragraph();
        p5.add(captionText);
        p5.setLeading(9f, 0f);
        p5.setFont(font);
        p5.setAlignment(Element.ALIGN_CENTER);

        PdfPCell header = new PdfPCell();
        header.addElement(p1);
        header.addElement(p2);
        header.addElement(p3);
        header.addElement(p4);
        header.addElement(p5);
        header.setBorder(border);
        header.setColspan(col_span);
        header.setRowspan(row_span);
        header.setPaddingLeft(20f);
        header.setPaddingRight(20f);
        header.setHorizontalAlignment(horizontal_alignment);
        header.setVerticalAlignment(vertical_alignment);

        return header;

    }

    /**
     * Reads an asset from the APK, decodes it to a Bitmap and re-encodes it as PNG, whatever its
     * source format, so iText always receives PNG bytes. PNG is lossless, so the quality argument
     * 100 has no effect. Callers own the returned Image and may scale it.
     */
    public Image loadAssetImage(String AssetSrc) throws BadElementException, IOException {
        InputStream ims = null;
        try {
            ims = getAssets().open(AssetSrc);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(ims);
        ims.close();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Image.getInstance(stream.toByteArray());
    }

    /**
     * Page event that paints a full-page background under the content as each page ends; it is an
     * inner class so it can reach the activity's assets. Page 1 gets one image stretched to
     * 1000×365 and pages from 3 on get another stretched to 1000×330, the sizes writeEsahPdf sets
     * for those pages. Page 2, which holds the QR table when the first table fits on one page,
     * gets no background; if the first table ran onto a second page, all later page numbers and
     * their backgrounds would shift by one.
     */
    public class PageBackgroundHandler extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            try {

                // getPageNumber is the number of the page that is ending, counted from 1.
                int pageNumb = writer.getPageNumber();

                if (pageNumb == 1) {
                    InputStream ims = getAssets().open("fullbg_unduh_e_sah.jpg");
                    Bitmap bmp = BitmapFactory.decodeStream(ims);
                    ims.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image bgImage = Image.getInstance(stream.toByteArray());
                    // scaleAbsolute ignores the aspect ratio and stretches the bitmap to exactly
                    // the page size; position 0,0 is the bottom-left corner in PDF coordinates.
                    bgImage.scaleAbsolute(1000f, 365f);
                    bgImage.setAlignment(Image.MIDDLE);
                    bgImage.setAbsolutePosition(0, 0);
                    // Content drawn under the page lies beneath the tables added through the
                    // document, so text stays on top even though the image is added at page end.
                    writer.getDirectContentUnder().addImage(bgImage);

                } else if (pageNumb > 2) {
                    InputStream ims = getAssets().open("bg_e_skpd.jpg");
                    Bitmap bmp = BitmapFactory.decodeStream(ims);
                    ims.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image bgImage = Image.getInstance(stream.toByteArray());
                    bgImage.scaleAbsolute(1000f, 330f);
                    bgImage.setAlignment(Image.MIDDLE);
                    bgImage.setAbsolutePosition(0, 0);
                    writer.getDirectContentUnder().addImage(bgImage);
                }


            } catch (IOException ex) {
                // A failure only drops this page's background; the page itself is still written.
                Log.i("psi.bppd.jateng.sakpole", "IOException : " + ex.getMessage());
            } catch (BadElementException bex) {
                Log.i("psi.bppd.jateng.sakpole", "BadElementException : " + bex.getMessage());
            } catch (DocumentException dex) {
                Log.i("psi.bppd.jateng.sakpole", "DocumentException : " + dex.getMessage());
            }
        }

    }


    /**
     * Turns one server reply into the PDF and opens it. Status "000" builds the document, status
     * "c999999" shows a dialog leading to the status-check screen, and any other status shows the
     * reply's message. The file is e_sah_ plus the reply's billing code in unduhFolder, so a
     * second download of the same code overwrites the first. Cell-level failures are printed or
     * shown and building continues; only a failure to open the output file or to create the writer
     * returns early.
     */
    private void writeEsahPdf(TaxNotice mainResponse, File unduhFolder) throws BadElementException, IOException {
        if (mainResponse.getStatus().equals("000")) {
            // Inputs are cleared as soon as the reply is accepted, before anything is written, so
            // a retry after a write error needs the data typed again.
            codeBillingInput.setText("");
            kdWilInput.setText("");
            kdAngkaInput.setText("");
            kdSeriInput.setText("");
            nikInput.setText("");


            // Empty text used for approver slots after the first filled one and for the unlabeled
            // row of the second address line.
            String blankSign = "";
            // the police stamp is drawn until the first approver QR code has been placed
            stamp_flag = true;


            // File names come from the billing code in the reply, not from the typed input, so
            // both forms name the file the same way for the same bill.
            File targetFile = new File(unduhFolder.getAbsolutePath(), "e_sah_" + mainResponse.getBillingCode() + ".pdf");
            File targetFileB = new File(unduhFolder.getAbsolutePath(), "tagihan" + mainResponse.getBillingCode() + ".pdf");
            FileOutputStream noticeOutput = null;
            try {
                // FileOutputStream truncates an existing file of the same name.
                noticeOutput = new FileOutputStream(targetFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                messageDisplay.showCustomError(e1.getMessage());
                return;
            }

            Image img;

            BaseFont baseFontDefault = null;
            BaseFont baseFontBoldItalic = null;
            BaseFont baseFontRegular = null;
            BaseFont numanFontRegular = null;
            try {
                // Each font is embedded in the PDF (third argument true); a failure is shown to
                // the user and the method carries on.
                numanFontRegular = BaseFont.createFont("assets/fonts/numanregular.ttf", "UTF-8", true);
                baseFontDefault = BaseFont.createFont("assets/fonts/_default_text.ttf", "UTF-8", true);
                baseFontBoldItalic = BaseFont.createFont("assets/fonts/kanitbold.ttf", "UTF-8", true);
                baseFontRegular = BaseFont.createFont("assets/fonts/robotocondensed.ttf", "UTF-8", true);
            } catch (DocumentException e) {
                e.printStackTrace();
                messageDisplay.showCustomError(e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                messageDisplay.showCustomError(e.getMessage());
            }

            // Sizes are in points; these fonts are built once per PDF and shared by every page and
            // helper call below.
            Font TEXT_NORMAL_MINI = new Font(baseFontDefault, 7);
            Font TEXT_NORMAL_FOOTNOTES = new Font(baseFontDefault, 5);
            Font TEXT_NORMAL_SMALL = new Font(baseFontDefault, 9);
            Font TEXT_GRAY_SMALL = new Font(baseFontDefault, 9, Font.NORMAL, BaseColor.LIGHT_GRAY);
            Font TEXT_LABEL_SMALL = new Font(baseFontDefault, 9, Font.BOLD);
            Font TEXT_BOLD_VSMALL = new Font(numanFontRegular, 8, Font.BOLD, BaseColor.BLACK);
            Font TEXT_BOLD_MEDIUM = new Font(numanFontRegular, 11, Font.BOLD);
            Font TEXT_MODULO = new Font(baseFontDefault, 12);
            Font TEXT_BOLD_LARGE = new Font(baseFontBoldItalic, 40, Font.BOLD);
            Font TEXT_BOLD_BIG = new Font(baseFontDefault, 12, Font.BOLD);
            Font TEXT_BARCODE_BOLD_BIG = new Font(baseFontDefault, 12, Font.BOLD);
            Font TEXT_FOOTER_QR = new Font(baseFontRegular, 13, Font.BOLD);


            // A new Document starts at A4 until setPageSize below replaces the size before open().
            Document document = new Document();
            PdfWriter writer = null;
            try {
                writer = PdfWriter.getInstance(document, noticeOutput);
            } catch (DocumentException e) {
                e.printStackTrace();
                messageDisplay.showCustomError(e.getMessage());
                return;
            }

            // Registered before any page ends, so page 1 also gets its background.
            PageBackgroundHandler event = new PageBackgroundHandler();
            writer.setPageEvent(event);


            // 1000×365 pt with 20 pt margins on each side leaves a 960×325 pt area for the first
            // table.
            Rectangle pageSize = new Rectangle(1000, 365);
            document.setPageSize(pageSize);
            document.setMargins(20, 20, 20, 20);

            // open() fixes page 1 at the size set above; later setPageSize calls only affect pages
            // started afterwards.
            document.open();

            // The same direct content is later passed to createBarcodeCell as the canvas for the
            // barcode templates.
            PdfContentByte directContent = writer.getDirectContent();

            // Eleven relative widths summing to 111; on the 960 pt area the first column is 960 ×
            // 14 / 111 ≈ 121 pt. Each row's column spans, plus the columns still held by
            // row-spanning cells above, must total 11, or every later cell lands in a different
            // column.
            PdfPTable table = new PdfPTable(11);
            table.setWidthPercentage(100);
            try {
                table.setWidths(new float[]{14, 3, 19, 2, 12, 4, 15, 2, 2, 18, 20});
            } catch (DocumentException e1) {
                e1.printStackTrace();
            }

            //HEADER
            try {
                // The 7×7 image cell takes columns 1–7 for the first seven rows, so each of those
                // rows gets only four more columns on the right, for example a 1-column blank plus
                // a 3-column label.
                img = loadAssetImage("header_e_sah.png");

                table.addCell(createImageCell(img, 7, 7, 0, 1, 4));
            } catch (IOException e) {
                e.printStackTrace();
                messageDisplay.showCustomError(e.getMessage());
            } catch (BadElementException e) {
                e.printStackTrace();
                messageDisplay.showCustomError(e.getMessage());
            }

            //CELL 0

            table.addCell(createTextCell("\n", 4, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            //CELL 1 : -----"NOMOR TRX/PENC"


            table.addCell(createTextCell("\n", 4, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createHeaderText("Nomor Transaksi / Pencatatan", 3, 1, 0, 0, 5, new BaseColor(172, 203, 250), TEXT_LABEL_SMALL));
            table.addCell(createTextCell("", 2, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            // A 2-column blank plus the 2-column transaction number fill the four free columns of
            // this row.
            table.addCell(createTextCell(mainResponse.getTransactionNumber(), 2, 1, 0, 0, 5, TEXT_BOLD_MEDIUM));

            //CELL 2 : -----"Kode Bayar PKB & SWDKLLJ"


            table.addCell(createTextCell("\n", 4, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createHeaderText("Kode Bayar PKB dan SWDKLLJ", 3, 1, 0, 0, 5, new BaseColor(172, 203, 250), TEXT_LABEL_SMALL));
            table.addCell(createTextCell("", 2, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(mainResponse.getBillingCode(), 2, 1, 0, 0, 5, TEXT_BOLD_MEDIUM));

            //CELL 3 : -----"NO. REGISTRASI"
            table.addCell(createTextCell("\n", 11, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            // The full-width newline row above closes the image block; from here rows use all 11
            // columns as label 1 + value 6 + blank 1 + right-hand part 3.
            table.addCell(createTextCell("NOMOR REGISTRASI", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getPoliceNumber(), 6, 1, 0, 0, 5, TEXT_NORMAL_SMALL));

            //CELL 4 : -----"ID e-PENGESAHAN"
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            // The label spans the three right-hand columns that the approver slots below fill, two
            // slots at a time, as 2 + 1 columns.
            table.addCell(createHeaderText("ID e-PENGESAHAN", 3, 1, 0, 0, 5, new BaseColor(172, 203, 250), TEXT_LABEL_SMALL));
            table.addCell(createTextCell("Nama Pemilik", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getOwnerName(), 6, 1, 0, 0, 5, TEXT_NORMAL_SMALL));

            //CELL 5 : -----"ID e-PENGESAHAN A"

            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            // Slots are filled in the order 1, 2, 3, 4 and an empty string counts as no approver.
            // Example: approvers 1 and 2 empty, 3 set, 4 empty gives stamp, stamp, QR, blank; if
            // none is set, all four slots get the stamp.
            if (mainResponse.getApprover1().length() > 0) {
                stamp_flag = false;
                try {
                    // Column span 2, row span 5 and border 15; slots 1 and 2 together hold columns
                    // 9–11 for the five rows from owner name to type.
                    table.addCell(createQrWithLabel(mainResponse.getApprover1(), mainResponse.getApprover1Year(), 2, 5, 15, 1, 5, TEXT_BOLD_VSMALL));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } else if (stamp_flag) {
                // The stamp is scaled to fit inside 40×40 pt, keeping its aspect ratio.
                img = loadScaledImage("stempel_polda.png", 40, 40);
                table.addCell(createImageCell(img, 2, 5, 15, 1, 5));

            } else {
                // The empty slot keeps border 15, so it still shows a frame where an approval
                // would go.
                table.addCell(createTextCell(blankSign, 2, 5, 15, 1, 5, TEXT_NORMAL_SMALL));
            }


            if (mainResponse.getApprover2().length() > 0) {
                stamp_flag = false;
                try {
                    // The second slot takes the single remaining column 11 for the same five rows.
                    table.addCell(createQrWithLabel(mainResponse.getApprover2(), mainResponse.getApprover2Year(), 1, 5, 15, 1, 5, TEXT_BOLD_VSMALL));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } else if (stamp_flag) {
                img = loadScaledImage("stempel_polda.png", 40, 40);
                table.addCell(createImageCell(img, 1, 5, 15, 1, 5));

            } else {
                table.addCell(createTextCell(blankSign, 1, 5, 15, 1, 5, TEXT_NORMAL_SMALL));
            }

            //CELL 6 : -----"ID e-PENGESAHAN B"
            table.addCell(createTextCell("Alamat", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getAddress1(), 6, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            // The second address line has no label, so its label cell holds blankSign.
            table.addCell(createTextCell(blankSign, 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getAddress2(), 6, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            // From here each row carries two label/value pairs: 1 + 2, blank 1, 1 + 2, blank 1,
            // which makes 8 columns.
            table.addCell(createTextCell("MERK", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getBrand(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("WARNA", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getColorKb(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("TYPE", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getType(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("BAHAN BAKAR", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getFuelType(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("JENIS", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getVehicleKind(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("WARNA TNKB", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getPlateColor(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            //CELL 6 : -----"ID e-PENGESAHAN C"

            if (mainResponse.getApprover3().length() > 0) {
                stamp_flag = false;
                try {
                    // Slots 3 and 4 start on the JENIS row, the first row after slots 1 and 2 have
                    // used their five rows, and hold columns 9–11 down to the NO RANGKA row.
                    table.addCell(createQrWithLabel(mainResponse.getApprover3(), mainResponse.getApprover3Year(), 2, 5, 15, 1, 5, TEXT_BOLD_VSMALL));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } else if (stamp_flag) {
                img = loadScaledImage("stempel_polda.png", 40, 40);
                table.addCell(createImageCell(img, 2, 5, 15, 1, 5));
            } else {
                table.addCell(createTextCell(blankSign, 2, 5, 15, 1, 5, TEXT_NORMAL_SMALL));
            }

            if (mainResponse.getApprover4().length() > 0) {
                stamp_flag = false;
                try {
                    table.addCell(createQrWithLabel(mainResponse.getApprover4(), mainResponse.getApprover4Year(), 1, 5, 15, 1, 5, TEXT_BOLD_VSMALL));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (WriterException e) {
                    e.printStackTrace();
                }

            } else if (stamp_flag) {
                img = loadScaledImage("stempel_polda.png", 40, 40);
                table.addCell(createImageCell(img, 1, 5, 15, 1, 5));
            } else {
                table.addCell(createTextCell(blankSign, 1, 5, 15, 1, 5, TEXT_NORMAL_SMALL));
            }


            table.addCell(createTextCell("MODEL", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            // The model value is printed as just the separator; no field of the reply is used for
            // it here.
            table.addCell(createTextCell(": ", 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("NO BPKB", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getBpkbNumber(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("TH. PEMBUATAN", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getYear(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("TAHUN REGISTRASI", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getYear(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("ISI SILINDER", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getCylinder(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("KODE LOKASI", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getLocationId(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("NO RANGKA", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getChassisNumber(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("KEPEMILIKAN", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getKp(), 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("NO MESIN", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            // The engine number takes the 6-column value like the owner and address rows; with the
            // blank this row reaches 8 and the 3-column label below completes it.
            table.addCell(createTextCell(": " + mainResponse.getEngineNumber(), 6, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            table.addCell(createTextCell("Ketentuan :", 3, 1, 0, 0, 5, TEXT_LABEL_SMALL));
            // The 7-column spacer and 1-column blank make 8; the 1-column, 2-row number and
            // 2-column, 2-row rule text then take columns 9–11 for this row and the next.
            table.addCell(createTextCell("\n", 7, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("1.", 1, 2, 0, 0, 4, TEXT_NORMAL_SMALL));
            // Horizontal 3 justifies the rule text; vertical 4 aligns it and its number to the
            // top.
            table.addCell(createTextCell("Cetaklah dengan Tinta yang tidak mudah luntur, atau hilang dengan sendirinya.", 2, 2, 0, 3, 4, TEXT_NORMAL_SMALL));

            // This row fills columns 1–8 as label 3 + blank 1 + value 3 + blank 1, since rule 1
            // still holds columns 9–11.
            table.addCell(createHeaderText("Disahkan", 3, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
            // Concatenating with "" turns a null approval date into the text "null" instead of
            // passing null to the phrase.
            table.addCell(createTextCell("" + mainResponse.getApprovedAt(), 3, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            // This row and the next fill columns 1–8, while rule 2, added right after them, claims
            // columns 9–11 for both rows.
            table.addCell(createHeaderText("Tanggal / Jam", 2, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getPaymentDate(), 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            table.addCell(createHeaderText("Petugas", 1, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getOfficerName(), 2, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            table.addCell(createTextCell("2.", 1, 2, 0, 0, 4, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("QR Code e-pengesahan dapat di potong dan ditempel pada lembar STNK, dengan urutan penempelan sesuai dengan kolom e-Pengesahan", 2, 2, 0, 3, 4, TEXT_NORMAL_SMALL));

            table.addCell(createHeaderText("Berlaku s.d.", 2, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getDueDate(), 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            table.addCell(createHeaderText("NRP", 1, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
            table.addCell(createTextCell(": " + mainResponse.getOfficerNumber(), 2, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
            table.addCell(createTextCell("", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            // The whole first table is added at once; rows that do not fit on the page continue on
            // a new page.
            try {
                document.add(table);
            } catch (DocumentException e) {
                e.printStackTrace();
                messageDisplay.showCustomError(e.getMessage());
            }

            //QR_END_PAGE
            pageSize = new Rectangle(1000, 290);
            document.setPageSize(pageSize);
            document.setMargins(20, 20, 20, 20);
            // Seven relative widths summing to 100, so each is a percentage of 960 pt; the QR
            // column is 33% ≈ 317 pt.
            PdfPTable tableQrEnd = new PdfPTable(7);
            tableQrEnd.setWidthPercentage(100);
            try {
                tableQrEnd.setWidths(new float[]{33, 5, 2, 5, 2, 23, 30});
            } catch (DocumentException e1) {
                e1.printStackTrace();
            }

            tableQrEnd.addCell(createTextCell("QR e-Pengesahan untuk Unit Ranmor\n\n", 1, 1, 0, 1, 4, TEXT_BOLD_BIG));
            tableQrEnd.addCell(createTextCell("", 6, 1, 0, 1, 5, TEXT_NORMAL_SMALL));

            try {
                // Column span 1 and row span 8 put the large QR block in the first column beside
                // the instruction rows, with the due date as its caption.
                tableQrEnd.addCell(createQrHeaderBlock(mainResponse.getEncryptedQrCode(), mainResponse.getDueDate(), 1, 8, 15, 1, 5, TEXT_FOOTER_QR));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (WriterException e) {
                e.printStackTrace();
            }
            tableQrEnd.addCell(createTextCell("", 1, 2, 0, 2, 5, TEXT_MODULO));

            tableQrEnd.addCell(createTextCell("Ketentuan :", 6, 2, 0, 0, 5, TEXT_BOLD_BIG));
            tableQrEnd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("1. ", 1, 1, 0, 2, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("Cetaklah menggunakan material Sticker dan tinta yang tahan dari panas/air. ", 4, 1, 0, 0, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("2. ", 1, 1, 0, 2, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("Potong dan tempelkan QR Code pada :", 4, 1, 0, 0, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_MODULO));

            tableQrEnd.addCell(createTextCell("", 1, 1, 0, 0, 5, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("Roda 4", 1, 1, 0, 0, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell(":", 1, 1, 0, 1, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("Kaca depan kanan bawah", 2, 1, 0, 0, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_MODULO));

            tableQrEnd.addCell(createTextCell("", 1, 1, 0, 0, 5, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("Roda 2", 1, 1, 0, 0, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell(":", 1, 1, 0, 1, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("Sisi Dalam stang (dibawah spedometer) atau dilokasi yang memudahkan petugas saat melakukan pemeriksaan dokumen dan kendaraan bermotor.", 2, 1, 0, 0, 4, TEXT_MODULO));
            tableQrEnd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

            // The plate number at 40 pt bold spans four columns and the next cell holds a barcode
            // of the encrypted billing code with 50 pt bars and no text under them.
            tableQrEnd.addCell(createTextCell(mainResponse.getPoliceNumber(), 4, 1, 0, 1, 5, TEXT_BOLD_LARGE));
            tableQrEnd.addCell(createBarcodeCell(mainResponse.getEncryptedBillingCode(), 1, 1, 0, 1, GrayColor.GRAYWHITE, TEXT_MODULO, directContent, true, 50f));

            try {
                // newPage ends page 1, which makes its background be drawn, and starts page 2 at
                // the 290 pt height.
                document.newPage();
                document.add(tableQrEnd);
            } catch (DocumentException e) {
                e.printStackTrace();
                messageDisplay.showCustomError(e.getMessage());
            }

            // Counts down from the number of items: with three items the NO.URUT suffixes are .3,
            // .2 and .1 in list order. It is decremented after every item, including one whose
            // page failed, so each number stays tied to the item's place in the list. With an
            // empty list no item pages follow page 2.
            Integer totalPaying = mainResponse.getItems().size();
            for (TaxNotice.TaxItem eskpdItems : mainResponse.getItems()) {
                // Each item gets its own 1000x330 page. The size is set before document.newPage(), so
                // the new page uses it.
                pageSize = new Rectangle(1000, 330);
                document.setPageSize(pageSize);
                document.setMargins(20, 20, 20, 20);
                // Twelve relative widths summing to 100, percentages of the 960 pt width; each row
                // below must again total 12 columns, counting the logo's 3-row span and the stamp
                // blocks' 5-row spans.
                PdfPTable tableEskpd = new PdfPTable(12);
                tableEskpd.setWidthPercentage(100);
                try {

                    tableEskpd.setWidths(new float[]{9f, 2f, 19f, 8f, 2f, 12f, 2f, 8f, 4f, 12f, 12f, 10f});
                } catch (DocumentException e1) {
                    e1.printStackTrace();
                }




                try {

                    // The title takes columns 1–6 and the blank column 7; columns 8–11 then hold
                    // NO.URUT and its value, and the logo below takes column 12.
                    tableEskpd.addCell(createTextCell("SURAT KETETAPAN ELEKTRONIK KEWAJIBAN PEMBAYARAN PKB / BBN-KB / SWDKLLJ DAN PNBP ( eSKKP )", 6, 1, 0, 0, 4, TEXT_LABEL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));


                    tableEskpd.addCell(createHeaderText("NO.URUT", 1, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    // The suffix is the countdown value, not the item's list index.
                    tableEskpd.addCell(createTextCell(mainResponse.getTransactionNumber() + "." + totalPaying, 3, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
                    img = loadAssetImage("logo_eskpd.png");
                    // Column span 1 and row span 3 keep the logo in column 12 for the first three
                    // rows, so those rows carry 11 columns of cells each.
                    tableEskpd.addCell(createImageCell(img, 1, 3, 15, 1, 5));

                    tableEskpd.addCell(createHeaderText("NOMOR REGISTRASI", 2, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getPoliceNumber(), 4, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));


                    tableEskpd.addCell(createHeaderText("NO.SKUM", 1, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createTextCell("", 3, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createHeaderText("NAMA PEMILIK", 2, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getOwnerName(), 4, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createHeaderText("NO.KOHIR", 1, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    // Joins the billing code and the item's tax year: billing code B and tax year
                    // Y give "B.eSKPD-Y".
                    tableEskpd.addCell(createTextCell(mainResponse.getBillingCode() + ".eSKPD-" + eskpdItems.getTaxYear(), 3, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createHeaderText("ALAMAT", 2, 1, 15, 0, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getAddress1(), 4, 1, 15, 0, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("", 6, 1, 0, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 2, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getAddress2(), 4, 1, 15, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    // The amounts block sits in columns 8–11, split 2 + 1 + 1 under POKOK, SANKSI
                    // ADM and JUMLAH, with a row label in column 12 on each amount row; columns
                    // 1–6 hold the vehicle details and column 7 is a gap.
                    tableEskpd.addCell(createHeaderText("Jumlah yang harus dibayar ( Rupiah )", 4, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("MERK", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getBrand(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("WARNA", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getColorKb(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createHeaderText("POKOK", 2, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createHeaderText("SANKSI ADM", 1, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createHeaderText("JUMLAH", 1, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));

                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));


                    tableEskpd.addCell(createTextCell("TYPE", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getType(), 4, 1, 0, 0, 5, TEXT_NORMAL_SMALL));


                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    // The BBN-KB row and the two admin-fee rows below print fixed zeros; only the
                    // PKB, SWDKLLJ and total rows take values from the item.
                    tableEskpd.addCell(createTextCell("0", 2, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("0", 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("0", 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("BBN-KB", 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("JENIS", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getVehicleKind(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("BAHAN BAKAR", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getFuelType(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    // The item's amounts are strings and are printed as given, right-aligned (2),
                    // with no formatting or summing here.
                    tableEskpd.addCell(createTextCell(eskpdItems.getPkbPrincipalPaid(), 2, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(eskpdItems.getPkbPenaltyPaid(), 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(eskpdItems.getTotalPkb(), 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("PKB", 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("MODEL", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("[ MODEL ]", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("WARNA TNKB", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getPlateColor(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell(eskpdItems.getJrPrincipalPaid(), 2, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(eskpdItems.getJrPenaltyPaid(), 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(eskpdItems.getTotalSwdkllj(), 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("SWDKLLJ", 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("TH. PEMBUATAN", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getYear(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("TH. REGISTRASI", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getYear(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("0", 2, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("0", 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("0", 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("BIAYA ADM STNK", 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("ISI SILINDER", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getCylinder(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("NO. BPKB", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getBpkbNumber(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("0", 2, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("0", 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("0", 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("BIAYA ADM TNKB", 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell("NO. RANGKA / NIK", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getChassisNumber(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("KODE LOKASI", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getLocationId(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell(eskpdItems.getTotalPrincipal(), 2, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(eskpdItems.getTotalPenalty(), 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(eskpdItems.getTotal(), 1, 1, 15, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("JUMLAH", 1, 1, 15, 0, 5, TEXT_NORMAL_SMALL));

                    // Full-width 5 pt spacer between the amount rows and the date block.
                    tableEskpd.addCell(createPlainText("", 12, 1, 0, 2, 5, BaseColor.LIGHT_GRAY));

                    tableEskpd.addCell(createTextCell("NO. MESIN", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getEngineNumber(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("KEPEMILIKAN", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getKp(), 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    // The date headers take 2 + 1 + 2 = 5 columns from column 8, after the 7
                    // columns of the engine/ownership row; the value row below repeats that split.
                    tableEskpd.addCell(createHeaderText("TGL. PENETAPAN", 2, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createHeaderText("TGL. PEMBAYARAN", 1, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));
                    tableEskpd.addCell(createHeaderText("KOREKTOR", 2, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));



                    tableEskpd.addCell(createTextCell("TH. PERAKITAN", 1, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(":", 1, 1, 0, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getYear(), 4, 1, 0, 0, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("", 1, 1, 0, 2, 5, TEXT_NORMAL_SMALL));

                    tableEskpd.addCell(createTextCell(mainResponse.getStipulationDate(), 2, 1, 15, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getPaymentDate(), 1, 1, 15, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell(mainResponse.getCorrectorName(), 2, 1, 15, 1, 5, TEXT_NORMAL_SMALL));


                    tableEskpd.addCell(createPlainText("", 12, 1, 0, 2, 5, BaseColor.LIGHT_GRAY));



                    // The label takes 3 columns, then three stamp blocks of 3, a 1-column blank, 3
                    // and 2 columns all spanning 5 rows: 3 + 3 + 1 + 3 + 2 = 12. The four rows
                    // after it put the expiry date, a gap, the barcode and the footnote under the
                    // label in columns 1–3.
                    tableEskpd.addCell(createHeaderText("BERLAKU SAMPAI", 3, 1, 15, 1, 5, BaseColor.DARK_GRAY, TEXT_GRAY_SMALL));

                    // Each block's QR encodes the official's id, which also ends its caption after
                    // the rank and the NRP, NIP or NPP prefix.
                    tableEskpd.addCell(createStampBlock("stempel_polda.png", mainResponse.getOfficialId1(), mainResponse.getOfficialLine1a(), mainResponse.getOfficialLine1b(), mainResponse.getOfficialName1(), mainResponse.getOfficialRank1() + " NRP. " + mainResponse.getOfficialId1(), 3, 5, 0, 1, 4, TEXT_NORMAL_MINI));
                    tableEskpd.addCell(createTextCell("", 1, 5, 0, 2, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createStampBlock("stempel_bapenda.png", mainResponse.getOfficialId2(), mainResponse.getOfficialLine2a(), mainResponse.getOfficialLine2b(), mainResponse.getOfficialName2(), mainResponse.getOfficialRank2() + " NIP. " + mainResponse.getOfficialId2(), 3, 5, 0, 1, 4, TEXT_NORMAL_MINI));
                    tableEskpd.addCell(createStampBlock("stempel_jr.png", mainResponse.getOfficialId3(), mainResponse.getOfficialLine3a(), mainResponse.getOfficialLine3b(), mainResponse.getOfficialName3(), "NPP. " + mainResponse.getOfficialId3(), 2, 5, 0, 1, 4, TEXT_NORMAL_MINI));

                    tableEskpd.addCell(createTextCell(eskpdItems.getTaxExpiryDate(), 3, 1, 15, 1, 5, TEXT_NORMAL_SMALL));
                    tableEskpd.addCell(createTextCell("\n", 3, 1, 0, 2, 5, TEXT_NORMAL_SMALL));
                    // Barcode of the transaction number with 45 pt bars and no text, three columns
                    // wide.
                    tableEskpd.addCell(createBarcodeCell(mainResponse.getTransactionNumber(), 3, 1, 0, 1, GrayColor.GRAYWHITE, TEXT_MODULO, directContent, true, 45f));
                    tableEskpd.addCell(createTextCell("SURAT KETETAPAN ELEKTRONIK KEWAJIBAN PEMBAYRAN ( eSKKP ) INI SEKALIGUS BERFUNGSI SEBAGAI TANDA BUKTI PEMBAYARAN / PENGGANTI KWITANSI KEPADA WAJIB PAJAK.", 3, 1, 0, 0, 5, TEXT_NORMAL_FOOTNOTES));

                    // the page is only added when all of its cells were built
                    try {
                        // Starts this item's 1000×330 page and ends the previous page, which makes
                        // that page's background be drawn.
                        document.newPage();
                        document.add(tableEskpd);
                    } catch (DocumentException e) {
                        e.printStackTrace();
                        messageDisplay.showCustomError(e.getMessage());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    messageDisplay.showCustomError(e.getMessage());
                } catch (BadElementException e) {
                    e.printStackTrace();
                    messageDisplay.showCustomError(e.getMessage());
                } catch (WriterException e) {
                    e.printStackTrace();
                    messageDisplay.showCustomError(e.getMessage());
                }
                totalPaying--;
            }
            // close() ends the last page, so its background is drawn, and finishes the file before
            // the viewer is started.
            document.close();

            openPdfFile(targetFile.getAbsolutePath().toString(), targetFileB.getAbsolutePath().toString());
        } else if (mainResponse.getStatus().equals("c999999")) {
            final Dialog esahDialog;
            // Shown instead of a PDF; its layout has to contain btn_batal and btn_link_cek_esah,
            // which are looked up inside the dialog.
            esahDialog = new Dialog(this);
            esahDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            esahDialog.setContentView(R.layout.dialog_unduh_e_pengesahan_tidak_ditemukan);
            esahDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final Window window = esahDialog.getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            // Full width together with the transparent background lets the layout's own shape fill
            // the screen width.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER; //this is layout_gravity
            window.setAttributes(params);

            // Cancelable, so back or a tap outside dismisses it like the cancel button.
            esahDialog.setCancelable(true);
            Button btnBatal = esahDialog.findViewById(R.id.btn_batal);
            btnBatal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    esahDialog.dismiss();
                }
            });

            Button btnPindah = esahDialog.findViewById(R.id.btn_link_cek_esah);

            btnPindah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the status-check screen also finishes this activity, so back does
                    // not return to this form.
                    Intent cekStatusEsah = new Intent(getApplicationContext(), Layout_page_cek_status_pengesahan.class);
                    startActivity(cekStatusEsah);
                    esahDialog.dismiss();
                    finish();
                }
            });

            esahDialog.show();
        } else {
            // Any other status shows the server's message text as the error.
            messageDisplay.showCustomError(mainResponse.getMsg());
        }
    }

    /**
     * Loads an asset through loadAssetImage and scales it to fit inside xSize×ySize pt keeping its
     * aspect ratio; the approver slots use 40×40.
     */
    public Image loadScaledImage(String asset_name, int xSize, int ySize) throws BadElementException, IOException {
        Image img = loadAssetImage(asset_name);
        img.scaleToFit(xSize, ySize);
        return img;
    }

    /**
     * Returns true when writing to external storage is allowed. Below API 23 the permission is
     * granted at install, so it returns true. On API 23 and above without the grant it asks with
     * request code 1 and returns false, so prepareDownloadFolder stops and no download starts in
     * that call.
     */
    public boolean ensureStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Looks for any activity that can view PDFs; if one exists it starts it on the file through a
     * FileProvider content URI with temporary read access, otherwise it shows the path where the
     * file was saved.
     */
    public void openPdfFile(String path, String path2) {

        File file = new File(path);
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");

        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            // The two flags are distinct bits, so adding them gives the same value as OR-ing them;
            // NEW_TASK lets the application context-backed intent start a separate viewer task.
            testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
            testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");

            // setDataAndType overwrites both data and type on each call, so the content URI set
            // here is what the viewer receives. getUriForFile needs a provider registered under
            // this authority whose paths cover the Downloads folder.
            testIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "psi.bppd.jateng.sakpole.provider", file), "application/pdf");
            // Without this grant the viewer app cannot open the content URI.
            testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(testIntent);
        } else {
            // Shown only when no installed app handles PDFs; the file stays in the Downloads
            // folder.
            messageDisplay.showCustomError("Dikarenakan anda tidak mempunyai aplikasi PDFViewer\n, File Download diletakkan di " + path);
        }
    }

    /**
     * The Retrofit call started by downloadDocument on API 23 and above, kept in a field.
     */
    private retrofit2.Call<TaxNotice> pendingCall;
    /**
     * Set to true at the start of each PDF build and cleared once an approver QR is placed; it
     * decides whether an empty approver slot gets the stamp or stays blank.
     */
    private boolean stamp_flag;

    /**
     * Sends the form values to the server and passes the parsed reply to writeEsahPdf with the
     * folder uF. All five inputs are sent in both modes, together with formMode as other_filter.
     * The progress dialog is dismissed on every path before a result or error is shown, and no
     * request is made without a network.
     */
    public void downloadDocument(final File uF)  {
        messageDisplay.showProgress();
        if (messageDisplay.isNetworkAvailable()) {


                JsonObject dataKoneksi = new JsonObject();
                dataKoneksi.addProperty("other_filter", formMode);
                dataKoneksi.addProperty("code", codeBillingInput.getText().toString());
                dataKoneksi.addProperty("na", kdWilInput.getText().toString());
                dataKoneksi.addProperty("nb", kdAngkaInput.getText().toString());
                dataKoneksi.addProperty("nc", kdSeriInput.getText().toString());
                dataKoneksi.addProperty("nik", nikInput.getText().toString());

                // Retrofit on API 23 and above, the only case in which apiService was created; a
                // hand-built Volley POST below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    pendingCall = apiService.checkBuktiESahStatus(dataKoneksi);
                    pendingCall.enqueue(new retrofit2.Callback<TaxNotice>() {
                        @Override
                        public void onResponse(retrofit2.Call<TaxNotice> call, retrofit2.Response<TaxNotice> response) {
                            messageDisplay.dismissProgress();

                            // isSuccessful covers HTTP 200–299; 404 and 500 get their own string
                            // resources and other codes show the code with its message.
                            if (response.isSuccessful()) {
                                try {
                                    // Both Retrofit and Volley deliver these callbacks on the main
                                    // thread, so the whole PDF is built there.
                                    writeEsahPdf(response.body(), uF);
                                } catch (IOException e) {
                                    messageDisplay.showCustomError(e.getMessage());
                                } catch (BadElementException e) {
                                    messageDisplay.showCustomError(e.getMessage());
                                }

                            } else {
                                if (response.code() == 404) {
                                    messageDisplay.showCustomError(getString(R.string.error_404));
                                } else if (response.code() == 500) {
                                    messageDisplay.showCustomError(getString(R.string.error_500));
                                } else {
                                    messageDisplay.showCustomError(response.code() + " : " + response.message());
                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<TaxNotice> call, Throwable t) {
                            messageDisplay.dismissProgress();
                            // Network failures and failures to parse the body arrive here with the
                            // exception message.
                            messageDisplay.showAlert(t.getMessage());
                        }
                    });
                } else {
                    final String requestBody = dataKoneksi.toString();

                    // The URL is the base string resource followed by the request path resource.
                    String unduhE = getResources().getString(R.string.getApiUrl94) + getResources().getString(R.string.req_unduh_bukti_e_pengesahan);
                    Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, unduhE, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            messageDisplay.dismissProgress();
                            // The JSON object is turned back into text and parsed with Gson into
                            // the same TaxNotice type Retrofit produces, so writeEsahPdf sees one
                            // model on both paths.
                            TaxNotice mainResponse = new GsonBuilder().create().fromJson(response.toString(), TaxNotice.class);
                            try {
                                writeEsahPdf(mainResponse, uF);
                            } catch (IOException e) {
                                messageDisplay.showCustomError(e.getMessage());
                            } catch (BadElementException e) {
                                messageDisplay.showCustomError(e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            messageDisplay.dismissProgress();
                            messageDisplay.showErrorDialog(error);
                        }
                    }) {
                        @Override
                        public byte[] getBody() {
                            try {
                                // Sends the same JSON text as the Retrofit path, encoded as UTF-8;
                                // this body takes the place of the null request object passed to
                                // the constructor.
                                return requestBody == null ? null : requestBody.getBytes("utf-8");
                            } catch (UnsupportedEncodingException uee) {
                                VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                                return null;
                            }
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<>();
                            // Marks the hand-built body as JSON for the server.
                            params.put("Content-Type", "application/json");
                            return params;
                        }
                    };
                    requestQueue = VolleySingleton.getInstance(Layout_page_unduh_e_pengesahan_stnk.this).getRequestQueue();
                    // 30 s first timeout, one retry and backoff multiplier 1: Volley adds timeout
                    // × multiplier before the retry, so the retry waits 60 s.
                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            1,
                            1f));
                    requestQueue.add(jsonRequest);
                }

        }else {
            messageDisplay.dismissProgress();
            messageDisplay.showTextError("Periksa Jaringan Internet anda !");
        }
    }

    /**
     * Checks the permission and the storage state, makes sure the "BUKTI e-PENGESAHAN" folder
     * exists under the public Downloads directory, and only then calls downloadDocument with it.
     * Each failing step returns without contacting the server; a denied permission and a failed
     * folder creation are logged, an unmounted storage is not.
     */
    public void prepareDownloadFolder()  {
        if (ensureStoragePermission()) {
            File file = null;

            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                // can't use external storage
                return;
            } else {
                // The folder sits in the shared Downloads directory, so the PDF stays reachable
                // after the app is closed.
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BUKTI e-PENGESAHAN");

                if (!file.exists())   // the folder does not exist yet,
                // so create it
                    if (!file.mkdirs()) {
                        Log.e("Dir", "Failed to create directory");
                        Log.d("MAKE DIR", file.mkdir() + "" + file.getParentFile());
                    } else {
                        Log.i("LOGCreateFolder", file.getPath());
                        downloadDocument(file);
                    }
                else {
                    // An existing folder is reused as it is.
                    downloadDocument(file);
                }
            }
        } else {
            Log.e("LOGCreateFolder", "GAGAL CHECK");
        }
    }


    /**
     * Wires the toolbar, the dialog helper and both forms, and registers the download button's
     * validation; if started with a "code" extra it fills the billing code and presses download at
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_unduh_e_pengesahan_stnk);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageDisplay = new DialogHelper(this);
        // apiService exists only on API 23 and above, matching the branch taken in
        // downloadDocument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            apiService =
                    ApiClient.createBpkbService(ApiService.class);
        }

        // One validator lives for the whole activity; the download button adds rules to it on each
        // press.
        AwesomeValidation mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        formCodeBillingScroll = findViewById(R.id.sv_form_code_billing);
        formNopolNikScroll = findViewById(R.id.sv_form_nopol_nik);

        codeBillingInput = (EditText) findViewById(R.id.txtkodebilling);

        kdWilInput = (EditText) findViewById(R.id.kdWil);
        kdAngkaInput = (EditText) findViewById(R.id.kdAngka);
        kdSeriInput = (EditText) findViewById(R.id.kdSeri);
        nikInput = (EditText) findViewById(R.id.et_nik);

        // AllCaps upper-cases the region and series letters as they are typed.
        kdWilInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        kdSeriInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        TextView switchFormTextView = (TextView) findViewById(R.id.tv_switch_to_sv_form_nopol_nik);
        switchFormTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the plate form clears the billing code, so a value from the other
                // form is not sent along.
                formMode = 1;
                codeBillingInput.setText("");
                formCodeBillingScroll.setVisibility(View.GONE);
                formNopolNikScroll.setVisibility(View.VISIBLE);


            }
        });

        TextView switchFormNopolTextView = (TextView) findViewById(R.id.tv_switch_to_sv_form_code_billing);
        switchFormNopolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back clears the plate and NIK fields and returns to mode 0.
                kdWilInput.setText("");
                kdAngkaInput.setText("");
                kdSeriInput.setText("");
                nikInput.setText("");
                formMode = 0;
                formCodeBillingScroll.setVisibility(View.VISIBLE);
                formNopolNikScroll.setVisibility(View.GONE);

            }
        });

        Button mBatalButton = (Button) findViewById(R.id.btn_batal);
        mBatalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Button mSkkbButton = (Button) findViewById(R.id.btn_unduh);
        mSkkbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rules are added on every press and stay registered, so each compare also passes
                // when formMode is the other mode; a rule left over from one form then never
                // blocks the other.
                switch (formMode){
                    case 0:
                        mAwesomeValidation.addValidation(codeBillingInput, new SimpleCustomValidation() {
                            @Override
                            public boolean compare(String input) {
                                // In mode 0 a code of 16, 17 or 18 characters passes; 15 or 19
                                // fails.
                                return (input.length() >= 16 && input.length() <= 18) || formMode==1;
                            }
                        }, "* Harus di isi \n* Isikan 16-18 digit" );
                        break;
                    case 1:
                        mAwesomeValidation.addValidation( kdWilInput, new SimpleCustomValidation() {
                            @Override
                            public boolean compare(String input) {
                                // In mode 1 the region and number fields only need to be
                                // non-empty.
                                return !input.isEmpty() || formMode==0;
                            }
                        }, "Harap di isi");
                        mAwesomeValidation.addValidation( kdAngkaInput, new SimpleCustomValidation() {
                            @Override
                            public boolean compare(String input) {
                                return !input.isEmpty() || formMode==0;
                            }
                        }, "Harap di isi");
                        mAwesomeValidation.addValidation( nikInput, new SimpleCustomValidation() {
                            @Override
                            public boolean compare(String input) {
                                // 16 characters for a KTP's NIK, 15 for an NPWP.
                                return (input.length() == 16 || input.length() == 15) || formMode==0;
                            }
                        }, "* Harus di isi \n* Isikan 16 digit untuk KTP \n* Isikan 15 digit untuk NPWP");
                        break;

                }




                // validate() checks every rule added so far and marks the failing fields; only a
                // full pass starts the folder and download chain.
                if (mAwesomeValidation.validate()) {
                    prepareDownloadFolder();
                }

            }
        });


        // An incoming "code" extra fills the billing field; performClick runs the same validation
        // and download as a tap, in mode 0, which formMode still holds at this point.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) { // null check
            String code = bundle.getString("code");
            codeBillingInput.setText(code);
            mSkkbButton.performClick();
        }

    }



}
