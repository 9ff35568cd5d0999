/*
 * Lets the user enter a billing code, asks a server for its payment status and shows the answer. A
 * click on the check button validates the code length, shows progress and checks the network. It
 * then sends a JSON body holding the code, through a Retrofit call on Android 6.0 (API 23) and
 * later or a Volley POST on older versions. Both paths dismiss the progress and hand a parsed
 * PaymentStatus to showPaymentResult, which builds a result dialog or shows the server's message.
 * The pending Retrofit call and the queue of tagged Volley requests are kept in fields so
 * onDestroy can cancel them.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PaymentStatus;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class layout_page_cek_status_pembayaran extends AppCompatActivity {

    // View UI
    private EditText kodeBillingField;

    // Dialog
    private DialogHelper uiHelper;

    // Api
    private ApiService samsatApi;
    /**
     * Set only on the Volley path, to the app's one queue.
     */
    private RequestQueue requestQueue;

    // Retrofit Call
    private Call paymentCall;

    // Dialog for Result Payment
    private void showPaymentResult (PaymentStatus paymentStatus){

        // Set Hasil
        if (paymentStatus.getStatus().equals("000")){
            // Status berhasil
            final Dialog dialogResult = new Dialog(layout_page_cek_status_pembayaran.this);
            // Hilangkan judul
            dialogResult.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The title feature was requested before this call, because Android requires window
            // features before content is added; the result views looked up below exist only once
            // this layout is set.
            dialogResult.setContentView(R.layout.dialog_result_cek_status_pembayaran);
            // Dialog full screen
            dialogResult.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialogResult.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Full width and centred, and with the transparent background set above, the layout's
            // own drawing forms the visible dialog.
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            // The back key also closes the dialog, besides the finish button.
            dialogResult.setCancelable(true);

            // View
            kodeBillingField.setText("");
            // Each of these ids must exist in the dialog layout; a missing one gives null, and its
            // setText below throws.
            TextView rKodeBilling = (TextView) dialogResult.findViewById(R.id.res_kode_billing);
            TextView rTglKadaluarsa = (TextView) dialogResult.findViewById(R.id.res_tgl_jam_kadaluarsa);
            TextView rStatusPembayaran = (TextView) dialogResult.findViewById(R.id.res_status_pembayaran);
            TextView rNopol = (TextView) dialogResult.findViewById(R.id.res_no_polisi);
            TextView rNamaPemilik = (TextView) dialogResult.findViewById(R.id.res_nama_pemilik);
            TextView rJmlBayar = (TextView) dialogResult.findViewById(R.id.res_jml_bayar);
            TextView rTglJamBayar = (TextView) dialogResult.findViewById(R.id.res_tgl_jam_bayar);
            TextView rNamaBank = (TextView) dialogResult.findViewById(R.id.res_nama_bank);
            TextView rNoRef = (TextView) dialogResult.findViewById(R.id.res_no_reff);

            // Values are shown exactly as the server sent them, with no formatting here.
            rKodeBilling.setText(paymentStatus.getBillingCode());
            rTglKadaluarsa.setText(paymentStatus.getValidUntil());
            rStatusPembayaran.setText(paymentStatus.getPaymentStatusText());
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, such
            // as one without a leading "#" in "#RRGGBB" form.
            rStatusPembayaran.setTextColor(Color.parseColor(paymentStatus.getPaymentStatusColor()));
            rNopol.setText(paymentStatus.getPoliceNumber());
            rNamaPemilik.setText(paymentStatus.getOwnerName());
            rJmlBayar.setText(paymentStatus.getTotalPayment());
            rTglJamBayar.setText(paymentStatus.getPaymentDateTime());
            rNamaBank.setText(paymentStatus.getBankName());
            rNoRef.setText(paymentStatus.getReferenceNumber());

            //Selesai
            controlDialogSelesai(dialogResult);

            // Unduh eTBPKB
            Button btnDownloadEtbpkb = (Button) dialogResult.findViewById(R.id.btn_unduh_tbpkb);
            // Enabled only when the payment state is exactly "1"; for any other value the button
            // is disabled, but its click listener is still attached.
            if (paymentStatus.getPaymentState().equals("1")){
                btnDownloadEtbpkb.setEnabled(true);
            }else{
                btnDownloadEtbpkb.setEnabled(false);
            }
            // Klik
            btnDownloadEtbpkb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens pageetbppb with the billing code under the key "kode" and finishes
                    // this screen, so going back from there does not return here.
                    Intent intentDownloadEtbpkb = new Intent(layout_page_cek_status_pembayaran.this,pageetbppb.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("kode", paymentStatus.getBillingCode());
                    intentDownloadEtbpkb.putExtras(bundle);
                    startActivity(intentDownloadEtbpkb);
                    finish();
                }
            });

            // Tampilkan
            dialogResult.show();
        }else{
            // Tampil pesan peringatan
            uiHelper.showCustomError(paymentStatus.getMsg());
        }
    }

    // Button OK
    private void controlDialogSelesai (final Dialog dialog){
        // Selesai Cek Status
        final Button btnSelesaiCekStatus = (Button) dialog.findViewById(R.id.btn_selesai);
        // Only the dialog closes; the activity stays open for another check.
        btnSelesaiCekStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_cek_status_pembayaran);
        // Toolbar
        Toolbar toolbarCekStatus = (Toolbar) findViewById(R.id.toolbar);
        // An empty title leaves only the back arrow visible on the toolbar.
        toolbarCekStatus.setTitle("");
        toolbarCekStatus.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbarCekStatus);
        // These calls act on the toolbar installed as the action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarCekStatus.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kembali halaman sebeliumnya
                finish();
            }
        });

        // Dialog
        uiHelper = new DialogHelper(layout_page_cek_status_pembayaran.this);

        // View UI
        kodeBillingField = (EditText) findViewById(R.id.txtkodebilling);
        // Focus starts on the billing code field so the user can type at once.
        kodeBillingField.requestFocus();

        // Awesome Validation
        final AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Kode Billing
        awesomeValidation.addValidation(kodeBillingField, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                // Only the length is checked, 16 to 18 characters inclusive: 15 fails and 18
                // passes, and empty input has length 0 and fails too.
                return input.length()>=16 && input.length()<=18 ;
            }
        }, "* Harus di isi \n* Isikan 16-18 digit");

        // Link pencarian kode Billing
        Button btnLinkKode = (Button) findViewById(R.id.btn_link_lupa_kode_bayar);
        btnLinkKode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen opens on top of this one, which stays open underneath.
                Intent pencarianId = new Intent(getApplicationContext(), Layout_page_pencarian_kode_bayar.class);
                startActivity(pencarianId);
            }
        });

        // Button Cancel
        Button btnBatal = (Button) findViewById(R.id.btn_batal);
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kembali halaman sebeliumnya
                finish();
            }
        });

        // Button Cek Status
        Button btnCekStatus = (Button) findViewById(R.id.btn_cek);
        // When validation fails nothing is sent and no progress is shown; the validation library
        // marks the field with its message.
        btnCekStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cek validation
                if (awesomeValidation.validate()){
                    // Show Progress
                    uiHelper.showProgress();
                    // Cek apakah ada jaringan Internet
                    if (uiHelper.isNetworkAvailable()){
                        // GSON Object
                        JsonObject jsonObject = new JsonObject();
                        // The body is {"code": entered text}, sent without trimming.
                        jsonObject.addProperty("code",kodeBillingField.getText().toString());
                        // The transport depends on the OS version: API 23 and above use Retrofit,
                        // older versions use Volley, and both send the same JSON.
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                            // Untuk android versi baru
                            // Retrofit
                            samsatApi = ApiClient.createBpkbService(ApiService.class);
                            // Melakukan Call
                            paymentCall = samsatApi.requestPaymentStatus(jsonObject);
                            // On Android, Retrofit delivers these callbacks on the main thread, so
                            // the dialogs and views can be touched directly.
                            paymentCall.enqueue(new Callback<PaymentStatus>() {
                                @Override
                                public void onResponse(Call<PaymentStatus> call, Response<PaymentStatus> response) {
                                    // Tutup Progress
                                    uiHelper.dismissProgress();
                                    // isSuccessful means a 2xx code; even then the result may be a
                                    // refusal, which showPaymentResult tells apart by the status
                                    // field "000".
                                    if (response.isSuccessful()){
                                        // Tampil Hasil
                                        showPaymentResult(response.body());
                                    }else{
                                        // Tampil erro
                                        String pesanError = "";
                                        // Jika tidak berhasil
                                        switch (response.code()){
                                            // 404 and 500 get text from string resources; any
                                            // other non-2xx code shows the code and message
                                            // joined, for example "403 : Forbidden".
                                            case 404:
                                                pesanError = getString(R.string.error_404);
                                                break;
                                            case 500:
                                                pesanError = getString(R.string.error_500);
                                                break;
                                            default:
                                                pesanError = response.code()+" : "+response.message();
                                                break;
                                        }

                                        // Tampil pesan
                                        uiHelper.showCustomError(pesanError);
                                    }
                                }

                                // Called for network and conversion errors and for cancellation;
                                // the cancel in onDestroy is what makes isCanceled true.
                                @Override
                                public void onFailure(Call<PaymentStatus> call, Throwable t) {
                                    // Dibatalkan karena layar ditutup: tidak ada yang ditampilkan
                                    if (call.isCanceled()) {
                                        return;
                                    }
                                    // Tutup progress
                                    uiHelper.dismissProgress();
                                    // Tampil Pesan
                                    uiHelper.showAlert(t.getMessage());
                                }
                            });

                        }else {
                            // Untuk android versi lama
                            String requsetBody = jsonObject.toString();
                            // URL layanan
                            String jsonRequest = getResources().getString(R.string.getApiUrl94) + getResources().getString(R.string.req_check_status_payment_code);
                            // Request Object
                            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, jsonRequest, null, new com.android.volley.Response.Listener<JSONObject>() {
                                // Volley runs this listener on the main thread, and only for
                                // successful replies whose body parsed as a JSON object.
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Tutup progress Dialog
                                    uiHelper.dismissProgress();
                                    // The JSON object is turned back into text and parsed by Gson
                                    // into PaymentStatus; no HTTP status check is needed here
                                    // because Volley routes non-2xx replies to the error listener.
                                    PaymentStatus parsingResult = new GsonBuilder().create().fromJson(response.toString(),PaymentStatus.class);
                                    // Bisa langsung tampilkan hasil atau cek validasi
                                    showPaymentResult(parsingResult);
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                // Reached for timeouts once the 30-second retries set below run
                                // out, for network errors and for non-2xx replies.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Tutup Progress
                                    uiHelper.dismissProgress();
                                    // Tampil Error
                                    uiHelper.showErrorDialog(error);
                                }
                            }) {
                                // The request is built with a null JSON object, so this override
                                // supplies the body: the UTF-8 bytes of the Gson JSON text.
                                @Override
                                public byte[] getBody() {
                                    byte[] body = null;
                                    try {
                                        body = requsetBody == null ? null : requsetBody.getBytes("utf-8");
                                    } catch (UnsupportedEncodingException uee) {
                                        // Java always supports UTF-8, so this only logs and leaves
                                        // the body null.
                                        VolleyLog.wtf ("Unsupported Encoding while trying to get the bytes of %s using %s",requsetBody,"utf-8");
                                    }
                                    return body;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    // Builds a fresh map each time Volley asks, holding only the
                                    // JSON content type.
                                    Map<String,String> headers = new HashMap<String,String>();
                                    headers.put("Content-Type","application/json");
                                    return headers;

                                }
                            };

                            // Mengambil Queue
                            requestQueue = VolleySingleton.getInstance(layout_page_cek_status_pembayaran.this).getRequestQueue();
                            // Set Retry Policy
                            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            // Tandai Request, agar bisa dibatalkan saat layar ditutup
                            jsonObjectRequest.setTag(layout_page_cek_status_pembayaran.this);
                            // Memulai Request
                            requestQueue.add(jsonObjectRequest);
                        }

                    }else{
                        // Tutup Progress
                        uiHelper.dismissProgress();
                        // Tidak ada jaringan
                        uiHelper.showTextError("Periksa Jaringan Internet anda !");
                    }
                }
            }
        });


    }

    // A check still running when the screen closes is cancelled, so its result is not shown on it.
    @Override
    protected void onDestroy() {
        // paymentCall stays null until the first Retrofit check and requestQueue until the first
        // Volley check, so each guard skips a path that was never used.
        if (paymentCall != null) {
            paymentCall.cancel();
        }
        if (requestQueue != null) {
            // Cancels only the requests tagged with this activity in the shared queue; Volley then
            // delivers no callback for them, so no dialog opens on a closed screen.
            requestQueue.cancelAll(this);
        }
        // The superclass runs last, after every pending request has been cancelled.
        super.onDestroy();
    }
}
