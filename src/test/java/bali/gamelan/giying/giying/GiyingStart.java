/*
 * Starts the app through its manifest's launch intent, drives the activity to the resumed and
 * visible state, then idles the main looper so queued work can run. The start test draws the
 * window into a bitmap and saves it as a PNG. GiyingTest reuses launch() for each test that needs
 * a fully started activity.
 */
package bali.gamelan.giying.giying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric, its host here, as the launcher does, and writes a picture of its
 * window to target/giying.png. Run it with: mvn test -Dtest=GiyingStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiyingStart {

    /** Starts the manifest's launcher activity and lets its samples load. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no MAIN/LAUNCHER activity,
        // and the next line would then fail with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, and passes the intent in so
        // getIntent() returns it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        // Advances the main looper clock by 100 ms and runs every task due by then; anything
        // posted for later stays queued.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller;
    }

    @Test
    public void start() throws Exception {
        View window = launch().get().getWindow().getDecorView();
        // The decor view has a size only after setup's visible step; createBitmap throws if either
        // dimension is zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode on the class is what makes this draw produce real pixels.
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream does not create
        // target/ if it is missing.
        try (FileOutputStream out = new FileOutputStream("target/giying.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Giying is running; its window is in target/giying.png");
    }
}
