/*
 * Writes each tab's screen as a PNG by drawing the window's decor view into an ARGB bitmap of the
 * same size, then walks the same view tree to print the texts it shows. Each tab's activity class
 * and intent are read from the launcher's TabHost, so the loop starts whatever class each tag
 * names.
 */
package com.eltevo.free.timelog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the launcher, then each tab's activity from that tab's intent. Each
 * screen is saved as target/screens/TAG.png and its visible texts are printed. Run it with the
 * README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() has the launcher register its tabs; only each spec's intent is taken from them
        // below.
        TabBarActivity launcher = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        TabHost tabHost = launcher.getTabHost();
        new File("target/screens").mkdirs();
        // These tags must match the tags the launcher registers.
        for (String tag : new String[]{"timer", "timelogs", "reports", "settings"}) {
            Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
            // Each tab's activity is built on its own from the tab's intent, so any extras on that
            // intent reach it.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            View root = screen.getWindow().getDecorView();
            // With native graphics mode, draw produces real pixels, and the bitmap takes the decor
            // view's size as laid out by setup.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screens/" + tag + ".png")) {
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("tab " + tag + " (" + screen.getClass().getSimpleName() + "):" + texts);
        }
    }

    /**
     * Depth-first in child order, it appends the text of each shown TextView with non-empty text,
     * in brackets. Buttons and edit fields are TextView subclasses, so their texts appear too.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
