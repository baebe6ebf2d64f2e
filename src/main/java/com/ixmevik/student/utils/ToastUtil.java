package com.ixmevik.student.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

    private static Toast toast;

    /**
     * One toast at a time: a new text replaces the one still on screen instead of queueing behind
     * it. A null context shows nothing.
     */
    public static void makeText(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
