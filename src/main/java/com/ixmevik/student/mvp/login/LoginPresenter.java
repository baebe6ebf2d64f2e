/*
 * Runs the login screen's SMS and login requests from LoginModel and reports the results to
 * LoginActivity. A send counts as accepted only with code 200, which restarts the countdown. A
 * login whose data has a non-empty userId is completed through ProfileManager. ProfileManager's
 * callback either notifies listeners, moves on and starts CallService, or shows the failure
 * message. Subscriptions are handed to the base presenter's bindReq2LifeCycler.
 */
package com.ixmevik.student.mvp.login;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.CallService;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

public class LoginPresenter extends BasePresenter<LoginActivity, LoginModel> implements LoginConstract.ILoginPresenter{

    public LoginPresenter(LoginActivity view) {
        super(view);
    }

    @Override
    public LoginModel getModel() {
        return new LoginModel(this);
    }

    public void sendSMS(String mobNum) {
        bindReq2LifeCycler(mModel.sendSMS(mobNum)
                .subscribe(orderResultBean -> {
                    // Only code 200 restarts the countdown; other codes show the server's message.
                    if (orderResultBean != null && (orderResultBean.getCode() == 200)) {
                        getView().startCountDown();
                    } else {
                        getView().showSendSMSError(orderResultBean.getMsg());
                    }
                }, throwable -> {
                    // Every request error shows this one toast, whatever its cause.
                    ToastUtils.showLong("网络请求超时");
                }));
    }

    @Override
    public void doLogin(String mobile, String verCode, int source) {
        bindReq2LifeCycler(mModel.doLogin(mobile, verCode, source)
                .subscribe(loginResponse -> {
                    // A null result from the base presenter's handleResultData, or an empty
                    // userId, sends the server message to onLoginFaild.
                    UserInfo data = handleResultData(loginResponse);
                    if (data != null && !TextUtils.isEmpty(data.userId)) {
                        ProfileManager.getInstance().login(loginResponse.getData(), new ProfileManager.ActionCallback() {
                            @Override
                            public void onSuccess() {
                                // Listeners are told of success before the view moves on and
                                // before CallService starts with the activity as context.
                                ProfileManager.getInstance().notifyAllLoginCallback(200, getView().getResources().getString(R.string.login_success));
                                getView().onLoginSuccess();
                                //开启CallService服务
                                CallService.start(getView());
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                ProfileManager.getInstance().notifyAllLoginCallback(code, message);
                                getView().onLoginFaild(message);
                            }
                        });
                    } else {
                        getView().onLoginFaild(loginResponse.getMsg());
                    }
                }, throwable -> {
                    // A request error also logs the profile out, with no callback.
                    ToastUtils.showLong("网络请求超时");
                    ProfileManager.getInstance().logout(null);

                }));
    }
}
