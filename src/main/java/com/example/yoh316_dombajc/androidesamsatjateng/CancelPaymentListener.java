/*
 * Sends the request that cancels a looked-up billing code once the user agrees in the confirmation
 * dialog. It posts a JSON body with the code and act "canceled", through Retrofit and
 * CancelResponseCallback on Android 6.0 and newer, or through Volley with CancelJsonListener and
 * CancelErrorListener below that. Those callbacks reach the screen and the dialog only through
 * this listener's fields. Progress is shown first; the offline branch and each callback dismiss it
 * again.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingDetail;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

/**
 * One instance is made per dialog, so billing and dialog always belong to the same confirmation.
 */
class CancelPaymentListener implements View.OnClickListener {
    final Layout_page_ganti_cara_bayar activity;
    final BillingDetail billing;
    final Dialog dialog;

    CancelPaymentListener(Layout_page_ganti_cara_bayar a, BillingDetail b, Dialog d) {
        this.activity = a;
        this.billing = b;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        activity.uiHelper.showProgress();
        if (activity.uiHelper.isNetworkAvailable()) {
            JsonObject jsonRequest = new JsonObject();
            // The code comes from the looked-up billing, not from the input field, which
            // showCancelDialog has already cleared.
            jsonRequest.addProperty("kode", billing.getBillingCode());
            jsonRequest.addProperty("act", "canceled");

            // The API level picks the transport; activity.apiService is only built by onCreate for
            // this same range, so the Retrofit branch never sees it null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The same replacePaymentByCode endpoint as the lookup is used, with act telling
                // the two apart; the call is kept in activity.pendingCall.
                activity.pendingCall = activity.apiService.replacePaymentByCode(jsonRequest);
                activity.pendingCall.enqueue(new CancelResponseCallback(this));
            } else {
                // The body is serialized once and captured by the anonymous request below, whose
                // getBody returns it as UTF-8 bytes.
                final String json = jsonRequest.toString();
                String server = activity.getResources().getString(R.string.getApiUrl94);
                String reqPath = activity.getResources().getString(R.string.req_pembatalan_payment_code);
                String reqURL = server + reqPath;

                // A null JSON argument leaves Volley with no body of its own, so getBody supplies
                // it; the URL joins a server resource and a path resource.
                Request<JSONObject> request = new JsonObjectRequest
                        (Request.Method.POST, reqURL, null, new CancelJsonListener(this), new CancelErrorListener(this)) {
                            @Override
                            public byte[] getBody() {
                                try {
                                    // UTF-8 is a charset every Java platform must support, so the
                                    // catch branch is not reached in practice.
                                    return json == null ? null : json.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", json, "utf-8");
                                    return null;
                                }
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                // The returned map replaces Volley's default headers for this
                                // request and declares the body as JSON.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("Content-Type", "application/json");
                                return params;
                            }
                        };
                // The app's shared queue from VolleySingleton is stored on the activity.
                activity.requestQueue = VolleySingleton.getInstance(activity).getRequestQueue();
                // One retry, as for the lookup request.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding to the queue sends the request; the reply arrives through
                // CancelJsonListener or CancelErrorListener.
                activity.requestQueue.add(request);
            }

        } else {
            // Offline, no request is made, so the progress shown above is closed before the
            // message.
            activity.uiHelper.dismissProgress();
            activity.uiHelper.showCustomError("Periksa Jaringan Internet anda !");
        }
    }
}
