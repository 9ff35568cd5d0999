/*
 * Shows user-guide pages in one fragment container and switches them from a bottom navigation bar.
 * onCreate sets the layout and gives the toolbar a close icon that finishes the activity. It then
 * puts the online-tax guide fragment in first and registers the activity as the bar's listener.
 * Each bar selection builds a new fragment for its item id and passes it to showFragment, which
 * swaps it into the container.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import psi.bppd.jateng.sakpole.R;

public class Layout_page_panduan_pengguna_with_nav_bottom extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener{

    /**
     * Replaces whatever fragment_viewer holds with the given fragment and commits at once. It
     * returns true so the bar marks the item as selected; a null fragment changes nothing and
     * returns false.
     */
    private boolean showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_viewer, fragment);
            fragmentTransaction.commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;

        // An item id not listed here leaves fragment null, so showFragment returns false and the
        // bar keeps its current selection.
        switch (item.getItemId()){
            case R.id.link_to_blokir_online:
                fragment = new PanduanFragment();
                break;

            case R.id.link_to_pajak_online:
                fragment = new PanduanPajakOnlineFragment();
                break;

            case R.id.link_to_skm:
                fragment = new PanduanSkmFragment();
                break;
        }

        return showFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_page_panduan_pengguna_with_nav_bottom);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Fragment fragment = new PanduanPajakOnlineFragment();
        // This runs on every onCreate, so a recreated activity also starts again on this page.
        showFragment(fragment);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
    }
}
