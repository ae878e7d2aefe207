package com.mirolio.removetouchretouch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.mirolio.removetouchretouch.Service.DownloadService;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the content-server stand-in on the port of R.string.server_address, and a
 * wait that runs the main looper while background work (AsyncTask, Volley) finishes.
 */
public final class TestSupport {
    public static final File CONTENT = new File("stubs/server/content");
    private static ContentServer server;

    private TestSupport() {
    }

    public static synchronized ContentServer server() throws IOException {
        if (server == null) {
            String address = RuntimeEnvironment.getApplication().getString(R.string.server_address);
            server = ContentServer.start(CONTENT, URI.create(address).getPort());
        }
        return server;
    }

    /** Each test class that serves stops it after, since each Robolectric sandbox loads its own. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until done is true; fails after 20 seconds. */
    public static void settle(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** Loads the catalogue the app's way: DownloadService runs until it stops itself. */
    public static void loadCatalogue() throws Exception {
        server();
        final ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service.get()).isStoppedBySelf();
            }
        });
    }

    /** Runs the main looper for a while, so that work that should not happen has a chance to. */
    public static void idleFor(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The bitmap an ImageView shows, null when it shows none. */
    public static Bitmap shown(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    public static int count(String sql, String... args) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        try {
            Cursor c = db.rawQuery(sql, args);
            c.moveToFirst();
            int n = c.getInt(0);
            c.close();
            return n;
        } finally {
            db.close();
        }
    }

    /** Files in a content folder (names starting with "." left out), as the catalogue lists them. */
    public static int files(String folder) {
        int n = 0;
        File[] list = new File(CONTENT, folder).listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (!f.getName().startsWith(".")) {
                n += f.isDirectory() ? 0 : 1;
            }
        }
        return n;
    }

    public static int folders(String folder) {
        int n = 0;
        File[] list = new File(CONTENT, folder).listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (f.isDirectory()) {
                n++;
            }
        }
        return n;
    }
}
