package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import psi.bppd.jateng.sakpole.R;

/**
 * The samsat information screen that pagepilihlokasi opens: tabs over the five info pages, hosted as
 * Halaman_informasi hosts its tabs.
 */
public class pageinformasi extends AppCompatActivity {
    private final Fragment[] fragments = {new TablokasiSamsatFragment(), new AtmTerdekatFragment(),
            new TataCaraFragment(), new TanyaJawabFragment(), new PembayaranInfoFragment()};
    private final String[] pageTitles = {"LOKASI SAMSAT", "ATM TERDEKAT", "TATA CARA", "TANYA JAWAB", "PEMBAYARAN"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halaman_informasi);
        ViewPager pager = (ViewPager) findViewById(R.id.pagertabs);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(pager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.toolbar_informasi));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
