/*
 * Drives the whole start-up chain in one run: each launched activity may start another, which is
 * taken from Robolectric's record of started intents and launched in turn, and the last one
 * launched is inspected. launch() builds an activity and drives it through its lifecycle,
 * visibleTexts() walks its views, and saveScreenshot() draws the decor view into a PNG.
 */
package com.cytefen.thinkride;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: Robolectric creates the Application named in the manifest,
 * the launcher activity is started with the package's launch intent, and every activity that the
 * start opens in turn is started too. Prints the activity on screen and its visible texts and
 * saves a screenshot to target/start-screen.png.
 * Run: mvn -B test -Dtest=AppStart (the name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        // At most 10 launches, so activities that keep starting each other cannot loop forever;
        // the chain ends when no further intent was started.
        for (int i = 0; i < 10 && intent != null; i++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            shown = launch(intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        // The loop never runs when the package has no launch intent, which leaves shown null.
        if (shown == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        System.out.println("on screen: " + shown.getClass().getName() + " (title: " + shown.getTitle() + ")");
        View root = shown.getWindow().getDecorView();
        for (String text : visibleTexts(root)) {
            System.out.println("  text: " + text);
        }
        File png = new File("target/start-screen.png");
        saveScreenshot(root, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> clazz;
        try {
            clazz = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not built: compile-set leaves it out (target/compile-set/why.tsv)");
        }
        // setup() runs the activity through create, start, post-create and resume and makes it
        // visible before it is returned.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view skips its whole subtree, so texts of children under a hidden
        // parent are not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Children are visited in index order, so texts come out depth-first in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    static void saveScreenshot(View root, File file) throws Exception {
        // A root that was never laid out has zero size; 320 by 480 is used then, so the bitmap can
        // still be created.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent; a white fill keeps areas the views do not paint readable
        // in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Creates the target folder if it is missing; this has no effect when it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
