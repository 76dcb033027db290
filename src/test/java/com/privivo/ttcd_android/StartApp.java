/*
 * Launches the main screen under the shared test set-up, lets three seconds of replies reach it,
 * then prints each visible non-empty text and writes a PNG of the window to target/start.png;
 * native graphics mode makes the drawing produce real pixels.
 */
package com.privivo.ttcd_android;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivo.ttcd_android.ui.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the app against the stub server, prints its texts, saves target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /**
     * Walks the view tree depth-first; isShown also drops texts inside hidden parents.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long until = System.currentTimeMillis() + 3000;
        // Waiting on the clock through waitUntil keeps the main looper running, so answers
        // arriving meanwhile are shown.
        waitUntil(() -> System.currentTimeMillis() > until);
        View root = main.getWindow().getDecorView();
        System.out.println("The app shows:");
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // compress reports failure by returning false; the path is relative to the working
            // directory.
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: target/start.png");
    }
}
