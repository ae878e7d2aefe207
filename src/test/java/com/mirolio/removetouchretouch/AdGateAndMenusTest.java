/*
 * Robolectric tests that drive the ad gate, start menu, tutorial and exit activities by clicking
 * their views, then check which activity each starts through the shadow application's
 * started-intent queue. The gate tests set the static CommonUtilities.ADFlag to 0 so each starts
 * from the same shared state. The exit test installs a SecurityManager that turns System.exit into
 * an exception, so the exit code can be checked while the JVM keeps running.
 */
package com.mirolio.removetouchretouch;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.mirolio.removetouchretouch.Activity.BackActivity;
import com.mirolio.removetouchretouch.Activity.ClonetTutorialsActivity;
import com.mirolio.removetouchretouch.Activity.StartMenu;
import com.mirolio.removetouchretouch.Activity.ThankyouActivity;
import com.mirolio.removetouchretouch.Activity.TutorialsActivity;
import com.mirolio.removetouchretouch.extra.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdGateAndMenusTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next queued intent; if nothing was started it throws NullPointerException, so
     * missing navigation fails the test.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void adGateListsThirtyAppsOpensTheStorePageAndSkipsToStartMenu() throws Exception {
        CommonUtilities.ADFlag = 0;
        BackActivity gate = Robolectric.buildActivity(BackActivity.class).setup().get();
        TestSupport.idleFor(200);
        RecyclerView grid = gate.findViewById(R.id.TrendingAllApps_recycler_view);
        assertEquals(30, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mirolio.allrediostations", store.getDataString());

        // Skip must both start StartMenu and finish the gate.
        gate.findViewById(R.id.btn_skip).performClick();
        assertEquals(StartMenu.class.getName(), nextStarted());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void skipWhileTheInterstitialStillLoadsGoesOn() {
        CommonUtilities.ADFlag = 0;
        // Only create() runs, not start or resume, so skip is pressed before the later lifecycle
        // steps.
        BackActivity gate = Robolectric.buildActivity(BackActivity.class).create().get();
        gate.findViewById(R.id.btn_skip).performClick();
        assertEquals(StartMenu.class.getName(), nextStarted());
    }

    @Test
    public void startMenuLeadsToTheTutorialVideoAndBackOpensTheExitScreen() {
        StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
        menu.findViewById(R.id.btnTutorials).performClick();
        assertEquals(TutorialsActivity.class.getName(), nextStarted());

        TutorialsActivity tutorials = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        tutorials.findViewById(R.id.btnCloneTutorial).performClick();
        assertEquals(ClonetTutorialsActivity.class.getName(), nextStarted());

        ClonetTutorialsActivity video = Robolectric.buildActivity(ClonetTutorialsActivity.class).setup().get();
        VideoView videoView = video.findViewById(R.id.videoView);
        // The tutorial video is the bundled raw resource, addressed by an android.resource URI.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.touchretouch_demo,
                shadowOf(videoView).getVideoURIString());
        // System back returns to TutorialsActivity, while the on-screen back button only finishes
        // the video screen.
        video.onBackPressed();
        assertEquals(TutorialsActivity.class.getName(), nextStarted());
        ClonetTutorialsActivity video2 = Robolectric.buildActivity(ClonetTutorialsActivity.class).setup().get();
        video2.findViewById(R.id.back).performClick();
        assertTrue(video2.isFinishing());

        // Back on the start menu opens the exit screen instead of closing.
        menu.onBackPressed();
        assertEquals(ThankyouActivity.class.getName(), nextStarted());
    }

    @Test
    public void exitScreenButtonClosesTheApp() {
        ThankyouActivity exit = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the status, caught below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.add1).performClick();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restores the previous manager so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
        // The click must also have finished the activity.
        assertTrue(exit.isFinishing());
    }
}
