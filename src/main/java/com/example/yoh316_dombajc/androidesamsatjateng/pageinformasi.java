/*
 * Builds a tabbed screen. onCreate passes a title, five fragments and five tab labels to the
 * static showTabs. showTabs inflates the tab layout, backs a ViewPager with an adapter over the
 * two arrays, links the TabLayout to the pager, and gives the toolbar a back arrow that finishes
 * the activity. The adapter indexes both arrays by position, so they must be the same length and
 * in the same order.
 */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two arrays pair by index, so the first fragment gets the first title; a tab added to
        // one array needs its title at the same place in the other.
        showTabs(this, getString(R.string.toolbar_informasi),
                new Fragment[]{new TablokasiSamsatFragment(), new AtmTerdekatFragment(), new TataCaraFragment(),
                        new TanyaJawabFragment(), new PembayaranInfoFragment()},
                new String[]{"LOKASI SAMSAT", "ATM TERDEKAT", "TATA CARA", "TANYA JAWAB", "PEMBAYARAN"});
    }

    /** Shows the tab screen: one tab per fragment under its title, and a back arrow that closes it. */
    static void showTabs(final AppCompatActivity activity, String title, final Fragment[] fragments, final String[] pageTitles) {
        activity.setContentView(R.layout.activity_halaman_informasi);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagertabs);
        // The adapter holds the caller's arrays themselves and returns the same fragment instance
        // for a position each time getItem is asked.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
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
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Scrollable mode lets the five labels keep their full width instead of being squeezed to
        // fit the screen.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // This follows setAdapter, so the tabs are built from the adapter's count and page titles.
        tabs.setupWithViewPager(pager);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
