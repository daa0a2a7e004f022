/*
 * Runs the FirstScreen Robolectric test from a plain main method through JUnitCore. The test
 * starts the content server through AppTest.server(), builds MainActivity and waits until
 * new_game_rcv is shown. It then prints the screen's texts and, in native graphics mode, draws the
 * window into target/first-screen.png. main sets the Robolectric properties before the run and
 * turns the JUnit result into the exit status.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bradalin.gamebox.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The start command: runs MainActivity under Robolectric against the content server replacement,
 * prints the texts of the first screen once its requests have answered, and saves a screenshot.
 */
public class StartApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Native graphics are requested only on amd64/x86_64; on other machines the test still
        // runs and the screenshot step is skipped.
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        if (x86) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(FirstScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        if (!x86) {
            System.out.println("截图已跳过: 原生图形只在 x86_64 上可用 (" + System.getProperty("os.arch") + ")");
        }
        // The exit status is 0 only when every test passed and 1 otherwise; failures were printed
        // above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class FirstScreen {
        @Test
        public void show() throws IOException {
            AppTest.server();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            View root = activity.getWindow().getDecorView();
            // The view is looked up again on each poll because the list appears only after the
            // server's replies; isShown also needs every ancestor to be visible.
            AppTest.waitUntil(() -> activity.findViewById(R.id.new_game_rcv) != null
                    && activity.findViewById(R.id.new_game_rcv).isShown());
            List<String> texts = AppTest.texts(root);
            System.out.println("首屏文字: " + String.join(" | ", texts));
            assertTrue(texts.size() > 6);
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File("target/first-screen.png").getAbsoluteFile();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("截图: " + png);
            }
        }
    }
}
