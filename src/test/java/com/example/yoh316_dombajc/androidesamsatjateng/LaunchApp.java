package com.example.yoh316_dombajc.androidesamsatjateng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: does the host's part (stand-in server, launcher activity in Robolectric),
 * lets the app run on from the splash screen, and prints each screen it reaches (activity and
 * visible texts) with a PNG of it under target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void run() throws IOException {
        Screens.start();
        Activity screen = Robolectric.buildActivity(splashscreen.class).setup().get();
        // The loop ends when the last screen started no other activity, which nextStarted reports
        // by throwing AssertionError.
        for (int step = 1; screen != null; step++) {
            // Idling lets queued work and activity starts run before the screen is printed and
            // drawn.
            shadowOf(Looper.getMainLooper()).idle();
            show(step + "-" + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            // The latest dialog may be left from an earlier screen, so it is drawn only while
            // still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(step + "-dialog", dialog.getWindow().getDecorView());
            }
            Intent next;
            try {
                next = Screens.nextStarted();
            } catch (AssertionError e) {
                break;
            }
            screen = Screens.open(next);
        }
    }

    private static void show(String name, View view) throws IOException {
        System.out.println("SCREEN " + name + ": " + Screens.texts(view));
        // Sized from the laid-out view; a view of width or height 0 makes createBitmap throw.
        // NATIVE graphics mode lets draw give real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  drawn to " + file);
    }
}
