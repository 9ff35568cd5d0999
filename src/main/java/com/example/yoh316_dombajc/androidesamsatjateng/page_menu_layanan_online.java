/*
 * Shows an online-services menu under a toolbar whose back arrow finishes the activity. One button
 * opens Syaratdanketentuanberlaku, one opens view_quiz_ikm, and one only shows a short toast.
 * Every listener is attached in onCreate after the layout is set, and each click that navigates
 * builds a new Intent stored in a field.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import psi.bppd.jateng.sakpole.R;

public class page_menu_layanan_online extends AppCompatActivity {
    private Button buttonPendaftaran;
    private Button buttonBlokirKbm;
    private Button buttonIkm;

    /**
     * These fields are replaced on each click and are read by nothing else in the class.
     */
    Intent intentSyarat;
    Intent intentIkm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_menu_layanan_online);
        // The toolbar must exist in this layout, since the navigation icon and listener below are
        // set on it.
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        buttonPendaftaran = (Button) findViewById(R.id.bPendaftaran);
        buttonPendaftaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Each click builds a new Intent, replacing the one stored earlier.
                    intentSyarat = new Intent(getApplicationContext(), Syaratdanketentuanberlaku.class);
                    startActivity(intentSyarat);
            }
        });


        buttonBlokirKbm = (Button) findViewById(R.id.bBlokirKBM);
        buttonBlokirKbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button starts no screen and needs no Intent field; it only shows a short
                // toast.
                Toast.makeText(getApplicationContext(), "Under Contruction", Toast.LENGTH_SHORT).show();
            }
        });

        buttonIkm=findViewById(R.id.bIKM);
        buttonIkm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentIkm = new Intent(getApplicationContext(), view_quiz_ikm.class);
                startActivity(intentIkm);
            }
        });

        // The toolbar shows a clickable navigation button only once an icon is set; the listener
        // below then finishes this activity, the same as leaving through back.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
