package com.evnonix.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.evnonix.family.page.home.activity.HomeActivity;
import com.evnonix.family.page.welcome.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): runs the app as a phone would, from the
 * manifest's launcher under the real application, against the stand-in API server on this machine.
 * It follows the screens the app opens, prints the one that shows with its texts, and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.Phone.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** The real application, on a phone where the host setting was saved before it starts. */
    public static class Phone extends TTYCApplication {
        static ApiServer server;

        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            appContext = this;
            server = TestSupport.startServer();
        }
    }

    @Test
    public void start() throws Exception {
        ApiServer server = Phone.server;
        System.out.println("Stand-in API server: " + server.baseUrl());
        Activity shown = Robolectric.buildActivity(WelcomeActivity.class, TestSupport.launcher()).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !(shown instanceof HomeActivity && shown.hasWindowFocus())) {
            TestSupport.advance(100);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                shown = TestSupport.open(next);
            }
            Thread.sleep(20);
        }
        // Let the home feed arrive from the server and draw.
        for (int i = 0; i < 30; i++) {
            TestSupport.advance(100);
            Thread.sleep(50);
        }
        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        for (View view : TestSupport.findAll(root, v -> v.isShown() && v instanceof TextView)) {
            if (((TextView) view).getText().length() > 0) {
                texts.append(" | ").append(((TextView) view).getText());
            }
        }
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        System.out.println("Push tokens bound on the server: " + server.pushTokens());
        server.stop();
    }
}
