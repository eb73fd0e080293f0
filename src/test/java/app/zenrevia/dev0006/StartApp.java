/*
 * Launches the app from the launcher against the stub server and lets it run for a set time. It
 * then draws the home window's whole view tree into a bitmap, saves it as target/start/screen.png
 * and prints every visible non-empty text, walking the tree depth first. Native graphics mode and
 * the fixed screen qualifiers make the drawing produce real pixels at a known size.
 */
package app.zenrevia.dev0006;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the host's part of a launch. Starts the app from the launcher
 * against the stub server, runs it until the home screen shows its content, writes that screen to
 * target/start/screen.png and prints its visible texts. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity home = startFromLauncher();
        // Integer.getInteger reads a JVM system property, so running with -Dstart.seconds=12 waits
        // twelve seconds and leaving it unset waits five; the condition never holds, so the whole
        // time is always spent.
        loopUntil(() -> false, Integer.getInteger("start.seconds", 5));
        View root = home.getWindow().getDecorView();
        // The size is the decor view's laid-out size; createBitmap throws if either side is zero,
        // so this depends on the window having been laid out during the wait.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/screen.png");
        // Creates target/start when it is missing; the result is ignored because an existing
        // directory also returns false.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Showing " + home.getClass().getName() + ", screen written to " + out.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so returning here skips a hidden subtree as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print as well; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
