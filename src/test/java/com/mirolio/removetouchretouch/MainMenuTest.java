/*
 * Drives the start screen and the feature menu under Robolectric and checks where each button
 * leads. Start opens MainActivity. The Bokeh and Photo Effects buttons open
 * TypographyPreviewFragment after saving a category name in AppPrefs. Collage goes through an
 * image chooser to NewMirrorMainActivity. Plain launches are read one at a time from the
 * application's queue, while the chooser is read from the activity itself because it is started
 * for a result.
 */
package com.mirolio.removetouchretouch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mirolio.removetouchretouch.Activity.MainActivity;
import com.mirolio.removetouchretouch.Activity.StartMenu;
import com.mirolio.removetouchretouch.BokehPhoto.Activity.TypographyPreviewFragment;
import com.mirolio.removetouchretouch.CrazyModule.activities.NewMirrorMainActivity;
import com.mirolio.removetouchretouch.extra.AppPrefs;
import com.mirolio.removetouchretouch.extra.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next intent off the application's queue of started activities, so successive calls
     * see launches in the order they happened; it throws if nothing was started since the previous
     * call.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startOpensTheFeatureMenuWhoseEffectButtonsSetTheCategory() {
        StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
        menu.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnBokeh).performClick();
        assertEquals(TypographyPreviewFragment.class.getName(), nextStarted());
        // The category is read through a fresh AppPrefs after the click, so the click must already
        // have written it where a new instance sees it.
        assertEquals("BokehPhoto", new AppPrefs(app).getCategoryName());

        main.findViewById(R.id.btnPhotoEffects).performClick();
        assertEquals(TypographyPreviewFragment.class.getName(), nextStarted());
        assertEquals("PhotoEffects", new AppPrefs(app).getCategoryName());
    }

    @Test
    public void collagePicksAPhotoAndOpensTheCollageWithItAndItsBlurCopy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCollage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Answers the chooser as if a photo had been picked, which hands that URI to the
        // activity's result handling and leads to the launch checked next.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        // With a 1080 by 1920 photo the blur copy must be 108 by 192; integer division drops any
        // remainder, so a width of 1085 also gives 108.
        assertEquals(NewMirrorMainActivity.class.getName(), nextStarted());
        // The picked photo fits the screen as it is; the blur copy is a tenth of each side.
        assertEquals(CommonUtilities.bitmap.getWidth() / 10, CommonUtilities.BlurBitmap.getWidth());
        assertEquals(CommonUtilities.bitmap.getHeight() / 10, CommonUtilities.BlurBitmap.getHeight());
    }
}
