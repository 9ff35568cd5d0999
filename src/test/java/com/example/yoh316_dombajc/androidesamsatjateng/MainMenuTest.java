package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    @Test
    public void keluarTileAsksThenExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView1);
        assertEquals(6, grid.getAdapter().getCount());

        grid.getAdapter().getView(5, null, grid).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Application?", Screens.texts(exit.getWindow().getDecorView()).get(0));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pagematursuwun farewell = Screens.follow(pagematursuwun.class);
        Screens.runUntil(farewell::isFinishing);
        assertTrue(farewell.isFinishing());
    }
}
