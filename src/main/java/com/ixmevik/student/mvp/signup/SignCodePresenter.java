/*
 * Drives the verification-code step. Each method subscribes to a model request and registers the
 * subscription with bindReq2LifeCycler. A response code of 200, or a non-empty userId for login,
 * counts as success, and the result is passed to the view callbacks. Request errors show a timeout
 * toast, and for register and login they also call ProfileManager logout.
 */
package com.ixmevik.student.mvp.signup;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.CallService;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

public class SignCodePresenter extends BasePresenter<SignCodeActivity, SignCodeModel>
    implements SignCodeConstract.ILoginPresenter {

  public SignCodePresenter(SignCodeActivity view) {
    super(view);
  }

  @Override
  public SignCodeModel getModel() {
    return new SignCodeModel(this);
  }

  @Override
  public void sendSMS(String phone) {
    Log.e("sendSMS", "sendSMS: ");
    bindReq2LifeCycler(mModel.sendSMS(phone).subscribe(orderResultBean -> {
          // On code 200 the view restarts the countdown from full. Otherwise the server message is
          // shown.
          if (orderResultBean != null && orderResultBean.getCode() == 200) {
            getView().startCountDown();
          } else {
            getView().showSendSMSError(orderResultBean.getMsg());
          }
        }, throwable -> {
          ToastUtils.showLong("网络请求超时");
        })
    );
  }

  @Override
  public void register(String mobile, String verCode, String name) {

    bindReq2LifeCycler(mModel.register(mobile, verCode, name).subscribe(loginResponse -> {
          // Success hands control back to the view, which goes on to log in.
          if (loginResponse.getCode() == 200) {
            getView().onSignUpSuccess();
          } else {
            getView().onSignUpFail(loginResponse.getMsg());
          }
        }, throwable -> {
          // Any subscription error is shown as a timeout toast, and the stored profile is then
          // logged out.
          ToastUtils.showLong("网络请求超时");
          ProfileManager.getInstance().logout(null);
        })
    );
  }

  @Override
  public void doLogin(String phone, String verCode, int source) {
    bindReq2LifeCycler(mModel.doLogin(phone, verCode, source).subscribe(loginResponse -> {
          // Login counts as failed when handleResultData yields no user or the user has an empty
          // userId.
          UserInfo userInfo = handleResultData(loginResponse);
          if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            ((SignCodeActivity) getView()).onLoginFaild(loginResponse.getMsg());
          } else {
            // The local login runs asynchronously. Only its callback decides whether the view
            // moves on.
            ProfileManager.getInstance()
                .login(loginResponse.getData(),
                    new ProfileManager.ActionCallback() {
                      @Override
                      public void onSuccess() {
                        // On success, every login callback is notified with code 200 and the
                        // success text. The view then opens the main screen, and CallService is
                        // started with the view as its context.
                        ProfileManager
                            .getInstance()
                            .notifyAllLoginCallback(200, getView()
                                .getResources()
                                .getString(R.string.login_success));
                        getView().onLoginSuccess();
                        CallService.start(getView());
                      }

                      @Override
                      public void onFailed(int code, String msg) {
                        // On failure, the same code and message go to every login callback and
                        // then to the view as a toast.
                        ProfileManager.getInstance().notifyAllLoginCallback(code, msg);
                        getView().onLoginFaild(msg);
                      }
                    });
          }
        }, throwable -> {
          ToastUtils.showLong("网络请求超时");
          ProfileManager.getInstance().logout(null);
        })
    );
  }
}
