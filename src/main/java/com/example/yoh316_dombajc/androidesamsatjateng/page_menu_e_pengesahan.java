/*
 * Reuses page_menu_pembayaran and overrides only showButtons. It sets its own layout and ties four
 * buttons to their screens with the inherited opens helper.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;

import psi.bppd.jateng.sakpole.R;

/**
 * E-pengesahan menu, in the payment menu's form: request, status, proof and the e-pengesahan guide.
 */
public class page_menu_e_pengesahan extends page_menu_pembayaran {
    @Override
    protected void showButtons() {
        setContentView(R.layout.activity_page_menu_e_pengesahan);
        opens(R.id.bPermohonan, new Intent(getApplicationContext(), Layout_page_syarat_umum_e_pengesahan.class));
        opens(R.id.bCekStatus, new Intent(getApplicationContext(), Layout_page_cek_status_pengesahan.class));
        opens(R.id.bUnduhBukti, new Intent(getApplicationContext(), Layout_page_unduh_e_pengesahan_stnk.class));
        // The guide screen is shared with payment; the PENGESAHAN extra makes it show the
        // e-pengesahan tabs.
        opens(R.id.bPanduan, new Intent(getApplicationContext(), Layout_page_panduan_pembayaran.class)
                .putExtra(Layout_page_panduan_pembayaran.PENGESAHAN, true));
    }
}
