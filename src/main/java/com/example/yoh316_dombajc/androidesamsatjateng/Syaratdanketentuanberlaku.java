/*
 * Shows the general terms screen and lets the user continue to registration only after agreeing.
 * onCreate sets the toolbar title and wires two buttons. Continue finishes this screen and opens
 * pendaftaran_tanpa_ktp when the agreement box is ticked, and otherwise shows a toast; cancel just
 * closes the screen.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import psi.bppd.jateng.sakpole.R;

public class Syaratdanketentuanberlaku extends AppCompatActivity {
    /**
     * Assigned only inside the continue handler, just before it is started.
     */
    Intent nextIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syaratdanketentuanberlaku);
        Button bBatal = (Button) findViewById(R.id.bBatal);
        Button bLanjut = (Button) findViewById(R.id.bLanjut);
        CheckBox chkbox_setuju = (CheckBox) findViewById(R.id.chkbox_setuju);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        TextView tb_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title and action bar are set only when both views are found.
        if(tb_title != null && toolbar != null) {
            tb_title.setText("Syarat, Ketentuan dan Pernyataan");
            setSupportActionBar(toolbar);
        }

        bLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chkbox_setuju.isChecked() == true) {
                    // Finishing first removes this screen from the back stack, so Back from
                    // registration does not return here.
                    finish();
                    nextIntent = new Intent(getApplicationContext(), pendaftaran_tanpa_ktp.class);
                    startActivity(nextIntent);
                }
                else{
                    // An unticked box keeps the user on this screen with a long toast.
                    Toast.makeText(getApplicationContext(), "Anda tidak dapat lanjut karena belum menyetujui persyaratan yang kami tentukan.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        bBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the screen without opening registration.
                finish();
            }
        });

    }
}
