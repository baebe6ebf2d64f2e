package com.ixmevik.student.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The account tests' shared steps: signing a user in through the app's own API client. */
final class Accounts {
    private static int next = 1000;

    private Accounts() {
    }

    /** A phone number no test has used yet. */
    static synchronized String newPhone() {
        return "1390000" + next++;
    }

    static ApiService api() {
        JobSupport.backend();
        return RetrofitManager.getInstance().createReq();
    }

    static String sendSms(String phone) {
        api().sendSMS(body("mobile", phone)).blockingFirst();
        return JobSupport.backend().smsCode(phone);
    }

    /** Registers a new user and logs them in as LoginCodePresenter does; the token is kept by CommonInterceptor. */
    static UserInfo signedIn(String name) {
        String phone = newPhone();
        api().register(body("mobile", phone, "verCode", sendSms(phone), "name", name)).blockingFirst();
        Map<String, Object> login = new HashMap<>();
        login.put("mobile", phone);
        login.put("vercode", JobSupport.backend().smsCode(phone));
        UserInfo user = api().doLogin(RetrofitManager.getInstance().getJsonBody(login)).blockingFirst().getData();
        ProfileManager.getInstance().login(user, null);
        return user;
    }

    static okhttp3.RequestBody body(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return RetrofitManager.getInstance().getJsonBody(map);
    }

    /** Waits for the app to start an activity and checks which. */
    static Intent started(String className) {
        JobSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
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

    static Intent started(Class<? extends Activity> type) {
        return started(type.getName());
    }
}
