/*
 * Login screen for a phone-number and SMS-code flow, backed by a LoginPresenter through the
 * LoginConstract view interface. The phone field's watcher enables the send button once the text
 * is 11 characters long. Tapping the button checks the number and the agreement checkbox, then
 * asks the presenter to send the SMS on a worker thread. The presenter reports back through
 * startCountDown, which opens LoginCodeActivity with the number, or through showSendSMSError,
 * which re-enables the button. Holding the test-code view for over three seconds opens the code
 * screen without sending an SMS.
 */
package com.ixmevik.student.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.signup.SignUpActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.LoginDialog;

/**
 * 登录验证码
 */
public class LoginActivity extends AppBarActivity<LoginPresenter> implements LoginConstract.ILoginView {

    /**
     * Static handle to the live instance. It is set in initView and cleared in onDestroy only when
     * it still points to this instance.
     */
    public static LoginActivity loginActivity = null;
    private final String TAG = "LoginActivity";
    private EditText mEditPhone;//手机号
    private TextView mTvSendSMS;//发送验证码
    private CheckBox loginCheckbox;//复选框
    private LinearLayout mSignUp;
    private TextView mTvProtocol;//服务协议
    private TextView mTvPrivacy;//隐私协议
    private TextView idTvGainCodeTest;//测试code
    /**
     * Holds the System.currentTimeMillis() value from the last ACTION_DOWN on the test view. It is
     * reset to -1 after a launch, so one long press opens the code screen at most once.
     */
    private long clickTestCodeBtnTime = -1;//测试按钮按下时间，-1 表示未按下

    @Override
    public LoginPresenter getPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar setup runs before any views are looked up.
        StatusBarUtils.makeStatusBar(this, true, true, 0);
        hideBaseActionBar();
        initListener();
        initView();
    }

    @Override
    public void initView() {
        // Publishes this instance through the static handle so it can be reached from elsewhere
        // while it exists.
        loginActivity = this;
        mEditPhone = findViewById(R.id.id_et_phone);
        mTvSendSMS = findViewById(R.id.id_tv_gain_code);
        mSignUp = findViewById(R.id.linear_sign);
        mTvProtocol = findViewById(R.id.id_tv_protocol);
        mTvPrivacy = findViewById(R.id.id_tv_privacy);
        idTvGainCodeTest = findViewById(R.id.id_tv_gain_code_test);
        //显示隐私政策
        if (isFirstStart(this)) {
            // The dialog only appears when isFirstStart reports a first run. Its answer sets the
            // agreement checkbox, and agreeing also starts push initialisation on the application
            // object. The checkbox is assigned at the end of initView, before any answer can
            // arrive.
            new LoginDialog(LoginActivity.this, agree -> {
                loginCheckbox.setChecked(agree);
                if(agree){
                    ((IREDApplication) getApplication()).initXGPush();
                    Log.e(TAG, "initView: 1" );
                }
            });
        }
        //手机号监听
        mEditPhone.addTextChangedListener(new TextWatcher() {
            // Holds the latest full text from onTextChanged, which afterTextChanged then measures.
            String text = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked. Typing the 11th digit, for example, enables the send
                // button, and deleting one character disables it again.
                if (text.length() == 11) {//手机号验证成功
                    initSmsBtn(true);
                } else {
                    initSmsBtn(false);
                }
            }
        });
        //测试验证码
        idTvGainCodeTest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN records the start time. ACTION_MOVE and ACTION_UP each test whether
                // more than 3000 ms have passed, so the code screen can open while the finger is
                // still down.
                int action = motionEvent.getAction();
                Log.e(TAG, "onTouch: "+ action);
                switch (action){
                    case MotionEvent.ACTION_DOWN :
                        clickTestCodeBtnTime = System.currentTimeMillis();
                        Log.e(TAG, "onTouch: clickTestCodeBtnTime="+clickTestCodeBtnTime );
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e(TAG, "onTouch: "+ (System.currentTimeMillis() - clickTestCodeBtnTime) );
                        // The -1 check stops a launch when no press start has been recorded, or
                        // after this press has already launched once.
                        if (System.currentTimeMillis() - clickTestCodeBtnTime > 3000 && clickTestCodeBtnTime != -1){
                            clickTestCodeBtnTime = -1;
                            //显示验证码页面
                            if (loginCheckbox.isChecked()) {
                                // Before launching, the same rules as the send button apply: the
                                // agreement must be checked and the trimmed number must be exactly
                                // 11 characters.
                                if (mEditPhone.getText() != null) {//获取手机号
                                    phone = mEditPhone.getText().toString().trim();
                                }
                                //为空判断，如果没有手机号直接为空，不执行下一步.. 手机号验证为否会执行方法。
                                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                                    ToastUtils.showShort(getString(R.string.phone_error));
                                    return true;
                                }
                                Intent toLoginCode = new Intent(LoginActivity.this, LoginCodeActivity.class);
                                toLoginCode.putExtra("Phone", phone);//传输手机号
                                startActivity(toLoginCode);
                            } else {
                                ToastUtils.showShort("请勾选《服务协议》和《隐私协议》~");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e(TAG, "onTouch: "+ (System.currentTimeMillis() - clickTestCodeBtnTime) );
                        // Same test as ACTION_MOVE. It catches a release after three seconds when
                        // no move event triggered the launch first.
                        if (System.currentTimeMillis() - clickTestCodeBtnTime > 3000 && clickTestCodeBtnTime != -1){
                            clickTestCodeBtnTime = -1;
                            //显示验证码页面
                            if (loginCheckbox.isChecked()) {
                                if (mEditPhone.getText() != null) {//获取手机号
                                    phone = mEditPhone.getText().toString().trim();
                                }
                                //为空判断，如果没有手机号直接为空，不执行下一步.. 手机号验证为否会执行方法。
                                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                                    ToastUtils.showShort(getString(R.string.phone_error));
                                    return true;
                                }
                                Intent toLoginCode = new Intent(LoginActivity.this, LoginCodeActivity.class);
                                toLoginCode.putExtra("Phone", phone);//传输手机号
                                startActivity(toLoginCode);
                            } else {
                                ToastUtils.showShort("请勾选《服务协议》和《隐私协议》~");
                            }
                        }
                        break;
                }
                // Returning true consumes every touch event, so the view's ordinary click handling
                // never sees these gestures.
                return true;
            }
        });
        // Sign-up is handed the current checkbox state, so the agreement choice carries over to
        // that screen.
        mSignUp.setOnClickListener(view -> {
            //跳转注册
            SignUpActivity.gotoSignUpActivity(LoginActivity.this, loginCheckbox.isChecked());
        });
        // The checkbox is looked up last, but the lambdas above only read it when they later run,
        // after this assignment.
        loginCheckbox = findViewById(R.id.login_checkbox);
    }

    /**
     * 记录程序是否第一次运行。
     */
    public static boolean isFirstStart(Context context) {
        // Reads a flag that defaults to true when it has never been stored.
        SharedPreferences preferences = context.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        Boolean isFirst = preferences.getBoolean("FIRST_START", true);
        if (isFirst == true) {
            // commit writes false synchronously before returning, so only the first call ever
            // returns true, and every later call, even after a restart, returns false.
            preferences.edit().putBoolean("FIRST_START", false).commit();
            return true;
        }
        return false;
    }

    /**
     * All three views share the single ClickListener instance below, which ignores rapid repeat
     * taps through NoDoubleClickListener.
     */
    public void initListener() {
        mTvSendSMS.setOnClickListener(listener);
        mTvProtocol.setOnClickListener(listener);
        mTvPrivacy.setOnClickListener(listener);
    }

    public class ClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View view) {
            // One handler dispatches on the view id: send SMS, or open PrivacyActivity with 2 for
            // the privacy policy or 1 for the service agreement.
            super.onClick(view);
            switch (view.getId()) {
                case R.id.id_tv_gain_code:
                    if (mEditPhone.getText() != null) {//获取手机号
                        phone = mEditPhone.getText().toString().trim();
                    }
                    //为空判断，如果没有手机号直接为空，不执行下一步.. 手机号验证为否会执行方法。
                    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                        ToastUtils.showShort(getString(R.string.phone_error));
                        return;
                    }
                    if (loginCheckbox.isChecked()) {
                        //发送验证码
                        initSmsBtn(false);
                        // The button is disabled first so it cannot be tapped again while the
                        // request runs. The presenter call runs on a new thread, and its result
                        // comes back through startCountDown or showSendSMSError.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.sendSMS(phone);
                            }
                        };
                        Thread thread = new Thread(runnable);
                        thread.start();
                    } else {
                        ToastUtils.showShort("请勾选《服务协议》和《隐私协议》~");
                    }
                    break;
                case R.id.id_tv_privacy://隐私协议
                    Intent toPrivacy = new Intent(LoginActivity.this, PrivacyActivity.class);
                    toPrivacy.putExtra("user_protocol_privacy", 2);//隐私协议标注
                    startActivity(toPrivacy);
                    break;
                case R.id.id_tv_protocol://服务协议
                    Intent toUser = new Intent(LoginActivity.this, PrivacyActivity.class);
                    toUser.putExtra("user_protocol_privacy", 1);//服务协议标注
                    startActivity(toUser);
                    break;
            }
        }
    }

    /**
     * Called by the presenter after a successful send. It shows a toast and opens the code screen
     * with the number stored in phone when the button was tapped.
     */
    @Override
    public void startCountDown() {
        ToastUtils.showShort("验证码发送成功");
        //主要功能是跳转到验证码页面
        Intent intent = new Intent(LoginActivity.this, LoginCodeActivity.class);
        intent.putExtra("Phone", phone);
        startActivity(intent);
    }

    @Override
    public void showSendSMSError(String msg) {
        ToastUtils.showShort(msg);
        initSmsBtn(true);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginFaild(String msg) {
        ToastUtils.showShort(msg);
    }

    private ClickListener listener = new ClickListener();
    /**
     * Shared number field. It is written by the click and touch handlers just before sending or
     * launching, and read later by startCountDown.
     */
    String phone = "";

    /**
     * 设置发送验证码按钮是否可用
     */
    private void initSmsBtn(boolean enbled) {
        // Work is posted through runOnUiThread, so this can be called from the SMS worker thread
        // or from presenter callbacks. The enabled state uses white text on one background, and
        // the disabled state uses grey text on another.
        final boolean finalEnbled = enbled;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalEnbled) {
                    mTvSendSMS.setTextColor(getResources().getColor(R.color.white));
                    mTvSendSMS.setBackground(getResources().getDrawable(R.drawable.bg_radius_25_ed263d));
                    mTvSendSMS.setEnabled(true);
                } else {
                    mTvSendSMS.setTextColor(getResources().getColor(R.color.color_FF7E7E7E));
                    mTvSendSMS.setBackground(getDrawable(R.drawable.bg_radius_25_f9f9f9));
                    mTvSendSMS.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The toast is only a reminder. Back still reaches the default handling through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.makeText(this, "您还未登录，请先登录");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance that has already set the static handle from
        // being cleared by an older one being destroyed.
        if (loginActivity == this) {
            loginActivity = null;
        }
    }
}
