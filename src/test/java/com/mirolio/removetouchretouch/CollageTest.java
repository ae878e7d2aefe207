/*
 * Robolectric tests with native graphics drive the collage screen. They put a solid photo into
 * CommonUtilities' static bitmaps, open NewMirrorMainActivity for one layout number and check
 * several things: which fragment fills the container, which mask drawable each MaskableFrameLayout
 * holds and which bitmap each cell's ImageView shows. CurrentFragment, prevFragmentCounter and the
 * static progress dialog are shared between launches, so every test resets them first. Strip taps
 * are followed through the next started intent into a second activity, and the Next button is
 * followed into PhotoFilterActivity with the snapshot it makes.
 */
package com.mirolio.removetouchretouch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mirolio.removetouchretouch.Activity.MainActivity;
import com.mirolio.removetouchretouch.CrazyModule.activities.NewMirrorMainActivity;
import com.mirolio.removetouchretouch.CrazyModule.adapter.PosterframAdapter;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment1;
import com.mirolio.removetouchretouch.CrazyModule.fragments.CollageFragment13;
import com.mirolio.removetouchretouch.MaskableFrameLayout.MaskableFrameLayout;
import com.mirolio.removetouchretouch.ModuleFilter.XProFinalImageFragment;
import com.mirolio.removetouchretouch.ModuleFilter.activities.PhotoFilterActivity;
import com.mirolio.removetouchretouch.extra.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.mirolio.removetouchretouch.TestSupport.shown;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collage screen: NewMirrorMainActivity, its 13 CollageFragments and the layout strip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /** Layout number of each strip position, as PosterframAdapter maps them. */
    private static final int[] STRIP = {1, 10, 11, 12, 13, 2, 3, 4, 5, 6, 8, 9, 7};
    /**
     * Per layout, slot n (from 1) as "mask:source": b = CommonUtilities.bitmap, t = the blurred
     * BlurBitmapTemp, B = the 10 % BlurBitmap.
     */
    private static final String[] CELLS = {
            "mask1:b mask2:b mask3:b mask4:b mask5:b",
            "mask_2_1:b mask_2_2:b mask_2_3:b mask_2_4:b mask_2_5:b",
            "mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:t",
            "mask_3_1:t mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b",
            "mask_3_1:t mask_5_1:b mask_5_2:b mask_5_3:b mask_5_4:b mask_3_1:b",
            "mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b mask_3_1:b",
            "mask_3_1:t mask_7_1:b mask_7_1:b mask_7_1:b mask_7_1:b mask_7_1:b",
            "mask_3_1:b mask_3_1:b mask_3_1:b",
            "mask_3_1:b mask_3_1:b",
            "mask_3_1:t mask_10_1:B mask_10_1:B mask_10_1:B mask_10_1:B mask_10_1:b",
            "mask_12_1:b mask_12_2:b mask_12_3:b mask_12_4:b mask_12_5:b mask_12_6:b",
            "mask_13_1:b mask_13_2:b mask_13_3:b mask_13_4:b mask_13_5:b mask_13_6:b",
            "mask_3_1:t mask_14_1:b mask_14_1:b",
    };

    /**
     * Views and drawables are found by resource name through these, so a slot's ids can be built
     * as text such as "iv_Image" + n.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Before
    public void reset() {
        // Static fields outlive one test's activities, so each test starts at layout 1 with no
        // progress dialog and a zero counter, which opening layout n sets to n.
        CommonUtilities.CurrentFragment = 1;
        PosterframAdapter.prevFragmentCounter = 0;
        NewMirrorMainActivity.dia = null;
    }

    /** A solid photo, with CommonUtilities set as MainActivity sets it for a photo that fits. */
    private static void usePhoto(int photoColor, int blurColor) {
        // The blur bitmap is a tenth of the photo per side (20 x 30 against 200 x 300), and the
        // two colours differ, so a pixel tells which source reached a cell.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(photoColor);
        CommonUtilities.BlurBitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        CommonUtilities.BlurBitmap.eraseColor(blurColor);
        CommonUtilities.bitmap = photo;
    }

    private static NewMirrorMainActivity open(Intent intent) {
        // setup() runs create, start and resume, and idling the main looper then runs posted work
        // so fragment transactions and image loads are done before any assertion.
        NewMirrorMainActivity activity = Robolectric.buildActivity(NewMirrorMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private <T extends View> T view(Activity activity, String name) {
        // getIdentifier answers 0 for an unknown name, and the slot-count check relies on that
        // lookup finding no view.
        return activity.findViewById(res.getIdentifier(name, "id", app.getPackageName()));
    }

    private static Fragment shownFragment(FragmentActivity activity) {
        // R.id.Container is where the activity puts the current layout's fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.Container);
    }

    private static Drawable maskOf(MaskableFrameLayout layout) throws Exception {
        // The mask drawable is a private field, read by reflection so it can be compared with the
        // resource. A rename makes getDeclaredField throw NoSuchFieldException.
        Field field = MaskableFrameLayout.class.getDeclaredField("mask");
        field.setAccessible(true);
        return (Drawable) field.get(layout);
    }

    /** Taps strip position p of the activity shown and returns the intent it starts. */
    private Intent tapStrip(NewMirrorMainActivity activity, int p) {
        RecyclerView strip = activity.findViewById(R.id.rvCollage);
        // A RecyclerView only has holders for laid-out items, so the strip scrolls and idles first
        // or findViewHolderForAdapterPosition would give null.
        strip.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.imgStickerIcon).performClick();
        // getNextStartedActivity removes the intent from the queue, and the strip must relaunch
        // the same activity class rather than swap fragments in place.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMirrorMainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void collageChosenFromTheMainMenuOpensLayoutOne() throws Exception {
        // A real PNG file goes through MainActivity's picker result, so CommonUtilities.bitmap is
        // whatever MainActivity decodes from it, not a bitmap the test set.
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = new File(app.getCacheDir(), "collage.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCollage).performClick();
        // The request MainActivity started is answered with RESULT_OK and the file's Uri, which
        // delivers it to onActivityResult with that request's code.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        NewMirrorMainActivity collage = open(shadowOf(app).getNextStartedActivity());

        assertTrue(shownFragment(collage) instanceof CollageFragment1);
        assertSame(CommonUtilities.bitmap, shown(this.<ImageView>view(collage, "iv_Image1")));
        assertEquals(13, ((RecyclerView) collage.findViewById(R.id.rvCollage)).getAdapter().getItemCount());
        // The activity must have created the static dialog by now, and it must no longer be
        // showing once layout 1 is up.
        assertFalse(NewMirrorMainActivity.dia.isShowing());
        assertFalse(collage.isFinishing());
    }

    @Test
    public void everyLayoutShowsThePhotoInTheMasksItsFragmentNames() throws Exception {
        usePhoto(Color.RED, Color.BLUE);
        // Each pass reopens the activity for layout n. For example n = 10 expects
        // CollageFragment10, six slots, and slots 2 to 5 showing BlurBitmap.
        for (int n = 1; n <= 13; n++) {
            CommonUtilities.CurrentFragment = n;
            NewMirrorMainActivity activity = open(new Intent(app, NewMirrorMainActivity.class));
            assertEquals("CollageFragment" + n, shownFragment(activity).getClass().getSimpleName());
            assertEquals(n, PosterframAdapter.prevFragmentCounter);
            String[] cells = CELLS[n - 1].split(" ");
            for (int slot = 1; slot <= cells.length; slot++) {
                String at = "layout " + n + " slot " + slot;
                // Slot 4's frame id is spelt "img_Mask4" with a small i, unlike every other slot.
                MaskableFrameLayout frame = view(activity, slot == 4 ? "img_Mask4" : "Img_Mask" + slot);
                ImageView image = view(activity, "iv_Image" + slot);
                assertSame(at, frame, image.getParent());
                String mask = cells[slot - 1].split(":")[0];
                int maskId = res.getIdentifier(mask, "drawable", app.getPackageName());
                // Drawables from the same Resources share one ConstantState per resource, so
                // assertSame tells whether the frame holds exactly that mask resource.
                assertSame(at, res.getDrawable(maskId).getConstantState(), maskOf(frame).getConstantState());
                // The source letter follows the colon. For "mask_10_1:B", mask.length() is 9, the
                // colon is at index 9 and charAt(10) is 'B'.
                char source = cells[slot - 1].charAt(mask.length() + 1);
                Bitmap expected = source == 'b' ? CommonUtilities.bitmap
                        : source == 'B' ? CommonUtilities.BlurBitmap : CommonUtilities.BlurBitmapTemp;
                assertSame(at, expected, shown(image));
            }
            // The id one past the layout's last slot must have no view, so a layout can't show
            // more cells than CELLS lists.
            assertNull(view(activity, "iv_Image" + (cells.length + 1)));
            if (CELLS[n - 1].contains(":t")) {
                // Where a layout uses the temporary bitmap, it must carry BlurBitmap's blue, not
                // the red photo.
                assertEquals(Color.BLUE, CommonUtilities.BlurBitmapTemp.getPixel(5, 5));
            }
        }
    }

    /** Counts the banners asked to load; the stand-in's own load would only answer "no fill". */
    @Implements(com.facebook.ads.AdView.class)
    public static class CountingBanner extends ShadowViewGroup {
        /**
         * Static because the shadow has one instance per AdView, while the test needs one count
         * across the whole launch. It is zeroed before each layout.
         */
        static int loads;

        @Implementation
        protected void loadAd() {
            loads++;
        }
    }

    @Test
    @Config(shadows = CountingBanner.class, instrumentedPackages = "com.facebook.ads")
    public void everyLayoutAsksForItsBanner() {
        usePhoto(Color.RED, Color.BLUE);
        for (int n = 1; n <= 13; n++) {
            CommonUtilities.CurrentFragment = n;
            CountingBanner.loads = 0;
            open(new Intent(app, NewMirrorMainActivity.class));
            // Each layout must ask for exactly one banner. A second load, or none, fails with the
            // layout number.
            assertEquals("layout " + n, 1, CountingBanner.loads);
        }
    }

    @Test
    public void stripListsTheLayoutsAndATapSwitchesReleasingThePreviousOne() throws Exception {
        usePhoto(Color.RED, Color.BLUE);
        NewMirrorMainActivity first = open(new Intent(app, NewMirrorMainActivity.class));
        RecyclerView strip = first.findViewById(R.id.rvCollage);
        RecyclerView.Adapter adapter = strip.getAdapter();
        for (int p = 0; p < STRIP.length; p++) {
            // A fresh holder is bound per position instead of reading the laid-out strip, so
            // off-screen positions are checked too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, 0);
            adapter.bindViewHolder(holder, p);
            // For example position 4 must show assets/collage/collage_13.png, since STRIP[4] is
            // 13.
            Bitmap thumb = BitmapFactory.decodeStream(app.getAssets().open("collage/collage_" + STRIP[p] + ".png"));
            assertTrue("position " + p, thumb.sameAs(shown((ImageView) holder.itemView.findViewById(R.id.imgStickerIcon))));
        }

        // Layout 1 -> 13: layout 1's cells are emptied and the dialog left up is dismissed.
        ImageView firstImage = view(first, "iv_Image1");
        // The dialog is shown on purpose so the test can check that switching layouts dismisses
        // it.
        NewMirrorMainActivity.showProgress();
        // Strip position 4 maps to layout 13.
        Intent next = tapStrip(first, 4);
        assertEquals(13, CommonUtilities.CurrentFragment);
        assertTrue(first.isFinishing());
        assertFalse(NewMirrorMainActivity.dia.isShowing());
        // The first activity's cells are checked through a reference kept from before the tap,
        // because the activity is finishing.
        assertNull(firstImage.getDrawable());
        assertEquals(View.GONE, view(first, "Img_Mask1").getVisibility());

        NewMirrorMainActivity second = open(next);
        assertTrue(shownFragment(second) instanceof CollageFragment13);
        // The temporary blurred bitmap is kept here so the test can check that leaving layout 13
        // recycles this very object.
        Bitmap blurred = CommonUtilities.BlurBitmapTemp;
        ImageView secondImage = view(second, "iv_Image1");
        // Layout 13's slot 1 is a "t" cell, so it shows the blurred copy.
        assertSame(blurred, shown(secondImage));

        // Layout 13 -> 1: layout 13's cells and its blurred copy are released.
        tapStrip(second, 0);
        assertEquals(1, CommonUtilities.CurrentFragment);
        assertTrue(blurred.isRecycled());
        assertNull(secondImage.getDrawable());
        assertEquals(View.GONE, view(second, "Img_Mask2").getVisibility());
    }

    @Test
    public void nextSnapshotsTheCollageIntoTheFinalEditor() throws Exception {
        usePhoto(Color.RED, Color.BLUE);
        // Layout 13 is used because its slot 1 shows the blurred background behind hexagon-shaped
        // cells, which gives the three pixel colours below.
        CommonUtilities.CurrentFragment = 13;
        NewMirrorMainActivity collage = open(new Intent(app, NewMirrorMainActivity.class));
        View main = collage.findViewById(R.id.RLMain);

        collage.findViewById(R.id.imgButtonImage).performClick();

        Bitmap snapshot = CommonUtilities.FinalBitmap;
        // The snapshot is exactly RLMain's size.
        assertEquals(main.getWidth(), snapshot.getWidth());
        assertEquals(main.getHeight(), snapshot.getHeight());
        // RLMain is more than 100 px shorter than the window, so the snapshot covers only the
        // collage area and not the whole screen.
        assertTrue(main.getHeight() < collage.getWindow().getDecorView().getHeight() - 100);
        int w = snapshot.getWidth(), h = snapshot.getHeight();
        // The blurred background around the cells, the photo in the middle of a hexagon cell, and
        // the background again in that cell's cut-off corner.
        assertEquals(Color.BLUE, snapshot.getPixel(w / 10, h / 10));
        assertEquals(Color.RED, snapshot.getPixel(w * 27 / 100, h / 2));
        assertEquals(Color.BLUE, snapshot.getPixel(w * 8 / 100, h * 22 / 100));
        // The gap around the cells, outside every mask, stays transparent.
        assertEquals(Color.TRANSPARENT, snapshot.getPixel(w / 100, h / 2));
        // Tapping Next finishes the collage activity.
        assertTrue(collage.isFinishing());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoFilterActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(PhotoFilterActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor must show the same Bitmap object as CommonUtilities.FinalBitmap, not a copy
        // of it.
        assertSame(snapshot, shown(XProFinalImageFragment.imgMain));
    }
}
