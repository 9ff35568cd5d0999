/*
 * Shows a vehicle's lottery-coupon details after the user enters the plate parts and a chassis
 * number, and can save those details as a watermarked PDF in the public Downloads folder. The
 * process button runs validateInput, which calls submitRequest in "check" mode. The download
 * button calls submitRequest in "unduh" mode directly, so each download fetches the data again.
 * submitRequest builds one JSON body and sends it through the Retrofit service or a Volley POST,
 * depending on the API level; both paths end in showVehicleInfo, which fills the bottom sheet, or
 * in downloadCoupon, which checks storage and then calls writeCouponPdf. The bottom sheet's state
 * decides whether a back press hides the sheet or leaves the activity.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.PdfWatermarker;
import com.example.yoh316_dombajc.androidesamsatjateng.model.PaymentInfo;
import com.example.yoh316_dombajc.androidesamsatjateng.response.GebyarVehicleInfo;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import psi.bppd.jateng.sakpole.R;

/**
 * Activity holding the input form and the result bottom sheet; views are looked up once in
 * onCreate and reused by every later request.
 */
public class ViewGebyarSamsat extends AppCompatActivity {
    /**
     * Last Retrofit call made by submitRequest; each new request replaces it, and it is set only
     * on the API 23+ path.
     */
    private Call pendingCall;
    /**
     * Created in onCreate only on API 23 and up, so it stays null on older devices; submitRequest
     * reads it only under the same version check.
     */
    private ApiService apiService;
    private TextView nopolView;
    private TextView ownerNameView;
    private TextView brandView;
    private TextView typeView;
    private TextView yearMadeView;
    private TextView colorView;
    private TextView locationView;
    private Button prosesButton;
    private Button kembaliButton;
    private Button tutupButton;
    private Button downloadButton;
    private TextView titleView;
    /**
     * Container for the per-payment rows built in showVehicleInfo; it is emptied before each fill
     * so rows from an earlier check do not stay.
     */
    private LinearLayout drawRowsLayout;
    private DialogHelper dialogHelper;
    private PdfWatermarker pdfHelper;
    private EditText wilayahInput;
    private EditText angkaInput;
    private EditText seriInput;
    private EditText nokaInput;
    /**
     * PDF fonts shared by the table rows in writeCouponPdf; they are rebuilt from the Roboto base
     * font at the start of each PDF, so they stay null until the first download.
     */
    protected Font fontSmall;
    protected Font fontSmallBold;
    protected Font fontHeader;
    protected Font fontLarge;
    protected Font fontSubheader;
    /**
     * Controls the result panel; its current state decides what a back press does in
     * onBackPressed.
     */
    private BottomSheetBehavior resultSheet;
    /**
     * Set from the shared Volley queue on the pre-API 23 path only; the Retrofit path never
     * touches it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_gebyar_samsat);
        dialogHelper = new DialogHelper(this);
        // The secure Retrofit service is built only from API 23; older devices fall back to Volley
        // in submitRequest.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            apiService = ApiClient.createBpkbSecureService(ApiService.class);
        }
        pdfHelper = new PdfWatermarker(this);
        wilayahInput = (EditText) findViewById(R.id.kdWil);
        angkaInput = (EditText) findViewById(R.id.kdAngka);
        seriInput = (EditText) findViewById(R.id.kdSeri);
        nokaInput = (EditText) findViewById(R.id.kdNoKa);
        // Region and series letters are upper-cased as they are typed, so those parts of the
        // joined plate in submitRequest are upper case; the number and chassis fields get no
        // filter.
        wilayahInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        seriInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        prosesButton = (Button) findViewById(R.id.bProses);
        kembaliButton = (Button) findViewById(R.id.bKembali);
        tutupButton = (Button) findViewById(R.id.bTutup);
        downloadButton = (Button) findViewById(R.id.bUnduh);
        nopolView = (TextView) findViewById(R.id.r_tvnopol);
        ownerNameView = (TextView) findViewById(R.id.r_tvnama);
        brandView = (TextView) findViewById(R.id.r_tvmerk);
        typeView = (TextView) findViewById(R.id.r_tvtipe);
        yearMadeView = (TextView) findViewById(R.id.r_tvthrakit);
        colorView = (TextView) findViewById(R.id.r_tvwarna);
        locationView = (TextView) findViewById(R.id.r_tvlokasi);
        nopolView = (TextView) findViewById(R.id.r_tvnopol);
        nopolView = (TextView)findViewById(R.id.r_tvnopol);
        titleView = (TextView) findViewById(R.id.tv_judul);
        drawRowsLayout = (LinearLayout) findViewById(R.id.ll_rows_no_undian);
        // Wraps the result view in a bottom-sheet behaviour; showVehicleInfo expands it after a
        // successful check.
        resultSheet = BottomSheetBehavior.from(findViewById(R.id.nsResult));
        prosesButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateInput();
                }
            }
        );
        tutupButton.setOnClickListener(
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Collapsing rather than hiding leaves the sheet in a state that onBackPressed
                    // treats as not expanded, so the next back press closes the activity.
                    resultSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        );
        downloadButton.setOnClickListener(
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Skips validateInput and the check: the download sends a fresh request with
                    // whatever the inputs hold now and builds the PDF from that reply.
                    submitRequest("unduh");
                }
            }
        );
        kembaliButton.setOnClickListener(
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    finish();
                }
            }
        );

        // setting toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        // An empty title keeps the default activity label off the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Enabling up navigation routes the toolbar arrow to onSupportNavigateUp, which shares the
        // back logic.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Asks for storage write access at start with request code 1, the same code downloadCoupon
        // uses when it asks again.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Reuses onBackPressed, so the arrow hides an expanded sheet before it would leave the
        // activity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only the expanded state is caught: from expanded the sheet is hidden and the activity
        // stays open; collapsed, hidden or any other state finishes the activity.
        if(resultSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            resultSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }else{
            finish();
        }
    }

    /**
     * Renders a reply into the bottom sheet. On success it fills the fixed fields and builds four
     * rows for each payment: a date row, a status row, a label row and a vertical column of coupon
     * numbers. Any other status shows the reply's message in an error dialog.
     */
    private void showVehicleInfo(GebyarVehicleInfo response) {
        int sdk = Build.VERSION.SDK_INT;
        // Only the literal "000" counts as success; a status of "001", for example, goes to the
        // error branch.
        if(response.getStatus().equals("000")) {
            resultSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The title font is loaded from assets once per reply and applied to the views built
            // below.
            Typeface eKuponFont = Typeface.createFromAsset(getAssets(), "fonts/titlemenu.ttf");
            titleView.setText(response.getUnitName()+" SAMSAT JATENG");
            nopolView.setText(response.getPoliceNumber());
            ownerNameView.setText(response.getOwnerName());
            brandView.setText(response.getBrand());
            typeView.setText(response.getType());
            yearMadeView.setText(response.getYear());
            colorView.setText(response.getColorKb());
            locationView.setText(response.getSamsatLocation());
            // Clearing first keeps repeated checks from stacking old payment rows under the new
            // ones.
            drawRowsLayout.removeAllViews();
            List<PaymentInfo> listPayments = response.getRows();
            // One pass per payment; with an empty rows list the fixed fields are filled but no
            // payment rows appear.
            for (int i=0; i<listPayments.size();i++) {
                LinearLayout linePaymentDate = new LinearLayout(this);
                linePaymentDate.setOrientation(LinearLayout.HORIZONTAL);
                TextView tvLabelPaymentDate = new TextView(this);
                // Both children of the horizontal row get MATCH_PARENT with weight 1, so the label
                // and its value split the row equally.
                tvLabelPaymentDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tvLabelPaymentDate.setText("Tanggal Bayar ");
                linePaymentDate.addView(tvLabelPaymentDate);
                TextView tvPaymentDate = new TextView(this);
                tvPaymentDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tvPaymentDate.setText(listPayments.get(i).getPaymentDate());
                linePaymentDate.addView(tvPaymentDate);
                drawRowsLayout.addView(linePaymentDate);

                LinearLayout linePaymentStatus = new LinearLayout(this);
                linePaymentStatus.setOrientation(LinearLayout.HORIZONTAL);
                TextView tvLabelPaymentStatus= new TextView(this);
                tvLabelPaymentStatus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tvLabelPaymentStatus.setText("Status Bayar ");
                linePaymentStatus.addView(tvLabelPaymentStatus);
                TextView tvPaymentStatus = new TextView(this);
                tvPaymentStatus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tvPaymentStatus.setText(listPayments.get(i).getPaymentStatus());
                linePaymentStatus.addView(tvPaymentStatus);
                drawRowsLayout.addView(linePaymentStatus);

                // The label row is added before the coupon column so the heading sits above the
                // numbers it names.
                LinearLayout lineLabelCoupon = new LinearLayout(this);
                TextView tvLabelCoupon =  new TextView(this);
                tvLabelCoupon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                tvLabelCoupon.setText("Nomor Undian");
                lineLabelCoupon.addView(tvLabelCoupon);
                drawRowsLayout.addView(lineLabelCoupon);

                LinearLayout lineCoupon = new LinearLayout(this);
                lineCoupon.setOrientation(LinearLayout.VERTICAL);

                // Each coupon becomes its own TextView in the vertical column; a payment with two
                // coupons adds two lines, and one with zero adds none below the label.
                for(int j=0; j<listPayments.get(i).getCoupons().size();j++) {
                    TextView tvCoupon = new TextView(this);
                    tvCoupon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    tvCoupon.setText(listPayments.get(i).getCoupons().get(j).toString());
                    tvCoupon.setTypeface(eKuponFont);
                    tvCoupon.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvCoupon.setTextColor(getResources().getColor(R.color.cFieldText));
                    tvCoupon.setTextSize(16);
                    // setLetterSpacing exists from API 21 and setTextAlignment from API 17, so
                    // each call is guarded by its level; older devices show the text without them.
                    if(sdk >= Build.VERSION_CODES.LOLLIPOP) {
                        tvCoupon.setLetterSpacing(0.5f);
                    }
                    if(sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                        tvCoupon.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_END);
                    }
                    lineCoupon.addView(tvCoupon);
                    // setTextAppearance(int) exists from API 23; the style is applied after the
                    // font and colour set above, so any attributes it defines take over on those
                    // devices.
                    if(sdk >= Build.VERSION_CODES.M){
                        tvCoupon.setTextAppearance(R.style.fontNoUndian);
                    }
                }
                drawRowsLayout.addView(lineCoupon);
                tvLabelPaymentDate.setTypeface(eKuponFont);
                tvLabelPaymentDate.setTextColor(getResources().getColor(R.color.cFieldText));

                tvPaymentDate.setTypeface(eKuponFont);
                tvPaymentDate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvPaymentDate.setTextColor(getResources().getColor(R.color.cFieldText));

                tvLabelPaymentStatus.setTypeface(eKuponFont);
                tvLabelPaymentStatus.setTextColor(getResources().getColor(R.color.cFieldText));

                tvPaymentStatus.setTypeface(eKuponFont);
                tvPaymentStatus.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvPaymentStatus.setTextColor(getResources().getColor(R.color.cFieldText));

                tvLabelCoupon.setTypeface(eKuponFont);
                tvLabelCoupon.setTextColor(getResources().getColor(R.color.cFieldText));
                // As with the coupons, on API 23+ the style resources are applied last and replace
                // the text attributes they define.
                if(sdk >= Build.VERSION_CODES.M) {
                    tvLabelPaymentDate.setTextAppearance(R.style.fontNormalBasic);
                    tvPaymentDate.setTextAppearance(R.style.fontBoldBasic);
                    tvLabelPaymentStatus.setTextAppearance(R.style.fontNormalBasic);
                    tvPaymentStatus.setTextAppearance(R.style.fontBoldBasic);
                    tvLabelCoupon.setTextAppearance(R.style.fontNormalBasic);
                }
            }
        }else{
            // The server's message is shown as is, and the sheet keeps its previous state and
            // content.
            dialogHelper.showErrorText(response.getMsg());
        }
    }

    /**
     * Sends the plate and chassis number and routes the reply by mode: "check" fills the sheet,
     * "unduh" writes the PDF, and anything else shows an error. Progress is shown first and
     * dismissed in every callback and in the offline branch.
     */
    private void submitRequest(final String mode) {
        dialogHelper.showProgress();
        if(dialogHelper.isNetworkAvailable()) {
            JsonObject param = new JsonObject();
            // The plate is joined without spaces: region "H", number "1234" and series "AB" give
            // "H1234AB", and an empty part simply drops out.
            param.addProperty("paramNopol", wilayahInput.getText().toString()+angkaInput.getText().toString()+seriInput.getText().toString());
            param.addProperty("paramNoka", nokaInput.getText().toString());
            // API 23 and up use the Retrofit service, older versions send the request through Volley
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // The call is kept in pendingCall; Retrofit on Android delivers the callback on
                // the main thread, which lets it touch dialogs and views.
                pendingCall = apiService.requestUndianInfo(param);
                pendingCall.enqueue(new Callback<GebyarVehicleInfo>() {
                    @Override
                    public void onResponse(Call<GebyarVehicleInfo> call, retrofit2.Response<GebyarVehicleInfo> response) {
                        dialogHelper.dismissProgress();
                        // Non-2xx replies stop here with the HTTP code and message, for example
                        // "500 : Internal Server Error", and no mode handling runs.
                        if (!response.isSuccessful()) {
                            dialogHelper.showTextError(response.code() + " : " + response.message());
                            return;
                        }
                        if (mode.equals("check")) {
                            // response.body() is passed on without a null check; showVehicleInfo
                            // reads getStatus() from it at once.
                            showVehicleInfo(response.body());
                        } else if (mode.equals("unduh")) {
                            // PDF failures are only printed to the log; the user gets no dialog
                            // for them.
                            try {
                                downloadCoupon(response.body());
                            } catch (DocumentException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Modes are compared with equals, so any value other than "check" or
                            // "unduh" reaches this message; the Volley path below does the same.
                            dialogHelper.showTextError("Perintah tidak dapat di proses");
                        }
                    }

                    @Override
                    public void onFailure(Call<GebyarVehicleInfo> call, Throwable t) {
                        // Network and parse failures reach the user only as the throwable's
                        // message.
                        dialogHelper.dismissProgress();
                        dialogHelper.showAlert(t.getMessage());
                    }
                });
            }else{
                // The JSON text is captured in a final local so the anonymous request below can
                // return it from getBody.
                final String requestBody = param.toString();

                // The URL is the base-address string resource followed by the endpoint-path
                // resource.
                String api = getResources().getString(R.string.getApiUrlNew);
                api += getResources().getString(R.string.api_get_info_undian);

                // The body and headers come from the overrides on this
                // anonymous subclass.
                Request<JSONObject> jsonRequest = new JsonObjectRequest(
                        Request.Method.POST,
                        api,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Logs the raw reply under the app's tag before it is parsed.
                                Log.d("psi.bppd.jateng.sakpole", response.toString());
                                dialogHelper.dismissProgress();
                                // The Volley path parses the JSON into the same GebyarVehicleInfo type
                                // the other path receives, so both modes share showVehicleInfo and
                                // downloadCoupon.
                                GebyarVehicleInfo responseObject = new GsonBuilder().create().fromJson(response.toString(), GebyarVehicleInfo.class);
                                if (mode.equals("check")) {
                                    showVehicleInfo(responseObject);
                                } else if (mode.equals("unduh")) {
                                    try {
                                        downloadCoupon(responseObject);
                                    } catch (DocumentException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    dialogHelper.showTextError("Perintah tidak dapat di proses");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialogHelper.dismissProgress();
                                dialogHelper.showErrorDialog(error);
                            }
                        }
                ){
                    @Override
                    public byte[] getBody() {
                        try {
                            // Encodes the body as UTF-8; if that charset is refused, the error is
                            // logged and the request goes out with no body.
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            VolleyLog.wtf(
                                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                                    requestBody,
                                    "utf-8");
                            return null;
                        }
                    }
                    @Override
                    public Map<String, String> getHeaders() {
                        // Declares JSON in both directions, so the server reads the body as JSON
                        // and answers with JSON.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("Accept", "application/json");
                        params.put("Content-Type", "application/json");
                        return params;
                    }
                };
                // The app's one request queue takes the request.
                requestQueue = VolleySingleton.getInstance(ViewGebyarSamsat.this).getRequestQueue();
                // Sets a 5000 ms first timeout and one retry; with the 1.0 multiplier, Volley
                // raises the timeout for the retry to 5000 + 5000 × 1.0 = 10000 ms.
                jsonRequest.setRetryPolicy(
                        new DefaultRetryPolicy(5000, 1, 1.0f)
                );
                requestQueue.add(jsonRequest);
            }
        } else {
            // When offline, the progress shown above is dismissed and no request is made.
            dialogHelper.dismissProgress();
            dialogHelper.showTextError("Periksa Jaringan Internet anda !");
        }
    }

    /**
     * Writes the PDF only when storage permission is held and external storage is mounted. If
     * storage is not mounted, the method returns without telling the user. If permission is
     * missing, it asks again and logs a line, so the user must tap download again after granting
     * it.
     */
    public void downloadCoupon(GebyarVehicleInfo vehicleInfo) throws DocumentException, IOException {

        if(pdfHelper.hasStoragePermission()) {
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return;
            }
            // The folder name comes from the reply: a unit name of KOTA gives a folder named "KOTA
            // SAMSAT" under Downloads, so each unit gets its own folder.
            File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), vehicleInfo.getUnitName() + " SAMSAT");
            if (!appDir.exists()) {
                // If mkdirs fails, mkdir is tried once more only to feed the debug log, and no PDF
                // is written.
                if (!appDir.mkdirs()) {
                    Log.e("psi.bppd.jateng.sakpole","Failed to create directory");
                    Log.d("psi.bppd.jateng.sakpole", "" + appDir.mkdir() + appDir.getParentFile());
                    return;
                } else {
                    Log.i("psi.bppd.jateng.sakpole", appDir.getPath());
                    // A newly created folder and an existing one both end in writeCouponPdf.
                    writeCouponPdf(appDir, vehicleInfo);
                }
            } else {
                writeCouponPdf(appDir, vehicleInfo);
            }
        }else{
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            Log.e("psi.bppd.jateng.sakpole","GAGAL CHECK");
        }
    }

    /**
     * Builds the form into "kupon_<plate>.pdf", then writes a watermarked copy to "<plate>.pdf" in
     * the same folder. Errors are logged; a failed file open or writer stops there, the other steps
     * go on, so a failed font load shows up as an exception further down.
     */
    private void writeCouponPdf(File appDir, GebyarVehicleInfo vehicleInfo) {

        // The plate number goes into both file names unchanged, so a second download for the same
        // plate overwrites both files.
        File fPath = new File(appDir.getAbsolutePath(), "kupon_"+vehicleInfo.getPoliceNumber()+".pdf");
        File fOut = new File(appDir.getAbsolutePath(), vehicleInfo.getPoliceNumber()+".pdf");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fPath);
        }catch (FileNotFoundException e){
            e.printStackTrace();
            Log.e("psi.bppd.jateng.sakpole",e.getMessage());
            return;
        }
        // Loaded from the assets path; the last argument asks iText to embed the font, so the PDF
        // carries its own copy of it.
        BaseFont bfRoboto = null;
        try {
            bfRoboto = BaseFont.createFont("assets/fonts/Roboto-Regular.ttf","UTF-8",true);
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.e("psi.bppd.jateng.sakpole",e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("psi.bppd.jateng.sakpole",e.getMessage());
        }
        // Five styles come from one base font: 9 plain and 9 bold for fields, 11 bold for
        // headings, 12 bold for the coupon count and 14 bold for each coupon number.
        fontSmall = new Font(bfRoboto,9);
        fontSmallBold = new Font(bfRoboto,9, Font.BOLD);
        fontHeader = new Font(bfRoboto,11, Font.BOLD);
        fontSubheader = new Font(bfRoboto,12, Font.BOLD);
        fontLarge = new Font(bfRoboto,14, Font.BOLD);

        // Creates an A4 page with iText's default margins.
        Document document = new Document(PageSize.A4);

        PdfWriter writer = null;
        try {
            // The writer binds the document to the open stream; without it there is nothing to
            // write to, so the method stops.
            writer = PdfWriter.getInstance(document, fos);
        } catch (DocumentException e) {
            Log.e("psi.bppd.jateng.sakpole",e.getMessage());
            return;
        }
        // The document must be open before any add call; the heading paragraph is placed above the
        // table.
        document.open();
        writer.getDirectContent();
        try {
            document.add(new Paragraph("elektronik FORM PESERTA "+vehicleInfo.getUnitName()+" SAMSAT JATENG", fontHeader));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Four equal columns span the full page width: each weight of 2 out of a total of 8 gives
        // a column a quarter of the width.
        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);
        try {
            table.setWidths(new float[]{2f,2f,2f,2f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // In every row the second arguments add up to four, for example 1 plus 3 for a label and
        // value, or 1+1+1+1 for two pairs, so each row fills the four columns; changing one span
        // needs a matching change elsewhere in its row.
        table.addCell(pdfHelper.createTextElement("NOMOR REGISTRASI",1, 1, 0,0, GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getPoliceNumber(),3, 1, 0,0, GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("NAMA PEMILIK",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getOwnerName(),3, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("ALAMAT",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+(vehicleInfo.getAddress1()),3, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("  "+(vehicleInfo.getAddress2()),3, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("MEREK",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getBrand(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("WARNA",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getColorKb(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("TYPE",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getType(),3, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("JENIS",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getVehicleKind(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("BAHAN BAKAR",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getFuelType(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("MODEL",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getModel(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("WARNA TNKB",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getPlateColor(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("TH. PEMBUATAN",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getYear(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("TH. REGISTRASI",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": ",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("ISI SILINDER",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getCylinderCapacity(),1, 1, 0,0, GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("NO.BPKB",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getBpkbNumber(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("NO. RANGKA / NIK / PIN",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getChassisNumber(),3, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("NO. MESIN",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getEngineNumber(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("TH. PERAKITAN",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(": "+vehicleInfo.getYear(),1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement("SAMSAT TERDAFTAR",1, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(vehicleInfo.getSamsatLocation(),3, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        table.addCell(pdfHelper.createTextElement(" ",4, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));

        // For each payment the table gets a date/status header pair, their values, a coupon count,
        // a heading, one full-width row per coupon and a blank spacer row; with no payments, only
        // the footer follows.
        List<PaymentInfo> listPayments = vehicleInfo.getRows();
        for(int i = 0; i<listPayments.size();i++) {
            table.addCell(pdfHelper.createTextElement("TGL BAYAR",2,1,15,1,BaseColor.GRAY,fontSmall));
            table.addCell(pdfHelper.createTextElement("STATUS PEMBAYARAN",2,1,15,1,BaseColor.GRAY,fontSmall));
            table.addCell(pdfHelper.createTextElement(listPayments.get(i).getPaymentDate(),2,1,15,1,BaseColor.GRAY,fontSmallBold));
            table.addCell(pdfHelper.createTextElement(listPayments.get(i).getPaymentStatus(),2,1,15,1,BaseColor.GRAY,fontSmallBold));
            // The count is the size of the coupon list, so three coupons print "Jumlah Nomor
            // Undian : 3".
            table.addCell(pdfHelper.createTextElement("Jumlah Nomor Undian : "+listPayments.get(i).getCoupons().size(),4,1,15,1,BaseColor.GRAY,fontSubheader ));
            table.addCell(pdfHelper.createTextElement("NOMOR UNDIAN",4,1,15,0,BaseColor.GRAY,fontHeader ));
            for (int c = 0; c < listPayments.get(i).getCoupons().size(); c++) {
                table.addCell(pdfHelper.createTextElement(listPayments.get(i).getCoupons().get(c).toString(),4,1,15,1,BaseColor.GRAY,fontLarge ));
            }
            table.addCell(pdfHelper.createTextElement(" ",4, 1, 0,0,GrayColor.GRAYWHITE, fontSmall));
        }
        // The footer shows the creation time taken from the reply, not from the device clock.
        table.addCell(pdfHelper.createTextElement("Form ini di buat secara system pada "+vehicleInfo.getCreatedAt()+", tidak diperlukan Tanda Tangan Pejabat terkait",4, 1, 0,1,GrayColor.GRAYWHITE, fontSmall));
        try {
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Closing finishes the kupon_ file; this must happen before addWatermark, which reads that
        // file as its source.
        document.close();
        try {
            // The watermark text is built from the unit name; failures are only printed, and the
            // unwatermarked file stays in place.
            pdfHelper.addWatermark(fPath.getAbsolutePath().toString(), fOut.getAbsolutePath().toString(), "eKUPON "+vehicleInfo.getUnitName()+" SAMSAT");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards the check request. The plate test fails only when region and number are both empty,
     * so filling either one alone passes; the series field is never checked.
     */
    private void validateInput(){
        if(wilayahInput.length() == 0 && angkaInput.length() == 0){
            dialogHelper.showErrorText("No Polisi harap di isi \n Penulisan No Polisi salah \n Contoh : H 1");
        } else if(nokaInput.length() == 0){
            dialogHelper.showErrorText("No. Rangka tidak boleh kosong");
        } else {
            // This is the only caller that uses "check"; the download button calls submitRequest
            // itself.
            submitRequest("check");
        }
    }

}
