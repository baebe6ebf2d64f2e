package com.ixmevik.student;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.nets.ApiService;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.nets.requests.LoginBody;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared by the jobs' tests: the backend replacement, and waiting for the app's background work. */
public final class JobSupport {
    private static BackendServer backend;

    private JobSupport() {
    }

    /** Starts the backend replacement once and points the app's base-URL setting at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start();
            System.setProperty("student.baseUrl", backend.baseUrl());
        }
        return backend;
    }

    /** A phone number that no seeded user and, but by rare chance, no other test has. */
    public static String newPhone() {
        return "137" + (10000000 + new Random().nextInt(90000000));
    }

    /** Sends the login code by SMS, as the phone entry screens do, and returns the code the phone receives. */
    public static String sendSms(String phone) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        api().sendSMS(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst();
        return backend().smsCode(phone);
    }

    /** Logs in with phone and SMS code, as LoginCodeModel does, and keeps the user in ProfileManager. */
    public static UserInfo login(String phone) {
        LoginBody body = new LoginBody();
        body.mobile = phone;
        body.verCode = sendSms(phone);
        body.deviceType = "1";
        body.source = 1;
        UserInfo user = api().doLogin(RetrofitManager.getInstance().getJsonBody(body, LoginBody.class)).blockingFirst().getData();
        ProfileManager.getInstance().login(user, null);
        return user;
    }

    /** Signs up a new student (the seeded class; no shop, cart or exams) and logs in as them. */
    public static UserInfo newStudent(String name) {
        String phone = newPhone();
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        body.put("verCode", sendSms(phone));
        body.put("name", name);
        if (api().register(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst().getCode() != 200) {
            throw new AssertionError("sign-up refused");
        }
        return login(phone);
    }

    private static ApiService api() {
        backend();
        return RetrofitManager.getInstance().createReq();
    }

    /** Binds FileDownloader's download service in this process, as the system would bind it. */
    public static void downloadService() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
    }

    /** Idles the main looper until the condition holds: Rx and Glide work on their own threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and checks which. */
    public static Intent started(String className) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!className.equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + className + " to start, got " + intent);
        }
        return intent;
    }

    public static Intent started(Class<? extends Activity> type) {
        return started(type.getName());
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row view at position, laid out as the screen shows it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity that the app started, created and shown as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
