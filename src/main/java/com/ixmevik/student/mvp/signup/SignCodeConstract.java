/*
 * Defines the presenter, model and view roles for the verification-code step. Model methods return
 * Observables of ResultBean. The presenter subscribes to them and reports each outcome to the view
 * through the callbacks.
 */
package com.ixmevik.student.mvp.signup;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

public interface SignCodeConstract {

  public interface ILoginPresenter extends IBasePresenter {
    void register(String mobile, String verCode, String name);

    void sendSMS(String mobile);

    void doLogin(String mobile, String verCode, int source);
  }

  public interface ILoginModel extends IBaseModel {
    Observable<ResultBean<UserInfo>> doLogin(String mobile, String verCode, int source);

    Observable<ResultBean<Void>> register(String mobile, String verCode, String name);

    Observable<ResultBean<Void>> sendSMS(String mobile);
  }

  public interface ILoginView extends IBaseView {
    void onSignUpSuccess();

    void onSignUpFail(String msg);

    /**
     * This is exposed on the view so the presenter can restart the timer after a successful send.
     */
    void startCountDown();

    void onLoginSuccess();

    void onLoginFaild(String msg);

    void showSendSMSError(String msg);
  }
}
