package com.ixmevik.student.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;


/** Students for the exam tests: each test signs up one of its own, as exams change the student's record. */
final class ExamSupport {
    private ExamSupport() {
    }

    static ApiService api() {
        return RetrofitManager.getInstance().createReq();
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
