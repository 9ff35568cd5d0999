/*
 * Runs the e-Pengesahan request in three steps the user triggers in order. cekKodeBilling asks the
 * BPKB service about the typed code; on status "000" it stores the code in kodeBilling, shows the
 * vehicle and reveals the request panel. ambilFoto opens the camera screen, and each returned
 * picture is kept in photos and shown as a thumbnail. kirimPermohonan uploads the photos with the
 * stored code and the saved regID, and closes the screen on success. Both server calls show the
 * progress dialog, and their callbacks dismiss it.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.StatusResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.VehicleInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import psi.bppd.jateng.sakpole.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * e-Pengesahan request form: the billing code is checked for the vehicle it pays for, photos are
 * taken with the camera screen, then the request is uploaded with them.
 */
public class Layout_page_permohonan_e_pengesahan extends AppCompatActivity {

    /**
     * Used both as the camera request code and as the permission request code. onActivityResult
     * reacts only to this code, and only with RESULT_OK.
     */
    private static final int REQUEST_FOTO = 1;

    private EditText kodeBillingField;
    private TextView kendaraanText;
    private LinearLayout fotoLayout;
    private DialogHelper helper;
    private ApiService apiService;
    // The code the server accepted; the request is sent for it, whatever the field holds later.
    private String kodeBilling;
    /**
     * Photos are kept in the order they were taken, and that order gives the part names foto1,
     * foto2 and so on. The list only grows, since nothing in this class removes a photo.
     */
    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_permohonan_e_pengesahan);
        helper = new DialogHelper(this);
        apiService = ApiClient.createBpkbService(ApiService.class);
        kodeBillingField = (EditText) findViewById(R.id.txtkodebilling);
        kendaraanText = (TextView) findViewById(R.id.tv_kendaraan);
        fotoLayout = (LinearLayout) findViewById(R.id.ll_foto);
    }

    public void cekKodeBilling(View view) {
        // The code is trimmed, so " AB12 " is sent, and later stored, as "AB12".
        final String code = kodeBillingField.getText().toString().trim();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        helper.showProgress();
        apiService.checkBillingCodeForPengesahan(jsonObject).enqueue(new Callback<VehicleInfo>() {
            @Override
            public void onResponse(Call<VehicleInfo> call, Response<VehicleInfo> response) {
                helper.dismissProgress();
                VehicleInfo vehicle = response.body();
                // A non-2xx reply or an empty body shows the HTTP code and message, e.g. "404 :
                // Not Found". A body with any status other than "000" shows the server's msg
                // instead.
                if (!response.isSuccessful() || vehicle == null) {
                    helper.showCustomError(response.code() + " : " + response.message());
                } else if ("000".equals(vehicle.getStatus())) {
                    // The code is stored only after status "000", so a later failed check keeps
                    // the code accepted before.
                    kodeBilling = code;
                    kendaraanText.setText("No. Polisi : " + vehicle.getPlateNumber()
                            + "\nNama Pemilik : " + vehicle.getOwnerName()
                            + "\nMerk / Tipe : " + vehicle.getBrand() + " / " + vehicle.getTypeName()
                            + "\nWarna : " + vehicle.getColorName());
                    // The request panel stays hidden until a code is accepted. A later failed
                    // check does not hide it again.
                    findViewById(R.id.ll_permohonan).setVisibility(View.VISIBLE);
                } else {
                    helper.showCustomError(vehicle.getMsg());
                }
            }

            @Override
            public void onFailure(Call<VehicleInfo> call, Throwable t) {
                // onFailure covers a call that never got a usable reply, and the throwable's
                // message is shown as it is.
                helper.dismissProgress();
                helper.showAlert(t.getMessage());
            }
        });
    }

    public void ambilFoto(View view) {
        // The camera screens do not ask for the permission themselves.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // This only asks for the permission and returns, so the camera opens on the next tap
            // once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_FOTO);
            return;
        }
        // onActivityResult reads the saved file's path from the "filepath" extra of this screen's
        // result.
        startActivityForResult(new Intent(this, Layout_custom_camera_api_fixed.class), REQUEST_FOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOTO && resultCode == RESULT_OK) {
            String filepath = data.getStringExtra("filepath");
            photos.add(new File(filepath));
            ImageView foto = new ImageView(this);
            // The picture is decoded at full size into a 200 by 200 view. LayoutParams take raw
            // pixels here, not dp.
            foto.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
            foto.setImageBitmap(BitmapFactory.decodeFile(filepath));
            fotoLayout.addView(foto);
        }
    }

    public void kirimPermohonan(View view) {
        // At least one photo is needed; with none, nothing is sent and no progress dialog appears.
        if (photos.isEmpty()) {
            helper.showAlert("Ambil foto terlebih dahulu.");
            return;
        }
        List<MultipartBody.Part> dataFiles = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            File photo = photos.get(i);
            dataFiles.add(MultipartBody.Part.createFormData("foto" + (i + 1), photo.getName(),
                    RequestBody.create(MediaType.parse("image/*"), photo)));
        }
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> mapData = new HashMap<>();
        // This is the code stored by cekKodeBilling, not the field's current text.
        mapData.put("code", RequestBody.create(text, kodeBilling));
        // regID is read from the MyPref preferences; if it was never saved, the default given here
        // is sent.
        mapData.put("regID", RequestBody.create(text, getSharedPreferences("MyPref", MODE_PRIVATE).getString("regID", "")));
        helper.showProgress();
        apiService.savePengesahanRequest(dataFiles, mapData).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                helper.dismissProgress();
                // This has the same three outcomes as the code check: an HTTP error, success on
                // "000", or any other status, which is put into the message.
                if (!response.isSuccessful() || response.body() == null) {
                    helper.showCustomError(response.code() + " : " + response.message());
                } else if ("000".equals(response.body().getStatus())) {
                    Toast.makeText(getApplicationContext(), "Permohonan e-Pengesahan terkirim, silakan cek statusnya secara berkala.", Toast.LENGTH_LONG).show();
                    // finish() leaves the screen, so the taken photos and the code are not kept.
                    finish();
                } else {
                    helper.showCustomError("Permohonan e-Pengesahan tidak dapat disimpan (status " + response.body().getStatus() + ").");
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                helper.dismissProgress();
                helper.showAlert(t.getMessage());
            }
        });
    }
}
