/*
 * A screen for changing the payment method of an existing billing: the user enters a billing code,
 * the app looks it up, shows a confirmation dialog, and on agreement cancels it and opens the
 * new-payment form. The process button checks for 16 to 18 characters, then posts the code with
 * act "checked" through Retrofit on Android 6.0 and newer or Volley below; the reply goes to
 * showCancelDialog. The dialog's agree button hands off to CancelPaymentListener, whose callbacks
 * end in openChangePaymentForm. The package-visible fields are read and written by those helper
 * classes through their activity reference.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingDetail;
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

public class Layout_page_ganti_cara_bayar extends AppCompatActivity {

    /**
     * Created in onCreate and used for all progress and error display, here and in the cancel
     * helpers.
     */
    DialogHelper uiHelper;
    private EditText billingCodeInput;
    /**
     * Assigned only on Android 6.0 and newer; both Retrofit paths check the same API level, so it
     * is not used where it stays null.
     */
    ApiService apiService;
    /**
     * Holds the shared Volley queue once either Volley path has run.
     */
    RequestQueue requestQueue;
    /**
     * Holds the latest Retrofit call, lookup or cancel; each new request overwrites it.
     */
    Call pendingCall;
    /**
     * Status "000" marks a billing that can be changed; any other status shows the server's msg
     * instead of the dialog.
     */
    private void showCancelDialog(final BillingDetail billing) {
        if (billing.getStatus().equals("000")) {
            // The input is cleared only once a usable billing is found, before the dialog opens.
            billingCodeInput.setText("");

            final Dialog dialog = new Dialog(Layout_page_ganti_cara_bayar.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirmasi_pembatalan_payment);
            // A transparent window background lets the layout's own shape show, and MATCH_PARENT
            // width with centre gravity stretches the dialog across the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            // The back key can close the dialog, like the Batal button, without sending anything.
            dialog.setCancelable(true);
            ((TextView) dialog.findViewById(R.id.res_kode_billing)).setText(billing.getBillingCode());
            ((TextView) dialog.findViewById(R.id.res_tgl_jam_kadaluarsa)).setText(billing.getValidUntil());
            ((TextView) dialog.findViewById(R.id.res_jenis_pembayaran)).setText(billing.getPaymentType());
            ((TextView) dialog.findViewById(R.id.res_total_pembayaran)).setText(billing.getTotalPayment());
            ImageView image = (ImageView) dialog.findViewById(R.id.res_logo_bank);
            // getIdentifier with a null type and the package name expects the logo value to be a
            // full "type/name" resource name. It returns 0 when nothing matches, and getDrawable
            // is then skipped, leaving no logo.
            int imageResource = getResources().getIdentifier(billing.getLogo(), null, getPackageName());
            Drawable res = imageResource == 0 ? null : getResources().getDrawable(imageResource);
            image.setImageDrawable(res);

            TextView txtinfo = ((TextView) dialog.findViewById(R.id.tv_info));
            // Html.fromHtml turns the <br> and <b> tags into a line break and bold text.
            String text_info = "Anda akan mengganti cara pembayaran<br>Setelah klik <b>Setuju</b>, Anda tidak bisa membatalkam.";
            txtinfo.setText(Html.fromHtml(text_info));
            Button btnBatal = ((Button) dialog.findViewById(R.id.btn_batal));
            btnBatal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Button btn_setuju = ((Button) dialog.findViewById(R.id.btn_setuju));
            // The agree button starts the cancel request; the dialog goes along so it can be
            // dismissed once the new form opens.
            btn_setuju.setOnClickListener(new CancelPaymentListener(this, billing, dialog));
            dialog.show();
        } else {
            uiHelper.showCustomError(billing.getMsg());
        }
    }

    /**
     * Called by both cancel callbacks; it repeats the "000" status check, this time on the cancel
     * reply.
     */
    final void openChangePaymentForm(BillingDetail billing, Dialog dialog) {
        if (billing.getStatus().equals("000")) {
            // The new form receives the vehicle's region, number and series codes and the last
            // chassis number as extras under these four keys.
            Intent in = new Intent(getApplicationContext(), Layout_form_ubah_cara_pembayaran_baru.class);
            Bundle b = new Bundle();
            b.putString("kd_wil",billing.getRegionCode());
            b.putString("kd_angka",billing.getNumberCode());
            b.putString("kd_seri",billing.getSerialCode());
            b.putString("no_rangka",billing.getLastChassisNo());
            in.putExtras(b);
            startActivity(in);
            // The dialog is dismissed before finish so its window does not outlive the activity;
            // finish removes this screen, so going back from the new form skips it.
            dialog.dismiss();
            finish();
        } else {
            // On any other status the dialog stays open, so the user can try again or close it.
            uiHelper.showCustomError(billing.getMsg());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_ganti_cara_bayar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title hides the app name; the back arrow and its listener below close the
        // screen.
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




        // Must exist before any click, as every handler below uses it.
        uiHelper = new DialogHelper(this);

        // The Retrofit service is built only where the Retrofit branches run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            apiService = ApiClient.createBpkbService(ApiService.class);
        }

        billingCodeInput = (EditText) findViewById(R.id.txtkodebilling);
        final AwesomeValidation validation = new AwesomeValidation(ValidationStyle.BASIC);
        validation.addValidation(billingCodeInput,
                new SimpleCustomValidation() {
                    @Override
                    public boolean compare(String input) {
                        // Accepts lengths 16 to 18 inclusive: 15 fails, 16 and 18 pass, 19 fails;
                        // an empty field fails the same way, which the two-line message covers.
                        return input.length() >= 16 && input.length() <= 18;
                    }
                }, "* Harus di isi" +
                        " \n* Isikan 16-18 digit");

        Button btnProses = ((Button) findViewById(R.id.btn_proses));
        // This is the activity's own button; the dialog's button with the same id is looked up in
        // the dialog's view instead.
        Button btnBatal = ((Button) findViewById(R.id.btn_batal));
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the rule fails, only the validation message appears and no request is made.
                if (validation.validate()) {
                    // Progress is shown before the network check, so the offline branch below must
                    // dismiss it.
                    uiHelper.showProgress();
                    if (uiHelper.isNetworkAvailable()) {
                        JsonObject jsonRequest = new JsonObject();
                        jsonRequest.addProperty("kode", billingCodeInput.getText().toString());
                        // act "checked" marks this as the lookup; CancelPaymentListener sends the
                        // same shape with "canceled".
                        jsonRequest.addProperty("act", "checked");

                        // Retrofit on Android 6.0 and newer, Volley below
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The call is kept in pendingCall, which the cancel request later
                            // overwrites.
                            pendingCall = apiService.replacePaymentByCode(jsonRequest);
                            pendingCall.enqueue(new Callback<BillingDetail>() {
                                @Override
                                public void onResponse(Call<BillingDetail> call, Response<BillingDetail> response) {
                                    uiHelper.dismissProgress();
                                    if (response.isSuccessful()) {
                                        BillingDetail billing = response.body();
                                        // The lookup reply is checked for status "000" inside
                                        // showCancelDialog.
                                        showCancelDialog(billing);
                                    } else {
                                        switch (response.code()) {
                                            case 404:
                                                uiHelper.showCustomError(getString(R.string.error_404));
                                                break;
                                            case 500:
                                                uiHelper.showCustomError(getString(R.string.error_500));
                                                break;
                                            default:
                                                uiHelper.showCustomError(response.code() + " : " + response.message());
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<BillingDetail> call, Throwable t) {
                                    uiHelper.dismissProgress();
                                    // A transport failure here goes to showAlert, while the cancel
                                    // callback uses showCustomError for the same case.
                                    uiHelper.showAlert(t.getMessage());
                                }
                            });
                        } else {
                            // The body text is made final so the anonymous request subclass can
                            // return it from getBody.
                            final String json = jsonRequest.toString();
                            String server = getResources().getString(R.string.getApiUrl94);
                            String reqPath = getResources().getString(R.string.req_pembatalan_payment_code);
                            String reqURL = server + reqPath;

                            // The null JSON argument means Volley sends no body of its own;
                            // getBody below supplies the UTF-8 bytes of json instead.
                            Request<JSONObject> request = new JsonObjectRequest
                                    (Request.Method.POST, reqURL, null, new com.android.volley.Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            uiHelper.dismissProgress();
                                            Gson gson = new GsonBuilder().create();
                                            // Gson reads the reply text into BillingDetail, the
                                            // same type the Retrofit branch gets.
                                            BillingDetail billing = gson.fromJson(response.toString(), BillingDetail.class);
                                            showCancelDialog(billing);
                                        }
                                    }, new com.android.volley.Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            uiHelper.dismissProgress();
                                            uiHelper.showErrorDialog(error);
                                        }
                                    }) {
                                        @Override
                                        public byte[] getBody() {
                                            try {
                                                // UTF-8 is a charset every Java platform must
                                                // support, so the catch branch is not reached in
                                                // practice.
                                                return json == null ? null : json.getBytes("utf-8");
                                            } catch (UnsupportedEncodingException uee) {
                                                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", json, "utf-8");
                                                return null;
                                            }
                                        }

                                        @Override
                                        public Map<String, String> getHeaders() {
                                            // The returned map replaces Volley's default headers
                                            // and declares the body as JSON.
                                            HashMap<String, String> params = new HashMap<String, String>();
                                            params.put("Content-Type", "application/json");
                                            return params;
                                        }
                                    };
                            // Every tap uses the app's one queue.
                            requestQueue = VolleySingleton.getInstance(Layout_page_ganti_cara_bayar.this).getRequestQueue();
                            // A 30 s timeout, as the Retrofit client has, one retry and a backoff
                            // of 1.
                            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            // Adding to the queue sends the request; Volley delivers the reply on
                            // the main thread to the listeners above.
                            requestQueue.add(request);
                        }

                    } else {
                        // Offline, no request is sent; progress is closed and showTextError shows
                        // the message, where the cancel path uses showCustomError.
                        uiHelper.dismissProgress();
                        uiHelper.showTextError("Periksa Jaringan Internet anda !");
                    }
                }
            }
        });
    }
}
