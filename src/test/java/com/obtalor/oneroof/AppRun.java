/*
 * Starts StartActivity with a launcher intent and lets three seconds of main-looper time pass. If
 * StartActivity started another activity, the test builds that one with the intent it was started
 * with. After about three more seconds of idling, it prints the activity's class name and every
 * visible, non-blank text in its view tree. It then draws the decor view into
 * target/screenshot.png. The server is stopped in finally even when a step throws.
 */
package com.obtalor.oneroof;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.ui_app.utils.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Runs the app from its launcher against the stand-in server: prints the screen it reaches and
 * saves target/screenshot.png. Run with: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        try {
            UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
            // idleFor advances the looper clock, so posts delayed by up to three seconds run now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(start).getNextStartedActivity();
            Activity screen = start;
            if (next != null) {
                // The started class is looked up by name and must be an Activity, or asSubclass
                // throws.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
            }
            // Thirty rounds of idling with 100 ms real sleeps give responses from the server time
            // to reach the main thread.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();

            View decor = screen.getWindow().getDecorView();
            System.out.println("Activity: " + screen.getClass().getName());
            printTexts(decor);

            // A decor view that was never laid out has width and height 0, so 1080 × 1920 is used
            // instead.
            int w = decor.getWidth() > 0 ? decor.getWidth() : 1080;
            int h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screenshot.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so visible children
        // under a hidden parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
