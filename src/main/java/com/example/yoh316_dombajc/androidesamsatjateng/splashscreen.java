/*
 * Runs the launch screen. It stores the Firebase instance token with the device's ANDROID_ID, then
 * after one second asks the server for a picture and either shows it in a dialog or moves on to
 * MainActivity. Devices on API 23 or newer ask through the Retrofit ApiService and older ones
 * through a Volley POST; both hand the parsed PictureResponse to handleAdResponse. Network
 * failures and an empty picture name go straight on to navigateToMain. A shown picture continues
 * only when its close button is pressed, and a status other than "000" shows an error and stays
 * here.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PictureResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class splashscreen extends AppCompatActivity {

    /**
     * Delay in milliseconds used when the server returns no picture name. The parameter of
     * navigateToMain shadows this field.
     */
    private static int splashDelayMs = 1000;

    private Gson gson;
    private RequestQueue requestQueue;
    private ApiService apiService;
    private Call apiCall;
    public SharedPreferences prefs;
    private DialogHelper dialogHelper = new DialogHelper(splashscreen.this);

    /**
     * Starts MainActivity after the given delay by posting to a Handler on the calling thread's
     * looper; callers pass 0 to switch at once. The splash activity is not finished, so it stays
     * below MainActivity in the back stack.
     */
    private void navigateToMain(int splashDelayMs) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainActivity = new Intent(splashscreen.this, MainActivity.class);
                startActivity(mainActivity);
                doNothing();
            }

            private void doNothing() {
            }
        }, splashDelayMs);
    }

    /**
     * Three outcomes. Status "000" with a picture name opens the picture dialog. Status "000" with
     * an empty name goes to MainActivity after splashDelayMs. Any other status shows getMsg() as
     * an error and does not navigate.
     */
    private void handleAdResponse(PictureResponse response) {
        if (response.getStatus().equals("000")) {
            if (!response.getPicture().equals("")) {
                String imgIklan = getResources().getString(R.string.uri_app) + "unggahfiles/iklan/" + response.getPicture();
                Log.e("psi.bppd.jateng.sakpole", imgIklan);
                final Dialog dialog = new Dialog(splashscreen.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialogiklan);
                // The transparent background leaves only the layout's content visible, and the
                // window attributes stretch the dialog to full width and centre it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final Window window = dialog.getWindow();
                final WindowManager.LayoutParams attr = window.getAttributes();
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attr.gravity = Gravity.CENTER;
                window.setAttributes(attr);
                // Cancelling with back only closes the dialog; the close button below is the only
                // path from here to MainActivity.
                dialog.setCancelable(true);
                ImageView adImage = (ImageView) dialog.findViewById(R.id.imgIklan);
                // The cutoff here is API 18, lower than the API 23 cutoff that picks the request
                // library in onCreate. Devices on API 19 to 22 therefore fetch the response with
                // Volley but load the image with Picasso.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Old devices load the image synchronously on the main thread
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    // Lifts the main thread's policy so the network read below does not raise
                    // NetworkOnMainThreadException. It stays lifted for that thread afterwards.
                    StrictMode.setThreadPolicy(policy);
                    Bitmap bitmap = null;
                    // A failed read is only printed. The dialog still opens, just without an
                    // image.
                    try {
                        URL url = new URL(imgIklan);
                        InputStream in = url.openConnection().getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        adImage.setImageBitmap(bitmap);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Picasso loads asynchronously into the ImageView and shows default_iklan if
                    // the download fails.
                    RequestCreator creator = Picasso.get().load(imgIklan);
                    creator.error(R.drawable.default_iklan);
                    creator.into(adImage);
                }
                dialog.show();
                ImageButton btnOk = (ImageButton) dialog.findViewById(R.id.btnclosemsg);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the picture goes on to MainActivity immediately, without a
                        // second splash delay.
                        dialog.dismiss();
                        navigateToMain(0);
                    }
                });
            } else {
                navigateToMain(splashDelayMs);
            }
        } else {
            // Nothing navigates after this, so the user stays on the splash screen with the error.
            dialogHelper.showTextError(response.getMsg());
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving. YA opens pagematursuwun with CMD_OPEN "0"
        // as a new task and clears the existing one, so the splash screen is gone. TIDAK just
        // closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(splashscreen.this);
        alertDialogBuilder.setTitle("Exit Application?");
        alertDialogBuilder.setMessage("Apakah anda ingin keluar dari aplikasi ?");
        // Not cancelable, so back cannot dismiss the question; one of the two buttons has to be
        // chosen.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getApplicationContext(), pagematursuwun.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("CMD_OPEN", "0");
                startActivity(intent);
            }
        });
        alertDialogBuilder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags
            (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splashscreen);
        gson = new GsonBuilder().create();

        // The token fetch runs alongside the picture request and does not block it. On failure
        // only a warning is logged, nothing is stored, and the splash flow carries on.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
            new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        Log.w("psi.bppd.jateng.sakpole", "TEST SAKPOLE : getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();

                    // Store the registration id together with the device id
                    Context context = getApplicationContext();
                    // The token goes under regID and the ANDROID_ID under key_id; commit() writes
                    // synchronously before the callback returns.
                    prefs = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    editor.putString("key_id", androidId);
                    editor.putString("regID", token);
                    editor.commit();
                }
            });
        final Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        final Animation bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // The picture request waits for this separate 1000 ms delay. With splashDelayMs added when
        // no picture comes back, MainActivity opens at least about two seconds after launch, plus
        // network time.
        new Handler().postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 23 ) {
                        apiService = ApiClient.createPadService(ApiService.class);
                        apiCall = apiService.checkNewPromo();
                        apiCall.enqueue(new Callback<PictureResponse>() {
                            @Override
                            public void onResponse(Call<PictureResponse> call, Response<PictureResponse> response) {
                                // A non-2xx HTTP reply shows its status code in a toast and goes
                                // straight on to MainActivity.
                                if (response.isSuccessful()) {
                                    PictureResponse resultResponse = response.body();
                                    handleAdResponse(resultResponse);
                                } else{
                                    dialogHelper.showToast("onResponse " + response.code());
                                    navigateToMain(0);
                                }
                            }
                            @Override
                            public void onFailure(Call<PictureResponse> call, Throwable t) {
                                dialogHelper.showToast("onFailure : Silahkan cek Koneksi Internet anda");
                                navigateToMain(0);
                            }
                        });
                    } else {
                        String url_service = getResources().getString(R.string.getSakpoleUrl) + getResources().getString(R.string.req_api_iklan);
                        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url_service, null,
                            new com.android.volley.Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Gson maps the JSON onto PictureResponse, so both request
                                    // paths share the same handleAdResponse logic.
                                    PictureResponse resultResponse = gson.fromJson(response.toString(), PictureResponse.class);
                                    handleAdResponse(resultResponse);
                                }
                            },
                            new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dialogHelper.showErrorToast(error);
                                    navigateToMain(0);
                                }
                            }
                        ) {
                            // Declares a JSON content type for the POST, which is sent with a null
                            // JSONObject body.
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<>();
                                params.put("Content-Type", "application/json");
                                return params;
                            }
                        };
                        // The queue comes from VolleySingleton; this field only keeps a reference
                        // to it.
                        requestQueue = VolleySingleton.getInstance(splashscreen.this).getRequestQueue();
                        // Timeout 30000 ms with one retry and backoff multiplier 1.0.
                        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                        requestQueue.add(postRequest);
                    }
                }
            }, 1000);
    }
}
