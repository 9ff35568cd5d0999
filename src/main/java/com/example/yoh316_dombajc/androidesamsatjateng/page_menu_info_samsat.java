/*
 * Shows a menu screen whose buttons each start another screen through an explicit Intent, while
 * the main-menu button and the back key both close this activity. All listeners are wired in
 * onCreate after setContentView, because every findViewById lookup depends on that layout being
 * inflated first. The Intent fields only hold the Intent built by the latest click of their
 * button, and no other method here reads them.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import psi.bppd.jateng.sakpole.R;

public class page_menu_info_samsat extends AppCompatActivity {
    Button buttonInfoRanmor;
    Button buttonInfoPajak;
    Button buttonInfoNjkb;
    Button buttonInfoGebyar;
    Button buttonMenuUtama;
    Button buttonInfoPosts;
    /**
     * Each Intent field is overwritten on every click of its button, so it never carries state
     * between clicks.
     */
    Intent intentKbm;
    Intent intentPajak;
    Intent intentNjkb;
    Intent intentGebyar;
    Intent intentPosts;

    /**
     * Back simply finishes this activity, returning to the screen below it on the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById call below, since those lookups search the
        // layout set here.
        setContentView(R.layout.activity_page_menu_info_samsat);
        buttonInfoRanmor = findViewById(R.id.btn_open_info_ranmor);
        buttonInfoRanmor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context only supplies the package for the explicit component;
                // startActivity is still called on this activity, so the new screen opens on top
                // of this menu.
                intentKbm = new Intent(getApplicationContext(), InfoKbm.class);
                startActivity(intentKbm);
            }
        });
        buttonInfoPajak = findViewById(R.id.btn_open_info_pajak);
        buttonInfoPajak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentPajak = new Intent(getApplicationContext(), infopajakkbm.class);
                startActivity(intentPajak);
            }
        });
        buttonInfoNjkb = findViewById(R.id.btn_open_info_njkb);
        buttonInfoNjkb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentNjkb = new Intent(getApplicationContext(), form_info_njkb.class);
                startActivity(intentNjkb);
            }
        });
        buttonInfoGebyar = findViewById(R.id.btn_open_info_gebyar);
        buttonInfoGebyar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentGebyar= new Intent(getApplicationContext(), ViewGebyarSamsat.class);
                startActivity(intentGebyar);
            }
        });

        buttonInfoPosts = findViewById(R.id.btn_open_info_posts);
        buttonInfoPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentPosts = new Intent(getApplicationContext(), Halaman_informasi.class);
                startActivity(intentPosts);
            }
        });
        buttonMenuUtama = findViewById(R.id.btn_menu_utama);
        buttonMenuUtama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This has the same effect as the back key: it closes this menu instead of
                // starting a new main-menu screen, so the existing screen below is shown again.
                finish();
            }
        });
        // No field keeps this button or its Intent; the listener builds a fresh Intent on each
        // click.
        findViewById(R.id.btn_open_lokasi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), pagepilihlokasi.class));
            }
        });
    }
}
