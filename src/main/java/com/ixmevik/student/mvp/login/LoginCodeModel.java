/*
 * Builds the network requests for code login. Each method turns its arguments into a JSON request
 * body through RetrofitManager. It then returns the request observable, composed with the base
 * model's observableToMain transformer, for the presenter to subscribe to.
 */
package com.ixmevik.student.mvp.login;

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

public class LoginCodeModel extends BaseModel<LoginCodePresenter> implements LoginCodeConstract.ILoginModel {
    public LoginCodeModel(LoginCodePresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<UserInfo>> doLogin(String mobile, String verCode, int source) {
        // Besides the number, code and source from the caller, the body carries
        // IREDApplication.TOKEN as device token and a fixed device type of "1".
        LoginBody loginBody = new LoginBody();
        loginBody.mobile = mobile;
        loginBody.verCode = verCode;
        loginBody.source = source;
        loginBody.deviceToken = IREDApplication.TOKEN;
        loginBody.deviceType = "1";
        // Serialises the body with its class given explicitly.
        RequestBody requestBody = RetrofitManager.getInstance().getJsonBody(loginBody, LoginBody.class);
        return RetrofitManager.getInstance().createReq().doLogin(requestBody).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<Void>> sendSMS(String mobNum) {
        // The SMS body carries only the "mobile" key, with the number sent as given; this method
        // does not validate it.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("mobile", mobNum);
        RequestBody requestBody = RetrofitManager.getInstance().getJsonBody(paramsMap);
        return RetrofitManager.getInstance().createReq().sendSMS(requestBody).compose(observableToMain());
    }
}
