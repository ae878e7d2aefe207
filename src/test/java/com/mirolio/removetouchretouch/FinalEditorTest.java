/*
 * Robolectric tests with native graphics drive PhotoFilterActivity, the final editor, on a 60 x 40
 * CommonUtilities.FinalBitmap built before each test. They tap buttons and list rows, then check
 * XProFinalImageFragment's static views and its Counter. Counter names the open menu, and back
 * presses step it down, for example filter 1, overlay item 12, then back to 1 and 0. Sticker and
 * background tests load a catalogue through TestSupport and wait with TestSupport.settle for
 * downloads. Saving is checked by finding and decoding the one JPEG written under TouchRetouch in
 * external storage.
 */
package com.mirolio.removetouchretouch;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirolio.removetouchretouch.Activity.MainActivity;
import com.mirolio.removetouchretouch.ModuleFilter.XProFinalImageFragment;
import com.mirolio.removetouchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.mirolio.removetouchretouch.extra.CommonUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.mirolio.removetouchretouch.TestSupport.shown;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalEditorTest {

    @AfterClass
    public static void stopServer() {
        // Called once after every test in the class has run.
        TestSupport.stopServer();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private PhotoFilterActivity activity;

    @Before
    public void picture() {
        // Left half red, right half blue, the top rows transparent as a collage's gaps are.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                // For example (15, 20) is red, (45, 20) is blue and (30, 5) is transparent.
                bitmap.setPixel(x, y, y < 10 ? Color.TRANSPARENT : x < 30 ? Color.RED : Color.BLUE);
            }
        }
        // Set before each open(), because the editor must show this same bitmap.
        CommonUtilities.FinalBitmap = bitmap;
    }

    private PhotoFilterActivity open() {
        activity = Robolectric.buildActivity(PhotoFilterActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void back(int expectedCounter) {
        // Each back press must land on a given Counter, which pins down how the menus nest.
        activity.onBackPressed();
        idle();
        assertEquals(expectedCounter, XProFinalImageFragment.Counter);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows. getChildAt counts laid-out children, which
        // matches the adapter position only while the list sits at its top.
        idle();
        list.getChildAt(position).performClick();
        idle();
    }

    /** The colour that a bitmap of the whole picture frame has where the picture's (x, y) is. */
    private static int atPicture(Bitmap frame, int x, int y) {
        // The pixel's centre is mapped through imgMain's matrix into view coordinates, so a
        // scaled-up picture pixel lands inside its own on-screen area.
        float[] point = {x + 0.5f, y + 0.5f};
        XProFinalImageFragment.imgMain.getImageMatrix().mapPoints(point);
        return frame.getPixel((int) point[0], (int) point[1]);
    }

    /** Equal but for JPEG's small error. */
    private static boolean near(int expected, int actual) {
        // The tolerance is under 12 per channel, and alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    /** Taps next at the main menu and returns the one picture saved. */
    private File save() {
        click(R.id.imgButtonImage);
        // Only files are counted, so folders such as downloaded sticker or texture directories
        // don't break the count of one saved picture.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TouchRetouch").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        assertEquals(1, saved.length);
        return saved[0];
    }

    private static Bitmap decode(File file) throws Exception {
        // The whole file is read and decoded from memory.
        return BitmapFactory.decodeByteArray(Files.readAllBytes(file.toPath()), 0, (int) file.length());
    }


    @Test
    public void finalEditorOpensOnTheFinalBitmapAtTheMainMenu() {
        open();
        assertSame(CommonUtilities.FinalBitmap, shown(XProFinalImageFragment.imgMain));
        assertEquals(0, XProFinalImageFragment.Counter);
        assertTrue(XProFinalImageFragment.LL_MainMenu.isShown());
    }

    @Test
    public void backAtTheMainMenuAsksAndOnlyYesReturnsToMainActivity() {
        open();
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel must leave the activity running and start nothing.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.onBackPressed();
        idle();
        // Only confirm finishes the editor and starts MainActivity.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterLaysTheChosenOverlayAtItsStrengthAndBackUnwinds() {
        open();
        click(R.id.btnFilter);
        assertEquals(1, XProFinalImageFragment.Counter);
        assertTrue(XProFinalImageFragment.LL_FilterMenu.isShown());
        assertNull(XProFinalImageFragment.imgOverlay.getDrawable());

        GridView grid = (GridView) activity.findViewById(R.id.gridOverlay);
        // Grid item 1 is chosen, which moves the menu to the overlay's strength bar, Counter 12.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        assertEquals(12, XProFinalImageFragment.Counter);
        assertTrue(XProFinalImageFragment.LL_FilterSubMenu.isShown());
        assertEquals(Color.rgb(30, 144, 255), shown(XProFinalImageFragment.imgOverlay).getPixel(0, 0));
        // The chosen item's border colour must differ from the unchosen item 0's.
        assertEquals(Color.rgb(255, 152, 0), border(grid, 1));
        assertEquals(Color.rgb(158, 158, 158), border(grid, 0));
        ((android.widget.SeekBar) activity.findViewById(R.id.sbFilter)).setProgress(80);
        // Progress 80 gives alpha 0.8, so the bar's progress is taken as a percentage.
        assertEquals(0.8f, XProFinalImageFragment.imgOverlay.getAlpha(), 0.001f);

        back(1);
        assertTrue(XProFinalImageFragment.LL_FilterMenu.isShown());
        back(0);
        assertTrue(XProFinalImageFragment.LL_MainMenu.isShown());
        assertFalse(XProFinalImageFragment.LL_FilterMainMenu.isShown());
    }

    private static int border(GridView grid, int position) {
        // getView with no view to reuse builds a fresh item, so the border reflects the current
        // selection. Its colour is read from pixel (0, 0) of the background bitmap.
        return ((BitmapDrawable) grid.getAdapter().getView(position, null, grid).findViewById(R.id.overlay_main).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void blurBlursThePictureAndTrueGoesBackToTheMainMenu() {
        open();
        click(R.id.btnBlur);
        assertEquals(2, XProFinalImageFragment.Counter);
        ((android.widget.SeekBar) activity.findViewById(R.id.sbBlur)).setProgress(4);
        Bitmap blurred = shown(XProFinalImageFragment.imgMain);
        // Column 29 is the last red column beside the blue half, so after blurring it must hold
        // some of both, while column 0, far from the edge, stays pure red.
        int edge = blurred.getPixel(29, 20);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
        assertEquals(Color.RED, blurred.getPixel(0, 20));

        // In the blur menu the Next button returns to the main menu with Counter 0 instead of
        // saving.
        click(R.id.imgButtonImage);
        assertEquals(0, XProFinalImageFragment.Counter);
        assertTrue(XProFinalImageFragment.LL_MainMenu.isShown());
    }

    @Test
    public void textIsPlacedAndTakesColourFontAndBlurWhileBackUnwinds() {
        open();
        int items = XProFinalImageFragment.FL_Picture.getChildCount();
        click(R.id.btnText);
        assertEquals(5, XProFinalImageFragment.Counter);
        assertTrue(XProFinalImageFragment.imgTextClose.isShown());
        ((android.widget.EditText) activity.findViewById(R.id.edtText)).setText("Hi");
        // Typing adds one ImageView to FL_Picture that shows the text as a bitmap.
        assertEquals(items + 1, XProFinalImageFragment.FL_Picture.getChildCount());
        ImageView text = (ImageView) XProFinalImageFragment.FL_Picture.getChildAt(items);
        Bitmap white = shown(text);

        click(R.id.btnTextColor);
        assertEquals(6, XProFinalImageFragment.Counter);
        // Colour row 2 must leave some exactly red pixel in the text.
        clickRow(XProFinalImageFragment.top_recycler_view, 2);
        assertTrue(hasColour(shown(text), Color.RED));
        back(5);

        click(R.id.btnTextFont);
        assertEquals(8, XProFinalImageFragment.Counter);
        clickRow(XProFinalImageFragment.Fonts_recycler_view, 1);
        // A different font is detected by a change in the text bitmap's width.
        assertNotEquals(white.getWidth(), shown(text).getWidth());
        back(5);

        click(R.id.btnTextBlur);
        assertEquals(7, XProFinalImageFragment.Counter);
        Bitmap sharp = shown(text);
        ((android.widget.SeekBar) activity.findViewById(R.id.sbBlur)).setProgress(3);
        // Blurring replaces the text bitmap and leaves no exactly red pixel, while the main
        // picture stays the unchanged FinalBitmap.
        assertNotSame(sharp, shown(text));
        assertFalse(hasColour(shown(text), Color.RED));
        assertSame(CommonUtilities.FinalBitmap, shown(XProFinalImageFragment.imgMain));
        back(5);
        back(0);
        assertEquals(View.GONE, XProFinalImageFragment.imgTextClose.getVisibility());
        // Backing out hides the close icon but keeps the placed text.
        assertEquals(items + 1, XProFinalImageFragment.FL_Picture.getChildCount());
    }

    private static boolean hasColour(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // An exact match is needed, and the scan stops at the first hit.
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void stickerCategoryDownloadsThenListsItsImagesAndATapPlacesOne() throws Exception {
        TestSupport.loadCatalogue();
        open();
        click(R.id.btnSticker);
        assertEquals(3, XProFinalImageFragment.Counter);
        RecyclerView categories = XProFinalImageFragment.StickerCategory;
        idle();
        // A category with no files yet is labelled with "(download)" under its name.
        assertEquals("Love\n(download)", ((android.widget.TextView) categories.getChildAt(0).findViewById(R.id.txtItem)).getText().toString());
        clickRow(categories, 0);
        assertEquals(9, XProFinalImageFragment.Counter);
        assertTrue(XProFinalImageFragment.DownloadFragment.isShown());
        back(3);
        assertTrue(categories.isShown());
        clickRow(categories, 0);
        assertEquals(9, XProFinalImageFragment.Counter);

        click(R.id.btnDownload);
        // The download runs off the test thread, so the test waits until Counter reaches 4, the
        // sticker list for the category.
        TestSupport.settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XProFinalImageFragment.Counter == 4;
            }
        });
        File love = new File(Environment.getExternalStorageDirectory(), "TouchRetouch/StickerCategories/Love");
        // Every file the catalogue lists for Love must land in its folder, and the list must show
        // one item per file.
        assertEquals(TestSupport.files("StickerCategories/Love"), love.list().length);
        assertTrue(XProFinalImageFragment.MainContainerArea.isShown());
        assertEquals(love.list().length, XProFinalImageFragment.Sticker_recycler_view.getAdapter().getItemCount());

        int items = XProFinalImageFragment.FL_Picture.getChildCount();
        clickRow(XProFinalImageFragment.Sticker_recycler_view, 0);
        assertEquals(items + 1, XProFinalImageFragment.FL_Picture.getChildCount());
        back(3);
        // Once its files exist, the label drops the download suffix.
        assertEquals("Love", ((android.widget.TextView) categories.getChildAt(0).findViewById(R.id.txtItem)).getText().toString());
        back(0);
    }

    @Test
    public void supplierBackgroundGoesBehindThePictureAndBackUnwindsToTheAbcList() throws Exception {
        TestSupport.loadCatalogue();
        open();
        click(R.id.btnABC);
        assertEquals(11, XProFinalImageFragment.Counter);
        clickRow(XProFinalImageFragment.StickerCategory, 0);
        assertEquals(9, XProFinalImageFragment.Counter);

        click(R.id.btnBackgrounds);
        assertEquals(10, XProFinalImageFragment.Counter);
        click(R.id.btnTexturesTab);
        clickRow((RecyclerView) activity.findViewById(R.id.Background_recycler_view), 0);
        // The texture downloads in the background, so the test waits until the background view has
        // a drawable.
        TestSupport.settle(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XProFinalImageFragment.imgBackground.getDrawable() != null;
            }
        });
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TouchRetouch/Textures").list().length == 1);
        Bitmap texture = shown(XProFinalImageFragment.imgBackground);
        int colour = texture.getPixel(texture.getWidth() / 2, texture.getHeight() / 2);
        // The texture's centre colour must not be near white, so it can be told apart from the
        // frame's white below.
        assertFalse(near(Color.WHITE, colour));
        Bitmap screen = Bitmap.createBitmap(XProFinalImageFragment.FL_Picture.getWidth(), XProFinalImageFragment.FL_Picture.getHeight(), Bitmap.Config.ARGB_8888);
        XProFinalImageFragment.FL_Picture.draw(new Canvas(screen));
        // The picture's transparent top rows must show the texture behind them, while its opaque
        // red part hides it.
        assertTrue(near(colour, atPicture(screen, 30, 5)));
        assertEquals(Color.RED, atPicture(screen, 15, 20));

        back(9);
        assertTrue(activity.findViewById(R.id.RL_SupplierMainFragment).isShown());
        back(11);
        assertTrue(XProFinalImageFragment.StickerCategory.isShown());
        back(0);
        // The saved JPEG keeps the texture behind the transparent rows.
        assertTrue(near(colour, atPicture(decode(save()), 30, 5)));
    }

    @Test
    public void nextAtTheMainMenuSavesThePictureAndSaysWhere() throws Exception {
        open();
        File saved = save();
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap picture = decode(saved);
        // The saved picture is as wide as FL_Picture, so the whole frame is saved, not only the
        // bitmap.
        assertEquals(XProFinalImageFragment.FL_Picture.getWidth(), picture.getWidth());
        int left = picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2);
        // JPEG shifts colours, so only a strongly red, weakly blue pixel is required.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        // With no background chosen, the picture's transparent part shows the frame's white.
        assertTrue(near(Color.WHITE, atPicture(picture, 30, 5)));
        // The toast must name the path of the saved file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
    }
}
