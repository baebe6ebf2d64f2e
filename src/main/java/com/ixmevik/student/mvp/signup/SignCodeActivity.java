/*
 * Runs the verification-code step of sign-up. It reads the phone number and name from the Intent,
 * asks the presenter to send an SMS and starts a resend countdown. On submit it registers with the
 * typed code, and when registration succeeds it logs in with the same phone number and code before
 * opening MainActivity. The presenter calls back through the view interface: startCountDown after
 * each successful send, onSignUpSuccess or onSignUpFail after register, and onLoginSuccess or
 * onLoginFaild after login. mobile, verCode and time are shared between the click handler and
 * these callbacks.
 */
package com.ixmevik.student.mvp.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.managers.AppManager;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.login.LoginActivity;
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

public class SignCodeActivity extends AppBarActivity<SignCodePresenter>
    implements SignCodeConstract.ILoginView {

  private final String TAG = "SignCodeActivity";

  /**
   * Holds the live countdown subscription. It is replaced on each restart and disposed in
   * onDestroy.
   */
  private Disposable mCountDownDisp = null;

  private TextView mIdTvSignCodePhone;
  private VerifyCodeView mViewSignCode;
  private TextView mIdTvSignSendsecond;
  private TextView mIdTvSignResetsend;
  private TextView mIdTvSign;
  private ImageView mIdTitleBack;
  private TextView mIdTitle;
  private ImageView mIvTitleRight;
  String mobile = "";
  String verCode;
  /**
   * Passed unchanged to doLogin as its source argument.
   */
  private int source = 1;

  /**
   * Holds the seconds left in the countdown. The "send" label treats a value of 1 as meaning the
   * countdown has finished.
   */
  Long time = (long) CommonConfig.SEND_SMS_TIME;
  private ClickListener listener = new ClickListener();
  String name;

  @Override
  public SignCodePresenter getPresenter() {
    return new SignCodePresenter(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_sign_code;
  }

  @Override
  public View getLayoutView() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.makeStatusBar(this, true, true, 0);
    hideBaseActionBar();
    initListener();
  }

  @Override
  public void initView() {
    mIdTitleBack = findViewById(R.id.id_title_back);
    mIdTitle = findViewById(R.id.id_title);
    mIvTitleRight = findViewById(R.id.iv_title_right);
    mIdTvSignCodePhone = findViewById(R.id.id_tv_sign_code_phone);
    mViewSignCode = findViewById(R.id.view_sign_code);
    mIdTvSignSendsecond = findViewById(R.id.id_tv_sign_sendsecond);
    mIdTvSignResetsend = findViewById(R.id.id_tv_sign_resetsend);
    mIdTvSign = findViewById(R.id.id_tv_sign);
    // getStringExtra returns null when the extra is missing. The resend branch guards against null
    // with TextUtils.isEmpty.
    mobile = getIntent().getStringExtra("Phone");
    name = getIntent().getStringExtra("name");
    mIdTitle.setText("");
    Log.e(TAG, "onNoDoubleClick: 33333333333");
    // The countdown starts here at once, and the presenter restarts it from the full count when
    // the send succeeds.
    mPresenter.sendSMS(mobile);
    startCountDown();
    mIdTvSignCodePhone.setText("验证码已通过短信发送至" + mobile);
    initListener();
  }

  /**
   * This dereferences the views looked up in initView, so initView must have run first. Calling it
   * again just sets the same listeners.
   */
  public void initListener() {
    mIdTitleBack.setOnClickListener(view1 -> {
      finish();
    });
    mIdTvSignSendsecond.setOnClickListener(listener);
    mIdTvSignResetsend.setOnClickListener(listener);
    mIdTvSign.setOnClickListener(listener);
  }

  public class ClickListener extends NoDoubleClickListener {
    @Override
    protected void onNoDoubleClick(View view) {
      super.onClick(view);
      switch (view.getId()) {
        case R.id.id_tv_sign:
          // The code is stored in a field, so onSignUpSuccess can reuse it for the login call.
          verCode = mViewSignCode.getPhoneCode();
          if (TextUtils.isEmpty(verCode)) {
            ToastUtils.showShort(getString(R.string.vercode_error));
          } else {
            mPresenter.register(mobile, verCode, name);
          }
          break;
        case R.id.id_tv_sign_resetsend:
          // A manual resend needs a non-empty number of exactly 11 characters. This branch does
          // not check the countdown.
          if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            Log.e(TAG, "onNoDoubleClick: 222222");
            mPresenter.sendSMS(mobile);
          } else {
            ToastUtils.showShort(getString(R.string.phone_error));
          }
          break;
        case R.id.id_tv_sign_sendsecond:
          // Only the last tick sets time to 1. With N seconds, ticks 0 to N-1 give time = N down
          // to 1 (for N = 60: 60, 59 … 1), and time stays 1 after completion, so this label
          // resends only once the countdown is over.
          if (time == 1) {
            Log.e(TAG, "onNoDoubleClick: 111111111");
            mPresenter.sendSMS(mobile);
          }
          break;
      }
    }
  }

  @Override
  public void startCountDown() {
    // Resetting time before subscribing stops a click in the gap before the first tick from seeing
    // the old value of 1 and resending early.
    time = (long) CommonConfig.SEND_SMS_TIME;
    //取消之前的倒计时
    if (mCountDownDisp != null && !mCountDownDisp.isDisposed()) {
      mCountDownDisp.dispose();
      mCountDownDisp = null;
    }

    // This emits N values (0 to N-1), the first with no delay and then one each second, where N is
    // SEND_SMS_TIME. The label is updated on the main thread.
    Observable.intervalRange(0, CommonConfig.SEND_SMS_TIME, 0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            // The disposable is saved on subscribe so the countdown can be cancelled before it
            // finishes.
            mCountDownDisp = disposable;
          }

          @Override
          public void onNext(Long aLong) {
            time = CommonConfig.SEND_SMS_TIME - aLong;
            // While more than one second is left, the label shows the seconds remaining. On the
            // final tick it switches to the resend prompt.
            if (time > 1) {
              mIdTvSignSendsecond.setText(time + "s后重新发送");
            } else {
              mIdTvSignSendsecond.setText("重新发送验证码");
            }
          }

          @Override
          public void onError(Throwable throwable) {
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * This uses the mobile and verCode that were captured when the user pressed sign-up.
   */
  @Override
  public void onSignUpSuccess() {
    //登录
    mPresenter.doLogin(mobile, verCode, source);
  }

  @Override
  public void onSignUpFail(String msg) {
    ToastUtils.showShort(msg);
  }

  @Override
  public void onLoginSuccess() {
    // The sign-up and login screens are closed before MainActivity opens, so Back from it does not
    // return to them.
    AppManager.getInstance().removeActivity(SignUpActivity.signUpActivity);
    AppManager.getInstance().removeActivity(LoginActivity.loginActivity);
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    // After MainActivity starts, this screen is finished too.
    finish();
  }

  @Override
  public void onLoginFaild(String msg) {
    ToastUtils.showShort(msg);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposing here stops later ticks from writing to views of a destroyed activity.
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
