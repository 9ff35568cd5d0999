/*
 * Checks the start screen in three cases. With no active promo, it saves a push token and opens
 * the menu. With an active promo, it shows the promo picture until that is closed. On an HTTP
 * error, it toasts and still opens the menu. The tests share the first promo row, and the one that
 * activates it relies on tearDown setting it back to inactive.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import psi.bppd.jateng.sakpole.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The first promo row. Tests change its active flag in place rather than adding rows.
     */
    private final Map<String, String> promo = StandInServer.data.rows("promo").get(0);

    @Before
    public void setUp() {
        Screens.start();
    }

    @After
    public void tearDown() {
        // Resets the flag after every test, so the next test starts without the promo.
        promo.put("active", "0");
    }

    @Test
    public void withoutPromoSavesPushTokenAndOpensMenu() {
        Robolectric.buildActivity(splashscreen.class).setup();

        Screens.follow(MainActivity.class);
        String regId = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("regID", "");
        // Only the token's length is checked: 36 characters under the key regID.
        assertEquals(36, regId.length());
    }

    @Test
    public void promoPictureShowsUntilClosed() {
        promo.put("active", "1");
        Robolectric.buildActivity(splashscreen.class).setup();

        Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picture arrives after the dialog appears, so the test waits for its drawable before
        // closing.
        Screens.runUntil(() -> ((ImageView) dialog.findViewById(R.id.imgIklan)).getDrawable() != null);
        dialog.findViewById(R.id.btnclosemsg).performClick();
        Screens.follow(MainActivity.class);
    }

    @Test
    public void httpErrorToastsAndGoesOn() {
        // Fails the next promo check with HTTP 500. The splash must toast onResponse 500 and still
        // go on to the menu.
        StandInServer.failNext("http://revenue-portal.example:8080/app/info_promo/newchecked", 500);
        Robolectric.buildActivity(splashscreen.class).setup();

        assertNotNull(Screens.follow(MainActivity.class));
        assertTrue(ShadowToast.showedToast("onResponse 500"));
    }
}
