package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import psi.bppd.jateng.sakpole.R;

/**
 * The payment guide: one tab per payment guide page, in Halaman_informasi's tab pattern. Started
 * with extra PENGESAHAN true, it shows the e-pengesahan guide pages instead.
 */
public class Layout_page_panduan_pembayaran extends AppCompatActivity {
    static final String PENGESAHAN = "PENGESAHAN";
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_panduan_pembayaran);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        boolean pengesahan = getIntent().getBooleanExtra(PENGESAHAN, false);
        if (pengesahan) {
            adapter.addFragment(new Frag_page_panduan_pengesahan_permohonan(), "PERMOHONAN");
            adapter.addFragment(new Frag_page_panduan_pengesahan_status(), "CEK STATUS");
            adapter.addFragment(new Frag_page_panduan_pengesahan_unduh(), "UNDUH BUKTI");
        } else {
            adapter.addFragment(new Frag_page_panduan_pembayaran_cara_bayar(), "CARA BAYAR");
            adapter.addFragment(new Frag_page_panduan_pembayaran_ganti_cara_bayar(), "GANTI CARA BAYAR");
            adapter.addFragment(new Frag_page_panduan_pembayaran_lupa_kode_bayar(), "LUPA KODE BAYAR");
            adapter.addFragment(new Frag_page_panduan_pembayaran_status_bayar(), "STATUS BAYAR");
            adapter.addFragment(new Frag_page_panduan_pembayaran_unduh_bukti(), "UNDUH BUKTI");
        }
        ViewPager pager = findViewById(R.id.pagertabs);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(pengesahan ? "Panduan e-Pengesahan" : "Panduan Pembayaran");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
