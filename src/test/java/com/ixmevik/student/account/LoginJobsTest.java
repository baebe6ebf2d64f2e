/*
 * Drives the sign-in screens end to end against the backend replacement, reading toasts, dialogs
 * and the queue of started activities. Before each test the session is logged out and the push
 * token blanked, so the first LoginActivity shows the consent dialog and no earlier session leaks
 * in. Screens are chained by waiting for the next start intent with JobSupport.started and
 * building that activity from it. SMS codes are read back from the backend instead of being known
 * in advance.
 */
package com.ixmevik.student.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevik.student.CallService;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.mvp.login.LoginCodeActivity;
import com.ixmevik.student.mvp.login.PrivacyActivity;
import com.ixmevik.student.mvp.signup.SignCodeActivity;
import com.ixmevik.student.mvp.signup.SignUpActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consent, the documents, SMS login, sign-up and the session kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Given to JobSupport.started, which compares it with the started intent's component class
     * name.
     */
    private static final String MAIN = "com.ixmevik.student.mvp.main.MainActivity";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: logout clears the stored session, and TOKEN is emptied so the consent
     * tests can see whether answering the dialog sets it.
     */
    @Before
    public void signedOut() {
        JobSupport.backend();
        ProfileManager.getInstance().logout(null);
        IREDApplication.TOKEN = "";
    }

    /**
     * Treats the latest dialog after setup as the consent dialog. agree clicks its accept view,
     * otherwise its refuse view.
     */
    private LoginActivity loginScreen(boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(agree ? R.id.tv_login_agree : R.id.tv_login_diss).performClick();
        return login;
    }

    @Test
    public void firstStartConsentTicksTheBoxAndStartsPush() {
        LoginActivity login = loginScreen(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((CheckBox) login.findViewById(R.id.login_checkbox)).isChecked());
        // TOKEN becomes non-empty only after agreeing, while refusing leaves it empty.
        assertFalse(IREDApplication.TOKEN.isEmpty());
    }

    @Test
    public void refusedConsentLeavesTheBoxAndPushOffAndIsAskedOnlyOnce() {
        LoginActivity login = loginScreen(false);
        assertFalse(((CheckBox) login.findViewById(R.id.login_checkbox)).isChecked());
        assertTrue(IREDApplication.TOKEN.isEmpty());
        Dialog first = ShadowDialog.getLatestDialog();
        // A second login screen must open no new dialog. The latest dialog staying the same object
        // shows consent is asked only once.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreementAndPrivacyLinksShowTheirDocument() {
        LoginActivity login = loginScreen(true);
        login.findViewById(R.id.id_tv_privacy).performClick();
        // started waits up to fifteen seconds for the intent and fails if another class was
        // started. The PrivacyActivity built from that intent picks its document from it.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, JobSupport.started(PrivacyActivity.class)).setup().get();
        assertTrue(((TextView) privacy.findViewById(R.id.tv_privacy_content)).getText().toString().startsWith("隐私政策"));
        // A fresh screen is used for the second link. Consent was already answered in this test,
        // so no dialog needs clicking.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.id_tv_protocol).performClick();
        PrivacyActivity protocol = Robolectric.buildActivity(PrivacyActivity.class, JobSupport.started(PrivacyActivity.class)).setup().get();
        assertTrue(((TextView) protocol.findViewById(R.id.tv_privacy_content)).getText().toString().startsWith("服务协议"));
    }

    @Test
    public void smsCodeLoginOpensMainAndStartsTheSession() {
        LoginActivity login = loginScreen(true);
        ((EditText) login.findViewById(R.id.id_et_phone)).setText("13800000001");
        login.findViewById(R.id.id_tv_gain_code).performClick();
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class, JobSupport.started(LoginCodeActivity.class)).setup().get();
        ((EditText) code.findViewById(R.id.view_code)).setText(JobSupport.backend().smsCode("13800000001"));
        code.findViewById(R.id.id_tv_login).performClick();
        // Login must start main and finish both login screens. This number belongs to the
        // backend's user with id 1.
        JobSupport.started(MAIN);
        assertTrue(code.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("1", ProfileManager.getInstance().getUserId());
        assertFalse(ProfileManager.getInstance().getToken().isEmpty());
        // getNextStartedService removes the oldest recorded start, so CallService must be the
        // first service started in this test.
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginScreenSendsNoCodeWithoutElevenDigitsOrConsent() {
        LoginActivity login = loginScreen(true);
        ((EditText) login.findViewById(R.id.id_et_phone)).setText("1380000000");
        login.findViewById(R.id.id_tv_gain_code).performClick();
        assertEquals(login.getString(R.string.phone_error), Accounts.toast());

        // Consent was already answered on the first screen, so this one shows no dialog and its
        // box starts unticked.
        LoginActivity unticked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) unticked.findViewById(R.id.id_et_phone)).setText("13800000003");
        unticked.findViewById(R.id.id_tv_gain_code).performClick();
        assertEquals("请勾选《服务协议》和《隐私协议》~", Accounts.toast());
        // A null code for the number and an empty start queue show that neither an SMS request nor
        // the code screen followed.
        assertNull(JobSupport.backend().smsCode("13800000003"));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        String right = JobSupport.sendSms("13800000002");
        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class,
                new Intent(app, LoginCodeActivity.class).putExtra("Phone", "13800000002")).setup().get();
        ((EditText) code.findViewById(R.id.view_code)).setText("000000".equals(right) ? "111111" : "000000");
        code.findViewById(R.id.id_tv_login).performClick();
        // waitFor re-reads the toast while idling the looper, since the refusal arrives from
        // background work.
        JobSupport.waitFor(() -> "验证码错误".equals(Accounts.toast()));
        assertFalse(code.isFinishing());
        assertTrue(ProfileManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void signUpRegistersLogsInAndOpensMain() {
        String phone = JobSupport.newPhone();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(app, SignUpActivity.class).putExtra("checkPrivacy", true)).setup().get();
        ((EditText) signUp.findViewById(R.id.id_et_sign_name)).setText("张三");
        ((EditText) signUp.findViewById(R.id.id_et_sign_phone)).setText(phone);
        signUp.findViewById(R.id.tv_get_code).performClick();
        SignCodeActivity code = Robolectric.buildActivity(SignCodeActivity.class, JobSupport.started(SignCodeActivity.class)).setup().get();
        // The code request runs in the background, so the test waits until the backend has
        // recorded a code for this number before typing it.
        JobSupport.waitFor(() -> JobSupport.backend().smsCode(phone) != null);
        ((EditText) code.findViewById(R.id.view_sign_code)).setText(JobSupport.backend().smsCode(phone));
        code.findViewById(R.id.id_tv_sign).performClick();
        JobSupport.started(MAIN);
        assertTrue(signUp.isFinishing());
        assertEquals("张三", ProfileManager.getInstance().getUserName());
        // autoLogin with the stored token returns the new account's phone, showing the server
        // registered this number.
        assertEquals(phone, Accounts.api().autoLogin().blockingFirst().getData().mobile);
    }

    @Test
    public void storedTokenRestoresTheSessionWhenTheAppStarts() {
        UserInfo user = JobSupport.newStudent("赵六");
        // Dropping the user info but keeping the token, then rerunning the application's onCreate,
        // makes the app fetch the user again from the token alone.
        ProfileManager.getInstance().setUserInfo(null);
        app.onCreate();
        JobSupport.waitFor(() -> user.userId.equals(ProfileManager.getInstance().getUserId()));
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginTokenIsStoredFromTheReplyAndSentWithEachRequest() {
        UserInfo user = JobSupport.newStudent("孙七");
        assertEquals(user.userId, Accounts.api().autoLogin().blockingFirst().getData().userId);
        ProfileManager.getInstance().setToken("");
        // With the token blanked, the same call returns code 401, showing each request is
        // authenticated by the stored token.
        assertEquals(401, Accounts.api().autoLogin().blockingFirst().getCode());
    }
}
