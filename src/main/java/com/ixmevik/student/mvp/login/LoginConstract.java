/*
 * MVP contract for the login screen. The view receives login results, countdown restarts and SMS
 * send errors. The model exposes observables for sending a code and for logging in, and the
 * presenter offers those two calls to the view.
 */
package com.ixmevik.student.mvp.login;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

public interface LoginConstract {

    interface ILoginView extends IBaseView{
        void onLoginSuccess();

        void onLoginFaild(String msg);

        /**
         * The presenter calls this after an accepted send, to restart the resend timer.
         */
        void startCountDown();

        void showSendSMSError(String msg);
    }

    interface ILoginModel extends IBaseModel {
        Observable<ResultBean<Void>> sendSMS(String mobNum);

        Observable<ResultBean<UserInfo>> doLogin(String mobile, String verCode, int source);
    }

    interface ILoginPresenter extends IBasePresenter {
        void sendSMS(String mobNum);
        void doLogin(String mobile, String verCode, int source);
    }
}
