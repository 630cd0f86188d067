/*
 * Launches WelcomeActivity with the package's launcher Intent and waits for the activity it
 * starts, then opens that one as Android would. Its decor view is then drawn into a bitmap saved
 * as target/screen.png, and the screen's class name and title are printed. NATIVE graphics mode
 * makes the drawing produce real pixels.
 */
package com.zalvoza.com.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalvoza.com.assistant.Activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command (README): the launcher's screen under Robolectric, then the screen it reaches, printed and saved. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        Intent[] next = new Intent[1];
        waitFor("the splash screen to go on", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Activity screen = open(next[0]);
        // A condition that is already true makes waitFor idle the main looper exactly once,
        // running work the new screen posted before it is drawn.
        waitFor("the screen to settle", () -> true);

        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so each side is at least 1 even if
        // the decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target folder is missing; try-with-resources closes the
        // file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + "), picture: target/screen.png");
    }
}
