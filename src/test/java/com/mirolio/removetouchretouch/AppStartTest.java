/*
 * Starts the content server, then launches the activity the manifest registers for the launcher
 * category under Robolectric with native graphics. Each activity that finishes during setup or the
 * following idle hands over to the activity it started. The last one must stay open. Its decor
 * view is then drawn into a bitmap and written as a PNG, and the server is stopped once after the
 * class.
 */
package com.mirolio.removetouchretouch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: serves the content-server stand-in, launches the manifest's launcher activity,
 * follows the screens it opens while the app settles, prints the one showing and saves it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }


    @Test
    public void appStarts() throws Exception {
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first resolved launcher is used, and an empty result makes get(0) throw.
        // setClassName gives the intent the component that the loop reads as a class name.
        Intent intent = launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        Activity showing = null;
        while (intent != null) {
            showing = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Three seconds of looper time let a screen that finishes itself, such as a timed
            // start screen, do so before it is checked.
            TestSupport.idleFor(3000);
            // A finishing screen passes control to the most recent intent it started. A screen
            // still open ends the loop. A finishing screen that started nothing also ends it, and
            // the assertion below then fails.
            intent = showing.isFinishing() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null;
        }
        assertFalse(showing.isFinishing());
        System.out.println("Showing: " + showing.getClass().getName());

        View root = showing.getWindow().getDecorView();
        // The size comes from the layout that setup ran. A zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved: " + png.getAbsolutePath());
    }
}
