/*
 * Handles the Retrofit reply to the cancel request: progress is dismissed first, a successful body
 * goes with the dialog to the screen's change-payment step, and HTTP errors or transport failures
 * become an error message.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingDetail;

import psi.bppd.jateng.sakpole.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CancelResponseCallback implements Callback<BillingDetail> {
    final CancelPaymentListener listener;

    CancelResponseCallback(CancelPaymentListener l) {
        this.listener = l;
    }

    @Override
    public void onResponse(Call<BillingDetail> call, Response<BillingDetail> response) {
        listener.activity.uiHelper.dismissProgress();
        // isSuccessful is true only for 2xx codes.
        if (response.isSuccessful()) {
            BillingDetail billing = response.body();
            listener.activity.openChangePaymentForm(billing, listener.dialog);
        } else {
            // 404 and 500 get fixed messages from string resources; any other code, say 403, is
            // shown as "403 : " followed by the HTTP status message.
            switch (response.code()) {
                case 404:
                    listener.activity.uiHelper.showCustomError(listener.activity.getString(R.string.error_404));
                    break;
                case 500:
                    listener.activity.uiHelper.showCustomError(listener.activity.getString(R.string.error_500));
                    break;
                default:
                    listener.activity.uiHelper.showCustomError(response.code() + " : " + response.message());
                    break;
            }
        }
    }

    @Override
    public void onFailure(Call<BillingDetail> call, Throwable t) {
        listener.activity.uiHelper.dismissProgress();
        // Reached when no HTTP reply arrives, such as on a timeout; the throwable's message is
        // shown as is.
        listener.activity.uiHelper.showCustomError(t.getMessage());
    }
}
