/*
 * Only shows the activity_tahapan1pembayaranupdate2 layout; onCreate does nothing beyond inflating
 * it.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import psi.bppd.jateng.sakpole.R;

public class tahapan1pembayaranupdate2 extends AppCompatActivity {

    public tahapan1pembayaranupdate2() {
        new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tahapan1pembayaranupdate2);

    }

}
