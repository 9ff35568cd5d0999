/*
 * Checks the news list and the post detail screen reached from the info menu's posts button. The
 * list pages in: firstPage waits until the adapter holds more than one row, and scrolling to the
 * last row makes the screen fetch more. Detail tests either follow a row's click to
 * page_detil_posted or open it directly with a SEND_ID extra. They then wait on a view turning
 * visible, because the content arrives after the screen is set up.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yoh316_dombajc.androidesamsatjateng.adapter.PostedAdapter;
import com.example.yoh316_dombajc.androidesamsatjateng.model.Post;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import psi.bppd.jateng.sakpole.R;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void setUp() {
        // Screens.start runs before every test, as LaunchApp does before opening any screen.
        Screens.start();
    }

    /** As page_menu_info_samsat's btn_open_info_posts opens it. */
    private static Halaman_informasi openNews() {
        return (Halaman_informasi) MainMenuTest.fromMenu(3, page_menu_info_samsat.class, R.id.btn_open_info_posts);
    }

    private static RecyclerView firstPage(Halaman_informasi news) {
        RecyclerView list = news.findViewById(R.id.list_news);
        // Waiting for more than one row means posts have arrived, so callers can read rows 0 and
        // 1.
        Screens.runUntil(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns only bound, laid-out rows, so the position must
        // be on screen or the call yields null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.r_item_judul)).getText().toString();
    }

    @Test
    public void newsTabListsThePostsAPageAtATime() {
        Halaman_informasi news = openNews();
        assertTrue(Screens.texts(news.findViewById(R.id.tabs)).containsAll(Arrays.asList("BERITA SAKPOLE", "INFORMASI SAMSAT")));
        // Opening the news screen subscribes to the INFO_SAKPOLE messaging topic.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("INFO_SAKPOLE"));
        RecyclerView list = firstPage(news);
        // The first page gives ten posts plus one extra row.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals("Pembaruan aplikasi", title(list, 0));

        // Scrolling to row 10, the last one, triggers the next load; the wait ends when the count
        // reaches 12.
        list.scrollToPosition(10);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 12);
        // Row 11 is scrolled into view and the looper is idled so that its holder is bound before
        // title reads it.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Layanan SAKPOLE dibuka", title(list, 11));
    }

    @Test
    public void loadingRowOpensNothing() {
        // The adapter is built by hand with a single Post, and row 0's holder is created for
        // whatever view type the adapter reports.
        PostedAdapter adapter = new PostedAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(new Post(""))));
        RecyclerView.ViewHolder loading = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.bindViewHolder(loading, 0);
        loading.itemView.performClick();
        // The click recorded no activity start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rowOpensItsPost() {
        RecyclerView list = firstPage(openNews());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        page_detil_posted detail = Screens.follow(page_detil_posted.class);
        TextView title = detail.findViewById(R.id.r_title_posted);
        // The title stays hidden until the detail request answers, so the test waits for it to
        // become visible.
        Screens.runUntil(() -> title.getVisibility() == View.VISIBLE);
        assertEquals("Cek pajak kendaraan", title.getText().toString());
        assertEquals("2019-11-04 10:00:00", ((TextView) detail.findViewById(R.id.r_datetime_posted)).getText().toString());
        // The body is handed to the WebView through loadDataWithBaseURL; only its end is compared,
        // so whatever the screen puts before the body tag can change.
        String body = shadowOf((WebView) detail.findViewById(R.id.r_content_posted)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.endsWith("<body><p>Masukkan nomor polisi untuk melihat pajak kendaraan yang harus dibayar.</p></body>"));
    }

    @Test
    public void unknownPostShowsTheServersText() {
        // Opened directly with SEND_ID 99; the error view shows the server's text, and the title
        // stays gone.
        page_detil_posted detail = Robolectric.buildActivity(page_detil_posted.class,
                new Intent(RuntimeEnvironment.getApplication(), page_detil_posted.class).putExtra("SEND_ID", "99")).setup().get();
        TextView error = detail.findViewById(R.id.r_pesan_error);
        Screens.runUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Informasi tidak ditemukan", error.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.r_title_posted).getVisibility());
    }
}
