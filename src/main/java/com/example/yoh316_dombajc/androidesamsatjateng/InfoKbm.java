/*
 * Looks up a vehicle by its plate number, entered in three parts, and shows the result in a
 * dialog. Pressing the process button shows a progress indicator and calls requestInfo.
 * requestInfo validates the input, checks the network and builds a JSON body. It sends the body
 * with Retrofit on newer devices and Volley on older ones. Both paths turn the reply into a
 * ResultApiInfoKbm and pass it to showInfoResult, which opens a vehicle-details dialog, a
 * blocked-vehicle dialog or an error message. Each path that ends a request dismisses the progress
 * indicator.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.ResultApiInfoKbm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoKbm extends AppCompatActivity {

    /**
     * The three plate parts: requestInfo reads them into the na, nb and nc request fields, and the
     * close buttons of both result dialogs clear them.
     */
    private EditText plateRegionInput, plateNumberInput, plateSeriesInput;
    private Button processButton, backButton;
    /**
     * Shared helper for the progress indicator, the network check and every error message;
     * onCreate creates it before any listener can run.
     */
    private DialogHelper alertHelper;
    private ApiService apiService;
    /**
     * Holds only the most recent Retrofit call; each press of the process button overwrites it.
     */
    private Call<ResultApiInfoKbm> infoCall;
    private RequestQueue requestQueue;

    /**
     * Wires the inputs and buttons; no request is made until the process button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         setContentView(R.layout.activity_info_kbm);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        alertHelper = new DialogHelper(this);
        plateRegionInput = findViewById(R.id.kdWil);
        plateNumberInput = findViewById(R.id.kdAngka);
        plateSeriesInput = findViewById(R.id.kdSeri);

        // setFilters replaces any filters set in the layout, so region and series text is forced
        // to upper case. The number field keeps its layout settings.
        plateRegionInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        plateSeriesInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        processButton = (Button)findViewById(R.id.bProses);
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress indicator is shown before the request starts, so requestInfo must
                // dismiss it on every early exit and in every callback.
                alertHelper.showProgress();
                requestInfo();
            }
        });

        backButton = (Button)findViewById(R.id.bKembali);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The toolbar arrow and the back button both just finish the activity.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Chooses between three outcomes: a status of "000" with block status "0" gives the details
     * dialog, "000" with any other block status gives the blocked dialog, and any other status
     * shows the server's message.
     */
    private void showInfoResult(final ResultApiInfoKbm response) {
        if (response.getStatus().equals("000")) {
            if (response.getBlockStatus().equals("0")) {
                final Dialog dialog = new Dialog(InfoKbm.this);
                // requestWindowFeature must come before setContentView, or Android throws an
                // exception when the feature is requested after content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_result_info_kbm);
                // The transparent window background lets the dialog layout's own shape show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                // Full width, centred both ways, applied through the window attributes after the
                // content view exists.
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                window.setAttributes(wlp);

                // Cancelling with back bypasses the close button's listener, so the plate inputs
                // keep their text in that case.
                dialog.setCancelable(true);

                final Button close = dialog.findViewById(R.id.btn_close);

                TextView plateNum = dialog.findViewById(R.id.tahap2isinopol);
                // The plate is rebuilt from the reply's three codes, so region "H", number "123"
                // and series "AP" display as "H 123 AP".
                plateNum.setText(response.getRegionCode() + " "
                        + response.getAngkaCode() + " "
                        + response.getSeriesCode());

                TextView nik = dialog.findViewById(R.id.tahap2isiNIK);
                // An empty NIK shows a bold placeholder in a highlight colour. The non-empty
                // branch sets the normal typeface explicitly, so it always shows plain text.
                if (response.getNikInfo().length() == 0) {
                    nik.setText("( perlu update data )");
                    nik.setTypeface(null, Typeface.BOLD);
                    nik.setTextColor(Color.parseColor("#f97157"));
                } else {
                    nik.setText(response.getNikInfo());
                    nik.setTypeface(null, Typeface.NORMAL);
                }

                TextView jenis = dialog.findViewById(R.id.tahap2isiJenis);
                jenis.setText(response.getModel());

                TextView merk = dialog.findViewById(R.id.tahap2isiMerk);
                merk.setText(response.getBrand());

                TextView type = dialog.findViewById(R.id.tahap2isiType);
                type.setText(response.getType());

                TextView thnbuat = dialog.findViewById(R.id.tahap2isiThBuat);
                thnbuat.setText(response.getBuildYear());

                TextView warna = dialog.findViewById(R.id.tahap2isiWarna);
                warna.setText(response.getColorKb());

                TextView ccsumbu = dialog.findViewById(R.id.tahap2isiCcSumbu);
                // Cylinder and axle count share one field, so 1500 and 2 display as "1500 / 2".
                ccsumbu.setText(response.getCylinder() + " / " + response.getAxleCount());

                TextView bbahan = dialog.findViewById(R.id.tahap2isiBahanBakar);
                bbahan.setText(response.getFuelType());

                TextView platDasar = dialog.findViewById(R.id.tahap2isiPlatDasar);
                platDasar.setText(response.getPlateColor());

                TextView lokasi = dialog.findViewById(R.id.tahap2isiLokasi);
                lokasi.setText(response.getSamsatLocation());

                TextView akhirStnk = dialog.findViewById(R.id.tahap2isiakhirstnk);
                akhirStnk.setText(response.getStnkDate());


                dialog.show();

                // Closing clears all three inputs and puts focus back on the region field, ready
                // for the next plate.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        plateRegionInput.setText("");
                        plateNumberInput.setText("");
                        plateSeriesInput.setText("");
                        plateRegionInput.requestFocus();
                    }
                });
            } else {
                // Reached for any block status other than "0". This dialog uses an ImageButton for
                // closing and shows the block date, note, SAMSAT location and phone.
                final Dialog dialog = new Dialog(InfoKbm.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_kendaraan_terblokir);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                window.setAttributes(wlp);

                dialog.setCancelable(true);

                final ImageButton close = dialog.findViewById(R.id.btn_close);

                TextView str_lokasiSamsat = dialog.findViewById(R.id.txt3);
                str_lokasiSamsat.setText("Silahkan Menghubungi SAMSAT " + response.getSamsatLocation());

                TextView tgl_block = dialog.findViewById(R.id.tvTglBlokir);
                tgl_block.setText(response.getBlockDate());

                TextView ket_block = dialog.findViewById(R.id.tvKetBlokir);
                ket_block.setText(response.getBlockNote());

                TextView str_phone = dialog.findViewById(R.id.txt4);
                str_phone.setText("Nomor Telepon : " + response.getSamsatPhone());

                dialog.show();

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        plateRegionInput.setText("");
                        plateNumberInput.setText("");
                        plateSeriesInput.setText("");
                        plateRegionInput.requestFocus();
                    }
                });
            }
        } else {
            // Any status other than "000" ends here, with no dialog built.
            alertHelper.showErrorText(response.getMsg());
        }
    }

    /**
     * Validates the plate, checks connectivity and sends the lookup. Results arrive asynchronously
     * through callbacks that each dismiss the progress indicator before showing anything.
     */
    private void requestInfo() {
        final String TAGS = "TAG";

        Log.e(TAGS, "TEST SAKPOLE : Req Info KBM");

        try {
            Log.e(TAGS, "TEST SAKPOLE : Cek NOPOL");

            // Only region and number are required; an empty series passes and is sent as an empty
            // string.
            if (plateRegionInput.getText().toString().length() > 0 &&
                    plateNumberInput.getText().toString().length() > 0) {
                Log.e(TAGS, "TEST SAKPOLE : Cek Koneksi");

                // Checked before building anything, so an offline press never creates a call or a
                // Volley request.
                if (alertHelper.isNetworkAvailable()) {
                    // For the plate "H 123 AP" the body becomes
                    // {"na":"H","nb":"123","nc":"AP","req":"info"}.
                    JsonObject params = new JsonObject();
                    params.addProperty("na", plateRegionInput.getText().toString());
                    params.addProperty("nb", plateNumberInput.getText().toString());
                    params.addProperty("nc", plateSeriesInput.getText().toString());
                    params.addProperty("req", "info");

                    // Retrofit on API 23+, Volley on older devices
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A new service is created on every press rather than reused from the
                        // field.
                        apiService = ApiClient.createBpkbSecureService(ApiService.class);
                        infoCall = apiService.requestKbmInfo(params);

                        // Retrofit on Android delivers these callbacks on the main thread, which
                        // showInfoResult needs because it builds dialogs and touches views.
                        infoCall.enqueue(new Callback<ResultApiInfoKbm>() {
                            @Override
                            public void onResponse(Call<ResultApiInfoKbm> call, Response<ResultApiInfoKbm> response) {
                                alertHelper.dismissProgress();

                                // isSuccessful covers 2xx codes; a 2xx reply with no parsable body
                                // still gets an error message instead of reaching showInfoResult.
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        ResultApiInfoKbm result = response.body();

                                        showInfoResult(result);
                                    } else {
                                        alertHelper.showCustomError("Terjadi Kesalahan dalam pengambilan Data !");
                                    }
                                } else {
                                    alertHelper.dismissProgress();

                                    // 404 and 500 map to string resources; any other code shows
                                    // the raw code and message, e.g. "403 : Forbidden".
                                    switch (response.code()) {
                                        case 404:
                                            alertHelper.showCustomError(getString(R.string.error_404));
                                            break;
                                        case 500:
                                            alertHelper.showCustomError(getString(R.string.error_500));
                                            break;
                                        default:
                                            alertHelper.showCustomError(
                                                    response.code() + " : " + response.message());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultApiInfoKbm> call, Throwable t) {
                                alertHelper.dismissProgress();
                                // Network failures and conversion errors land here, shown as the
                                // throwable's message.
                                alertHelper.showAlert(t.getMessage());
                            }
                        });
                    } else {
                        // Captured as a final String so the anonymous getBody override can read it
                        // when Volley sends the request.
                        final String requestBody = params.toString();
                        String url = getResources().getString(R.string.getApiUrlNew) +
                                getResources().getString(R.string.req_api_info_kbm);

                        // The JSON argument is null, so the body comes only from the getBody
                        // override below, not from Volley's own serialisation.
                        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                                new com.android.volley.Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        alertHelper.dismissProgress();

                                        // Re-parsing the JSONObject text with Gson yields the same
                                        // ResultApiInfoKbm type as the Retrofit path, so both end
                                        // in showInfoResult.
                                        Gson gs = new GsonBuilder().create();
                                        ResultApiInfoKbm result = gs.fromJson(response.toString(), ResultApiInfoKbm.class);

                                        showInfoResult(result);
                                    }
                                }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                alertHelper.dismissProgress();
                                alertHelper.showErrorDialog(error);
                            }
                        }) {
                            @Override
                            public byte[] getBody() {
                                try {
                                    // UTF-8 is a charset every Java platform must support, so the
                                    // catch branch returning null is not expected to run.
                                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                                } catch (UnsupportedEncodingException uee) {
                                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                                            requestBody, "utf-8");
                                    return null;
                                }
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                // Declares the body as JSON for the server. The map is built fresh
                                // on each call, and no other headers are added.
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                return headers;
                            }
                        };

                        // Every press of the process button takes the app's one request queue into
                        // the field.
                        requestQueue = VolleySingleton.getInstance(InfoKbm.this).getRequestQueue();

                        // The first DefaultRetryPolicy argument is the initial socket timeout in
                        // milliseconds, here 5000 as on the Retrofit path; retry count and backoff
                        // multiplier keep Volley's defaults.
                        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        requestQueue.add(request);
                    }
                } else {
                    // Offline: the progress indicator is dismissed and a text error replaces any
                    // request.
                    alertHelper.dismissProgress();
                    alertHelper.showTextError("Periksa Jaringan Internet anda !");
                }
            } else {
                // Reached when region or number is empty. The example shows the expected format
                // with the three parts separated.
                alertHelper.dismissProgress();
                alertHelper.showAlert("Penulisan No Polisi salah !\n" +
                        "Contoh : H 123 AP");
            }
        } catch (Exception e) {
            // Any exception thrown while building or sending the request only dismisses progress
            // and logs the message; the user sees no error text.
            alertHelper.dismissProgress();

            Log.i(TAGS, "TEST SAKPOLE : " + e.getMessage());

        }
    }
}
