/*
 * Runs the launch chain under Robolectric: the intro screens, SplashActivity, and BackActivity,
 * which every run tested here ends on. It also checks the catalogue that DownloadService writes to
 * the app database from the content server in TestSupport. The four runs are a first online run, a
 * failed request, a later run and an offline run. Each checks that BackActivity opens exactly once
 * and that stored rows match the served content, so nothing is duplicated or lost. Background work
 * is awaited with TestSupport.settle, which runs the main looper until a condition holds.
 */
package com.mirolio.removetouchretouch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mirolio.removetouchretouch.Activity.AppIntro;
import com.mirolio.removetouchretouch.Activity.BackActivity;
import com.mirolio.removetouchretouch.Activity.SplashActivity;
import com.mirolio.removetouchretouch.Service.DownloadService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import static com.mirolio.removetouchretouch.TestSupport.count;
import static com.mirolio.removetouchretouch.TestSupport.files;
import static com.mirolio.removetouchretouch.TestSupport.folders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * The server is held statically in TestSupport and shared by this class's tests, so it is
     * stopped once after all of them rather than after each.
     */
    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }


    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the whole started-activity queue and counts only launches of the given class,
     * discarding the rest. A later call therefore sees only launches made after this one. Intents
     * without a component are skipped.
     */
    private int startedCount(Class<?> activity) {
        int n = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Sums the rows of the four catalogue tables; zero means nothing at all was stored.
     */
    private int catalogueRows() {
        return count("SELECT COUNT(*) FROM StickerCategories") + count("SELECT COUNT(*) FROM ABCCategories")
                + count("SELECT COUNT(*) FROM Backgrounds") + count("SELECT COUNT(*) FROM CreativeMaster");
    }

    /**
     * Compares each table with the served folders. StickerCategories rows equal the files summed
     * over every subfolder, and ABCCategories rows equal the files in Classic alone. The
     * Backgrounds table is split by CategoryName into four folders, and CreativeMaster has one row
     * per subfolder. Equality catches both missing and duplicated rows.
     */
    private void assertCatalogueStoredOnce() {
        int stickers = 0;
        for (String category : new java.io.File(TestSupport.CONTENT, "StickerCategories").list()) {
            stickers += files("StickerCategories/" + category);
        }
        assertEquals(stickers, count("SELECT COUNT(*) FROM StickerCategories"));
        assertEquals(files("ABCCategories/Classic"), count("SELECT COUNT(*) FROM ABCCategories"));
        assertEquals(files("Backgrounds"), count("SELECT COUNT(*) FROM Backgrounds WHERE CategoryName=?", "Backgrounds"));
        assertEquals(files("Textures"), count("SELECT COUNT(*) FROM Backgrounds WHERE CategoryName=?", "Textures"));
        assertEquals(files("Patterns"), count("SELECT COUNT(*) FROM Backgrounds WHERE CategoryName=?", "Patterns"));
        assertEquals(files("Gradiants"), count("SELECT COUNT(*) FROM Backgrounds WHERE CategoryName=?", "Gradiants"));
        assertEquals(folders("BokehPhoto"), count("SELECT COUNT(*) FROM CreativeMaster WHERE CategoryName=?", "BokehPhoto"));
        assertEquals(folders("PhotoEffects"), count("SELECT COUNT(*) FROM CreativeMaster WHERE CategoryName=?", "PhotoEffects"));
    }


    @Test
    public void introIsShownUntilFinishedOnceThenSkipped() {
        AppIntro intro = Robolectric.buildActivity(AppIntro.class).setup().get();
        assertTrue(intro.findViewById(R.id.mainImage).isShown());
        // The first click starts nothing; only the second one starts SplashActivity and finishes
        // the intro.
        intro.findViewById(R.id.rlNext).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        intro.findViewById(R.id.rlNext).performClick();
        assertEquals(1, startedCount(SplashActivity.class));
        assertTrue(intro.isFinishing());

        // Once finished, a new intro closes at once yet still starts SplashActivity once, counted
        // afresh because the previous count drained the queue.
        AppIntro next = Robolectric.buildActivity(AppIntro.class).setup().get();
        assertTrue(next.isFinishing());
        assertEquals(1, startedCount(SplashActivity.class));
    }

    @Test
    public void firstOnlineRunStoresTheCatalogueOnceAndOpensTheAdGateOnce() throws Exception {
        TestSupport.server();
        // Records how many downloads the server had logged before this run, so exactly one new
        // entry can be expected.
        int stats = TestSupport.server().downloadStats().size();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // After the splash finishes, the looper keeps running for a further 1.5 seconds, so a late
        // second store or second BackActivity launch would show up in the asserts.
        TestSupport.idleFor(1500);

        assertCatalogueStoredOnce();
        assertEquals(4, count("SELECT COUNT(*) FROM XProPipMaster"));
        assertEquals(1, startedCount(BackActivity.class));
        assertEquals(stats + 1, TestSupport.server().downloadStats().size());
        assertEquals(app.getPackageName(), TestSupport.server().downloadStats().get(stats));
    }

    @Test
    public void failedCatalogueRequestStillOpensTheAdGateAndStopsTheService() throws Exception {
        // With the server down, every catalogue request fails, yet the splash must still finish
        // and open BackActivity without storing any rows.
        TestSupport.stopServer();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals(1, startedCount(BackActivity.class));
        assertEquals(0, catalogueRows());

        // The service is also run on its own to check that it stops itself when its request fails.
        final DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        TestSupport.settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }

    @Test
    public void laterRunStartsTheServiceWhichRefreshesWithoutDuplicates() throws Exception {
        TestSupport.server();
        // Fills the database the way the service does before the splash runs, and snapshots the
        // row total for the later comparison.
        TestSupport.loadCatalogue();
        assertCatalogueStoredOnce();
        int rows = catalogueRows();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On this run the splash finishes within setup, without waiting, and hands loading to
        // DownloadService instead of doing it itself.
        assertTrue(splash.isFinishing());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, startedCount(BackActivity.class));

        // Loading again against the same content must leave the row total unchanged.
        TestSupport.loadCatalogue();
        assertCatalogueStoredOnce();
        assertEquals(rows, catalogueRows());
    }

    @Test
    public void offlineRunGoesStraightToTheAdGate() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the splash skips loading and
        // finishes at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(1, startedCount(BackActivity.class));
        assertEquals(0, catalogueRows());
    }
}
