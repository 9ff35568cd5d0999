/*
 * Looks up a payment code for a vehicle plate and an identity number through an asynchronous
 * Retrofit call, then shows the result on a second panel. onCreate binds the views, adds
 * upper-case filters and creates the DialogHelper that every later step uses, so it must run
 * before any lookup. findcodeepayment checks connectivity and input, then enqueues the request.
 * Its callback hides the input panel, shows the result panel, and fills paid or unpaid details
 * depending on the returned payment status. openPembayaran and selesai take a View parameter so
 * they can act as click handlers: one opens epayment and the other closes the screen.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.VehicleReceipt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import psi.bppd.jateng.sakpole.R;

public class pagefindkodebayar extends AppCompatActivity {
    TextView textCaraPembayaran,textStatusPembayaran, textSegera;
    TextView textKodeBilling, textKetBilling,textMasaBerlaku, textTotalTagihan;
    EditText editWilayah, editAngka, editSeri, editNik;
    /**
     * apiService and call are replaced on each lookup, so only the latest Call is kept.
     */
    private ApiService apiService;
    private Call<VehicleReceipt> call;
    /**
     * This is created in onCreate, and findcodeepayment uses it before anything else.
     */
    DialogHelper networkHelper;

    /**
     * Validates the input and then queries the server asynchronously. The progress indicator shown
     * first is hidden on each validation failure and in both callbacks.
     */
    public void findcodeepayment(View view) {
        if (networkHelper.isConnected()) {
            networkHelper.showProgress();
            // The series is left out of this check: the plate is rejected only when both the
            // region and the number are empty. For example, region "H" with an empty number gives
            // "H" and passes.
            String plat = editWilayah.getText().toString() + editAngka.getText().toString();
            if (plat.length() == 0) {
                networkHelper.showMessage("No Polisi salah ! Contoh : H 123 G");
                editWilayah.requestFocus();
                networkHelper.hideProgress();
            } else if (editNik.getText().toString().length() == 0) {
                networkHelper.showMessage("No KTP harap di isi !");
                editNik.requestFocus();
                networkHelper.hideProgress();
            } else {
                // A new service is created for every lookup rather than once in onCreate.
                apiService = ApiClient.createBpkbSecureService(ApiService.class);
                // The four field texts are sent as typed; region and series are already upper-case
                // through the AllCaps filters set in onCreate.
                call = apiService.findEpaymentCode(
                        editWilayah.getText().toString(),
                        editAngka.getText().toString(),
                        editSeri.getText().toString(),
                        editNik.getText().toString()
                );

                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, so views are updated directly here.
                call.enqueue(new Callback<VehicleReceipt>() {
                    @Override
                    public void onResponse(Call<VehicleReceipt> call, Response<VehicleReceipt> response) {
                        networkHelper.hideProgress();
                        // A successful HTTP code alone is not enough; the body's status field
                        // decides between showing the bill and showing the server's message.
                        if (response.isSuccessful()) {
                            // status "000": billing code found
                            if (response.body().getStatus().equals("000")) {
                                // Switches from the input panel to the result panel; nothing in
                                // this class switches them back.
                                findViewById(R.id.tahap1).setVisibility(View.GONE);
                                findViewById(R.id.tahap4).setVisibility(View.VISIBLE);
                                textKodeBilling.setText(response.body().getBillingCode());
                                textKetBilling.setText(response.body().getPaymentType());
                                textTotalTagihan.setText("Jumlah Tagihan : " + response.body().getAmount());
                                // Value 1 marks a paid bill, shown in green with the payment date
                                // and with both deadline texts hidden. Any other value is treated
                                // as unpaid, shown in red with the validity date, time and payment
                                // method.
                                if(response.body().getPaymentStatusValue() == 1) {
                                    textStatusPembayaran.setText("LUNAS pada " + response.body().getPaymentDate());
                                    textStatusPembayaran.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.green));
									textCaraPembayaran.setText("Terima Kasih telah melakukan transaksi NON TUNAI menggunakan SAKPOLE");
                                    textSegera.setVisibility(View.GONE);
                                    textMasaBerlaku.setVisibility(View.GONE);
                                }else {
                                    textStatusPembayaran.setText("MENUNGGU KONFIRMASI PEMBAYARAN");
                                    textStatusPembayaran.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.red));
                                    textSegera.setText("Segera lakukan pembayaran, kode bayar berlaku 2(dua) jam s.d.");
                                    textSegera.setVisibility(View.VISIBLE);
                                    textMasaBerlaku.setText("Tanggal : " + response.body().getValidDate() + " Jam " + response.body().getValidTime());
                                    textMasaBerlaku.setVisibility(View.VISIBLE);
                                    textCaraPembayaran.setText(response.body().getPaymentMethod());
                                }
                            }else{
                                // Any status other than "000" shows the server's message and
                                // clears all four inputs, so the user starts over.
                                networkHelper.showMessage(response.body().getMsg());
                                editWilayah.setText("");
                                editAngka.setText("");
                                editSeri.setText("");
                                editNik.setText("");
                            }
                        }else {
                            // Non-2xx responses show the HTTP code and reason, for example "404 :
                            // Not Found".
                            networkHelper.showError(String.valueOf(response.code() + " : " + response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleReceipt> call, Throwable t) {
                        // Network and conversion errors land here; the progress is hidden first so
                        // it does not stay on screen over the error.
                        networkHelper.hideProgress();
                        networkHelper.showError(t.getMessage());
                    }
                });
            }
        } else {
            networkHelper.hideProgress();
            networkHelper.showMessage("Anda tidak terhubung dengan Internet !");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagefindkodebayar);
        TextView title = (TextView) findViewById(R.id.title);
        // Only the title gets this asset font; the other views keep their layout fonts.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/bo.ttf");
        title.setTypeface(myfont);

        editWilayah = (EditText) findViewById(R.id.kdWil);
        editAngka = (EditText) findViewById(R.id.kdAngka);
        editSeri = (EditText) findViewById(R.id.kdSeri);
        editNik = (EditText) findViewById(R.id.isiNIK);
        TextView display00 = (TextView) findViewById(R.id.tahapan);
        TextView display01 = (TextView) findViewById(R.id.subtahapan);
        textKodeBilling = (TextView) findViewById(R.id.kodebilling);
        textKetBilling = (TextView) findViewById(R.id.ketBilling);
        textMasaBerlaku = (TextView) findViewById(R.id.masaberlaku);
        textTotalTagihan = (TextView) findViewById(R.id.totalTagihan);
        textCaraPembayaran = (TextView) findViewById(R.id.txt_cara_pembayaran);
        textStatusPembayaran = (TextView) findViewById(R.id.txtstspembayaran);
        textSegera = (TextView) findViewById(R.id.txtsegera);

        // AllCaps upper-cases letters as they are typed, so "h" becomes "H"; setFilters replaces
        // any filters already on these fields.
        editWilayah.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editSeri.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        networkHelper = new DialogHelper(this);
        editWilayah.requestFocus();
    }

    /**
     * Opens epayment on top of this screen, which stays on the back stack.
     */
    public void openPembayaran(View view) {
        startActivity(new Intent(this, epayment.class));
    }

    /**
     * Closes this screen, the same as back.
     */
    public void selesai(View view) {
        finish();
    }
}
