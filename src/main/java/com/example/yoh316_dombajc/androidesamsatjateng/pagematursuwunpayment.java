/*
 * Shows the payment thank-you layout and, one second later through a Handler on the creating
 * thread, starts MainActivity.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import psi.bppd.jateng.sakpole.R;

public class pagematursuwunpayment extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagematursuwunpayment);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
            private void openMainActivity(){
                // This activity is not finished, so it stays on the back stack beneath
                // MainActivity.
                Intent intent = new Intent(pagematursuwunpayment.this,MainActivity.class);
                startActivity(intent);
            }
        },1000);
    }
}
