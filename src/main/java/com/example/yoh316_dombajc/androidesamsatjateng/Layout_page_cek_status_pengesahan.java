/*
 * Lets the user look up the status of a request either by billing code or by plate parts plus NIK,
 * posts the chosen fields to a backend, and shows the returned receipt in a dialog. The formMode
 * field (0 for the billing-code form, 1 for the plate/NIK form) is shared by the form switch
 * links, the validation rules and the request body. On API 23 and up the request goes through the
 * Retrofit ApiService; on older versions a Volley JsonObjectRequest is posted to a URL built from
 * string resources. Both paths turn the reply into a PaymentReceipt and hand it to showResult.
 * When the activity is started with extras, a "code" extra fills the billing field and the process
 * button is clicked from code.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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
import com.example.yoh316_dombajc.androidesamsatjateng.response.PaymentReceipt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

import retrofit2.Call;

public class Layout_page_cek_status_pengesahan extends AppCompatActivity {
    /**
     * Only assigned on API 23 and up in onCreate; its one use in the process handler sits behind
     * the same SDK check, so older devices never read it.
     */
    private ApiService apiService;
    /**
     * Provides the progress, error, warning and failure dialogs and the connectivity check; it is
     * created in onCreate before any listener can fire.
     */
    private DialogHelper dialogHelper;
    /**
     * Two alternative form containers; the switch links show one and hide the other, changing
     * formMode at the same time.
     */
    ScrollView svFormCodeBilling, svFormNopolNik;
    /**
     * All five fields are read into every request body whatever the mode, so each switch link
     * clears the fields of the form being left.
     */
    private EditText etCodeBilling, etKdWil, etKdAngka, etKdSeri, etNik;
    /**
     * Taken from VolleySingleton on each submit; only the pre-API-23 path uses it.
     */
    private RequestQueue requestQueue;
    /**
     * Starts at 0, the billing-code mode; it is also sent to the server as "other_filter".
     */
    Integer formMode = 0;

    /**
     * Holds the last Retrofit call started by the process button; it is declared as a raw Call.
     */
    private Call apiCall;

    /**
     * Shows the receipt dialog only when the status is "000"; any other status shows the receipt's
     * own message in an error dialog. Both network paths call it from their response callbacks.
     */
    private void showResult(PaymentReceipt result) {
        if (result.getStatus().equals("000")) {
            // The billing field is cleared once a receipt has been found.
            etCodeBilling.setText("");
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_result_cek_status_e_pengesahan);
            // A transparent window background lets the dialog layout draw its own background
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Width and gravity are written back through setAttributes, so the dialog spans the
            // screen width and is centered.
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            // Lets the back key close the dialog as well as the done button.
            dialog.setCancelable(true);
            // init component
            TextView res_checked_at = dialog.findViewById(R.id.per);
            TextView res_billing_code = dialog.findViewById(R.id.res_kode_billing);
            TextView res_plate_number = dialog.findViewById(R.id.res_no_polisi);
            TextView res_owner_name = dialog.findViewById(R.id.res_nama_pemilik);
            TextView res_brand_type = dialog.findViewById(R.id.res_merk_type);
            TextView res_color_name = dialog.findViewById(R.id.res_warna);
            TextView res_payment_date = dialog.findViewById(R.id.res_tgl_jam_bayar);
            TextView res_bank_name = dialog.findViewById(R.id.res_nama_bank);
            TextView res_payment_code = dialog.findViewById(R.id.res_no_reff);
            TextView res_request_date = dialog.findViewById(R.id.res_tgl_jam_permohonan);
            TextView res_status_note = dialog.findViewById(R.id.res_status_permohonan);
            TextView res_confirm_date = dialog.findViewById(R.id.res_tgl_confirmasi);
            TextView res_confirm_time = dialog.findViewById(R.id.res_jam_confirmasi);
            TextView res_officer_unit = dialog.findViewById(R.id.res_unit);
            TextView res_officer_name = dialog.findViewById(R.id.res_petugas);
            TextView res_officer_nrp = dialog.findViewById(R.id.res_nrp);
            TextView res_reject_reason = dialog.findViewById(R.id.res_alasan);
            TextView res_suggestion = dialog.findViewById(R.id.res_saran);
            // init row
            TableRow tr_confirm_date = dialog.findViewById(R.id.tr_tgl_confirmasi);
            TableRow tr_confirm_time = dialog.findViewById(R.id.tr_jam_confirmasi);
            TableRow tr_officer_unit = dialog.findViewById(R.id.tr_unit);
            TableRow tr_officer_name = dialog.findViewById(R.id.tr_petugas);
            TableRow tr_officer_nrp = dialog.findViewById(R.id.tr_nrp);
            TableRow tr_reject_reason = dialog.findViewById(R.id.tr_alasan);
            // init line row
            TableRow tr_confirm_date_line = dialog.findViewById(R.id.tr_line_tgl_confirmasi);
            TableRow tr_confirm_time_line = dialog.findViewById(R.id.tr_line_jam_confirmasi);
            TableRow tr_officer_unit_line = dialog.findViewById(R.id.tr_line_unit);
            TableRow tr_officer_name_line = dialog.findViewById(R.id.tr_line_petugas);
            TableRow tr_officer_nrp_line = dialog.findViewById(R.id.tr_line_nrp);
            TableRow tr_reject_reason_line = dialog.findViewById(R.id.tr_line_alasan);
            // init table
            TableLayout res_suggestion_menunggu = dialog.findViewById(R.id.res_saran_menunggu);
            TableLayout res_suggestion_berhasil = dialog.findViewById(R.id.res_saran_berhasil);

            // Every text field is filled whatever the validation status; the visibility branches
            // below decide which rows the user actually sees.
            res_checked_at.setText(result.getCheckedAt());
            res_billing_code.setText(result.getBillingCode());
            res_plate_number.setText(result.getPlateNumber());
            res_owner_name.setText(result.getOwnerName());
            // Brand and type are joined with " / ", so brand "A" and type "B" read "A / B".
            res_brand_type.setText(result.getBrand() + " / " + result.getTypeName());
            res_color_name.setText(result.getColorName());
            res_payment_date.setText(result.getPaymentDate());
            // Payment type and bank name are joined with " - ".
            res_bank_name.setText(result.getPaymentType() + " - " + result.getBankName());
            res_payment_code.setText(result.getPaymentCode());
            res_request_date.setText(result.getRequestDate());
            res_status_note.setText(result.getStatusNote());
            // The receipt's text color must be a string that Color.parseColor accepts, such as
            // "#RRGGBB"; an unknown string makes parseColor throw IllegalArgumentException.
            res_status_note.setTextColor(Color.parseColor(result.getTextColor()));
            res_confirm_date.setText(result.getConfirmDate());
            res_confirm_time.setText(result.getConfirmTime());
            res_officer_unit.setText(result.getOfficerUnit());
            res_officer_name.setText(result.getOfficerName());
            res_officer_nrp.setText(result.getOfficerId());
            res_reject_reason.setText(result.getRejectReason());
            res_suggestion.setText(result.getSuggestion());

            // Each data row has a paired line row, and the branches set both alike so no separator
            // is left without its row. A status other than "1", "0" or "9" changes no visibility
            // and leaves the layout defaults.
            if(result.getValidationStatus().equals("1")) { // success
                tr_confirm_date.setVisibility(View.VISIBLE);
                tr_confirm_date_line.setVisibility(View.VISIBLE);
                tr_confirm_time.setVisibility(View.VISIBLE);
                tr_confirm_time_line.setVisibility(View.VISIBLE);
                tr_officer_unit.setVisibility(View.VISIBLE);
                tr_officer_unit_line.setVisibility(View.VISIBLE);
                tr_officer_name.setVisibility(View.VISIBLE);
                tr_officer_name_line.setVisibility(View.VISIBLE);
                tr_officer_nrp.setVisibility(View.VISIBLE);
                tr_officer_nrp_line.setVisibility(View.VISIBLE);
                tr_reject_reason.setVisibility(View.GONE);
                tr_reject_reason_line.setVisibility(View.GONE);
                res_suggestion_berhasil.setVisibility(View.VISIBLE);
                res_suggestion_menunggu.setVisibility(View.GONE);
                res_suggestion.setVisibility(View.GONE);
            } else if (result.getValidationStatus().equals("0")) { // failed
                tr_confirm_date.setVisibility(View.VISIBLE);
                tr_confirm_date_line.setVisibility(View.VISIBLE);
                tr_confirm_time.setVisibility(View.VISIBLE);
                tr_confirm_time_line.setVisibility(View.VISIBLE);
                tr_officer_unit.setVisibility(View.VISIBLE);
                tr_officer_unit_line.setVisibility(View.VISIBLE);
                tr_officer_name.setVisibility(View.VISIBLE);
                tr_officer_name_line.setVisibility(View.VISIBLE);
                tr_officer_nrp.setVisibility(View.VISIBLE);
                tr_officer_nrp_line.setVisibility(View.VISIBLE);
                tr_reject_reason.setVisibility(View.VISIBLE);
                tr_reject_reason_line.setVisibility(View.VISIBLE);
                res_suggestion_berhasil.setVisibility(View.GONE);
                res_suggestion_menunggu.setVisibility(View.GONE);
                res_suggestion.setVisibility(View.VISIBLE);
            } else if (result.getValidationStatus().equals("9")) { // waiting
                tr_confirm_date.setVisibility(View.GONE);
                tr_confirm_date_line.setVisibility(View.GONE);
                tr_confirm_time.setVisibility(View.GONE);
                tr_confirm_time_line.setVisibility(View.GONE);
                tr_officer_unit.setVisibility(View.GONE);
                tr_officer_unit_line.setVisibility(View.GONE);
                tr_officer_name.setVisibility(View.GONE);
                tr_officer_name_line.setVisibility(View.GONE);
                tr_officer_nrp.setVisibility(View.GONE);
                tr_officer_nrp_line.setVisibility(View.GONE);
                tr_reject_reason.setVisibility(View.GONE);
                tr_reject_reason_line.setVisibility(View.GONE);
                res_suggestion_berhasil.setVisibility(View.GONE);
                res_suggestion_menunggu.setVisibility(View.VISIBLE);
                res_suggestion.setVisibility(View.GONE);
            }

            ((Button) dialog.findViewById(R.id.btn_selesai)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }
            );
            Button btn_unduh_e_pengesahan = dialog.findViewById(R.id.btn_unduh_e_sah);
            // The download button is enabled only for status "1"; in every other case it stays
            // visible but disabled.
            if(result.getValidationStatus().equals("1")) {
                btn_unduh_e_pengesahan.setEnabled(true);
            } else {
                btn_unduh_e_pengesahan.setEnabled(false);
            }
            btn_unduh_e_pengesahan.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the receipt's billing code under the "code" key, then
                            // finishes this activity so it is removed from the back stack.
                            Intent openAct = new Intent(Layout_page_cek_status_pengesahan.this, Layout_page_unduh_e_pengesahan_stnk.class);
                            Bundle tungBundle = new Bundle();
                            tungBundle.putString("code", result.getBillingCode());
                            openAct.putExtras(tungBundle);
                            startActivity(openAct);

                            Layout_page_cek_status_pengesahan.this.finish();
                        }
                    }
            );
            // Shown last, after all text, visibility and listeners are set.
            dialog.show();
        } else {
            // Reached for any status other than "000", whatever the validation status.
            dialogHelper.showErrorDialog(result.getMsg());
        }
    }


    /**
     * Sets up the toolbar, helpers, form fields and listeners, and only then handles the extras,
     * because that step clicks btn_proses, whose listener and dialogHelper must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_cek_status_pengesahan);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        // The title is blanked and the back arrow in the toolbar finishes the activity.
        myToolbar.setTitle("");
        myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Layout_page_cek_status_pengesahan.this.finish();
            }
        });

        dialogHelper = new DialogHelper(this);

        // The Retrofit client is built only on API 23 and up; older versions use the Volley path
        // in the process handler instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            apiService = ApiClient.createBpkbService(ApiService.class);
        }

        // simple validation
        final AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // init component
        // - form group
        svFormCodeBilling = (ScrollView) findViewById(R.id.sv_form_code_billing);
        svFormNopolNik = (ScrollView) findViewById(R.id.sv_form_nopol_nik);
        // - code billing
        etCodeBilling = findViewById(R.id.txtkodebilling);
        // - nopol
        etKdWil = findViewById(R.id.kdWil);
        etKdAngka = findViewById(R.id.kdAngka);
        etKdSeri = findViewById(R.id.kdSeri);
        // - nik
        etNik = findViewById(R.id.et_nik);

        // AllCaps upper-cases letters as they are typed in the region and series parts; setFilters
        // replaces any filters set on these fields before.
        etKdWil.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        etKdSeri.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        ((TextView) findViewById(R.id.tv_switch_to_sv_form_nopol_nik)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // formMode is set to 1 so the billing-code rule passes from now on, and
                        // the billing field is cleared so its old value is not sent with the
                        // plate/NIK fields.
                        formMode = 1;
                        etCodeBilling.setText("");
                        svFormCodeBilling.setVisibility(View.GONE);
                        svFormNopolNik.setVisibility(View.VISIBLE);
                    }
                }
        );
        ((TextView) findViewById(R.id.tv_switch_to_sv_form_code_billing)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plate and NIK fields are cleared and formMode returns to 0, so their
                        // rules pass and their old values are not sent with the billing code.
                        etKdWil.setText("");
                        etKdAngka.setText("");
                        etKdSeri.setText("");
                        etNik.setText("");
                        formMode = 0;
                        svFormCodeBilling.setVisibility(View.VISIBLE);
                        svFormNopolNik.setVisibility(View.GONE);
                    }
                }
        );

        ((Button)findViewById(R.id.btn_batal)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the activity without sending anything.
                        Layout_page_cek_status_pengesahan.this.finish();
                    }
                }
        );

        final Button btn_proses = (Button) findViewById(R.id.btn_proses);
        btn_proses.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the rules for the current mode's fields. Each rule reads formMode
                        // again when it runs, so a rule added in the other mode passes: a
                        // billing-code rule added in mode 0 returns true once the user has
                        // switched to mode 1.
                        switch (formMode) {
                            case 1:
                                awesomeValidation.addValidation(etKdWil, new SimpleCustomValidation() {
                                    @Override
                                    public boolean compare(String input) {
                                        // Only emptiness is checked here; etKdSeri gets no rule,
                                        // so the series part may be left empty.
                                        return !input.isEmpty() || formMode == 0;
                                    }
                                }, "Harap di isi");

                                awesomeValidation.addValidation(etKdAngka, new SimpleCustomValidation() {
                                    @Override
                                    public boolean compare(String input) {
                                        return !input.isEmpty() || formMode == 0;
                                    }
                                }, "Harap di isi");

                                // The rule checks length only, so 15 or 16 characters pass and 14
                                // fails, whatever the characters are.
                                awesomeValidation.addValidation(etNik, new SimpleCustomValidation() {
                                    @Override
                                    public boolean compare(String input) {
                                        // 16 characters for a KTP's NIK, 15 for an NPWP, as the
                                        // message says.
                                        return input.length() == 16 || input.length() == 15 || formMode == 0;
                                    }
                                }, "* Harus di isi \n* Isikan 16 digit untuk KTP \n* Isikan 15 digit untuk NPWP");
                                break;
                            case 0:
                                awesomeValidation.addValidation(etCodeBilling, new SimpleCustomValidation() {
                                    @Override
                                    public boolean compare(String input) {
                                        // The length range is inclusive: 16, 17 or 18 characters
                                        // pass, while 15 or 19 fail.
                                        return (input.length() >= 16 && input.length() <= 18) || formMode == 1;
                                    }
                                }, "* Harus di isi \n* Isikan 16-18 digit");
                                break;
                        }

                        // The request is sent only when every rule added so far passes; otherwise
                        // AwesomeValidation shows the messages on the fields.
                        if (awesomeValidation.validate()) {
                            // The progress dialog is shown before the connectivity check, and each
                            // later branch, including the offline one, dismisses it.
                            dialogHelper.showProgressDialog();
                            if (dialogHelper.isNetworkConnected()) {
                                // The body always carries all six keys. In mode 0 with a code
                                // typed it holds other_filter 0, the code, and na, nb, nc and nik
                                // as the empty strings left by the switch links; in mode 1 the
                                // code is empty instead.
                                final JsonObject requestBody = new JsonObject();
                                requestBody.addProperty("other_filter", formMode);
                                requestBody.addProperty("code", etCodeBilling.getText().toString());
                                requestBody.addProperty("na", etKdWil.getText().toString());
                                requestBody.addProperty("nb", etKdAngka.getText().toString());
                                requestBody.addProperty("nc", etKdSeri.getText().toString());
                                requestBody.addProperty("nik", etNik.getText().toString());

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // enqueue runs the call in the background; both callbacks
                                    // dismiss the progress dialog before showing anything.
                                    apiCall = apiService.checkPermohonanStatus(requestBody);

                                    apiCall.enqueue(new retrofit2.Callback<PaymentReceipt>() {
                                        @Override
                                        public void onResponse(Call<PaymentReceipt> call, retrofit2.Response<PaymentReceipt> response) {
                                            dialogHelper.dismissProgressDialog();
                                            // Any 2xx reply goes to showResult; 404 and 500 map to
                                            // string resources, and any other code shows code and
                                            // message, so 403 with "Forbidden" reads "403 :
                                            // Forbidden".
                                            if (response.isSuccessful()) {
                                                showResult(response.body());
                                            } else if (response.code() == 404) {
                                                dialogHelper.showErrorDialog(getString(R.string.error_404));
                                            } else if (response.code() == 500) {
                                                dialogHelper.showErrorDialog(getString(R.string.error_500));
                                            } else {
                                                dialogHelper.showErrorDialog(response.code() + " : " + response.message());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<PaymentReceipt> call, Throwable t) {
                                            dialogHelper.dismissProgressDialog();
                                            // onFailure runs when no HTTP response could be used,
                                            // for example on a network error, and shows the
                                            // throwable's message.
                                            dialogHelper.showFailureDialog(t.getMessage());
                                        }
                                    });
                                } else {
                                    // The body is turned into a final string once so the anonymous
                                    // request below can capture it in getBody.
                                    final String requestBodyString = requestBody.toString();
                                    // The request URL is the base-URL resource followed by the
                                    // path resource.
                                    final String requestUrl = getResources().getString(R.string.getApiUrl94) + getResources().getString(R.string.req_check_status_permohonan);
                                    // api client
                                    final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                            Request.Method.POST,
                                            requestUrl,
                                            null,
                                            new Response.Listener<JSONObject>() {
                                                @Override
                                                public void onResponse(JSONObject response) {
                                                    dialogHelper.dismissProgressDialog();
                                                    Gson gson = new GsonBuilder().create();
                                                    // Gson maps the JSON reply onto PaymentReceipt by
                                                    // going through its string form, the same type the
                                                    // Retrofit path returns.
                                                    PaymentReceipt paymentReceipt = gson.fromJson(response.toString(), PaymentReceipt.class);
                                                    showResult(paymentReceipt);
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    dialogHelper.dismissProgressDialog();
                                                    // Any Volley error, including a timeout after the
                                                    // retries run out, goes to the helper's handler.
                                                    dialogHelper.handleVolleyError(error);
                                                }
                                            }
                                    ) {
                                        @Override
                                        public Map<String, String> getHeaders() {
                                            HashMap<String, String> headers = new HashMap<String, String>();
                                            // Only the Content-Type header is set, so the server
                                            // reads the body as JSON.
                                            headers.put("Content-Type", "application/json");
                                            return headers;
                                        }

                                        @Override
                                        public byte[] getBody() {
                                            try {
                                                // The string is sent as UTF-8 bytes; if that
                                                // encoding were missing, the error is logged and
                                                // null is returned instead of throwing.
                                                return requestBodyString == null ? null : requestBodyString.getBytes("utf-8");
                                            } catch (UnsupportedEncodingException uee) {
                                                VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBodyString, "utf-8");
                                                return null;
                                            }
                                        }
                                    };
                                    // queue
                                    requestQueue = VolleySingleton.getInstance(Layout_page_cek_status_pengesahan.this).getRequestQueue();
                                    // A timeout of 30 s, as the Retrofit client's, with the default
                                    // retry count and backoff multiplier.
                                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                                            30000,
                                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                                    );
                                    // Adding the request to the queue starts it; the reply arrives
                                    // in the listeners above.
                                    requestQueue.add(jsonObjectRequest);
                                }
                            } else {
                                // Offline: the progress dialog is closed and a warning is shown,
                                // and no request is made.
                                dialogHelper.dismissProgressDialog();
                                dialogHelper.showWarningDialog("Periksa Jaringan Internet anda !");
                            }
                        }
                    }
                }
        );

        // rules for previous page
        Bundle extras = getIntent().getExtras();
        // Nothing is clicked when the activity starts without extras.
        if(extras != null) {
            Set<String> dataKeySet = extras.keySet();
            for(String dataKey: dataKeySet) {
                Object dataResult = extras.get(dataKey);
                // Only a "code" extra fills the billing field; any other key still triggers the
                // click with the field untouched. formMode is 0 at this point, so the click checks
                // the billing-code length: a 17-character code is sent at once, while a shorter
                // one shows the validation message.
                if(dataKey.equals("code")) {
                    this.etCodeBilling.setText(dataResult.toString());
                }
                // submit the form for each extra passed from the previous page
                btn_proses.performClick();
            }
        }
    }
}
