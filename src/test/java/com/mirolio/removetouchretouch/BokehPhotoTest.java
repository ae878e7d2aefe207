/*
 * Drives the bokeh and photo-effect screens under Robolectric with native graphics on a 320 x 640
 * dp screen: the pack grid, pack detail with its download, crop and brush, the effect editor and
 * the more-packs screen. Tests build screens directly and follow the intents they start through
 * open. They wait on the main looper with advance or TestSupport until downloads or drawing end.
 * Screens hand data over through static fields of the app, which setUp resets and the helpers fill
 * as the previous screen would. Downloads reach the TestSupport content server, or the socket from
 * dropping that cuts every answer short, and packs are checked as files under a temporary external
 * storage.
 */
package com.mirolio.removetouchretouch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirolio.removetouchretouch.Activity.MainActivity;
import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypoPhotoFrameActivity;
import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypographyPreviewFragment;
import com.mirolio.removetouchretouch.BokehPhoto.Brush.BrushActivity;
import com.mirolio.removetouchretouch.BokehPhoto.Brush.DrawingView;
import com.mirolio.removetouchretouch.BokehPhoto.Fragment.CreativeDetailFragment;
import com.mirolio.removetouchretouch.BokehPhoto.Fragment.CreativeEffectMainFragment;
import com.mirolio.removetouchretouch.BokehPhoto.Pager.BokehFilterFragment;
import com.mirolio.removetouchretouch.BokehPhoto.Pager.PagerMainFragment;
import com.mirolio.removetouchretouch.BokehPhoto.Pager.PhotoEffectFragment;
import com.mirolio.removetouchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.mirolio.removetouchretouch.adapter.DatabaseAdapter;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bokeh Effect and Photo Effects: pack grid, pack detail, brush, effect editor and more packs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class BokehPhotoTest {
    /** One external storage for the class: the screens keep its path in static fields. */
    private static File storage;
    /**
     * The Robolectric application of the running test, used for system services, preferences, the
     * database and started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void makeStorage() throws Exception {
        // Created once and not removed here. setUp only empties its TouchRetouch folder before
        // each test.
        storage = Files.createTempDirectory("bokeh-storage").toFile();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    @Before
    public void setUp() {
        // Repointed before every test and its TouchRetouch tree wiped, so packs a test downloaded
        // or copied never show up in the next one.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        delete(new File(storage, "TouchRetouch"));
        // GPUImageView's constructor asks for OpenGL ES 2 (nothing is rendered: filters stay off).
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
        // 16, so 0x20000 reads as 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // These statics of the app outlive a test in the same process. They are set back to their
        // start values so counters, categories, stroke history and pack names from an earlier test
        // do not leak in.
        TypoPhotoFrameActivity.Counter = 0;
        TypoPhotoFrameActivity.CategoryName = "";
        PagerMainFragment.DialogAddCounter = 0;
        CreativeEffectMainFragment.maskIndex = 0;
        CreativeDetailFragment.Cat = 0;
        DrawingView.paths.clear();
        DrawingView.undonePaths.clear();
        CommonUtilities.ArrayListPipName.clear();
    }

    /**
     * Deletes depth first, so each folder is empty when its own delete runs. listFiles gives null
     * for a plain file or a missing path, which is treated as no children. A missing root is a
     * no-op, and delete results are ignored.
     */
    private static void delete(File f) {
        File[] kids = f.listFiles();
        for (File k : kids == null ? new File[0] : kids) {
            delete(k);
        }
        f.delete();
    }

    // ------------------------------------------------------------------ helpers


    /** Builds the activity of the last started intent, which must be for c. */
    private <T extends Activity> T open(Class<T> c) {
        // getNextStartedActivity hands back the most recent start first, so this is the intent of
        // the latest click.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Drains the older starts, such as the grid a menu button opened earlier, so a later open
        // sees only intents started after this call.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // older ones
        }
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out for clicks and view holder lookups.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper, moving its clock on (postDelayed), until done is true. */
    private static void advance(Callable<Boolean> done) throws Exception {
        // The limit is wall-clock time, 20 s. Each pass also moves the looper clock 100 ms and
        // sleeps 10 ms, so work on other threads, such as a download, can progress between checks.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Where the app keeps a downloaded pack. */
    private static File packDir(String category, String name) {
        // Matches the app's layout for a downloaded pack. Paths asserted elsewhere, such as the
        // temp zip folder, sit beside it under the same category folder.
        return new File(storage, "TouchRetouch/.frames/Creative/" + category + "/" + name);
    }

    /** A pack as the download leaves it: the server folder unzipped under external storage. */
    private static void downloaded(String category, String name) throws Exception {
        File to = packDir(category, name);
        to.mkdirs();
        // Copies the server folder's files one level deep. Files.copy throws if a target exists,
        // which the wipe in setUp prevents. A missing server folder makes listFiles return null
        // and the loop throw.
        for (File f : new File(TestSupport.CONTENT, category + "/" + name).listFiles()) {
            Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        }
    }

    private TypographyPreviewFragment grid(int button) {
        // A fresh MainActivity per call. Its button starts the grid, and open checks that the
        // latest start is TypographyPreviewFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return open(TypographyPreviewFragment.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the download shown in a has ended and returns how it ended. */
    private static String downloadEnd(final Activity a) throws Exception {
        // The status text reads "Downloading..." while a download runs. Any other value,
        // "Completed" or "Error" in these tests, ends the wait.
        TestSupport.settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(a, R.id.AppName).equals("Downloading...");
            }
        });
        return text(a, R.id.AppName);
    }

    private static View tile(RecyclerView list, int position) {
        // Works only for a position whose holder is laid out, since RecyclerView gives null for
        // others and this then throws. The 320 x 640 dp screen leaves room for the first tiles of
        // each list.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ThemePreviewImage);
    }

    /** A photo as CreativeDetailFragment leaves it after the crop. */
    private static void photo() {
        // 30 x 40 is the 3:4 shape the crop produces. The 3 x 4 blur source is a tenth of it in
        // each direction.
        Bitmap b = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        CommonUtilities.bitmap = b;
        CommonUtilities.Orizanal = b;
        CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(b, 3, 4, false);
    }

    private static Uri photoFile(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap b = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(f);
    }

    // ------------------------------------------------------------------ screens open

    @Test
    public void packGridOpensForBothCategoriesFromTheMenu() {
        // Both menu buttons lead to the same grid screen, and the header tells which category it
        // shows.
        assertEquals("Bokeh Effect", text(grid(R.id.btnBokeh), R.id.txtHeaderName));
        assertEquals("Photo Effects", text(grid(R.id.btnPhotoEffects), R.id.txtHeaderName));
    }

    @Test
    public void packDetailOpensFromThePackGrid() throws Exception {
        TestSupport.loadCatalogue();
        TypographyPreviewFragment grid = grid(R.id.btnBokeh);
        // Tile 0 is the first catalogue entry of the bokeh category, "Bokeh One". It is not on
        // storage, hence the download label.
        tile((RecyclerView) grid.findViewById(R.id.AppAddRecyclerView), 0).performClick();
        CreativeDetailFragment detail = open(CreativeDetailFragment.class);
        assertEquals("Bokeh One", text(detail, R.id.ThemeCategoryName));
        assertEquals("Download Now", text(detail, R.id.DownloadNowText));
    }

    @Test
    public void brushOpensWithTheCroppedPhoto() throws Exception {
        photo();
        // Started from a MainActivity so the intent goes through the same start path the app uses.
        // open then picks it up.
        BrushActivity.startWithUri(Robolectric.buildActivity(MainActivity.class).setup().get(), photoFile("SampleCropImage.jpg"));
        BrushActivity brush = open(BrushActivity.class);
        assertTrue(brush.findViewById(R.id.FL_Brush).isShown());
    }

    @Test
    public void editorOpensWithItsFragment() throws Exception {
        photo();
        // The brush mask the editor expects to find. Its content does not matter for this check.
        CommonUtilities.mBitmapBrush = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        TypoPhotoFrameActivity editor = Robolectric.buildActivity(TypoPhotoFrameActivity.class).setup().get();
        // 300 ms of looper time lets the editor's posted work, including its fragment transaction,
        // run before the container is read.
        TestSupport.idleFor(300);
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof CreativeEffectMainFragment);
        assertTrue(editor.findViewById(R.id.LL_Done).isShown());
    }

    @Test
    public void morePacksOpenForBothCategoriesFromTheEditor() throws Exception {
        for (int button : new int[]{R.id.btnBokeh, R.id.btnPhotoEffects}) {
            // Reset on each pass so the second category starts from the same editor state as the
            // first.
            TypoPhotoFrameActivity.Counter = 0;
            // The menu click records which category the editor serves. The grid it starts is never
            // opened, and open drains it below.
            Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(button).performClick();
            photo();
            CommonUtilities.mBitmapBrush = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            TypoPhotoFrameActivity editor = Robolectric.buildActivity(TypoPhotoFrameActivity.class).setup().get();
            editor.findViewById(R.id.LL_Stores).performClick();
            PagerMainFragment pager = open(PagerMainFragment.class);
            Object shown = pager.getSupportFragmentManager().findFragmentById(R.id.template_container);
            // The pager shows a category-specific fragment: BokehFilterFragment after the bokeh
            // button, PhotoEffectFragment after the photo-effects button.
            assertTrue(button == R.id.btnBokeh ? shown instanceof BokehFilterFragment : shown instanceof PhotoEffectFragment);
        }
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void packDetailDownloadsAndUnzipsThePack() throws Exception {
        TestSupport.loadCatalogue();
        TypographyPreviewFragment grid = grid(R.id.btnBokeh);
        tile((RecyclerView) grid.findViewById(R.id.AppAddRecyclerView), 0).performClick();
        CreativeDetailFragment detail = open(CreativeDetailFragment.class);
        // RL_download starts the download when the pack is not on storage. The status text shows
        // its progress.
        detail.findViewById(R.id.RL_download).performClick();
        assertEquals("Completed", downloadEnd(detail));
        // After a completed download the button label turns into "  Select  ", spaces included, as
        // the app sets it.
        assertEquals("  Select  ", text(detail, R.id.DownloadNowText));
        assertTrue(new File(packDir("BokehPhoto", "Bokeh One"), "def.json").isFile());
        assertTrue(new File(packDir("BokehPhoto", "Bokeh One"), "m1.txt").isFile());
        // The zip is fetched into the category's temp folder under its URL-encoded name and
        // removed once unzipped.
        assertFalse(new File(storage, "TouchRetouch/.frames/Creative/BokehPhoto/temp/Bokeh%20One.zip").exists());
    }

    @Test
    public void packDetailWithTheServerDownEndsInTheErrorPath() throws Exception {
        TestSupport.loadCatalogue();
        TypographyPreviewFragment grid = grid(R.id.btnPhotoEffects);
        tile((RecyclerView) grid.findViewById(R.id.AppAddRecyclerView), 0).performClick();
        CreativeDetailFragment detail = open(CreativeDetailFragment.class);
        // Stopped after the detail screen has opened, so only the download itself meets the closed
        // port.
        TestSupport.stopServer();
        detail.findViewById(R.id.RL_download).performClick();
        assertEquals("Error", downloadEnd(detail));
        assertEquals("Download Now", text(detail, R.id.DownloadNowText));
        assertFalse(packDir("PhotoEffects", "Effect One").exists());
        // A failed download leaves no notification behind.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void packDetailCanBeRetriedOfflineAndAfterACutOffDownload() throws Exception {
        TestSupport.loadCatalogue();
        tile((RecyclerView) grid(R.id.btnBokeh).findViewById(R.id.AppAddRecyclerView), 0).performClick();
        CreativeDetailFragment detail = open(CreativeDetailFragment.class);
        // Turns the network off and keeps the previous info to restore it. Offline, the click
        // starts nothing: the label stays and the close button shows.
        NetworkInfo online = network(null);
        detail.findViewById(R.id.RL_download).performClick();
        assertEquals("Download Now", text(detail, R.id.DownloadNowText));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgClose).getVisibility());
        network(online);

        // A download cut off partway fails and leaves no partial zip, so the next try fetches the pack.
        Closeable dropping = dropping();
        // The dropping server has taken the content server's port, so this download gets a
        // cut-short answer.
        detail.findViewById(R.id.RL_download).performClick();
        assertEquals("Error", downloadEnd(detail));
        // Closing frees the port before TestSupport.server binds it again for the retry.
        dropping.close();
        TestSupport.server();
        detail.findViewById(R.id.RL_download).performClick();
        assertEquals("Completed", downloadEnd(detail));
    }

    @Test
    public void packDetailDownloadsAShimmerTypePack() throws Exception {
        TestSupport.loadCatalogue();
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        // A pack row of the Shimmer category whose zip is Bokeh One's, so an existing server file
        // serves it.
        db.execSQL("INSERT INTO CreativeMaster(CategoryName, DirName, LockFlag) VALUES ('Shimmer', 'Bokeh One.zip', '0')");
        db.close();
        // The same URL the app builds: base URL from preferences, the PhotoFrame path, then the
        // encoded zip name.
        String zip = new AppPrefs(app).getBokehURL() + CommonUtilities.PhotoFrame + "Bokeh%20One.zip";
        // The position extra is the new row's ID as a string, read back with SELECT MAX(ID).
        Intent intent = new Intent(app, CreativeDetailFragment.class).putExtra(CreativeDetailFragment.EXTRA_IMAGE, zip).putExtra("ZIP", zip)
                .putExtra("position", "" + TestSupport.count("SELECT MAX(ID) FROM CreativeMaster")).putExtra("themetype", "Unlock");
        CreativeDetailFragment detail = Robolectric.buildActivity(CreativeDetailFragment.class, intent).setup().get();
        detail.findViewById(R.id.RL_download).performClick();
        assertEquals("Completed", downloadEnd(detail));
        // Shimmer packs unzip straight under .frames/Shimmer, not under .frames/Creative like the
        // other categories.
        assertTrue(new File(storage, "TouchRetouch/.frames/Shimmer/Bokeh One/def.json").isFile());
    }

    @Test
    public void packGridListsTheCatalogueWithServerOrLocalPreviews() throws Exception {
        TestSupport.loadCatalogue();
        // Only Effect Two is on storage beforehand, so the grid has one local and one remote pack
        // to show.
        downloaded("PhotoEffects", "Effect Two");
        for (final int button : new int[]{R.id.btnBokeh, R.id.btnPhotoEffects}) {
            final RecyclerView list = (RecyclerView) grid(button).findViewById(R.id.AppAddRecyclerView);
            // The catalogue holds two packs per category, listed in order as "<prefix> One" and
            // "<prefix> Two".
            assertEquals(2, list.getAdapter().getItemCount());
            String category = button == R.id.btnBokeh ? "Bokeh" : "Effect";
            for (int i = 0; i < 2; i++) {
                TextView name = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtTName);
                assertEquals(category + (i == 0 ? " One" : " Two"), name.getText().toString());
            }
            // Previews load asynchronously, so the loop waits until both tiles have a drawable.
            advance(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((ImageView) tile(list, 0)).getDrawable() != null && ((ImageView) tile(list, 1)).getDrawable() != null;
                }
            });
            if (button == R.id.btnPhotoEffects) {
                // Effect One from the server, Effect Two from the local copy.
                assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_icon).getVisibility());
                assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.download_icon).getVisibility());
            }
        }
    }

    @Test
    public void selectCropsThePhotoThreeByFourAndOpensTheBrush() throws Exception {
        // Effect One is on storage, so its detail screen offers Select rather than Download Now.
        downloaded("PhotoEffects", "Effect One");
        TestSupport.loadCatalogue();
        // A pack of the other category, opened from the detail screen's second strip.
        TypographyPreviewFragment grid = grid(R.id.btnBokeh);
        tile((RecyclerView) grid.findViewById(R.id.AppAddRecyclerView), 0).performClick();
        CreativeDetailFragment bokeh = open(CreativeDetailFragment.class);
        tile((RecyclerView) bokeh.findViewById(R.id.similar_theme_recyclerView1), 0).performClick();
        CreativeDetailFragment detail = open(CreativeDetailFragment.class);
        assertEquals("  Select  ", text(detail, R.id.DownloadNowText));

        // For a downloaded pack the click stores the category and zip name in preferences, then
        // asks for a picture through a chooser.
        detail.findViewById(R.id.RL_download).performClick();
        AppPrefs prefs = new AppPrefs(app);
        assertEquals("PhotoEffects", prefs.getCategoryName());
        assertEquals("Effect One.zip", prefs.getPipName());
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The chooser's result is delivered with a real JPEG's Uri, which leads the screen on to
        // the crop.
        shadowOf(detail).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(photoFile("picked.jpg")));

        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop is limited to a single aspect ratio option.
        ArrayList<AspectRatio> ratios = crop.intent.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
        assertEquals(1, ratios.size());
        // The option's x divided by its y must be 3/4, within 0.001.
        assertEquals(3f / 4f, ratios.get(0).getAspectRatioX() / ratios.get(0).getAspectRatioY(), 0.001f);
        Uri cropped = photoFile("SampleCropImage.jpg");
        // The crop result carries the output Uri, and the screen then starts the brush with it.
        shadowOf(detail).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // No screen was opened in between, so the latest start is the brush.
        Intent brush = shadowOf(app).getNextStartedActivity();
        assertEquals(BrushActivity.class.getName(), brush.getComponent().getClassName());
        assertEquals(cropped, brush.getData());
        // Robolectric's MediaStore gives a 100 x 100 picture for any Uri: it fits the screen as it
        // is, and the blur source is 10 % of it.
        assertEquals(100, CommonUtilities.bitmap.getWidth());
        assertTrue(CommonUtilities.Orizanal == CommonUtilities.bitmap);
        assertEquals(10, CommonUtilities.BlurBitmap.getWidth());
        assertEquals(10, CommonUtilities.BlurBitmap.getHeight());
    }

    @Test
    public void brushPaintsErasesUndoesAndRedoesTheMaskThenOpensTheEditor() throws Exception {
        photo();
        BrushActivity.startWithUri(Robolectric.buildActivity(MainActivity.class).setup().get(), photoFile("SampleCropImage.jpg"));
        BrushActivity brush = open(BrushActivity.class);
        // The DrawingView is the second child of FL_Brush. The cast throws if the layout order
        // changes.
        DrawingView view = (DrawingView) ((ViewGroup) brush.findViewById(R.id.FL_Brush)).getChildAt(1);
        ((SeekBar) brush.findViewById(R.id.seekBrushSize)).setProgress(40);
        stroke(view, 40, 160);
        // The static preview image is hidden once a stroke is drawn.
        assertEquals(View.GONE, BrushActivity.main_mageview1.getVisibility());
        assertEquals(255, maskAlpha(brush, 100, 115)); // 15 px off the line: a 40 px brush
        brush.findViewById(R.id.btnErase).performClick();
        // The erase stroke covers x 80 to 120 on y = 100. The test expects (100, 100) cleared and
        // (50, 100), painted only by the first stroke, still opaque.
        stroke(view, 80, 120);
        assertEquals(0, maskAlpha(brush, 100, 100));
        assertEquals(255, maskAlpha(brush, 50, 100));
        // Each maskAlpha call presses done again and rebuilds the mask. Undo drops the erase
        // stroke and redo restores it.
        brush.findViewById(R.id.btnUndo).performClick();
        assertEquals(255, maskAlpha(brush, 100, 100));
        brush.findViewById(R.id.btnRedo).performClick();
        assertEquals(0, maskAlpha(brush, 100, 100));

        // Each press of done started the editor, and the latest start is checked.
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(TypoPhotoFrameActivity.class.getName(), editor.getComponent().getClassName());
        // Counter is still 0, the value setUp gave it.
        assertEquals(0, TypoPhotoFrameActivity.Counter);
        assertTrue(brush.isFinishing());
    }

    /** A finger stroke along y = 100. */
    private static void stroke(View view, int fromX, int toX) {
        // obtain takes down time, event time, action, x, y and meta state. Both times are 0 since
        // only position and action matter.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        // A move every 10 px, ends included. For 40 to 160 that is 13 moves.
        for (int x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** Presses done and reads the mask it builds. */
    private static int maskAlpha(BrushActivity brush, int x, int y) {
        // Done rebuilds CommonUtilities.mBitmapBrush from the strokes so far. The alpha is read in
        // that bitmap's pixel coordinates.
        brush.findViewById(R.id.imgDone).performClick();
        return Color.alpha(CommonUtilities.mBitmapBrush.getPixel(x, y));
    }

    /**
     * The editor as BrushActivity opens it: a 1 px red/blue checkerboard photo whose left half is
     * painted in the mask, and the pack stored as CreativeDetailFragment stores it. Waits until
     * the pack's masks are drawn.
     */
    private TypoPhotoFrameActivity editor(String category, String pack, final int masks) throws Exception {
        AppPrefs prefs = new AppPrefs(app);
        prefs.setCategoryName(category);
        prefs.setPipName(pack + ".zip");
        Bitmap b = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 40; y++) {
                // Neighbouring pixels alternate between red 255 and red 0, so a sharp area has a
                // red range of 255 and a blurred one a narrow range.
                b.setPixel(x, y, (x + y) % 2 == 0 ? Color.RED : Color.BLUE);
                // The left 15 of 30 columns are opaque and the rest transparent, so the mask
                // covers the left half of the photo.
                mask.setPixel(x, y, x < 15 ? Color.BLACK : Color.TRANSPARENT);
            }
        }
        CommonUtilities.bitmap = b;
        CommonUtilities.Orizanal = b;
        CommonUtilities.BlurBitmap = Bitmap.createScaledBitmap(b, 3, 4, false);
        CommonUtilities.mBitmapBrush = mask;
        TypoPhotoFrameActivity editor = Robolectric.buildActivity(TypoPhotoFrameActivity.class).setup().get();
        // Returns only after the pack's masks are drawn, so callers read finished bitmaps and
        // views.
        drawn(editor, masks);
        return editor;
    }

    /** Waits until the editor shows the given number of mask layers, and a little more for the layout. */
    private static void drawn(Activity editor, final int masks) throws Exception {
        final ViewGroup magic = (ViewGroup) editor.findViewById(R.id.RL_MagicEffect);
        advance(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's static RL_MagicEffect and maskIndex are read. maskIndex back at 0
                // together with the expected layer count marks the drawing as finished.
                return CreativeEffectMainFragment.RL_MagicEffect.getChildCount() == masks && CreativeEffectMainFragment.maskIndex == 0;
            }
        });
        // A further 1200 ms of looper time lets the layout and posted drawing after the masks
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    /** How much red varies around (x, y): high where the checkerboard is sharp, low where blurred. */
    private static int sharpness(Bitmap b, int x, int y) {
        // Checks a 13 x 13 window, 6 px each way, so x and y must lie at least 6 px inside the
        // bitmap or getPixel throws. Pure checkerboard gives 255 - 0 = 255.
        int least = 255;
        int most = 0;
        for (int i = x - 6; i <= x + 6; i++) {
            for (int j = y - 6; j <= y + 6; j++) {
                least = Math.min(least, Color.red(b.getPixel(i, j)));
                most = Math.max(most, Color.red(b.getPixel(i, j)));
            }
        }
        return most - least;
    }

    @Test
    public void editorBlursMasksAndFramesThePhotoFromThePackAndDoneOpensTheFinalEditor() throws Exception {
        downloaded("BokehPhoto", "Bokeh One");
        TypoPhotoFrameActivity editor = editor("BokehPhoto", "Bokeh One", 1);
        // The painted half stays sharp, the rest is blurred (the frame is 320 x 448 here).
        assertTrue(sharpness(CommonUtilities.bitmap, 80, 224) > 100);
        assertTrue(sharpness(CommonUtilities.bitmap, 240, 224) < 20);

        editor.findViewById(R.id.imgButtonImage).performClick();
        // imgButtonImage starts the filter screen and leaves the finished picture in
        // CommonUtilities.FinalBitmap at the frame's size.
        assertEquals(PhotoFilterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Bitmap done = CommonUtilities.FinalBitmap;
        assertEquals(320, done.getWidth());
        assertEquals(448, done.getHeight());
        assertEquals(Color.rgb(255, 193, 7), done.getPixel(5, 5)); // Frame
        assertEquals(Color.rgb(13, 71, 161), done.getPixel(45, 50)); // BG, outside mask m1's oval
        assertTrue(sharpness(done, 120, 224) > 100); // the photo inside the oval
        // The editor finishes after handing the picture on.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorOpensBesideACategoryHoldingOnlyTempAndClosesItsProgressForAPackWithoutMasks() throws Exception {
        new File(storage, "TouchRetouch/.frames/Creative/PhotoEffects/temp").mkdirs(); // left by a failed download
        packDir("BokehPhoto", "Bare").mkdirs(); // no def.json
        // Zero masks are expected, since the pack has no def.json.
        editor("BokehPhoto", "Bare", 0);
        advance(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A progress dialog must have been shown, or getLatestDialog gives null and this
                // throws. The wait ends once it is closed.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void editModeMovesThePhotoAndThePackStripSwitchesPacks() throws Exception {
        downloaded("BokehPhoto", "Bokeh One");
        downloaded("BokehPhoto", "Bokeh Two");
        CommonUtilities.ArrayListPipName.add("One"); // filled by SplashActivity
        CommonUtilities.ArrayListPipName.add("Two");
        TypoPhotoFrameActivity editor = editor("BokehPhoto", "Bokeh One", 1);
        // Kept to check that leaving edit mode puts in a new fragment.
        Object before = editor.getSupportFragmentManager().findFragmentById(R.id.Container);

        // imgReset is shown only once a pack with filters is drawn (GPU work, which cannot run
        // here), so the edit-mode toggle is pressed directly.
        editor.findViewById(R.id.imgReset).performClick();
        View photo = editor.findViewById(R.id.imgMain);
        assertTrue(photo.isShown());
        // Lets the view switch done by the toggle settle before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A 40 px drag along x, from 100 to 140, must move the photo view by exactly 40 px.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 140, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 140, 100, 0));
        assertEquals(40f, photo.getTranslationX(), 0.1f);
        // The second press leaves edit mode and redraws the pack on the moved photo.
        editor.findViewById(R.id.imgReset).performClick();
        // The moved photo is what the pack is drawn on next: its left 40 px are empty now.
        assertEquals(0, Color.alpha(CommonUtilities.bitmap.getPixel(20, 224)));
        assertEquals(255, Color.alpha(CommonUtilities.bitmap.getPixel(60, 224)));
        drawn(editor, 1);
        // A different fragment object shows the redraw replaced the container's fragment.
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) != before);
        // Counter is still 0, the value setUp gave it.
        assertEquals(0, TypoPhotoFrameActivity.Counter);

        // The strip of downloaded packs, in the order the folder lists them.
        assertTrue(editor.findViewById(R.id.LLCategory).isShown());
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.Theme_recycler_view_Category);
        int two = 0;
        // File.listFiles has no fixed order, so the strip index is found the same way: count
        // folders other than temp before "Bokeh Two". A listing of [temp, Bokeh One, Bokeh Two]
        // gives 1.
        for (File f : new File(storage, "TouchRetouch/.frames/Creative/BokehPhoto").listFiles()) {
            if (f.getName().equals("Bokeh Two")) {
                break;
            }
            two += f.isDirectory() && !f.getName().equals("temp") ? 1 : 0;
        }
        tile(strip, two).performClick();
        // The tap stores the pack name without the .zip suffix.
        assertEquals("Bokeh Two", new AppPrefs(app).getPipName());
        // Bokeh Two draws two mask layers, where Bokeh One drew one.
        drawn(editor, 2);
    }

    @Test
    public void morePacksDownloadsAPackReopensTheEditorWithItAndBackReturns() throws Exception {
        TestSupport.loadCatalogue();
        downloaded("BokehPhoto", "Bokeh One");
        CommonUtilities.ArrayListPipName.add("One");
        CommonUtilities.ArrayListPipName.add("Two");
        TypoPhotoFrameActivity editor = editor("BokehPhoto", "Bokeh One", 1);
        editor.findViewById(R.id.LL_Stores).performClick();
        final PagerMainFragment pager = open(PagerMainFragment.class);
        RecyclerView packs = (RecyclerView) pager.findViewById(R.id.mainPip);
        // Both bokeh packs of the catalogue are listed, whether or not they are downloaded.
        assertEquals(2, packs.getAdapter().getItemCount());

        // Bokeh Two is not on storage, so the tap downloads it and the status text tracks the
        // download.
        tile(packs, 1).performClick();
        advance(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(pager, R.id.AppName).equals("Downloading...");
            }
        });
        assertEquals("Completed", text(pager, R.id.AppName));
        assertTrue(new File(packDir("BokehPhoto", "Bokeh Two"), "def.json").isFile());
        // Closes the status panel so the next tap on the list is handled as a selection.
        pager.findViewById(R.id.imgClose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Now that the pack is downloaded, the tap selects it. It finishes both the pager and the
        // old editor and starts a new editor.
        tile(packs, 1).performClick();
        assertEquals("Bokeh Two", new AppPrefs(app).getPipName());
        assertTrue(pager.isFinishing());
        assertTrue(editor.isFinishing());
        TypoPhotoFrameActivity next = open(TypoPhotoFrameActivity.class);
        drawn(next, 2);

        next.findViewById(R.id.LL_Stores).performClick();
        PagerMainFragment again = open(PagerMainFragment.class);
        // Back closes the pager and returns to the editor, whose pack strip stays visible and
        // whose Counter stays 0.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(0, TypoPhotoFrameActivity.Counter);
        assertTrue(next.findViewById(R.id.LLCategory).isShown());
    }

    /**
     * Each pair is the category folder and the pack name prefix. Pack names are the prefix plus "
     * One" or " Two".
     */
    private static final String[][] PACKS = {{"BokehPhoto", "Bokeh"}, {"PhotoEffects", "Effect"}};

    /** The more-packs screen as "Stores" opens it for the category, each download run in its tap. */
    private static PagerMainFragment morePacks(String category) {
        // The static category tells the more-packs screen which packs to list.
        TypoPhotoFrameActivity.CategoryName = category;
        // AsyncTask work now runs on the calling thread, so a download starts and ends within the
        // tile's click.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
        return Robolectric.buildActivity(PagerMainFragment.class).setup().get();
    }

    /** Sets the network off (null) or back on (the info read before). */
    private NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous info is returned so the caller can restore it. Passing null leaves the
        // device with no active network.
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return was;
    }

    /**
     * In place of the content server until closed: each answer stops after its first bytes.
     * Closing waits for the accepting thread, which holds the port until it leaves accept.
     */
    private Closeable dropping() throws IOException {
        TestSupport.stopServer();
        final ServerSocket server = new ServerSocket();
        // Lets the port be bound again right after TestSupport's server closed it, while old
        // connections may still hold it.
        server.setReuseAddress(true);
        // The port of the configured server address, so the app's download URLs reach this socket.
        server.bind(new InetSocketAddress(URI.create(app.getString(R.string.server_address)).getPort()));
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket c = server.accept();
                        // One read of up to 8192 bytes takes in the request, which is never
                        // parsed.
                        c.getInputStream().read(new byte[8192]);
                        // The answer announces a 0x400 = 1024 byte chunk but sends only two bytes
                        // and closes, so the client meets an early end of stream.
                        c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nPK".getBytes());
                        c.close();
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        thread.start();
        return new Closeable() {
            @Override
            public void close() throws IOException {
                // Closing the socket makes accept throw and the thread leave its loop. join waits
                // for that so the port is free when the next server binds it.
                server.close();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        };
    }

    @Test
    public void morePacksGoOnWithTheQueueAfterAFailedDownloadOrAnOfflineEnd() throws Exception {
        TestSupport.loadCatalogue();
        for (String[] pack : PACKS) {
            PagerMainFragment pager = morePacks(pack[0]);
            RecyclerView list = (RecyclerView) pager.findViewById(R.id.mainPip);
            // on holds the network info from before, to turn the network back on later.
            NetworkInfo on = network(null);
            tile(list, 0).performClick(); // fails: offline as it starts
            tile(list, 1).performClick(); // queued, goes on after the failure
            network(on);
            // Back online, 100 ms of looper time lets the queue go on to the second pack.
            TestSupport.idleFor(100);
            assertTrue(new File(packDir(pack[0], pack[1] + " Two"), "def.json").isFile());
            assertEquals("Completed", text(pager, R.id.AppName));

            // Removes Two again and closes the status panel so the second round starts fresh.
            delete(packDir(pack[0], pack[1] + " Two"));
            pager.findViewById(R.id.imgClose).performClick();
            tile(list, 0).performClick();
            tile(list, 1).performClick(); // queued, waits: offline as the first ends
            network(null);
            TestSupport.idleFor(100);
            // The queued download did not run while offline.
            assertFalse(packDir(pack[0], pack[1] + " Two").exists());
            network(on);
            pager.findViewById(R.id.imgClose).performClick();
            // With the network back, a fresh tap fetches the pack.
            tile(list, 1).performClick();
            TestSupport.idleFor(100);
            assertTrue(new File(packDir(pack[0], pack[1] + " Two"), "def.json").isFile());
        }
    }

    @Test
    public void morePacksDropAPartialDownloadShowItAsAnErrorAndFetchItAgain() throws Exception {
        TestSupport.loadCatalogue();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String[] pack : PACKS) {
            PagerMainFragment pager = morePacks(pack[0]);
            RecyclerView list = (RecyclerView) pager.findViewById(R.id.mainPip);
            // Clears notifications so the count below covers only this pass.
            notices.cancelAll();
            Closeable dropping = dropping();
            tile(list, 0).performClick();
            TestSupport.idleFor(100);
            // The download already ran in the click, so the server can be closed before the status
            // is read.
            dropping.close();
            assertEquals("Error", text(pager, R.id.AppName));
            assertEquals(0, shadowOf(notices).size());
            // No partial zip may remain under its encoded temp name, otherwise the next try would
            // not fetch the pack again.
            assertFalse(new File(storage, "TouchRetouch/.frames/Creative/" + pack[0] + "/temp/" + pack[1] + "%20One.zip").exists());

            // The content server takes its port back for the retry.
            TestSupport.server();
            pager.findViewById(R.id.imgClose).performClick();
            tile(list, 0).performClick();
            TestSupport.idleFor(100);
            assertTrue(new File(packDir(pack[0], pack[1] + " One"), "def.json").isFile());
        }
    }
}
