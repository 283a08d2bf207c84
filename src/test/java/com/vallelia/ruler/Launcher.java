/*
 * Starts the app as a user would launch it and records where it ends up. Each step builds the
 * started activity with its intent through a full setup, runs the main looper for three seconds so
 * that timed starts can fire, and then follows the next intent that activity started. The last
 * activity, or its latest dialog if one is showing, is drawn into a bitmap.
 */
package com.vallelia.ruler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, not a test: starts the manifest's launcher activity under the manifest's
 * application, runs the main looper for a few seconds, follows each started activity, prints
 * what shows and saves its picture as target/launcher.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName());
        Activity activity = null;
        // This stops after five activities, or as soon as an activity starts nothing further.
        for (int second = 0; second < 5 && intent != null; second++) {
            System.out.println("started: " + intent.getComponent().getClassName());
            // Passing the intent along lets any extras set by the previous screen reach the next
            // one.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The latest dialog counts only if it is still showing; otherwise the picture is of the
        // activity's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShows = dialog != null && dialog.isShowing();
        System.out.println("activity showing: " + activity.getClass().getName());
        System.out.println("dialog showing: " + (dialogShows ? dialog.getClass().getName() : "none"));
        View view = (dialogShows ? dialog.getWindow() : activity.getWindow()).getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
