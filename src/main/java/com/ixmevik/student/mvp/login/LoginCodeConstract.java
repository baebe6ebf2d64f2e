/*
 * MVP contract for logging in with an SMS code. The view receives login results, countdown
 * restarts and SMS errors. The model returns RxJava observables for sending a code and for logging
 * in, and the presenter offers the same two calls and links view and model.
 */
package com.ixmevik.student.mvp.login;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

/**
 * 验证码登录协议
 */
public interface LoginCodeConstract {

    interface ILoginView extends IBaseView {
        void onLoginSuccess();

        void onLoginFaild(String msg);

        /**
         * Called by the presenter after the server accepts a send, to restart the resend timer.
         */
        void startCountDown();

        void showSendSMSError(String msg);
    }

    interface ILoginModel extends IBaseModel {
        Observable<ResultBean<Void>> sendSMS(String mobNum);

        /**
         * The result's data is the logged-in UserInfo, which the presenter checks for a userId.
         */
        Observable<ResultBean<UserInfo>> doLogin(String mobile, String verCode, int source);
    }

    interface ILoginPresenter extends IBasePresenter {
        void sendSMS(String mobNum);

        void doLogin(String mobile, String verCode, int source);
    }
}
