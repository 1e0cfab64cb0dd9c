package bali.gamelan.giying.giying;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiyingTest {

    private static View key(Activity giying, int n) {
        return giying.findViewById(giying.getResources().getIdentifier("btn" + n, "id", giying.getPackageName()));
    }

    @Test
    public void launchShowsTheTenKeysAndTheBanner() throws Exception {
        Activity giying = GiyingStart.launch().get();
        for (int n = 1; n <= 10; n++) {
            assertTrue(key(giying, n).isShown());
        }
        ViewGroup banner = giying.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
