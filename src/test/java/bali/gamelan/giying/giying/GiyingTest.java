/*
 * Robolectric tests that press the ten keys and drive the activity through its lifecycle. Playback
 * is checked through the records ShadowSoundPool keeps of each play call, keyed by the raw
 * resource that was loaded. Private fields are read by reflection to see whether the pool is
 * released and whether the int field ss10 changes. Keys and samples are found by the resource
 * names btn<n> and giying<n>, so renaming those resources breaks every test.
 */
package bali.gamelan.giying.giying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GiyingTest {

    private static View key(Activity giying, int n) {
        return giying.findViewById(giying.getResources().getIdentifier("btn" + n, "id", giying.getPackageName()));
    }

    /**
     * This id is the key getResourcePlaybacks uses to group plays by loaded sample.
     */
    private static int sample(Activity giying, int n) {
        return giying.getResources().getIdentifier("giying" + n, "raw", giying.getPackageName());
    }

    private static ShadowSoundPool pool(Activity giying) {
        // Reads the activity's private field sp; the cast fails if that field is not a SoundPool.
        return shadowOf((SoundPool) ReflectionHelpers.getField(giying, "sp"));
    }

    private static boolean released(Activity giying) {
        SoundPool sp = ReflectionHelpers.getField(giying, "sp");
        // True only when the pool's private mState equals PLAYER_STATE_RELEASED.
        return (int) ReflectionHelpers.getField(sp, "mState") == AudioPlaybackConfiguration.PLAYER_STATE_RELEASED;
    }

    private static void touch(View key, int action) {
        // Builds an event at (1, 1) with zero times and no meta state, and sends it straight to
        // the key without hit testing through its parents.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void launchShowsTheTenKeysAndTheBanner() throws Exception {
        Activity giying = GiyingStart.launch().get();
        for (int n = 1; n <= 10; n++) {
            // isShown needs the key and all its ancestors to be visible and attached.
            assertTrue(key(giying, n).isShown());
        }
        ViewGroup banner = giying.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aPressOnAKeyPlaysItsOwnSampleOnceAndAnimatesTheKey() throws Exception {
        // Built without idling the looper, unlike launch(); a press at this point must record no
        // playback.
        Activity early = Robolectric.buildActivity(Giying.class).create().start().resume().get();
        touch(key(early, 1), MotionEvent.ACTION_DOWN);
        assertTrue(pool(early).getResourcePlaybacks(sample(early, 1)).isEmpty());
        Activity giying = GiyingStart.launch().get();
        ShadowSoundPool pool = pool(giying);
        // Keys 1, 5 and 10 cover the first, a middle and the last key.
        for (int n : new int[] {1, 5, 10}) {
            View key = key(giying, n);
            touch(key, MotionEvent.ACTION_DOWN);
            assertNotNull(key.getAnimation());
            // A move and an up must add no plays; only the down counts, so each sample ends with
            // exactly one.
            touch(key, MotionEvent.ACTION_MOVE);
            touch(key, MotionEvent.ACTION_UP);
            assertEquals(1, pool.getResourcePlaybacks(sample(giying, n)).size());
        }
    }

    @Test
    public void afterAPauseAndResumeTheSamplesLoadAgainAndEachKeyPlaysItsOwn() throws Exception {
        ActivityController<? extends Activity> controller = GiyingStart.launch();
        Activity giying = controller.get();
        ShadowSoundPool pool = pool(giying);
        // Gives sample 1 its first playback before the pause.
        touch(key(giying, 1), MotionEvent.ACTION_DOWN);
        controller.pause().resume();
        // Idling lets the work started on resume run before the keys are pressed again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int n = 1; n <= 10; n++) {
            touch(key(giying, n), MotionEvent.ACTION_DOWN);
            // Worked case: key 1 has the press from before the pause plus this one, giving 2;
            // every other key has 1.
            assertEquals(n == 1 ? 2 : 1, pool.getResourcePlaybacks(sample(giying, n)).size());
        }
        // Different sound ids for the two plays of sample 1 show that it was loaded again after
        // resume.
        assertNotEquals(pool.getResourcePlaybacks(sample(giying, 1)).get(0).soundId,
                pool.getResourcePlaybacks(sample(giying, 1)).get(1).soundId);
        int loaded = ReflectionHelpers.getField(giying, "ss10");
        // Runs one more pause/resume cycle, then tears the activity down completely.
        controller.pause().resume().pause().stop().destroy();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(released(giying));
        // Teardown must release the pool but leave ss10 at its value from before.
        assertEquals(loaded, (int) ReflectionHelpers.getField(giying, "ss10"));
    }

    @Test
    public void backReleasesThePoolAndFinishesWithResultOk() throws Exception {
        // The pause/resume before the back press repeats the reload path.
        Activity giying = GiyingStart.launch().pause().resume().get();
        int loaded = ReflectionHelpers.getField(giying, "ss10");
        giying.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(released(giying));
        assertEquals(loaded, (int) ReflectionHelpers.getField(giying, "ss10"));
        // Back must set RESULT_OK and start finishing, as well as releasing the pool.
        assertEquals(Activity.RESULT_OK, shadowOf(giying).getResultCode());
        assertTrue(giying.isFinishing());
    }
}
