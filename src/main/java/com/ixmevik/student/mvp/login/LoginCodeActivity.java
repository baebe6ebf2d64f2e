/*
 * Screen where the user enters the SMS code sent to the number in the "Phone" intent extra, and
 * logs in with it. Taps go through one ClickListener, which sends resend and login requests to
 * LoginCodePresenter. The presenter answers through startCountDown, onLoginSuccess, onLoginFaild
 * or showSendSMSError. A one-second RxJava countdown starts when the screen opens and again after
 * each accepted resend. It updates the resend label and the shared time field, which controls
 * whether a tap on that label resends. On login success the stored login screen is removed from
 * AppManager and MainActivity opens.
 */
package com.ixmevik.student.mvp.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.managers.AppManager;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.views.VerifyCodeView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 登录验证码输入
 */
public class LoginCodeActivity extends AppBarActivity<LoginCodePresenter> implements LoginCodeConstract.ILoginView {
    /**
     * Subscription of the running countdown, kept so a restart or onDestroy can dispose it before
     * a tick writes to the views again.
     */
    private Disposable mCountDownDisp = null;
    /**
     * Login source passed unchanged to doLogin; nothing on this screen changes it from 1.
     */
    private int source = 1;

    /**
     * Supplies the presenter that the click handler reaches through the inherited mPresenter
     * field.
     */
    @Override
    public LoginCodePresenter getPresenter() {
        return new LoginCodePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    private TextView idTvCodePhone;
    private TextView idTvSendsecond;
    private TextView idTvResetsend;
    private TextView idTvLogin;
    private VerifyCodeView viewCode;
    private ImageView idTitleBack;
    private TextView idTitle;
    private ImageView ivTitleRight;
    private TextView idTvLoginTip;
    private TextView idTvProtocol;
    private TextView idTvAnd;
    private TextView idTvPrivacy;
    /**
     * Read from the intent in initView; it stays empty until then and becomes null if the extra is
     * absent.
     */
    String phone = "";
    /**
     * Seconds left in the countdown, from SEND_SMS_TIME down to 1. It is a boxed Long, so
     * comparing it with 1 in the click handler unboxes it.
     */
    Long time = (long) CommonConfig.SEND_SMS_TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBar(this, true, true, 0);
        hideBaseActionBar();
        initListener();
        initView();
    }

    @Override
    public void initView() {
        idTvCodePhone = findViewById(R.id.id_tv_code_phone);
        idTvSendsecond = findViewById(R.id.id_tv_sendsecond);
        idTvResetsend = findViewById(R.id.id_tv_resetsend);
        idTvLogin = findViewById(R.id.id_tv_login);
        viewCode = findViewById(R.id.view_code);
        // The number is read before the message below is built, so the message shows it and not
        // the empty default.
        phone = getIntent().getStringExtra("Phone");
        // Starts the countdown at once, so the resend label stays closed for the full period as
        // soon as the screen opens.
        startCountDown();
        idTvCodePhone.setText("验证码已通过短信发送至" + phone);
        idTitleBack = findViewById(R.id.id_title_back);
        idTitle = findViewById(R.id.id_title);
        ivTitleRight = findViewById(R.id.iv_title_right);
        idTvLoginTip = findViewById(R.id.id_tv_login_tip);
        idTvProtocol = findViewById(R.id.id_tv_protocol);
        idTvAnd = findViewById(R.id.id_tv_and);
        idTvPrivacy = findViewById(R.id.id_tv_privacy);
        idTitle.setText("");
    }

    /**
     * Binds back to finish and binds the five labels to the shared listener; it reads the view
     * fields, so they must already hold their findViewById results when it runs.
     */
    public void initListener() {
        idTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idTvSendsecond.setOnClickListener(listener);
        idTvLogin.setOnClickListener(listener);
        idTvResetsend.setOnClickListener(listener);
        idTvProtocol.setOnClickListener(listener);
        idTvPrivacy.setOnClickListener(listener);
    }

    /**
     * One instance handles all five labels and routes each tap by view id.
     */
    private ClickListener listener = new ClickListener();

    /**
     * 按钮事件分发
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        protected void onNoDoubleClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                // This label is both countdown text and a resend button: taps are ignored while
                // counting, and a code is sent only once time has reached 1, its final value.
                case R.id.id_tv_sendsecond:
                    if (time == 1) {
                        mPresenter.sendSMS(phone);
                    }
                    break;
                case R.id.id_tv_resetsend://重新发短信
                    // Resends only for a non-empty 11-character number, otherwise shows the phone
                    // error toast; after an accepted send the presenter restarts the countdown.
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                        mPresenter.sendSMS(phone);
                    } else {
                        ToastUtils.showShort(getString(R.string.phone_error));
                    }
                    break;
                case R.id.id_tv_login://登录
                    final String verCode = viewCode.getPhoneCode();
                    // An empty code stops here with a toast, and return leaves the handler without
                    // calling the presenter; the length is not checked, so a partly filled code
                    // still reaches doLogin.
                    if (TextUtils.isEmpty(verCode)) {
                        ToastUtils.showShort(getString(R.string.vercode_error));
                        return;
                    }
                    mPresenter.doLogin(phone, verCode, source);
                    break;
                // Both legal labels open PrivacyActivity; the "user_protocol_privacy" extra picks
                // the page, 1 here and 2 for the privacy label.
                case R.id.id_tv_protocol:
                    Intent protoIntent = new Intent(LoginCodeActivity.this, PrivacyActivity.class);
                    protoIntent.putExtra("user_protocol_privacy", 1);
                    startActivity(protoIntent);
                    break;
                case R.id.id_tv_privacy:
                    Intent privacyIntent = new Intent(LoginCodeActivity.this, PrivacyActivity.class);
                    privacyIntent.putExtra("user_protocol_privacy", 2);
                    startActivity(privacyIntent);
                    break;
            }
        }
    }

    /**
     * 倒计时
     */
    @Override
    public void startCountDown() {
        // Reset first so the resend gate closes at once, before the first tick arrives.
        time = (long) CommonConfig.SEND_SMS_TIME;
        // Disposing the previous run keeps two timers from writing the label after a resend.
        if (mCountDownDisp != null && !mCountDownDisp.isDisposed()) {
            mCountDownDisp.dispose();
            mCountDownDisp = null;
        }
        // Emits 0 up to SEND_SMS_TIME-1, the first at once and then one per second, subscribing on
        // the io scheduler and delivering on the main thread for the view updates.
        Observable.intervalRange(0, CommonConfig.SEND_SMS_TIME, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCountDownDisp = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Turns the tick into seconds left: with SEND_SMS_TIME of 60, tick 0 gives
                        // 60 and the last tick, 59, gives 1, which shows the resend text and opens
                        // the gate in the click handler.
                        time = CommonConfig.SEND_SMS_TIME - aLong;
                        if (time > 1) {
                            idTvSendsecond.setText(time + "s后重新发送");
                        } else {
                            idTvSendsecond.setText("重新发送验证码");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Nothing is needed on completion, because the last tick has already set time
                    // to 1 and shown the resend text.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onLoginSuccess() {
        // Drops the stored LoginActivity instance from AppManager before opening MainActivity;
        // finish then closes this screen.
        AppManager.getInstance().removeActivity(LoginActivity.loginActivity);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginFaild(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick reaches the views of a destroyed activity.
        if (mCountDownDisp != null && !mCountDownDisp.isDisposed()) {
            mCountDownDisp.dispose();
            mCountDownDisp = null;
        }
    }

    @Override
    public void showSendSMSError(String msg) {
        ToastUtils.showShort(msg);
    }
}
