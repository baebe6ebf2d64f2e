package com.ixmevik.student.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.nets.requests.LoginBody;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Students for the exam tests: each test signs up one of its own, as exams change the student's record. */
final class ExamSupport {
    private ExamSupport() {
    }

    static ApiService api() {
        return RetrofitManager.getInstance().createReq();
    }

    /** Sends the login code by SMS, as the phone entry screen does, and returns the code the phone receives. */
    private static String smsCode(String phone) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        api().sendSMS(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst();
        return JobSupport.backend().smsCode(phone);
    }

    /** Logs in with phone and SMS code, as LoginCodeModel does, and keeps the user in ProfileManager. */
    static void login(String phone) {
        LoginBody body = new LoginBody();
        body.mobile = phone;
        body.verCode = smsCode(phone);
        body.deviceType = "1";
        body.source = 1;
        UserInfo user = api().doLogin(RetrofitManager.getInstance().getJsonBody(body, LoginBody.class)).blockingFirst().getData();
        ProfileManager.getInstance().login(user, null);
    }

    /** Signs up a new student (the seeded class, exams not taken) and logs in as that student. */
    static void newStudent() {
        String phone = "137" + (10000000 + new Random().nextInt(90000000));
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("verCode", smsCode(phone));
        body.put("name", "考生" + phone.substring(7));
        assertEquals(200, api().register(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst().getCode());
        login(phone);
    }

    /** The student's record as the backend now holds it. */
    static UserInfo self() {
        return api().autoLogin().blockingFirst().getData();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
