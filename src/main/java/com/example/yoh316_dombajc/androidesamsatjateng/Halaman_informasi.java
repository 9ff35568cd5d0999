/*
 * Hosts a two-tab information screen. onCreate subscribes to a messaging topic and fills a pager
 * adapter with a news fragment and a Samsat information fragment. It then links the pager to the
 * tab strip and gives the toolbar a back arrow that opens MainActivity. The adapter serves pages
 * from the activity's two lists.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import psi.bppd.jateng.sakpole.R;

public class Halaman_informasi extends AppCompatActivity {


    private ViewPager pager;
    private TabPagerAdapter adapter;
    private TabLayout tabs;
    /**
     * These are parallel lists: the fragment at index n has its tab title at index n of
     * pageTitles.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();
    class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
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

        /**
         * Adding to both lists in one call keeps them the same length, so getPageTitle(n) names
         * the page that getItem(n) returns.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            pageTitles.add(title);
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halaman_informasi);
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("INFO_SAKPOLE");
        this.pager = (ViewPager) this.findViewById(R.id.pagertabs);
        this.adapter = new TabPagerAdapter(this.getSupportFragmentManager());
        adapter.addFragment(new NewsFragment(), "BERITA SAKPOLE");
        adapter.addFragment(new TabInfoSamsatFragment(), "INFORMASI SAMSAT");
        // Both pages are added before the adapter is attached, so the pager sees a count of 2 from
        // the start.
        this.pager.setAdapter(adapter);
        tabs = findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(pager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.toolbar_informasi));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                // MainActivity is started without finishing this activity, so this screen stays on
                // the back stack beneath it.
                startActivity(intent);


            }
        });
    }
}
