/*
 * Looks up a payment code for a vehicle from its plate parts (region, number, series) and the last
 * five characters of its frame number. onCreate wires the toolbar, the fields and their validation
 * rules. The search button validates, shows progress, checks the network and builds a JSON body.
 * It sends the body through Retrofit on API 23 and above, or as a Volley POST on older versions.
 * Both paths dismiss the progress dialog first, then hand a BillingStatus to showPaymentResult,
 * which either clears the form and shows a result dialog or shows the server's message.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingStatus;
import com.google.gson.Gson;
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

public class Layout_page_pencarian_kode_bayar extends AppCompatActivity {
    /**
     * Plate parts and frame number, read when the search is sent and cleared after a successful
     * lookup.
     */
    private EditText etKodeWilayah;
    private EditText etKodeAngka;
    private EditText etKodeSeri;
    private EditText etNoRangka;
    private ApiService paymentApi;
    /**
     * Holds the most recent Retrofit call; each search on API 23 and above overwrites it.
     */
    private Call<BillingStatus> paymentCall;
    private DialogHelper dialogHelper;
    /**
     * Assigned only on the Volley path, from the app-wide VolleySingleton queue.
     */
    private RequestQueue requestQueue;

    /**
     * Status "000" counts as a found payment. Any other status shows getMsg() through dialogHelper
     * and leaves the inputs as the user typed them.
     */
    private void showPaymentResult(BillingStatus payment) {
        if (payment.getStatus().equals("000")) {
            // The fields are cleared and focus goes back to the first one only on success, ready
            // for the next search.
            etKodeWilayah.setText("");
            etKodeAngka.setText("");
            etKodeSeri.setText("");
            etNoRangka.setText("");
            etKodeWilayah.requestFocus();

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_result_pencarian_kode_bayar);

            // A transparent window background means only the layout's own background is drawn, not
            // the default dialog frame. The window is full width and centred.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            window.setAttributes(wlp);
            // Back or a tap outside also closes the dialog, besides the close button.
            dialog.setCancelable(true);

            // set data ke layout dialog
            TextView txtKodeBilling =(TextView) dialog.findViewById(R.id.res_kode_billing);
            txtKodeBilling.setText(payment.getBillingCode());

            TextView txtJumlahTagihan =(TextView) dialog.findViewById(R.id.res_jumlah_tagihan);
            txtJumlahTagihan.setText(payment.getTotalPayment());

            TextView txtWaktuKadaluarsa =(TextView) dialog.findViewById(R.id.res_waktu_kadaluarsa);
            txtWaktuKadaluarsa.setText(payment.getValidUntil());

            TextView txtCaraPembayaran =(TextView) dialog.findViewById(R.id.res_cara_pembayaran);
            txtCaraPembayaran.setText(payment.getPaymentType());

            //setting image
            ImageView imgLogoBank = (ImageView) dialog.findViewById(R.id.res_logo_bank);
            // getLogo() must hold a full resource name, because the type argument is null. An
            // unknown name gives 0, and the logo is then left empty.
            int imageResource = getResources().getIdentifier(payment.getLogo(), null, this.getPackageName());
            Drawable res = imageResource == 0 ? null : getResources().getDrawable(imageResource);
            imgLogoBank.setImageDrawable(res);

            TextView txtStatusPembayaran =(TextView) dialog.findViewById(R.id.res_status_pembayaran);
            txtStatusPembayaran.setText(payment.getPaymentStatusNote());
            // getPaymentStatusColor() must be a form that Color.parseColor accepts, such as
            // "#RRGGBB"; other text throws IllegalArgumentException.
            txtStatusPembayaran.setTextColor(Color.parseColor(payment.getPaymentStatusColor()));

            Button btnTutupDialog = (Button) dialog.findViewById(R.id.btn_tutup_dialog);
            btnTutupDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            dialogHelper.showCustomError(payment.getMsg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_pencarian_kode_bayar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built before any click handler can call it, because every search path shows and
        // dismisses progress through it.
        dialogHelper = new DialogHelper(this);
        etKodeWilayah = findViewById(R.id.kdWil);
        etKodeAngka = findViewById(R.id.kdAngka);
        etKodeSeri = findViewById(R.id.kdSeri);
        etNoRangka = findViewById(R.id.et_no_rangka);

        //set AllCaps
        etKodeWilayah.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        etKodeSeri.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        // With the BASIC style, each failed rule shows its message on its own field. Region and
        // number must not be empty. Series has no rule, so it may be blank.
        final AwesomeValidation validation = new AwesomeValidation(ValidationStyle.BASIC);
        validation.addValidation(etKodeWilayah, new SimpleCustomValidation() {

            @Override
            public boolean compare(String input) {
                return !(input.isEmpty());
            }
        }, "Harap di isi");
        validation.addValidation(etKodeAngka, new SimpleCustomValidation() {

            @Override
            public boolean compare(String input) {
                return !(input.isEmpty());
            }
        }, "Harap di isi");
        validation.addValidation(etNoRangka, new SimpleCustomValidation() {

            @Override
            public boolean compare(String input) {
                // This counts characters, not digits: "12345" and "AB12C" pass, while "1234" and
                // "123456" fail.
                return input.length() == 5;
            }
        }, "* Harus di isi \n* Isikan 5 digit dari belakang");

        Button btnCari = (Button) findViewById(R.id.btn_cari);
        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate() checks every rule at once; if any rule fails, nothing is sent and the
                // messages stay visible.
                if (validation.validate()) {
                    // Progress is shown before the network check, so the no-network branch below
                    // must dismiss it too.
                    dialogHelper.showProgress();
                    if (dialogHelper.isNetworkAvailable()) {
                        // For plate H 1234 AB and frame ending 12345, the body is
                        // {"na":"H","nb":"1234","nc":"AB","noka":"12345"}.
                        JsonObject param = new JsonObject();
                        param.addProperty("na", etKodeWilayah.getText().toString());
                        param.addProperty("nb", etKodeAngka.getText().toString());
                        param.addProperty("nc", etKodeSeri.getText().toString());
                        param.addProperty("noka", etNoRangka.getText().toString());

                        // API 23 and above use Retrofit, older versions use Volley
                        if (Build.VERSION.SDK_INT >= 23) {
                            // A new service and call are created on every click.
                            paymentApi = ApiClient.createBpkbService(ApiService.class);
                            paymentCall = paymentApi.findPaymentCodeByNopolNoka(param);
                            paymentCall.enqueue(new Callback<BillingStatus>() {
                                @Override
                                public void onResponse(Call<BillingStatus> call, Response<BillingStatus> response) {
                                    // Progress is dismissed first on every outcome, before any
                                    // result or error dialog opens.
                                    dialogHelper.dismissProgress();

                                    // isSuccessful covers 2xx codes; the converter has already
                                    // turned the body into a BillingStatus.
                                    if (response.isSuccessful()) {
                                        BillingStatus payment = response.body();
                                        showPaymentResult(payment);
                                    } else {
                                        // 404 and 500 get the app's own string resources. Any
                                        // other code shows the code and the reason, such as "403 :
                                        // Forbidden".
                                        switch (response.code()) {
                                            case 404: // error 404
                                                dialogHelper.showCustomError(getString(R.string.error_404));
                                                break;

                                            case 500: // error 500
                                                dialogHelper.showCustomError(getString(R.string.error_500));
                                                break;

                                            default:
                                                dialogHelper.showCustomError(response.code() + " : " + response.message());
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BillingStatus> call, Throwable t) {
                                    // Called when no HTTP response is obtained, such as a timeout
                                    // or a body that cannot be converted; the throwable's message
                                    // is shown.
                                    dialogHelper.dismissProgress();
                                    dialogHelper.showAlert(t.getMessage());
                                }
                            });
                        } else {
                            // The same JSON is sent as a string through the getBody override,
                            // because the constructor gets null as its JSON argument.
                            final String requestBody = param.toString();
                            // The full endpoint is a base URL resource joined with a path
                            // resource, with nothing placed between them.
                            String BASEURL = getResources().getString(R.string.getApiUrl94) + getResources().getString(R.string.req_find_payment_code_by_nopol_noka);
                            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, BASEURL, null, new com.android.volley.Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    dialogHelper.dismissProgress();

                                    // Gson maps the raw JSON onto the same BillingStatus class
                                    // that Retrofit yields, so both paths share showPaymentResult.
                                    Gson gson = new GsonBuilder().create();
                                    BillingStatus payment = gson.fromJson(response.toString(), BillingStatus.class);
                                    showPaymentResult(payment);
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley sends non-2xx statuses and network failures here, so
                                    // showErrorDialog handles both.
                                    dialogHelper.dismissProgress();
                                    dialogHelper.showErrorDialog(error);
                                }
                            }){
                                @Override
                                public byte[] getBody() {
                                    try {
                                        // PROTOCOL_CHARSET is JsonRequest's UTF-8 constant. If
                                        // encoding fails, the failure is logged and the request
                                        // goes without a body.
                                        return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
                                    } catch (UnsupportedEncodingException uee) {
                                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, PROTOCOL_CHARSET);
                                        return null;
                                    }
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    // This map replaces the default headers and marks the body as
                                    // JSON.
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("Content-Type", "application/json");
                                    return headers;
                                }
                            };

                            // Every search uses the app's one queue.
                            requestQueue = VolleySingleton.getInstance(Layout_page_pencarian_kode_bayar.this).getRequestQueue();
                            // Timeout 30 s with the default retry count and backoff multiplier.
                            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    30000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            // Volley delivers the listener calls on the main thread, so they can
                            // touch the dialogs directly.
                            requestQueue.add(jsonObjectRequest);
                        }
                    } else {
                        // There is no network, so the progress shown above is closed and nothing
                        // is sent.
                        dialogHelper.dismissProgress();
                        dialogHelper.showTextError("Periksa Jaringan Internet anda !");
                    }
                }
            }
        });

        // Cancel closes the screen without sending anything.
        Button btnBatal = (Button) findViewById(R.id.btn_batal);
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
