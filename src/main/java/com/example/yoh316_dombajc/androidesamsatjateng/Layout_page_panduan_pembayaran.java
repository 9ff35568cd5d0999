/*
 * Picks one of two tab sets from the starting intent and hands the fragments and their titles to
 * pageinformasi.showTabs, which builds the screen. No layout is set in this class.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The payment guide: one tab per payment guide page, shown as pageinformasi shows its tabs.
 * Started with extra PENGESAHAN true, it shows the e-pengesahan guide pages instead.
 */
public class Layout_page_panduan_pembayaran extends AppCompatActivity {
    /**
     * This is the intent extra key, and page_menu_e_pengesahan sets it to true. A missing extra
     * reads as false, which gives the payment guide.
     */
    static final String PENGESAHAN = "PENGESAHAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each title sits at the same index as its fragment, so a new tab needs an entry at the
        // same place in both arrays.
        if (getIntent().getBooleanExtra(PENGESAHAN, false)) {
            pageinformasi.showTabs(this, "Panduan e-Pengesahan",
                    new Fragment[]{new Frag_page_panduan_pengesahan_permohonan(), new Frag_page_panduan_pengesahan_status(),
                            new Frag_page_panduan_pengesahan_unduh()},
                    new String[]{"PERMOHONAN", "CEK STATUS", "UNDUH BUKTI"});
        } else {
            pageinformasi.showTabs(this, "Panduan Pembayaran",
                    new Fragment[]{new Frag_page_panduan_pembayaran_cara_bayar(), new Frag_page_panduan_pembayaran_ganti_cara_bayar(),
                            new Frag_page_panduan_pembayaran_lupa_kode_bayar(), new Frag_page_panduan_pembayaran_status_bayar(),
                            new Frag_page_panduan_pembayaran_unduh_bukti()},
                    new String[]{"CARA BAYAR", "GANTI CARA BAYAR", "LUPA KODE BAYAR", "STATUS BAYAR", "UNDUH BUKTI"});
        }
    }
}
