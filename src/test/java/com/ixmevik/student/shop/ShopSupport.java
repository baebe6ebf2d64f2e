/*
 * Helpers the shop tests share for reaching the backend, reading labels and acting on screens.
 * api() gives the app's Retrofit service, so tests can prepare and check server state directly,
 * while the tap and picture helpers drain the main looper afterwards, so that posted work has run
 * before the caller asserts. pickPicture must come right after the screen has started its
 * ACTION_PICK intent; it answers that intent with a small PNG it writes itself.
 */
package com.ixmevik.student.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.NoDoubleClickListener;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Users, screens and taps for the shop tests. */
final class ShopSupport {
    static final String STUDENT = "13800000001", TEACHER = "13900000009";

    private ShopSupport() {
    }

    static ApiService api() {
        return RetrofitManager.getInstance().createReq();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void click(View view) {
        view.performClick();
        // Runs what the tap posted to the main thread before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of a screen whose NoDoubleClickListener drops a tap that comes within its delay of the last one. */
    static void tapLater(View view) throws InterruptedException {
        // Sleeping the full delay first makes the listener count this as a new tap rather than a
        // repeat.
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME);
        click(view);
    }

    /** Answers the gallery that PhotoUtils opened from the activity with a small picture. */
    static void pickPicture(Activity activity) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This must be the gallery pick; if nothing was started, pick is null and the next line
        // throws.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file URI as the activity's result, as a gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
