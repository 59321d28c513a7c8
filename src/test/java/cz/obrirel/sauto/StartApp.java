/*
 * One test performs the start command step by step through AppTestSupport. It waits until the
 * decor view shows more than six texts, prints them, then lays out and draws the view tree into a
 * bitmap.
 */
package cz.obrirel.sauto;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the API replacement, launches the app under
 * Robolectric as Android does, lets the home screen load, prints it and writes
 * target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        Activity activity = AppTestSupport.launch();
        View root = activity.getWindow().getDecorView();
        // More than six visible texts is taken as the home screen having loaded; waitUntil gives
        // up after 30 seconds.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(root).size() > 6);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : AppTestSupport.texts(root)) {
            System.out.println("  " + text);
        }
        // 411 by 731 pixels matches the w411dp-h731dp qualifiers, since at mdpi one dp is one
        // pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(411, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(731, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 411, 731);
        Bitmap bitmap = Bitmap.createBitmap(411, 731, Bitmap.Config.ARGB_8888);
        // Drawing works only because NATIVE graphics mode renders real pixels under Robolectric.
        root.draw(new Canvas(bitmap));
        File file = new File("target/home-screen.png");
        // Creates target when it is missing; the result is not checked, so an existing directory
        // is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        // A non-empty file is the only check; what the screen shows is left to the printed lines.
        assertTrue(file.length() > 0);
    }
}
