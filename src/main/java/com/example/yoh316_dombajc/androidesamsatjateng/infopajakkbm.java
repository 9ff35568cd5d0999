/*
 * Looks up a vehicle's tax details by plate number on one screen with an input stage and a results
 * stage. onCreate wires the check button: it tests the plate fields, checks connectivity, builds a
 * GET URL with the plate parts and a key from generateTimestampKey, and queues a Volley JSON
 * request through VolleySingleton. On Status 1 the response fills the results table, with each
 * amount rounded up by getRoundingAdjustment; otherwise the server's description is toasted. The
 * spinner is shown before the request and hidden in the success, failure, parse-error and
 * network-error branches, and selesai returns to the input stage.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

public class infopajakkbm extends AppCompatActivity {

    /**
     * Used for the local validation and connectivity messages; server and error messages are shown
     * with Toast.makeText directly and a short duration.
     */
    public void showToast(String message)
    {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        // Gravity.TOP with offsets of 25 and 400 pixels places the toast near the top, shifted
        // right and down.
        toast.setGravity(Gravity.TOP, 25, 400);
        toast.show();
    }

    /**
     * Its single View parameter matches what an android:onClick attribute needs; finish() closes
     * this screen so the one below it in the back stack shows.
     */
    public void backToMain(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key starts MainActivity as a new launch instead of calling super, so this
        // screen is not finished and stays in the back stack under it.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Builds the key query parameter: local time as yyyyMMddHHmmss, an underscore, a fixed code,
     * another underscore and the hex MD5 of a fixed salt, all Base64-encoded.
     */
    private String generateTimestampKey()
    {
        String timestamp = "";
        Date date= new Date();
        // SimpleDateFormat uses the device's default time zone, so the 14-digit timestamp follows
        // the device clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        timestamp = sdf.format(date);

        String codenose = "YOUR_CODE";
        String md5 = this.md5Hash("YOUR_SALT");
        // The plain text is 14 digits, an underscore, the code, an underscore and up to 32 hex
        // characters of hash.
        String md = timestamp + "_" + codenose +"_"+ md5;


        // method untuk encoding base64
        byte[] data = Base64.encode(md.getBytes(),Base64.DEFAULT);
        // membuat string baru dengan konversi base 64
        String base64_encoded = new String(data);
        // Base64.DEFAULT keeps '=' padding and inserts line breaks, including a trailing newline,
        // into the encoded text.
        return base64_encoded;
    }

    /**
     * Returns the MD5 of the string's bytes as lowercase hex, or an empty string when MD5 is
     * unavailable.
     */
    public String md5Hash(String s_data){

        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");

            // getBytes() with no charset uses the platform default, which decides the digest for
            // non-ASCII input.
            m.update(s_data.getBytes());

            byte[] digest = m.digest();

            // each byte is appended as hex without zero padding
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // A byte 0x0a is written as "a", not "0a", so the result can be shorter than 32
                // characters.
                hexString.append(Integer.toHexString(digest[i] & 0xff));
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The caller carries on with this empty string; generateTimestampKey would then end
            // its text with an underscore.
            return "";
        }
    }


    // selisih untuk membulatkan dua digit terakhir ke kelipatan 25 berikutnya
    public Integer getRoundingAdjustment(String amount) {
        String intRound25 = amount;
        int number;
        String intRoundCutFirst = "";
        int setEnd = intRound25.length();
        // setStart is two before the end so the substring keeps the last two characters; for
        // "1234" it is 2, giving "34".
        int setStart = intRound25.length()-2;
        int affected = 0;
        // Shorter strings are used whole, so "7" stays "7"; an empty string reaches parseInt and
        // throws NumberFormatException.
        if (intRound25.length() >= 2) {
            intRoundCutFirst = intRound25.substring(setStart,setEnd);
        }
        else {
            intRoundCutFirst = intRound25;
        }

        number = Integer.parseInt(intRoundCutFirst);
        int adjust = 25;
        // The bands give the distance from the last two digits up to the next multiple of 25: 34
        // gives 16, so 1234 becomes 1250 at the caller. A value of 0, or exactly 25, 50 or 75,
        // yields 0 and leaves the amount unchanged.
        if (number > 0 && number <= 25 ) {
            adjust = 25 - number;
            affected = adjust;
        }
        else if (number > adjust && number <= 50) {
            // adjust still holds 25 here because the first branch was not taken, so the test above
            // covers 26 to 50.
            adjust = 50 - number;
            affected = adjust;
        }
        else if (number > 50 && number <= 75){
            adjust = 75 - number;
            affected = adjust;
        }

        else if (number > 75 && number <= 100) {
            // Covers 76 to 99, since two digits never reach 100; 99 gives 1, so 1299 rounds to
            // 1300.
            adjust = 100 - number ;
            affected = adjust;
        }

        // Negative input such as "-5" parses to a negative number, matches no band and returns 0.
        return affected;
    }





    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when no network is active; the result says only
        // whether a network is connected, not whether the server is reachable.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infopajakkbm);
        final EditText kdWil = (EditText) findViewById(R.id.kdWil);
        final EditText kdAngka = (EditText) findViewById(R.id.kdAngka);
        final EditText kdSeri = (EditText) findViewById(R.id.kdSeri);
        final EditText isiNik = (EditText) findViewById(R.id.isiNIK);
        // Focus goes to the region field first, so typing starts with the plate prefix.
        kdWil.setFocusableInTouchMode(true);
        kdWil.setFocusable(true);
        kdWil.requestFocus();

        final TextView judulView = (TextView)findViewById(R.id.judul);
        Button check = (Button) findViewById(R.id.btnCekPajak);
        check.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                // Only the region and number fields count toward the emptiness test, so an empty
                // series still passes and is sent as an empty nc value.
                String plateInput = kdWil.getText().toString()+kdAngka.getText().toString();

                if (plateInput.length() == 0) {
                    showToast("No Polisi salah ! Contoh : H 123 G");
                    kdWil.requestFocus();
                }
                else {
                    //CEK KONEKSI INTERNET
                    if (isNetworkConnected() == false) {
                        showToast("Anda tidak terkoneksi dengan Internet !");
                    } else {
                        // Each plate part goes through Uri.encode, so a space becomes %20; a new
                        // key is generated on every tap, so each request carries the current time.
                        String urlnya = "https://203.0.113.10:88/esamnas/einfopkbnew.php?na=" + Uri.encode(kdWil.getText().toString()) + "&nb=" + Uri.encode(kdAngka.getText().toString()) + "&nc=" + Uri.encode(kdSeri.getText().toString())+"&key="+generateTimestampKey();
                        // KONEKSIKE HALAMAN
                        findViewById(R.id.progressLoading).setVisibility(View.VISIBLE);
                        // Volley delivers both listeners on the main thread, which lets them
                        // change views directly.
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlnya, null,

                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {
                                            String statusText = response.getString("Status");
                                            Log.i("onResponse", response.toString());
                                            // Status arrives as a string and is parsed to int;
                                            // only 1 counts as success, and any other number takes
                                            // the Deskripsi branch.
                                            int status = Integer.parseInt(statusText);
                                            if (status == 1) {


                                                InputMethodManager imm = (InputMethodManager)getSystemService(
                                                        Context.INPUT_METHOD_SERVICE);

                                                // The keyboard is hidden using the tapped button's
                                                // window token, which belongs to the same window as
                                                // the input fields.
                                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


                                                // The plate shown comes from the server's three
                                                // fields, not from the typed text.
                                                String nopol = response.getString("kd_wilayah").toString()+response.getString("kode_angka").toString()+response.getString("kd_seri").toString();

                                                findViewById(R.id.progressLoading).setVisibility(View.GONE);

                                                // Swapping tahap1 for tahap2 moves the screen from
                                                // input to results. Every row below is then set
                                                // visible or gone on its own, so a later lookup
                                                // starts from the same row layout.
                                                findViewById(R.id.tahap1).setVisibility(View.GONE);
                                                findViewById(R.id.tahap2).setVisibility(View.VISIBLE);

                                                TableRow getLayout = (TableRow) findViewById(R.id.tdNopol);
                                                getLayout.setVisibility(View.VISIBLE);

                                                TextView NopolView = (TextView)findViewById(R.id.tahap2isinopol);
                                                NopolView.setText(nopol);

                                                TableRow getLayoutNik = (TableRow) findViewById(R.id.tdNIK);
                                                getLayoutNik.setVisibility(View.GONE);

                                                TableRow getLayoutJenis = (TableRow) findViewById(R.id.tdJenis);
                                                getLayoutJenis.setVisibility(View.VISIBLE);

                                                TextView JenisView = (TextView)findViewById(R.id.tahap2isiJenis);
                                                JenisView.setText(response.getString("model").toString());


                                                TableRow getLayoutMerk = (TableRow) findViewById(R.id.tdMerk);
                                                getLayoutMerk.setVisibility(View.VISIBLE);

                                                TextView MerkView = (TextView)findViewById(R.id.tahap2isiMerk);
                                                MerkView.setText(response.getString("merek").toString());

                                                TableRow getLayoutType = (TableRow) findViewById(R.id.tdTipe);
                                                getLayoutType.setVisibility(View.VISIBLE);

                                                TextView TipeView = (TextView)findViewById(R.id.tahap2isiType);
                                                TipeView.setText(response.getString("tipe").toString());

                                                TableRow getLayoutTh = (TableRow) findViewById(R.id.tdTh);
                                                getLayoutTh.setVisibility(View.VISIBLE);

                                                TextView ThView = (TextView)findViewById(R.id.tahap2isiThBuat);
                                                ThView.setText(response.getString("thn_buat").toString());


                                                // The colour, notes, cc/axle, fuel and plate-base
                                                // rows are set GONE, so this response never fills
                                                // them.
                                                TableRow getLayoutWarna = (TableRow) findViewById(R.id.tdWarna);
                                                getLayoutWarna.setVisibility(View.GONE);

                                                TableRow getLayoutCatatan = (TableRow) findViewById(R.id.tdCatatan);
                                                getLayoutCatatan.setVisibility(View.GONE);

                                                TableRow getLayoutCcSumbu = (TableRow) findViewById(R.id.tdCcSumbu);
                                                getLayoutCcSumbu.setVisibility(View.GONE);

                                                TableRow getLayoutBbm = (TableRow) findViewById(R.id.tdBbm);
                                                getLayoutBbm.setVisibility(View.GONE);

                                                TableRow getLayoutPratDasar = (TableRow) findViewById(R.id.tdPlatDasar);
                                                getLayoutPratDasar.setVisibility(View.GONE);


                                                TableRow getLayoutKp = (TableRow) findViewById(R.id.tdKp);
                                                getLayoutKp.setVisibility(View.VISIBLE);

                                                TextView KpView = (TextView)findViewById(R.id.tahap2isikp);
                                                KpView.setText(response.getString("milikke").toString());


                                                TableRow getLayoutSamsatTerdaftar = (TableRow) findViewById(R.id.tdSamsatTerdaftar);
                                                getLayoutSamsatTerdaftar.setVisibility(View.GONE);

                                                TableRow getLayoutAkhirPkb = (TableRow) findViewById(R.id.tdAkhirPkb);
                                                getLayoutAkhirPkb.setVisibility(View.VISIBLE);

                                                TextView AkhirPkbView = (TextView)findViewById(R.id.tahap2isiakhirpkb);
                                                AkhirPkbView.setText(response.getString("tgl_jatuh_tempo").toString());

                                                TableRow getLayoutAkhirStnk = (TableRow) findViewById(R.id.tdAkhirStnk);
                                                getLayoutAkhirStnk.setVisibility(View.VISIBLE);

                                                TextView AkhirStnkView = (TextView)findViewById(R.id.tahap2isiakhirstnk);
                                                AkhirStnkView.setText(response.getString("tgl_stnk").toString());



                                                // Each amount is the server value plus
                                                // getRoundingAdjustment, so it rounds up to a
                                                // multiple of 25. A pkb_pokok of "150010" ends in
                                                // 10, gets 15 and shows 150025, grouped by the
                                                // default locale's NumberFormat.
                                                int hitungPkb = Integer.parseInt(response.getString("pkb_pokok").toString()) + getRoundingAdjustment(response.getString("pkb_pokok").toString());
                                                TableRow getLayoutPKB = (TableRow) findViewById(R.id.tdPkb);
                                                getLayoutPKB.setVisibility(View.VISIBLE);

                                                TextView PKBView = (TextView)findViewById(R.id.tahap2isiPKB);
                                                PKBView.setText(NumberFormat.getInstance().format(hitungPkb));

                                                // BBN is rounded the same way and shown, but it is
                                                // left out of the total computed below.
                                                int hitungBbn = Integer.parseInt(response.getString("bbn2_pokok").toString()) + getRoundingAdjustment(response.getString("bbn2_pokok").toString());
                                                TableRow getLayoutBBN = (TableRow) findViewById(R.id.tdBbn);
                                                getLayoutBBN.setVisibility(View.VISIBLE);

                                                TextView BBNView = (TextView)findViewById(R.id.tahap2isiBBN);
                                                BBNView.setText(NumberFormat.getInstance().format(hitungBbn));


                                                // Integer.parseInt limits each amount to int range;
                                                // a Jr_pokok of "35000" ends in 00, matches no band
                                                // and stays 35000.
                                                int hitungJr = Integer.parseInt(response.getString("Jr_pokok").toString()) + getRoundingAdjustment(response.getString("Jr_pokok").toString());


                                                TableRow getLayoutJR = (TableRow) findViewById(R.id.tdJr);
                                                getLayoutJR.setVisibility(View.VISIBLE);

                                                TextView JRView = (TextView)findViewById(R.id.tahap2isiJR);
                                                JRView.setText(NumberFormat.getInstance().format(hitungJr));


                                                // A pengesahan of "100030" ends in 30, falls in the
                                                // 26 to 50 band and becomes 100050.
                                                int hitungPnbp = Integer.parseInt(response.getString("pengesahan").toString())+ getRoundingAdjustment(response.getString("pengesahan").toString());
                                                TableRow getLayoutPNBP = (TableRow) findViewById(R.id.tdPnbp);
                                                getLayoutPNBP.setVisibility(View.VISIBLE);

                                                TextView PNBPView = (TextView)findViewById(R.id.tahap2isiPNBP);
                                                PNBPView.setText(NumberFormat.getInstance().format(hitungPnbp));




                                                //hitung total (PKB + JR + PNBP)
                                                TableRow getLayoutTotal = (TableRow) findViewById(R.id.tdJml);
                                                getLayoutTotal.setVisibility(View.VISIBLE);

                                                // The total adds the already rounded values: with
                                                // the examples above, 150025 + 35000 + 100050 gives
                                                // 285075.
                                                int hitungTotal = hitungPkb + hitungJr + hitungPnbp;
                                                TextView TotalView = (TextView)findViewById(R.id.tahap2isiTotal);
                                                TotalView.setText(NumberFormat.getInstance().format(hitungTotal));









                                                TextView TeksTunggakanView = (TextView)findViewById(R.id.isitahap2tunggakan);

                                                TableRow getLayoutTunggakan = (TableRow) findViewById(R.id.tdTunggakan);
                                                getLayoutTunggakan.setVisibility(View.VISIBLE);
                                                // thn and bulan are shown as given, so 1 and 3
                                                // become "1 Thn 3 Bln".
                                                String nilai_thn = response.getString("thn").toString();
                                                String nilai_bln = response.getString("bulan").toString();
                                                TeksTunggakanView.setText(nilai_thn+" Thn "+nilai_bln+" Bln");

                                                TableRow getLayoutStatus = (TableRow) findViewById(R.id.tdStatus);
                                                getLayoutStatus.setVisibility(View.VISIBLE);

                                                TextView TeksStatusView = (TextView)findViewById(R.id.isitahap2status);
                                                //JIKA STATUS 1 DISHOW NAMA SAMSATNYA
                                                int stsBlokir = Integer.parseInt(response.getString("sts_blokir").toString());
                                                // A sts_blokir of 1 shows the blocking SAMSAT's
                                                // location in red; any other number shows Aktif in
                                                // green.
                                                if (stsBlokir == 1) {
                                                    TeksStatusView.setText("BLOKIR oleh SAMSAT "+response.getString("lokasi_samsat").toString());
                                                    TeksStatusView.setTextColor(Color.parseColor("#E84634"));
                                                }
                                                else {
                                                    TeksStatusView.setText("Aktif");
                                                    TeksStatusView.setTextColor(Color.parseColor("#2CC66D"));
                                                }

                                                // The notes section is revealed last, and only on
                                                // the success path.
                                                LinearLayout CatatanLayout = (LinearLayout) findViewById(R.id.layCatatan);
                                                CatatanLayout.setVisibility(View.VISIBLE);


                                            }
                                            else {

                                                // Only the spinner is hidden here; the stage views
                                                // keep the visibility they had.
                                                findViewById(R.id.progressLoading).setVisibility(View.GONE);
                                                //jika status bukan 1 munculkan pesan
                                                String getPesan = response.getString("Deskripsi").toString();
                                                Toast.makeText(getBaseContext(), getPesan, Toast.LENGTH_SHORT).show();

                                            }


                                        } catch (JSONException e) {
                                            // A key missing from the JSON lands here at the first
                                            // field read, after earlier rows may already have been
                                            // updated.
                                            e.printStackTrace();
                                            findViewById(R.id.progressLoading).setVisibility(View.GONE);
                                            Toast.makeText(infopajakkbm.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Volley calls this for connection, timeout and HTTP status
                                // failures; the spinner is hidden and the error's message toasted.
                                findViewById(R.id.progressLoading).setVisibility(View.GONE);
                                Toast.makeText(infopajakkbm.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                error.printStackTrace();
                            }
                        });

                        // Adding to the shared VolleySingleton queue sends the request in the
                        // background; onClick returns at once while the spinner stays visible.
                        VolleySingleton.getInstance(infopajakkbm.this).addToRequestQueue(request);


                    }



                }
            }
        });

    }

    /**
     * Its View parameter matches an android:onClick handler. It hides the results and the
     * blocking-info view, shows the input stage again and empties the three plate fields; the NIK
     * field and the result texts keep their contents.
     */
    public void selesai (View view) {
        findViewById(R.id.tahap2).setVisibility(View.GONE);
        findViewById(R.id.infoblokirkbm).setVisibility(View.GONE);
        findViewById(R.id.tahap1).setVisibility(View.VISIBLE);
        findViewById(R.id.tahap2).setVisibility(View.GONE);
        findViewById(R.id.infoblokirkbm).setVisibility(View.GONE);
        findViewById(R.id.tahap1).setVisibility(View.VISIBLE);
        // The fields are looked up again because the references in onCreate are local variables of
        // that method.
        EditText kdWil = (EditText) findViewById(R.id.kdWil);
        kdWil.setText("");
        EditText kdAngka = (EditText) findViewById(R.id.kdAngka);
        kdAngka.setText("");
        EditText kdSeri = (EditText) findViewById(R.id.kdSeri);
        kdSeri.setText("");


    }
}
