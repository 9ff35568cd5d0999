package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import psi.bppd.jateng.sakpole.R;

/**
 * Payment menu, like page_menu_layanan_online with a back arrow in its own toolbar: payment status,
 * e-payment code, change of payment method, e-TBPKB and the payment guide.
 */
public class page_menu_pembayaran extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first: it sets the content view the toolbar lookup reads. A subclass
        // layout without toolbar_top makes the next line throw.
        showButtons();
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes this screen, the same as the system back.
                finish();
            }
        });
    }

    /** Shows this menu's layout and wires each button to the screen it opens. */
    protected void showButtons() {
        setContentView(R.layout.activity_page_menu_pembayaran);
        opens(R.id.bCekStatus, new Intent(getApplicationContext(), layout_page_cek_status_pembayaran.class));
        opens(R.id.bCariKodeBayar, new Intent(getApplicationContext(), pagefindkodebayar.class));
        opens(R.id.bGantiCaraBayar, new Intent(getApplicationContext(), Layout_page_ganti_cara_bayar.class));
        opens(R.id.bEtbpkb, new Intent(getApplicationContext(), pageetbppb.class));
        opens(R.id.bPanduan, new Intent(getApplicationContext(), Layout_page_panduan_pembayaran.class));
    }

    /**
     * The same Intent instance is started on every click, so its extras are fixed when the button
     * is wired.
     */
    protected void opens(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });
    }
}
