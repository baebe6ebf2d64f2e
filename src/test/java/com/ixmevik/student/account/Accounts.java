package com.ixmevik.student.account;

import static org.robolectric.Shadows.shadowOf;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;

import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The account tests' shared steps: the app's own API client and the last toast. */
final class Accounts {
    private Accounts() {
    }

    static ApiService api() {
        JobSupport.backend();
        return RetrofitManager.getInstance().createReq();
    }

    static okhttp3.RequestBody body(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return RetrofitManager.getInstance().getJsonBody(map);
    }

    /** The text of the last toast shown, whether set on the toast or on its own view (blankj ToastUtils). */
    static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView());
    }

    private static String text(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = text(((android.view.ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
