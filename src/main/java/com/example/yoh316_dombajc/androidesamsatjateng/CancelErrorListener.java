/*
 * Handles a failed Volley cancel request by hiding the progress indicator on the owning screen and
 * passing the error to its dialog helper for display.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CancelErrorListener implements Response.ErrorListener {
    final CancelPaymentListener listener;

    CancelErrorListener(CancelPaymentListener l) {
        this.listener = l;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.activity.uiHelper.dismissProgress();
        listener.activity.uiHelper.showErrorDialog(error);
    }
}
