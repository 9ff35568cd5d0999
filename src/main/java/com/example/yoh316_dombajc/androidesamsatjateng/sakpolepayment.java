/*
 * Checks a billing code against a server and, if the code is valid, requests a payment code from a
 * second endpoint. Pressing the register button runs checkBillingCode, which validates the two
 * inputs and sends a Volley GET with the code. On Status 1 it sums the returned amounts and posts
 * a form carrying those amounts and a SHA-256 signature. On success the form is hidden and the
 * result layout is shown. The reset button only opens pagematursuwunpayment.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

public class sakpolepayment extends AppCompatActivity {

    Button registerButton,resetButton;
    EditText codeInput,phoneInput;
    /**
     * Sent as return_url and, uppercased, as one field of the signature string.
     */
    String apiUrl="https://203.0.113.10:88/esamnas/testfinnet.php";

    /**
     * Returns the SHA-256 of the text's UTF-8 bytes as lowercase hex.
     */
    private String sha256Hex(final String text) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            digest.update(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] digestBytes = digest.digest();
        // BigInteger with signum 1 reads the digest as unsigned but drops leading zero bytes;
        // %064x pads back to 64 characters, so a digest starting 0x00 0x3f still yields "003f...".
        String hex = String.format("%064x", new BigInteger(1, digestBytes));
        return hex;
    }
    public void checkBillingCode(){
        phoneInput = (EditText) findViewById(R.id.txtnohp);
        codeInput = (EditText) findViewById(R.id.txtkodebilling);
        // The billing code is checked first, so with both fields empty only the code field gets
        // the message, the focus and the soft keyboard.
        if (codeInput.length() == 0) {
            Toast.makeText(getBaseContext(), "Isikan dahulu Kode Bayar SAKPOLE !", Toast.LENGTH_SHORT).show();
            codeInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
          }else if(phoneInput.length() == 0) {
              Toast.makeText(getBaseContext(), "Isikan dahulu no hp anda !", Toast.LENGTH_SHORT).show();
              phoneInput.requestFocus();
              InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
          }else{
              // Progress stays visible until a callback in this chain hides it: the GET error, a
              // non-1 status, a JSON failure, or the POST's success or error.
              findViewById(R.id.progressLoading).setVisibility(View.VISIBLE);
              // The code text is appended raw as the code query parameter.
              String checkcodeurl="https://203.0.113.10:88/esamnas/checkcodebillingfinnet.php?code="+codeInput.getText().toString();
              JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                      checkcodeurl, null,
                      new Response.Listener<JSONObject>() {

                          @Override
                          public void onResponse(JSONObject response) {
                                           try {
                                               // Status is read as a string and parsed to an int;
                                               // only 1 continues to the payment request, and any
                                               // other value shows the server's Deskripsi text.
                                               int status = Integer.parseInt(response.getString("Status")
                                                       .toString());
                                               if (status == 1) {
                                                   String getnama = response.getString("Nama").toString();
                                                   // info joins Kowil, Angka and Noseri with single
                                                   // spaces, e.g. "H 1234 AB".
                                                   String info=response.getString("Kowil").toString()+" "+response.getString("Angka").toString()+" "+response.getString("Noseri").toString();
                                                   // total is the sum of five integer-string fields,
                                                   // e.g. Pokokpkb 100000, Dendapkb 0, PokokSWDKLLJ
                                                   // 35000, DendaSWDKLLJ 0 and Pokokpnbp 50000 give
                                                   // "185000".
                                                   String total=String.valueOf(Integer.parseInt(response.getString("Pokokpkb").toString())+Integer.parseInt(response.getString("Dendapkb").toString())+Integer.parseInt(response.getString("PokokSWDKLLJ").toString())+Integer.parseInt(response.getString("DendaSWDKLLJ").toString())+Integer.parseInt(response.getString("Pokokpnbp").toString()));
                                                   Log.d("RESULT CEK BILLING", getnama);
                                                   final String paymentCodeUrl = "https://203.0.113.10:88/esamnas/getcodepaymentfromfinnet.php";
                                                   // Requires the starting intent to carry extras with
                                                   // a CODEFINET string, which is sent as trax_type.
                                                   final String trx_type=getIntent().getExtras().getString("CODEFINET");
                                                   final String nama=getnama;
                                                   final String infosakpole=info;
                                                   //note get response code from api new billing
                                                   RequestQueue requestQueue = VolleySingleton.getInstance(sakpolepayment.this).getRequestQueue();
                                                   // Volley callbacks run on the main thread, which is
                                                   // why they can change view visibility directly.
                                                   StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, paymentCodeUrl,
                                                           new Response.Listener<String>() {
                                                               @Override
                                                               public void onResponse(String response) {
                                                                   //This code is executed if the server responds, whether or not the response contains data.
                                                                   //The String 'response' contains the server's response.
                                                                   findViewById(R.id.progressLoading).setVisibility(View.GONE);
                                                                   // Success only swaps the form for the result layout;
                                                                   // the response body is logged, not parsed or shown.
                                                                   findViewById(R.id.formgetreq).setVisibility(View.GONE);
                                                                   findViewById(R.id.layresultcode).setVisibility(View.VISIBLE);
                                                                   Log.d("Response", response);

                                                               }
                                                           }, new Response.ErrorListener() {
                                                       @Override
                                                       public void onErrorResponse(VolleyError error) {
                                                           //This code is executed if there is an error.
                                                           Log.d("Error.Response", error.toString() );
                                                           // Hides the progress view so the form can be
                                                           // submitted again after the retry message.
                                                           findViewById(R.id.progressLoading).setVisibility(View.GONE);
                                                           Toast.makeText(getBaseContext(), "Silahkan ulangi lagi !", Toast.LENGTH_SHORT).show();
                                                       }
                                                   }) {
                                                       // Volley calls this when it builds the request body,
                                                       // so codeInput and phoneInput are read at that
                                                       // moment, not when the button was pressed.
                                                       @Override
                                                       protected Map<String, String> getParams() {
                                                           Map<String, String> MyData = new HashMap<String, String>();
                                                           MyData.put("trax_type",trx_type);
                                                           MyData.put("merchant_id","YOUR_MERCHANT_ID");
                                                           // The signature is the SHA-256 hex of eleven fields
                                                           // joined by "%" in this fixed order: merchant id,
                                                           // invoice, amount, uppercased name, info, two empty
                                                           // fields, phone, timeout "30", uppercased return URL
                                                           // and the merchant key. Every value except the key
                                                           // and the uppercased ones matches a posted
                                                           // parameter, so changing one side means changing
                                                           // both.
                                                           MyData.put("mer_signature", sha256Hex("YOUR_MERCHANT_ID"+"%"+codeInput.getText().toString()+"%"+total+"%"+nama.toUpperCase()+"%"+infosakpole+"%"+""+"%"+""+"%"+phoneInput.getText().toString()+"%"+"30"+"%"+apiUrl.toUpperCase()+"%"+"YOUR_MERCHANT_KEY"));
                                                           MyData.put("invoice", codeInput.getText().toString()); //Add the data you'd like to send to the server.
                                                           MyData.put("amount", total);
                                                           MyData.put("add_info1", nama);
                                                           MyData.put("add_info2", infosakpole);
                                                           // add_info3 and add_info4 are sent empty, matching
                                                           // the two empty slots in the signature.
                                                           MyData.put("add_info3", "");
                                                           MyData.put("add_info4", "");
                                                           MyData.put("add_info5", phoneInput.getText().toString());
                                                           MyData.put("timeout", "30");
                                                           MyData.put("return_url", apiUrl);
                                                           return MyData;
                                                       }
                                                   };
                                                   requestQueue.add(stringRequest);

                                               } else {
                                                   findViewById(R.id.progressLoading).setVisibility(View.GONE);
                                                   String getpesan = response.getString("Deskripsi").toString();
                                                   Toast.makeText(getBaseContext(), getpesan, Toast.LENGTH_SHORT).show();
                                               }
                                           } catch (JSONException e) {
                                               // A missing field in the billing response, e.g. no
                                               // Nama, lands here and hides the progress view.
                                               e.printStackTrace();
                                               findViewById(R.id.progressLoading).setVisibility(View.GONE);
                                               Toast.makeText(getBaseContext(), "Silahkan ulangi lagi !", Toast.LENGTH_SHORT).show();
                                           }

                          }
                      }, new Response.ErrorListener() {

                  @Override
                  public void onErrorResponse(VolleyError error) {
                      // A network or HTTP failure of the billing check only hides the progress
                      // view and logs; no message reaches the user.
                      findViewById(R.id.progressLoading).setVisibility(View.GONE);
                      Log.d("ERROR CEK BILLING :", String.valueOf(error.getMessage()));
                      error.printStackTrace();
                  }
              }
              );
              VolleySingleton.getInstance(getBaseContext()).
                      addToRequestQueue(jsonObjReq);
          }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sakpolepayment);

        registerButton = (Button) findViewById(R.id.btnregcodefinnet);
        registerButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                checkBillingCode();
            }
        });
        resetButton = (Button) findViewById(R.id.btnreset);
        resetButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                // Opens pagematursuwunpayment without finishing this activity, so pressing back
                // returns here.
                Intent i = new Intent(sakpolepayment.this, pagematursuwunpayment.class);
                startActivity(i);
            }
        });
    }
}
