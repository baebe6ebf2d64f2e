/*
 * Walks the app from its launch intent through the activities each screen starts, capping the walk
 * at ten screens. Every screen is rendered at a fixed 720x1280 pixel size. Each turn builds the
 * activity from the current intent and lets the main looper run two simulated seconds. It then
 * lays out and draws the decor view, and takes the next recorded start intent. The walk ends when
 * no start was recorded.
 */
package com.ixmevik.student;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the backend replacement, then the manifest's launcher activity
 * under Robolectric, follows the activities that it starts, prints each screen's visible texts and
 * writes a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    static {
        JobSupport.backend();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of ten stops screens that keep starting one another. A null launch intent ends
        // the walk before any screen is built.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advancing two seconds of virtual time runs main-looper tasks posted with delays up
            // to that long, so screens that forward themselves after a delay have already done so.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            View root = activity.getWindow().getDecorView();
            // 720x1280 is the configured 360x640 dp at xhdpi's factor of two. Measuring exactly
            // and then laying out gives every view a size before its texts are read and it is
            // drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("== " + type.getSimpleName() + ":" + texts);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + type.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // getNextStartedActivity removes the oldest recorded start. When a screen starts
            // several activities, only the first is followed.
            intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * Depth-first, so texts come out in view-tree order. Returning early on an unshown view skips
     * its whole subtree.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
