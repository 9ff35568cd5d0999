/*
 * Shows the terms and statement for e-Pengesahan and lets the user continue only after agreeing.
 * onCreate sets the toolbar title and fills two justified text views from HTML strings. The
 * continue button replaces this screen with the e-Pengesahan request screen when the agreement box
 * is ticked; cancel just closes the screen.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.codesgood.views.JustifiedTextView;

import psi.bppd.jateng.sakpole.R;

public class Layout_page_syarat_umum_e_pengesahan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_syarat_umum_e_pengesahan);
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

        String strPoin3d = "Pejabat POLRI berwenang untuk <b>menyetujui dan mengesahkan</b> atau <b>menolak</b> permohonan <b>e-Pengesahan STNK</b>.";
        JustifiedTextView jtv1 = (JustifiedTextView)findViewById(R.id.poin3d);
        // Html.fromHtml turns each <b> section into a bold span, so the key phrases show bold in
        // the justified text.
        jtv1.setText(Html.fromHtml(strPoin3d));

        String strPoin3e = "Untuk permohonan e-Pengesahan yang ditolak akan disertai alasan, selanjutnya WP <b>menyatakan bersedia</b> melakukan pengesahan STNK di Kantor SAMSAT dengan mekanisme dan ketentuan yang berlaku.";
        JustifiedTextView jtv2 = (JustifiedTextView)findViewById(R.id.poin3e);
        jtv2.setText(Html.fromHtml(strPoin3e));

        bLanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() comes before startActivity so this screen leaves the back stack; Back
                // from the request screen does not return here.
                if(chkbox_setuju.isChecked() == true) {
                    finish();
                    Intent nextIntent = new Intent(getApplicationContext(), Layout_page_permohonan_e_pengesahan.class);
                    startActivity(nextIntent);
                }
                else{
                    // An unticked box keeps the user on this screen with a long toast.
                    Toast.makeText(getApplicationContext(), "Anda tidak dapat lanjut karena belum menyetujui persyaratan yang kami tentukan.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cancel closes the screen without opening the request screen.
        bBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
