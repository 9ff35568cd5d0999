/*
 * Wraps one activity and gives it a reusable progress dialog, titled alert dialogs and toasts. The
 * many methods with overlapping names lead to a few core methods. These are showProgress and
 * dismissProgress, isNetworkAvailable, showDialog under three titles (Informasi, Kesalahan,
 * Peringatan), and describe for Volley errors.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import psi.bppd.jateng.sakpole.R;

/**
 * Progress and message dialogs, toasts and the network check shared by the screens. Some screens
 * build it before onCreate, so it only keeps the activity and makes each dialog when it is shown.
 */
public class DialogHelper {
    private final Activity activity;
    /**
     * Created on the first showProgress and reused after that, so every show and dismiss call acts
     * on the same dialog.
     */
    private ProgressDialog progressDialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showProgress() {
        // The dialog cannot be cancelled, so only dismissProgress closes it. Each network callback
        // therefore has to call it on both success and failure.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Mohon tunggu ...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void showProgressDialog() {
        showProgress();
    }

    public void dismissProgress() {
        // Does nothing when no dialog was made or it is already hidden, so calling it twice
        // changes nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no active network. A network that exists but is not
        // connected also counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * Each call builds a new dialog, and TUTUP only closes it.
     */
    private void showDialog(String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("TUTUP", null)
                .show();
    }

    public void showAlert(String message) {
        showDialog("Informasi", message);
    }

    public void showMessage(String message) {
        showAlert(message);
    }

    public void showFailureDialog(String message) {
        showAlert(message);
    }

    public void showCustomError(String message) {
        showDialog("Kesalahan", message);
    }

    public void showErrorDialog(String message) {
        showCustomError(message);
    }

    public void showError(String message) {
        showCustomError(message);
    }

    public void showTextError(String message) {
        showDialog("Peringatan", message);
    }

    public void showErrorText(String message) {
        showTextError(message);
    }

    public void showWarningDialog(String message) {
        showTextError(message);
    }

    public void showInputErrorDialog() {
        showTextError("Nomor polisi yang anda masukkan salah atau tidak ditemukan !");
    }

    /** Tells a Volley failure in words: no network, time-out, or the server's HTTP status. */
    private String describe(VolleyError error) {
        // Order matters here. NetworkError and TimeoutError are checked before any HTTP status,
        // and a missing networkResponse falls back to the error's message.
        if (error instanceof NetworkError) {
            return "Periksa Jaringan Internet anda !";
        }
        if (error instanceof TimeoutError) {
            return "Waktu koneksi habis, silahkan coba lagi !";
        }
        if (error.networkResponse == null) {
            // String.valueOf turns a null message into the text "null" rather than throwing.
            return String.valueOf(error.getMessage());
        }
        int statusCode = error.networkResponse.statusCode;
        if (statusCode == 404) {
            return activity.getString(R.string.error_404);
        }
        if (statusCode == 500) {
            return activity.getString(R.string.error_500);
        }
        // Any other code is shown as, for example, "403 : " followed by the message.
        return statusCode + " : " + error.getMessage();
    }

    public void showErrorDialog(VolleyError error) {
        showCustomError(describe(error));
    }

    public void handleVolleyError(VolleyError error) {
        showErrorDialog(error);
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the same wording as showErrorDialog(VolleyError), but as a short toast instead of a
     * dialog.
     */
    public void showErrorToast(VolleyError error) {
        showToast(describe(error));
    }
}
