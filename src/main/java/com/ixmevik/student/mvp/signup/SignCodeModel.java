/*
 * Builds the JSON request bodies for login, registration and SMS sending, and returns the matching
 * Retrofit request Observables. Each Observable is passed through observableToMain from BaseModel.
 * Login uses a typed LoginBody, while the other two calls build a map of fields. No request runs
 * until the presenter subscribes.
 */
package com.ixmevik.student.mvp.signup;

import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.nets.requests.LoginBody;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class SignCodeModel extends BaseModel<SignCodePresenter>
    implements SignCodeConstract.ILoginModel {

  public SignCodeModel(SignCodePresenter presenter) {
    super(presenter);
  }

  @Override
  public Observable<ResultBean<UserInfo>> doLogin(String phone, String verCode, int source) {
    // Besides the user's phone number, code and source, the login body carries the device token
    // held by IREDApplication and a fixed device type string.
    LoginBody loginBody = new LoginBody();
    loginBody.mobile = phone;
    loginBody.verCode = verCode;
    loginBody.source = source;
    loginBody.deviceToken = IREDApplication.TOKEN;
    loginBody.deviceType = "1";
    // The body class is passed along with the object so RetrofitManager can serialize it as that
    // type.
    RequestBody body = RetrofitManager.getInstance().getJsonBody(loginBody, LoginBody.class);

    return RetrofitManager.getInstance()
        .createReq()
        .doLogin(body)
        .compose(observableToMain());
  }

  @Override
  public Observable<ResultBean<Void>> register(String mobile, String verCode, String name) {
    // The register body sends the phone number, the code and the name entered on the previous
    // screen.
    Map<String, Object> params = new HashMap<>();
    params.put("mobile", mobile);
    params.put("verCode", verCode);
    params.put("name", name);
    RequestBody body = RetrofitManager.getInstance().getJsonBody(params);

    return RetrofitManager.getInstance()
        .createReq()
        .register(body)
        .compose(observableToMain());
  }

  @Override
  public Observable<ResultBean<Void>> sendSMS(String phone) {
    // The SMS request body holds only the phone number.
    Map<String, Object> params = new HashMap<>();
    params.put("mobile", phone);
    RequestBody body = RetrofitManager.getInstance().getJsonBody(params);

    return RetrofitManager.getInstance()
        .createReq()
        .sendSMS(body)
        .compose(observableToMain());
  }
}
