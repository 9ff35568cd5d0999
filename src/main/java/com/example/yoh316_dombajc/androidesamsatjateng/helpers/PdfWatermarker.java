/*
 * Helpers for building and finishing a PDF: a storage-permission check, a PdfPCell factory, and
 * addWatermark. addWatermark stamps every page of an existing file into a new one and then hands
 * the result to a viewer. src has to be a complete PDF, and dest a path that the FileProvider
 * authority can share.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.io.StreamUtil;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PDF helpers of the coupon screen: the storage check, the table cells, and the watermark step
 * that stamps a finished PDF and opens the result.
 */
public class PdfWatermarker {
    private final Activity activity;

    public PdfWatermarker(Activity activity) {
        this.activity = activity;
    }

    /** Only checks; the caller asks for the permission itself when this is false. */
    public boolean hasStoragePermission() {
        // Before API 23, permissions are granted at install, so the check is skipped.
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every cell is vertically centred with 2 points of padding; the other layout values come from
     * the caller.
     */
    public PdfPCell createTextElement(String text, int colspan, int rowspan, int border, int alignment, BaseColor color, Font font) {
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setColspan(colspan);
        cell.setRowspan(rowspan);
        cell.setBorder(border);
        cell.setHorizontalAlignment(alignment);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBackgroundColor(color);
        cell.setPadding(2);
        return cell;
    }

    /**
     * Copies src to dest with the text at 45 degrees and watermark.png, centred at opacity 0.2 on
     * every page, deletes src, then opens dest in a PDF viewer, or tells where it was saved.
     */
    public void addWatermark(String src, String dest, String text) throws IOException, DocumentException {
        PdfReader reader = new PdfReader(src);
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(dest));
        Phrase watermarkText = new Phrase(text, new Font(Font.FontFamily.HELVETICA, 40f));
        Image image = Image.getInstance(StreamUtil.inputStreamToArray(activity.getAssets().open("watermark.png")));
        float width = image.getScaledWidth();
        float height = image.getScaledHeight();
        PdfGState gs1 = new PdfGState();
        gs1.setFillOpacity(0.2f);
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            Rectangle pageSize = reader.getPageSize(i);
            // This is the page centre. For a page running 0..595 by 0..842 it is (297.5, 421).
            float x = (pageSize.getLeft() + pageSize.getRight()) / 2;
            float y = (pageSize.getBottom() + pageSize.getTop()) / 2;
            PdfContentByte over = stamper.getOverContent(i);
            // saveState and restoreState keep the 0.2 opacity from reaching the rest of the page's
            // content.
            over.saveState();
            over.setGState(gs1);
            ColumnText.showTextAligned(over, Element.ALIGN_CENTER, watermarkText, x, y, 45);
            // The matrix width, 0, 0, height draws the image at its scaled size. Its lower-left
            // corner is shifted back by half of that size, so the image is centred on (x, y).
            over.addImage(image, width, 0, 0, height, x - width / 2, y - height / 2);
            over.restoreState();
        }
        // The stamper closes before the reader, and both close before src is deleted, because dest
        // is written from the reader's content.
        stamper.close();
        reader.close();
        new File(src).delete();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        // Checks that some app handles PDFs before starting one, so a phone with no viewer gets
        // the message instead.
        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            // A content URI is made through FileProvider with the app's authority, and the read
            // grant lets the viewer open it.
            intent.setDataAndType(FileProvider.getUriForFile(activity, "psi.bppd.jateng.sakpole.provider", new File(dest)), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } else {
            new DialogHelper(activity).showCustomError("Dikarenakan anda tidak mempunyai aplikasi PDFViewer\n, File Download diletakkan di " + dest);
        }
    }
}
