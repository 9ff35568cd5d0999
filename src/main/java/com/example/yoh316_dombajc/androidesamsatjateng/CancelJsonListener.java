/*
 * Receives the Volley reply to the cancel request, hides progress, reads the JSON into a
 * BillingDetail with Gson and hands it, with the confirmation dialog, to the screen's
 * change-payment step.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import com.android.volley.Response;
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

class CancelJsonListener implements Response.Listener<JSONObject> {
    final CancelPaymentListener listener;

    CancelJsonListener(CancelPaymentListener l) {
        this.listener = l;
    }

    @Override
    public void onResponse(JSONObject response) {
        listener.activity.uiHelper.dismissProgress();
        Gson gson = new GsonBuilder().create();
        // The org.json object is turned back into text because Gson parses strings or readers, not
        // JSONObject.
        BillingDetail billing = gson.fromJson(response.toString(), BillingDetail.class);
        listener.activity.openChangePaymentForm(billing, listener.dialog);
    }
}
