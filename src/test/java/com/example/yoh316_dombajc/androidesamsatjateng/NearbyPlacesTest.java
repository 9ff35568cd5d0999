/*
 * Covers the nearby-places map screen and its info screen as they behave on a device without Play
 * services. Each test calls Screens.start and then reaches the screen through
 * MainMenuTest.fromMenu on the info menu. Buttons are tapped by their child index inside a panel
 * rather than by id. The last test bypasses the UI: it calls PlacesSearchTask.doInBackground
 * directly against a route registered on StandInServer and checks the map markers built from the
 * JSON answer.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesTest {
    @Before
    public void setUp() {
        // Screens.start runs before every test, the same first step LaunchApp takes before it
        // opens any screen.
        Screens.start();
    }

    /** As page_menu_info_samsat's button opens it. */
    private static pagepilihlokasi openNearbyPlaces() {
        // Position 3 is the info tile; the cast holds because btn_open_lokasi starts
        // pagepilihlokasi, as MainMenuTest checks.
        return (pagepilihlokasi) MainMenuTest.fromMenu(3, page_menu_info_samsat.class, R.id.btn_open_lokasi);
    }

    /**
     * button is a child index within the panel, counted from 0, not a view id, so reordering the
     * panel's children changes what gets tapped.
     */
    private static void tap(pagepilihlokasi places, int panel, int button) {
        ((ViewGroup) places.findViewById(panel)).getChildAt(button).performClick();
    }

    @Test
    public void mapScreenOpensOnPlayServicesUnavailableMessage() {
        pagepilihlokasi places = openNearbyPlaces();
        // Without Play services the map screen still opens, and the platform's unavailable message
        // is among its texts.
        assertTrue(Screens.texts(places.getWindow().getDecorView())
                .contains("SAKPOLE won't run without Google Play services, which are not supported by your device."));
        // On opening, the screen asks for a permission with request code 99.
        assertEquals(99, shadowOf(places).getLastRequestedPermission().requestCode);

        // The bottom panel's first button swaps it for the choice panel: showpilihan becomes
        // visible and panelbottom gone.
        tap(places, R.id.panelbottom, 0);
        assertEquals(View.VISIBLE, places.findViewById(R.id.showpilihan).getVisibility());
        assertEquals(View.GONE, places.findViewById(R.id.panelbottom).getVisibility());
    }

    @Test
    public void bankChoiceJoinsTheTickedBanksAndNoSearchRunsWithoutALocation() {
        pagepilihlokasi places = openNearbyPlaces();
        tap(places, R.id.panelbottom, 0);
        // The choice panel's first button brings up the multi-choice bank dialog.
        tap(places, R.id.showpilihan, 0);
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 3 are ticked; the positive button sets the place type to atm and joins the
        // two ticked names with a bar.
        shadowOf(banks).clickOnItem(0);
        shadowOf(banks).clickOnItem(3);
        banks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive click posted, including the search attempt
        // that ends in the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("atm", places.placeType);
        assertEquals("BNI|BCA", places.keyword);
        // without Play services no map came, so there is no location to search around
        assertEquals("Lokasi anda belum ditemukan, coba lagi sebentar.", ShadowToast.getTextOfLatestToast());
        // Choice 2 sets the place type to police at once, and the choice panel stays visible.
        tap(places, R.id.showpilihan, 2);
        assertEquals("police", places.placeType);
        assertEquals(View.VISIBLE, places.findViewById(R.id.showpilihan).getVisibility());
    }

    @Test
    public void infoSamsatShowsTheFiveTabs() {
        // The bottom panel's second button opens pageinformasi.
        tap(openNearbyPlaces(), R.id.panelbottom, 1);
        pageinformasi info = Screens.follow(pageinformasi.class);
        assertEquals(Arrays.asList("LOKASI SAMSAT", "ATM TERDEKAT", "TATA CARA", "TANYA JAWAB", "PEMBAYARAN"),
                Screens.texts(info.findViewById(R.id.tabs)));
        ViewPager pager = info.findViewById(R.id.pagertabs);
        // Switching to index 3 and idling lets the pager build that page; the check then looks for
        // any text that starts with the fourth tab's title.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(pager).stream().anyMatch(page -> page.startsWith("TANYA JAWAB")));
    }

    @Test
    public void placesAnswerGivesAMarkerPerResult() {
        // The route answers with two results, each carrying geometry.location, name and vicinity.
        StandInServer.on("http://places.example:80/nearbysearch", req -> StandInServer.obj("status", "OK", "results", Arrays.asList(
                StandInServer.obj("geometry", StandInServer.obj("location", StandInServer.obj("lat", -6.98, "lng", 110.41)),
                        "name", "ATM BNI", "vicinity", "Jl. Pemuda"),
                StandInServer.obj("geometry", StandInServer.obj("location", StandInServer.obj("lat", -7.0, "lng", 110.4)),
                        "name", "ATM BCA", "vicinity", "Jl. Pandanaran"))));
        // doInBackground runs on the test thread with a null first argument and the URL second, so
        // neither an executor nor a map is involved.
        List<MarkerOptions> markers = new PlacesSearchTask().doInBackground(null, "http://places.example:80/nearbysearch");
        assertEquals(2, markers.size());
        // The second marker takes the second result's coordinates exactly (delta 0), and its title
        // and snippet come from name and vicinity.
        assertArrayEquals(new double[]{-7.0, 110.4}, new double[]{markers.get(1).getPosition().latitude, markers.get(1).getPosition().longitude}, 0);
        assertEquals("ATM BCA Jl. Pandanaran", markers.get(1).getTitle() + " " + markers.get(1).getSnippet());
    }
}
