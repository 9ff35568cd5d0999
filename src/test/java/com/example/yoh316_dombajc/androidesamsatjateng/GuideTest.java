/*
 * Robolectric tests that the guide screens load the expected manual pages into their WebViews.
 * openUserGuide reaches the bottom-navigation guide through menu tile 4. page idles the main
 * looper so that queued loads run, then returns the last URL loaded by the webpage view.
 * showsPages walks a tabbed guide's ViewPager, selecting each tab and checking the page in that
 * tab's fragment. Every expected URL is MANUAL followed by a page path.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import psi.bppd.jateng.sakpole.R;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Base for every guide page; each screen appends its own path.
     */
    private static final String MANUAL = "https://revenue-portal.example:8080/manualbook/";

    @Before
    public void setUp() {
        Screens.start();
    }

    private static Activity openUserGuide() {
        return MainMenuTest.tile(4, Layout_page_panduan_pengguna_with_nav_bottom.class);
    }

    private static String page(Activity guide) {
        // Idling first lets posted loads reach the WebView before its last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) guide.findViewById(R.id.webpage)).getLastLoadedUrl();
    }

    @Test
    public void bottomNavigationSwapsTheGuidePagesAndPullingReloads() throws Exception {
        Activity guide = openUserGuide();
        assertEquals(MANUAL + "tata_cara_pajak_online", page(guide));
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and onRefresh is called directly instead of simulating a pull.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(guide.findViewById(R.id.pull_refresh))).onRefresh();
        // A pull reloads the current page once rather than loading a new URL.
        assertEquals(1, shadowOf((WebView) guide.findViewById(R.id.webpage)).getReloadInvocations());

        BottomNavigationView navigation = guide.findViewById(R.id.bottom_navigation);
        // Each selected navigation item loads its own path into the same webpage view.
        navigation.setSelectedItemId(R.id.link_to_skm);
        assertEquals(MANUAL + "tata_cara_skm", page(guide));
        navigation.setSelectedItemId(R.id.link_to_blokir_online);
        assertEquals(MANUAL + "tata_cara_blokir_online", page(guide));
    }

    private static void showsPages(Activity guide, String... pages) {
        ViewPager pager = guide.findViewById(R.id.pagertabs);
        for (int i = 0; i < pages.length; i++) {
            // Selecting a tab and idling lets the pager create and attach that tab's fragment
            // before its view is searched.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            // The adapter hands back the fragment for position i, and that fragment's view holds
            // the tab's WebView.
            WebView page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.webpage);
            assertEquals(MANUAL + pages[i], shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void paymentAndPengesahanGuidesShowTheirOwnPages() {
        page_menu_e_pengesahan menu = MainMenuTest.tile(2, page_menu_e_pengesahan.class);
        menu.findViewById(R.id.bPanduan).performClick();
        // The pengesahan menu's bPanduan starts a three-tab guide, which is opened from the
        // recorded intent.
        showsPages(Screens.open(Screens.nextStarted()), "tata_cara_permohonan_pengesahan", "tata_cara_status_pengesahan", "tata_cara_unduh_pengesahan");
        // The payment guide is built directly and has five tabs, all under tata_cara_pembayaran.
        showsPages(Robolectric.buildActivity(Layout_page_panduan_pembayaran.class).setup().get(), "tata_cara_pembayaran/cara",
                "tata_cara_pembayaran/ganti_cara", "tata_cara_pembayaran/lupa_kode", "tata_cara_pembayaran/cek_status", "tata_cara_pembayaran/unduh_bukti");
    }
}
