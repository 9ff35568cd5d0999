/*
 * Shows a thank-you screen for one second, then closes it. When the CMD_OPEN extra is "1", it then
 * opens this app's Play Store page through the market scheme, falling back to the web page.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import psi.bppd.jateng.sakpole.R;

public class pagematursuwun extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Handler handler = new Handler();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagematursuwun);

        Intent intent = getIntent();
        // The extra is a string that is parsed to an int only when the delay fires; "1" selects
        // the store branch, and any other number just closes the screen.
        final String command = intent.getStringExtra("CMD_OPEN");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( Integer.parseInt(command) == 1){

                    // Tutup halaman lalu buka halaman aplikasi di Play Store
                    finishActivity();

                    try {
                        // The market: scheme needs an app that handles it; when none does,
                        // ActivityNotFoundException switches to the https page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=psi.bppd.jateng.sakpole")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=psi.bppd.jateng.sakpole")));
                    }

                }else{

                    // Event hanya menutup halaman terima kasih
                    finishActivity();
                }
            }
            private void finishActivity(){

                // From API 21, finishAndRemoveTask also drops the task from recents; older
                // versions only finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }

        },1000);
    }
}
