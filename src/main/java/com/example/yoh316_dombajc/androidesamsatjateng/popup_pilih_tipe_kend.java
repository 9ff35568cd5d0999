/*
 * Activity that only shows layout_popup_pilih_tipe_kend; it sets no listeners, loads no data and
 * returns no result to its caller.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import psi.bppd.jateng.sakpole.R;

public class popup_pilih_tipe_kend extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_pilih_tipe_kend);
    }
}
