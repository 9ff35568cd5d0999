/*
 * Drives the home screen's grid of tiles under Robolectric and checks where each tile and each
 * area-menu button leads. The helpers tile and fromMenu build a fresh MainActivity, click a tile's
 * adapter view and hand what the click started to Screens, so the next screen comes up as a
 * running activity. The other test classes reuse these helpers to reach their screens the way a
 * user would. Most checks compare only the started intent's class. Separate tests drive the exit
 * dialog and the update offer that VersionCheckTask shows for a store version.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import psi.bppd.jateng.sakpole.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /** Taps the home menu's tile and opens the area it starts. */
    static <T extends Activity> T tile(int position, Class<T> area) {
        // Each call builds its own MainActivity through the full create, start and resume setup,
        // so no tap carries state from an earlier one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView1);
        // The tile view comes straight from the grid adapter, with no recycled view, and is
        // clicked, so the grid never needs a layout pass; positions count from 0.
        grid.getAdapter().getView(position, null, grid).performClick();
        // The generic T lets callers keep the area's own type without a cast; follow is given the
        // class the tile is expected to start.
        return Screens.follow(area);
    }

    /** Opens a screen as a user does from the launcher: the home tile, then the menu's button. */
    static Activity fromMenu(int position, Class<? extends Activity> menu, int button) {
        tile(position, menu).findViewById(button).performClick();
        // The menu button starts one intent, and Screens.open brings it up; the result is typed
        // only as Activity because callers pass differing menus.
        return Screens.open(Screens.nextStarted());
    }

    /** Taps a menu button and checks the screen it starts. */
    private static void opens(Activity menu, int button, Class<? extends Activity> screen) {
        menu.findViewById(button).performClick();
        // Only the target class name of the started intent is compared, so the target screen is
        // never created and its own setup is not run here.
        assertEquals(screen.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsAreaAndEachButtonItsScreen() {
        page_menu_layanan_online online = tile(0, page_menu_layanan_online.class);
        opens(online, R.id.bPendaftaran, Syaratdanketentuanberlaku.class);
        opens(online, R.id.bIKM, view_quiz_ikm.class);
        page_menu_pembayaran payment = tile(1, page_menu_pembayaran.class);
        opens(payment, R.id.bCekStatus, layout_page_cek_status_pembayaran.class);
        opens(payment, R.id.bCariKodeBayar, pagefindkodebayar.class);
        opens(payment, R.id.bGantiCaraBayar, Layout_page_ganti_cara_bayar.class);
        opens(payment, R.id.bEtbpkb, pageetbppb.class);
        opens(payment, R.id.bPanduan, Layout_page_panduan_pembayaran.class);
        page_menu_e_pengesahan pengesahan = tile(2, page_menu_e_pengesahan.class);
        opens(pengesahan, R.id.bPermohonan, Layout_page_syarat_umum_e_pengesahan.class);
        opens(pengesahan, R.id.bCekStatus, Layout_page_cek_status_pengesahan.class);
        opens(pengesahan, R.id.bUnduhBukti, Layout_page_unduh_e_pengesahan_stnk.class);
        opens(pengesahan, R.id.bPanduan, Layout_page_panduan_pembayaran.class);
        // Position 4 is only followed, not probed further; position 3 is covered by the next test
        // and position 5 by the exit test.
        tile(4, Layout_page_panduan_pengguna_with_nav_bottom.class);
    }

    @Test
    public void informasiOpensEachInformationScreen() {
        page_menu_info_samsat menu = tile(3, page_menu_info_samsat.class);
        opens(menu, R.id.btn_open_info_ranmor, InfoKbm.class);
        opens(menu, R.id.btn_open_info_pajak, infopajakkbm.class);
        opens(menu, R.id.btn_open_info_njkb, form_info_njkb.class);
        opens(menu, R.id.btn_open_info_gebyar, ViewGebyarSamsat.class);
        opens(menu, R.id.btn_open_info_posts, Halaman_informasi.class);
        opens(menu, R.id.btn_open_lokasi, pagepilihlokasi.class);
        // The main-menu button is checked by the menu finishing rather than by a started intent.
        menu.findViewById(R.id.btn_menu_utama).performClick();
        assertTrue(menu.isFinishing());
    }
    @Test
    public void keluarTileAsksThenExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView1);
        // Six tiles: positions 0 to 4 open areas, as the tests above show, and position 5 is the
        // exit tile.
        assertEquals(6, grid.getAdapter().getCount());

        grid.getAdapter().getView(5, null, grid).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The first text gathered from the dialog's views is taken as its title.
        assertEquals("Exit Application?", Screens.texts(exit.getWindow().getDecorView()).get(0));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pagematursuwun farewell = Screens.follow(pagematursuwun.class);
        // After the positive button, the farewell screen starts and is left to run until it
        // finishes itself; the assertion confirms the wait ended on that condition.
        Screens.runUntil(farewell::isFinishing);
        assertTrue(farewell.isFinishing());
    }

    @Test
    public void storeVersionWithThreeNumbersIsOffered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onPostExecute is called directly with a version string, with no fetch behind it; "1.0.1"
        // has three dot-separated numbers, and the dialog's second text must repeat it.
        main.new VersionCheckTask().onPostExecute("1.0.1");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PEMBAHARUAN SAKPOLE", Screens.texts(update.getWindow().getDecorView()).get(0));
        assertTrue(Screens.texts(update.getWindow().getDecorView()).get(1).contains("versi 1.0.1"));
    }
}
