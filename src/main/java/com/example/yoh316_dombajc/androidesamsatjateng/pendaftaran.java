/*
 * Runs a staged vehicle tax payment flow inside one activity by showing one of six containers
 * (tahap1 to tahap6) at a time and relabelling the header. openTahap2 sends the stage-one plate,
 * NIK and chassis inputs for assessment and fills the vehicle and amount views, then openTahap3
 * and openTahap4 only switch containers. A getcodebayar method, getcodeva or typesmspayment writes
 * the chosen method into hidden TextViews, which getpaymentcode sends before showing the returned
 * billing code in tahap6. Those hidden bank, sub-bank and choice fields are the state shared
 * between steps, so a method must be chosen before getpaymentcode or openPembayaran reads them.
 * Server status codes route each response to the next container, a coded error dialog or a
 * free-text message, and onBackPressed walks the containers backwards.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;

import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.VehicleReceipt;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import psi.bppd.jateng.sakpole.R;

/**
 * View references are looked up once in onCreate and every handler below reads them, so none of
 * these fields may be used before onCreate has run.
 */
public class pendaftaran extends AppCompatActivity {

    /**
     * Header labels that each navigation method rewrites to match the visible container, except
     * showTahap5 and backtoTahap4, which leave them as they were.
     */
    TextView tvTahapan;
    TextView tvSubtahapan;
    /**
     * Billing views in tahap6, filled by getpaymentcode's success branch and by openTahap2's
     * status "009" case.
     */
    TextView tvKodeBilling;
    TextView tvKetBilling;
    TextView tvMasaBerlaku;
    /**
     * First set to the locally computed total in openTahap2, then overwritten with the server's
     * amount string when a payment code arrives.
     */
    TextView tvTotalTagihan;
    TextView tvSistemPembayaran;

    /**
     * Logo for the issued billing code; set to null, which clears it, when the server's logo name
     * matches no resource.
     */
    ImageView ivLoad;

    /**
     * Tahap5 summary of the chosen method: a category label and a logo written by whichever
     * selection method ran last.
     */
    TextView tvCaraTahapV;
    ImageView ivLoadTahapV;
    /**
     * Hidden TextViews used as storage for the chosen bank and sub-bank codes; getpaymentcode
     * sends them and openPembayaran compares them, so both read what the last selection method
     * wrote, or the layout's initial text if none ran.
     */
    TextView tvIdBank;
    TextView tvIdSubbank;

    private TextView tvJudul;

    /**
     * The most recent request, replaced on every openTahap2 or getpaymentcode call.
     */
    private Call<VehicleReceipt> pendingCall;
    /**
     * Rebuilt before each request because the two request kinds use different clients:
     * createBpkbSecureService for JSON bodies and createEsamnasService for the virtual-account
     * lookup.
     */
    private ApiService apiService;
    /**
     * Created at the end of onCreate; each request shows its progress indicator first and must
     * dismiss it on every exit path, including early validation returns.
     */
    DialogHelper loadingDialog;

    // Input fields
    EditText etKdWil;
    /**
     * Plate parts, NIK and chassis number; they are read again on each request, so editing them
     * between stages changes what later requests send.
     */
    EditText etKdAngka;
    EditText etKdSeri;
    EditText etNik;
    EditText etNoka;

    /**
     * Show error dialog based on error code
     */
    private void showErrorCodeDialog(Integer errorCode) {
        // A new Dialog is built on each call, so repeated errors open separate dialogs instead of
        // reusing one.
        Dialog dialog = new Dialog(pendaftaran.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Codes 1000 to 1009 and 9001, which openTahap2 passes after a successful assessment, each
        // pick a layout; callers pass only these values, and that matters because bClose below is
        // looked up in whichever layout was set.
        if(errorCode == 1001){
            dialog.setContentView(R.layout.dialogpesanerrorkbmblokir);
        }
        else if(errorCode == 1002){
            dialog.setContentView(R.layout.dialogpesanerrorperpanjangstnk);
        }
        else if(errorCode == 1003){
            dialog.setContentView(R.layout.dialogpesanerrorbelumwaktunyapu);

            // Only the 1003 layout has the extra txtnopol view, filled with the plate typed in
            // stage one, e.g. inputs H, 123 and G give "KBm Nopol H 123 G".
            TextView tvNopol = (TextView) dialog.findViewById(R.id.txtnopol) ;

            // These lookups reach the same kdWil, kdAngka and kdSeri views that onCreate stored in
            // the etKd fields.
            EditText kdWil    = (EditText) this.findViewById(R.id.kdWil);
            EditText kdAngka  = (EditText) this.findViewById(R.id.kdAngka);
            EditText kdSeri   = (EditText) this.findViewById(R.id.kdSeri);

            String pesan      ="KBm Nopol "+kdWil.getText().toString()+" "+kdAngka.getText().toString()+" "+kdSeri.getText().toString();

            tvNopol.setText(pesan);
        }
        else if(errorCode == 1004){
            dialog.setContentView(R.layout.dialogpesanerrortunggakan);
        }
        else if(errorCode == 1005){
            dialog.setContentView(R.layout.dialogpesanerrornjkb0);
        }
        else if(errorCode == 1006){
            dialog.setContentView(R.layout.dialogpesanerrorkategorikbm);
        }
        else if(errorCode == 1007){
            // Codes 1006 and 1007 share one layout, so the user sees the same message for both.
            dialog.setContentView(R.layout.dialogpesanerrorkategorikbm);
        }
        else if(errorCode == 1008){
            dialog.setContentView(R.layout.dialogpesanerrorniknokatidakcocok);
        }
        else if(errorCode == 1009){
            dialog.setContentView(R.layout.dialogpesanerrorkbmtdkterdaftar);
        }
        else if(errorCode == 1000){
            dialog.setContentView(R.layout.dialogpesanerrorserverdown);
        }
        else if(errorCode == 9001){
            dialog.setContentView(R.layout.dialogpesancheckkbm);
        }

        // Replaces the window's default background with a transparent one, so only the layout's
        // own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Stretches the dialog to the full screen width and centres it; the changed attributes
        // only take effect once written back with setAttributes.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setCancelable(true);
        // Every layout chosen above must contain btnclosemsg; attaching the listener after show()
        // still works because it is needed only when the user taps.
        Button bClose = (Button) dialog.findViewById(R.id.btnclosemsg);

        dialog.show();

        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the amount that rounds the last two digits of a positive value
     * up to the next multiple of 25.
     */
    public Integer roundingAddition(String pkb){
        Integer nPengenaan = 0;
        // Zero or negative amounts return 0 without reading any digits; a non-numeric string
        // throws NumberFormatException here.
        if (Integer.parseInt(pkb) > 0){
            // The last two characters are read as a number from 0 to 99, e.g. "150030" gives 30.
            String warna = pkb.substring(pkb.length() - 2);
            int digit1 = Integer.parseInt(warna);
            // Bands: 1 to 25 pads to 25, 26 to 50 to 50, 51 to 75 to 75; e.g. 30 falls in the
            // second band and yields 50 - 30 = 20, so 150030 becomes 150050 in openTahap2.
            if (digit1 > 0 && digit1 <= 25){
                nPengenaan = 25 - digit1;
            }else if (digit1 > 25 && digit1 <=50){
                nPengenaan = 50 - digit1;
            }else if (digit1 > 50 && digit1 <= 75){
                nPengenaan = 75 - digit1;
            }else if(digit1 <= 75){
                // Only 0 reaches this branch, since 1 to 75 were handled above, so an amount
                // already ending in 00 gets no addition.
                nPengenaan = 0;
            }else if (digit1 > 100) {
                nPengenaan = 0;
            }else{
                // The remaining values, 76 to 99, pad up to the next hundred, e.g. 99 adds 1.
                nPengenaan = 100 - digit1;
            }
        }
        return nPengenaan;
    }

    /**
     * Check network connectivity
     */
    public boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; both
        // request methods check this before calling the server.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Show error dialog with custom message
     */
    public void showErrorMessageDialog(String message){
        // Unlike showErrorCodeDialog, this keeps the window's default background and shows text
        // from the caller in txtpesanerror; it serves connectivity, validation and server-message
        // errors.
        Dialog dialog = new Dialog(pendaftaran.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogpesanerrorbytext);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        TextView tvPesan = (TextView) dialog.findViewById(R.id.txtpesanerror);
        tvPesan.setText(message);

        dialog.setCancelable(true);
        Button bClose = (Button) dialog.findViewById(R.id.btnclosemsg);

        dialog.show();

        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps tahap4 for tahap5 and leaves the header labels alone, so tahap5 still shows the
     * payment-choice header.
     */
    public void showTahap5(){
        findViewById(R.id.tahap4).setVisibility(View.GONE);
        findViewById(R.id.tahap5).setVisibility(View.VISIBLE);
    }

    /**
     * The View argument is never read here or in the other back handlers, which lets onBackPressed
     * pass getCurrentFocus() even when it is null.
     */
    public void backtoTahap3(View view){
        findViewById(R.id.tahap4).setVisibility(View.GONE);
        findViewById(R.id.tahap3).setVisibility(View.VISIBLE);
        tvTahapan.setText("Tahap III");
        tvSubtahapan.setText("Ketetapan Pajak, SWDKLLJ dan PNBP POLRI");
    }

    /**
     * Restores tahap4 without rewriting the header, which showTahap5 never changed.
     */
    public void backtoTahap4(View view){
        findViewById(R.id.tahap5).setVisibility(View.GONE);
        findViewById(R.id.tahap4).setVisibility(View.VISIBLE);
    }

    public void closeTahap2(View view){
        findViewById(R.id.tahap2).setVisibility(View.GONE);
        findViewById(R.id.tahap1).setVisibility(View.VISIBLE);
        tvTahapan.setText("Tahap I");
        tvSubtahapan.setText("Masukkan Data Kepemilikan dan KBM");
    }

    public void closeTahap3(View view){
        findViewById(R.id.tahap3).setVisibility(View.GONE);
        findViewById(R.id.tahap2).setVisibility(View.VISIBLE);
        tvTahapan.setText("Tahap II");
        tvSubtahapan.setText("Informasi KBM");
    }

    /**
     * Each selection method follows the same steps: it writes its bank and sub-bank codes to the
     * hidden fields, shows its logo and category in tahap5, sets the choice to "1" so
     * getpaymentcode sends the JSON create request, and then shows tahap5.
     */
    public void getcodebayarAlfamart(View view){
        tvIdBank.setText("005");
        tvIdSubbank.setText("002");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        // getIdentifier turns the "@drawable/name" string into a resource id at run time and
        // yields 0 for an unknown name, so renaming a drawable means changing this string too.
        int idgambar = getResources().getIdentifier("@drawable/logo_alfamart", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Payment Point");
        // Choice "1" sends getpaymentcode down the JSON branch with the bank codes set above.
        tvPilihan.setText("1");
        showTahap5();
    }

    /**
     * Bank code "0010" is shared with another selection method; only the sub-bank code ("999"
     * here, "004" there) differs, so both fields are needed to tell them apart.
     */
    public void getcodebayarBCA(View view){
        tvIdBank.setText("0010");
        tvIdSubbank.setText("999");

        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);

        int idgambar = getResources().getIdentifier("@drawable/logo_bca", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Multi Payment");
        tvPilihan.setText("1");
        showTahap5();
    }

    /**
     * Writes the same codes and logo as getcodeva; only the category text and the choice value
     * ("1" here, "2" there) differ, and that choice decides which request getpaymentcode sends.
     */
    public void getcodebayarBNI(View view){
        tvIdBank.setText("0009");
        tvIdSubbank.setText("999");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/logobni", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Multi Payment");
        tvPilihan.setText("1");
        showTahap5();
    }

    /**
     * Five selection methods use bank code "005"; the sub-bank codes 001, 002, 003, 005 and 999
     * keep them apart, and openPembayaran keys on the 005/003 pair.
     */
    public void getcodebayarBPD(View view){
        tvIdBank.setText("005");
        tvIdSubbank.setText("999");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/logobpd", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Multi Payment");
        tvPilihan.setText("1");
        showTahap5();
    }

    /**
     * The codes are stored and sent as text, so leading zeros such as those in "0010" are kept
     * exactly.
     */
    public void getcodebayarBPR(View view){
        tvIdBank.setText("889");
        tvIdSubbank.setText("999");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/ic_bpr_bkk", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Payment Point");
        tvPilihan.setText("1");
        showTahap5();
    }

    public void getcodebayarExpo(View view){
        tvIdBank.setText("0010");
        tvIdSubbank.setText("004");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/ic_expo", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Payment Point");
        tvPilihan.setText("1");
        showTahap5();
    }

    /**
     * The "E-commerce" label is shared with one other selection method; only the codes and logo
     * differ.
     */
    public void getcodebayarGoPay(View view){
        tvIdBank.setText("005");
        tvIdSubbank.setText("005");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/logo_gopay", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("E-commerce");
        tvPilihan.setText("1");
        showTahap5();
    }

    public void getcodebayarIndomaret(View view){
        tvIdBank.setText("005");
        tvIdSubbank.setText("001");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/logo_indomaret", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Payment Point");
        tvPilihan.setText("1");
        showTahap5();
    }

    public void getcodebayarMandiri(View view){
        tvIdBank.setText("0008");
        tvIdSubbank.setText("999");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/ic_mandiri", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Multi Payment");
        tvPilihan.setText("1");
        showTahap5();
    }

    public void getcodebayarPOS(View view){
        tvIdBank.setText("888");
        tvIdSubbank.setText("999");

        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);

        int idgambar = getResources().getIdentifier("@drawable/ic_pt_pos", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Payment Point");
        tvPilihan.setText("1");

        showTahap5();
    }

    /**
     * This 005/003 pair is the one openPembayaran checks to open an external web page instead of
     * the e-payment screen.
     */
    public void getcodebayarTokopedia(View view){
        tvIdBank.setText("005");
        tvIdSubbank.setText("003");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/ic_tokopedia", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("E-commerce");
        tvPilihan.setText("1");
        showTahap5();
    }

    /**
     * The bank fields get BNI's codes: "2" sends the virtual-account request, which does not use
     * them, but openPembayaran reads them.
     */
    public void getcodeva(View view){
        tvIdBank.setText("0009");
        tvIdSubbank.setText("999");
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        int idgambar = getResources().getIdentifier("@drawable/logobni", null, this.getPackageName());
        Drawable imggambar = getResources().getDrawable(idgambar);
        ivLoadTahapV.setImageDrawable(imggambar);
        tvCaraTahapV.setText("Transfer");
        // With choice "2", getpaymentcode uses createEsamnasService and findSakpoleVabni with
        // separate values instead of the JSON request.
        tvPilihan.setText("2");
        showTahap5();
    }

    /**
     * Request a payment code for the chosen payment method
     */
    public void getpaymentcode(View view){
        // The progress indicator is shown before the connectivity check, so that early return must
        // dismiss it.
        loadingDialog.showProgress();

        if (!isNetworkAvailable()) {
            loadingDialog.dismissProgress();
            showErrorMessageDialog("Anda tidak terhubung dengan Internet !");
            return;
        }

        // A selection method must have written the choice first: "2" takes the first branch below,
        // while "1" or "3" takes the second.
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        // regID is read from the app-private "MyPref" store and falls back to the default given
        // here when nothing was stored.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", 0);
        String regIdLabel = preferences.getString("regID", "");

        if(Integer.parseInt(tvPilihan.getText().toString()) == 2){
            // Virtual-account path: the five inputs and regID go to a different client as separate
            // arguments, and no bank codes are sent.
            apiService = ApiClient.createEsamnasService(ApiService.class);
            pendingCall = apiService.findSakpoleVabni(
                    etKdWil.getText().toString(),
                    etKdAngka.getText().toString(),
                    etKdSeri.getText().toString(),
                    etNik.getText().toString(),
                    etNoka.getText().toString(),
                    regIdLabel
            );
        } else {
            // All other choices post a JSON body to the same call that openTahap2 uses for
            // assessment, but with req set to create and the bank fields added.
            apiService = ApiClient.createBpkbSecureService(ApiService.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("na", etKdWil.getText().toString());
            jsonObject.addProperty("nb", etKdAngka.getText().toString());
            jsonObject.addProperty("nc", etKdSeri.getText().toString());
            jsonObject.addProperty("nik", etNik.getText().toString());
            jsonObject.addProperty("noka", etNoka.getText().toString());
            // The bank and sub-bank codes come from the hidden fields filled by the chosen
            // getcodebayar method or by getcodeva.
            jsonObject.addProperty("bank", tvIdBank.getText().toString());
            jsonObject.addProperty("subbank", tvIdSubbank.getText().toString());
            jsonObject.addProperty("req", "create");
            jsonObject.addProperty("regID", regIdLabel);

            pendingCall = apiService.requestPenetapan(jsonObject);
        }

        // With Retrofit's Android defaults, callbacks run on the main thread, so the views can be
        // changed directly inside them.
        pendingCall.enqueue(new Callback<VehicleReceipt>() {
            @Override
            public void onResponse(Call<VehicleReceipt> call, Response<VehicleReceipt> response) {
                if(response.isSuccessful()){
                    loadingDialog.dismissProgress();

                    // Accepts numeric status 1 as well as the strings "000" and "009"; because
                    // status 1 is tested with parseInt, "001" also matches, while "000" parses to
                    // 0 and is caught by the string test.
                    if(Integer.parseInt(response.body().getStatus()) == 1 ||
                            response.body().getStatus().equals("000") ||
                            response.body().getStatus().equals("009")){

                        // Goes from tahap5 straight to tahap6; tahap4 is already hidden because
                        // showTahap5 hid it.
                        findViewById(R.id.tahap5).setVisibility(View.GONE);
                        findViewById(R.id.tahap6).setVisibility(View.VISIBLE);
                        tvTahapan.setText("Tahap V");
                        tvJudul.setText("KODE BAYAR");
                        tvSubtahapan.setText("KODE BAYAR");
                        tvKodeBilling.setText(response.body().getBillingCode());

                        String strVDate = response.body().getValidDate();
                        String strVTime = response.body().getValidTime();
                        String strAmt   = response.body().getAmount();
                        String strCode  = response.body().getPaymentType();
                        String strLogo  = response.body().getLogo();

                        // getIdentifier treats the server's logo string as a full resource name
                        // and returns 0 when nothing matches, in which case the image is cleared
                        // instead of calling getDrawable(0).
                        int logoresID = getResources().getIdentifier(strLogo, null, getPackageName());
                        Drawable imglogo = logoresID == 0 ? null : getResources().getDrawable(logoresID);

                        ivLoad.setImageDrawable(imglogo);
                        tvKetBilling.setText(strCode);
                        // Replaces the total computed in openTahap2 with the server's amount
                        // string as received, without reformatting it.
                        tvTotalTagihan.setText("Jumlah Tagihan : "+strAmt);

                        tvMasaBerlaku.setText("Tanggal : "+strVDate+" Jam "+strVTime);
                        tvSistemPembayaran.setText(response.body().getPaymentMethod());
                    } else if(Integer.parseInt(response.body().getStatus()) >= 1000 &&
                            Integer.parseInt(response.body().getStatus()) <= 1009){
                        // The range 1000 to 1009 covers exactly the codes that have a layout in
                        // showErrorCodeDialog.
                        showErrorCodeDialog(Integer.parseInt(response.body().getStatus()));
                    } else {
                        // Keeps tahap5 on screen so the user can choose again or retry after
                        // reading the server's message.
                        findViewById(R.id.tahap5).setVisibility(View.VISIBLE);
                        String strErrorMsg = response.body().getMsg();
                        showErrorMessageDialog(strErrorMsg);
                    }
                } else {
                    // HTTP-level failures show the status code and reason, e.g. "500 : Internal
                    // Server Error", through the helper's alert.
                    loadingDialog.dismissProgress();
                    loadingDialog.showAlert(String.valueOf(response.code() + " : " + response.message()));
                }
            }

            @Override
            public void onFailure(Call<VehicleReceipt> call, Throwable t) {
                // Network or conversion failures append the throwable's message directly to the
                // apology text, with no separator.
                loadingDialog.dismissProgress();
                loadingDialog.showAlert("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan"+t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Checks the containers from tahap1 to tahap6 and acts on the first visible one, so only
        // one container should be visible at any time.
        if(findViewById(R.id.tahap1).getVisibility() == View.VISIBLE){
            this.finish();
        } else if(findViewById(R.id.tahap2).getVisibility() == View.VISIBLE){
            // getCurrentFocus() may be null, which these handlers accept because they ignore their
            // View argument.
            closeTahap2(this.getCurrentFocus());
        } else if(findViewById(R.id.tahap3).getVisibility() == View.VISIBLE){
            closeTahap3(this.getCurrentFocus());
        } else if(findViewById(R.id.tahap4).getVisibility() == View.VISIBLE){
            backtoTahap3(this.getCurrentFocus());
        } else if(findViewById(R.id.tahap5).getVisibility() == View.VISIBLE){
            backtoTahap4(this.getCurrentFocus());
        } else if(findViewById(R.id.tahap6).getVisibility() == View.VISIBLE){
            // From the billing screen, back returns to the start and clears every input; the
            // vehicle, amount and billing views keep their old text until the next request
            // overwrites them.
            findViewById(R.id.tahap1).setVisibility(View.VISIBLE);
            findViewById(R.id.tahap6).setVisibility(View.GONE);
            tvTahapan.setText("Tahap I");
            tvSubtahapan.setText("Masukkan Data Kepemilikan dan KBM");

            this.etKdWil.setText("");
            this.etKdAngka.setText("");
            this.etKdSeri.setText("");
            this.etNik.setText("");
            this.etNoka.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendaftaran);

        TextView title = (TextView) findViewById(R.id.title);
        // The typeface is loaded from the bundled asset fonts/bo.ttf and applied only to the title
        // view.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/bo.ttf");
        title.setTypeface(tf);

        // Every view field is bound here once, and the handlers assume these ids exist in
        // activity_pendaftaran.
        tvTahapan       = (TextView)  findViewById(R.id.tahapan);
        tvSubtahapan    = (TextView)  findViewById(R.id.subtahapan);

        tvKodeBilling   = (TextView)  findViewById(R.id.kodebilling);
        tvKetBilling    = (TextView)  findViewById(R.id.ketBilling);
        tvMasaBerlaku   = (TextView)  findViewById(R.id.masaberlaku);
        tvTotalTagihan  = (TextView)  findViewById(R.id.totalTagihan);
        tvSistemPembayaran = (TextView)  findViewById(R.id.txt_sistem_pembayaran);
        ivLoad          = (ImageView) findViewById(R.id.loadImg);

        tvCaraTahapV    = (TextView) findViewById(R.id.loadCaraTahapV);
        ivLoadTahapV    = (ImageView) findViewById(R.id.loadImgTahapV);

        // The hidden codes start with the layout's own text and change only when a selection
        // method runs.
        tvIdBank        = (TextView) findViewById(R.id.hiddenidbank);
        tvIdSubbank     = (TextView) findViewById(R.id.hiddenidsubbank);

        tvJudul         = (TextView) findViewById(R.id.judul);

        // Initialize input fields
        this.etKdWil    = (EditText) this.findViewById(R.id.kdWil);
        this.etKdAngka  = (EditText) this.findViewById(R.id.kdAngka);
        this.etKdSeri   = (EditText) this.findViewById(R.id.kdSeri);
        this.etNik      = (EditText) this.findViewById(R.id.isiNIK);
        this.etNoka     = (EditText) this.findViewById(R.id.isiNoka);

        // Set input filters
        this.etKdWil.requestFocus();
        // One AllCaps filter array is shared by the region and series fields, so typed letters
        // become upper case, e.g. "h" becomes "H"; the number, NIK and chassis fields get no
        // filter from this code.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.AllCaps();
        this.etKdWil.setFilters(filterArray);
        this.etKdSeri.setFilters(filterArray);

        // Initialize loading dialog
        loadingDialog = new DialogHelper(this);
    }

    /**
     * Called from the billing screen: the 005/003 pair opens an external web page with ACTION_VIEW
     * and leaves this activity open, while any other pair closes this activity and starts
     * epayment; finish() only schedules the close, so startActivity still runs.
     */
    public void openPembayaran(View view) {
        // The constants are on the left of each equals, so an empty code field simply fails the
        // test.
        if("005".equals(tvIdBank.getText().toString()) && "003".equals(tvIdSubbank.getText().toString())){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.tokopedia.com/pajak/samsat/jawa-tengah/?utm_source=apps_bapenda-jateng&utm_medium=brand&utm_campaign=bapenda-jatengaon&_branch_match_id=712909936094440022"));
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(this, epayment.class);
            startActivity(intent);
        }
    }

    /**
     * Validate the input and request the tax assessment
     */
    public void openTahap2(View view) {
        loadingDialog.showProgress();

        if (!isNetworkAvailable()) {
            loadingDialog.dismissProgress();
            showErrorMessageDialog("Anda tidak terhubung dengan Internet !");
            return;
        }

        // Only the region and number parts are joined for this check, so it passes when either one
        // has text, e.g. "H" with an empty number gives length 1; the series part is not required.
        String nopol = etKdWil.getText().toString() + etKdAngka.getText().toString();

        if (nopol.length() == 0) {
            loadingDialog.dismissProgress();
            showErrorMessageDialog("No Polisi salah ! Contoh : H 123 G");
            etKdWil.requestFocus();
            return;
        }

        // NIK and chassis number only need to be non-empty here; their length and format are left
        // to the server.
        if (etNik.getText().toString().length() == 0) {
            loadingDialog.dismissProgress();
            showErrorMessageDialog("No KTP harap di isi !");
            etNik.requestFocus();
            return;
        }

        if (etNoka.getText().toString().length() == 0) {
            loadingDialog.dismissProgress();
            showErrorMessageDialog("No Rangka harap di isi !");
            etNoka.requestFocus();
            return;
        }

        apiService = ApiClient.createBpkbSecureService(ApiService.class);

        // Same JSON shape as getpaymentcode's create request, but without bank fields and with req
        // set to penetapan.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("na", etKdWil.getText().toString());
        jsonObject.addProperty("nb", etKdAngka.getText().toString());
        jsonObject.addProperty("nc", etKdSeri.getText().toString());
        jsonObject.addProperty("nik", etNik.getText().toString());
        jsonObject.addProperty("noka", etNoka.getText().toString());
        jsonObject.addProperty("req", "penetapan");

        pendingCall = apiService.requestPenetapan(jsonObject);

        pendingCall.enqueue(new Callback<VehicleReceipt>() {
            @Override
            public void onResponse(Call<VehicleReceipt> call, Response<VehicleReceipt> response) {
                if(response.isSuccessful()){
                    loadingDialog.dismissProgress();

                    Log.i("Respon Req", response.body().getStatus());

                    // Only the exact string "000" counts as success here, unlike getpaymentcode,
                    // which also accepts numeric 1.
                    if(response.body().getStatus().equals("000")){
                        // Shows the vehicle screen and also fills the tahap3 amount views below,
                        // so openTahap3 only has to switch containers.
                        findViewById(R.id.tahap1).setVisibility(View.GONE);
                        findViewById(R.id.tahap2).setVisibility(View.VISIBLE);

                        tvTahapan.setText("Tahap II");
                        tvSubtahapan.setText("Verifikasi KBM");

                        // The plate is shown as the three server parts joined without spaces, e.g.
                        // H, 123 and G give "H123G".
                        String regionCode = response.body().getRegionCode();
                        String numberCode = response.body().getNumberCode();
                        String serialCode = response.body().getSerialCode();
                        String name = response.body().getName();
                        String address = response.body().getAddress();
                        String brand = response.body().getBrand();
                        String type = response.body().getType();
                        String model = response.body().getModel();
                        String cc = response.body().getCc();
                        String colorKb = response.body().getColorKb();
                        String year = response.body().getYear();
                        String chassisNumber = response.body().getChassisNumber();
                        String engineNumber = response.body().getEngineNumber();
                        String ownerName = response.body().getOwnerName();

                        ((TextView) findViewById(R.id.tahap2isinopol)).setText(regionCode + numberCode + serialCode);
                        ((TextView) findViewById(R.id.tahap2isinama)).setText(name);
                        ((TextView) findViewById(R.id.tahap2isiAlamat)).setText(address);
                        ((TextView) findViewById(R.id.tahap2isiMerk)).setText(brand);
                        ((TextView) findViewById(R.id.tahap2isiTipe)).setText(type);
                        ((TextView) findViewById(R.id.tahap2isiJenis)).setText(model);
                        ((TextView) findViewById(R.id.tahap2isiCylinder)).setText(cc);
                        ((TextView) findViewById(R.id.tahap2isiWarna)).setText(colorKb);
                        ((TextView) findViewById(R.id.tahap2isiThBuat)).setText(year);
                        ((TextView) findViewById(R.id.tahap2isiNoka)).setText(chassisNumber);
                        ((TextView) findViewById(R.id.tahap2isiNosin)).setText(engineNumber);
                        ((TextView) findViewById(R.id.tahap2isikp)).setText(ownerName);

                        // PKB Calculation
                        int pkbpokok = Integer.parseInt(response.body().getPkbPrincipal()) +
                                roundingAddition(response.body().getPkbPrincipal());
                        // Principal and penalty are padded separately before adding, e.g. "150030"
                        // becomes 150050 and "12510" becomes 12525, for a total of 162575; padding
                        // the raw sum 162540 would give 162550 instead.
                        int pkbdenda = Integer.parseInt(response.body().getPkbPenalty()) +
                                roundingAddition(response.body().getPkbPenalty());
                        // The sums are plain int arithmetic; NumberFormat.getInstance() groups
                        // digits by the device locale, e.g. 162575 shows as "162,575" under an
                        // English locale.
                        int pkbtotalvalue = pkbpokok + pkbdenda;

                        ((TextView) findViewById(R.id.pkbpokok)).setText(NumberFormat.getInstance().format(pkbpokok));
                        ((TextView) findViewById(R.id.pkbdenda)).setText(NumberFormat.getInstance().format(pkbdenda));
                        ((TextView) findViewById(R.id.pkbjumlah)).setText(NumberFormat.getInstance().format(pkbtotalvalue));
                        ((TextView) findViewById(R.id.totaljumlahpkb)).setText(NumberFormat.getInstance().format(pkbtotalvalue));

                        // SWDKLLJ Calculation
                        int swdklljpokok = Integer.parseInt(response.body().getSwdklljPrincipal()) +
                                roundingAddition(response.body().getSwdklljPrincipal());
                        // The SWDKLLJ penalty is padded on its own, just like the PKB components
                        // above.
                        int swdklljdenda = Integer.parseInt(response.body().getSwdklljPenalty()) +
                                roundingAddition(response.body().getSwdklljPenalty());
                        int swdklljtotalvalue = swdklljpokok + swdklljdenda;

                        ((TextView) findViewById(R.id.jrpokok)).setText(NumberFormat.getInstance().format(swdklljpokok));
                        ((TextView) findViewById(R.id.jrdenda)).setText(NumberFormat.getInstance().format(swdklljdenda));
                        ((TextView) findViewById(R.id.jrjumlah)).setText(NumberFormat.getInstance().format(swdklljtotalvalue));
                        ((TextView) findViewById(R.id.totaljumlahjr)).setText(NumberFormat.getInstance().format(swdklljtotalvalue));

                        // PNBP Calculation
                        int pnbptotalvalue = Integer.parseInt(response.body().getValidationAmount()) +
                                roundingAddition(response.body().getValidationAmount());

                        ((TextView) findViewById(R.id.pnbppokok)).setText(NumberFormat.getInstance().format(pnbptotalvalue));
                        ((TextView) findViewById(R.id.pnbpjumlah)).setText(NumberFormat.getInstance().format(pnbptotalvalue));
                        ((TextView) findViewById(R.id.totaljumlahpnbp)).setText(NumberFormat.getInstance().format(pnbptotalvalue));

                        // Totals
                        ((TextView) findViewById(R.id.totaljumlah)).setText(NumberFormat.getInstance().format(pkbtotalvalue + swdklljtotalvalue + pnbptotalvalue));
                        ((TextView) findViewById(R.id.totaljumlahtagihan)).setText(NumberFormat.getInstance().format(pkbtotalvalue + swdklljtotalvalue + pnbptotalvalue));
                        ((TextView) findViewById(R.id.totalTagihan)).setText("Jumlah Tagihan : " + NumberFormat.getInstance().format(pkbtotalvalue + swdklljtotalvalue + pnbptotalvalue));

                        // After filling the screens, this opens the 9001 layout over the new
                        // tahap2 view; openTahap2 is the only method that passes this code.
                        showErrorCodeDialog(9001);
                    }
                    else if(response.body().getStatus().equals("009")){
                        // Status "009" skips stages two to five and goes from tahap1 straight to
                        // the billing view, filling it as getpaymentcode's success branch does,
                        // except that tvJudul is not changed on this path.
                        findViewById(R.id.tahap1).setVisibility(View.GONE);
                        findViewById(R.id.tahap6).setVisibility(View.VISIBLE);
                        tvTahapan.setText("Tahap V");
                        tvSubtahapan.setText("KODE BAYAR");

                        Log.e("TAG","JSON : "+response.body().getLogo());
                        tvKodeBilling.setText(response.body().getBillingCode());
                        String strVDate = response.body().getValidDate();
                        String strVTime = response.body().getValidTime();
                        String strAmt   = response.body().getAmount();
                        String strCode  = response.body().getPaymentType();
                        String strLogo  = response.body().getLogo();
                        // A logo name with no matching resource gives id 0, which clears the image
                        // instead of loading one.
                        int logoresID = getResources().getIdentifier(strLogo, null, getPackageName());
                        Drawable imglogo = logoresID == 0 ? null : getResources().getDrawable(logoresID);
                        ivLoad.setImageDrawable(imglogo);
                        tvSistemPembayaran.setText(response.body().getPaymentMethod());
                        tvKetBilling.setText(strCode);
                        tvTotalTagihan.setText("Jumlah Tagihan : "+strAmt);
                        tvMasaBerlaku.setText("Tanggal : "+strVDate+" Jam "+strVTime);
                    }
                    else if(Integer.parseInt(response.body().getStatus()) >= 1000 &&
                            Integer.parseInt(response.body().getStatus()) <= 1009){
                        // Codes 1000 to 1009 get their own dialog and keep the inputs so the user
                        // can correct them.
                        showErrorCodeDialog(Integer.parseInt(response.body().getStatus()));
                    }
                    else {
                        // Any other status shows the server's text and clears all five inputs, so
                        // the user must type the plate, NIK and chassis number again.
                        String strErrorMsg = response.body().getMsg();
                        showErrorMessageDialog(strErrorMsg);

                        etKdWil.setText("");
                        etKdAngka.setText("");
                        etKdSeri.setText("");
                        etNik.setText("");
                        etNoka.setText("");
                    }
                }
                else
                {
                    // Each branch dismisses the progress indicator itself, because the success
                    // branch does so before reading the body.
                    loadingDialog.dismissProgress();
                    loadingDialog.showAlert(String.valueOf(response.code() + " : " + response.message()));
                }
            }

            @Override
            public void onFailure(Call<VehicleReceipt> call, Throwable t) {
                // Unlike getpaymentcode, the failure text here leaves out the throwable's message.
                loadingDialog.dismissProgress();
                loadingDialog.showAlert("Mohon Maaf saat ini SAKPOLE sedang terjadi gangguan");
            }
        });
    }

    /**
     * Only switches containers: openTahap2 has already filled the tax amounts, so nothing is
     * recomputed here.
     */
    public void openTahap3(View view) {
        findViewById(R.id.tahap2).setVisibility(View.GONE);
        findViewById(R.id.tahap3).setVisibility(View.VISIBLE);
        tvTahapan.setText("Tahap III");
        tvSubtahapan.setText("Ketetapan Pajak, SWDKLLJ dan PNBP POLRI");
    }

    /**
     * Shows the payment choices; the hidden fields keep any earlier selection until a selection
     * method runs again.
     */
    public void openTahap4(View view) {
        findViewById(R.id.tahap3).setVisibility(View.GONE);
        findViewById(R.id.tahap4).setVisibility(View.VISIBLE);
        tvTahapan.setText("Tahap IV");
        tvSubtahapan.setText("PILIH CARA PEMBAYARAN");
    }

    public void opencarapembayarantransfer(View view){
        // Builds the same full-width, transparent, centred dialog as showErrorCodeDialog, but with
        // a fixed instructions layout that must contain btnclosemsg.
        Dialog dialog = new Dialog(pendaftaran.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogpesancarapembayarantransfer);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setCancelable(true);
        Button bClose = (Button) dialog.findViewById(R.id.btnclosemsg);

        dialog.show();

        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void opencarapembayaranmultipayment(View view){
        // Built the same way as the transfer dialog; only the layout resource differs.
        Dialog dialog = new Dialog(pendaftaran.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogpesancarapembayaranmultipayment);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        dialog.setCancelable(true);
        Button bClose = (Button) dialog.findViewById(R.id.btnclosemsg);

        dialog.show();

        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes this activity and starts a new MainActivity, so the state held in this activity is
     * lost.
     */
    public void selesai(View view){
        this.finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Sets choice "3" without changing the bank fields or the tahap5 logo, so getpaymentcode takes
     * the JSON branch with whatever bank codes were stored before.
     */
    public void typesmspayment(View view){
        final TextView tvPilihan = (TextView) findViewById(R.id.hiddenpilihanpembayaran);
        tvPilihan.setText("3");
        showTahap5();
    }
}
