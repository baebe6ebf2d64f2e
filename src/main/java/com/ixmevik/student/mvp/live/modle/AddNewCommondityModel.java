/*
 * Builds the network requests for creating or editing a goods item. Each method gets the request
 * service from the RetrofitManager singleton, calls one endpoint and returns its Observable,
 * composed with the base class's observableToMain transformer. Beans are turned into request
 * bodies through getJsonBody, and photos are sent as a multipart file part. Every result comes
 * back wrapped in a ResultBean for the presenter passed to the constructor.
 */
package com.ixmevik.student.mvp.live.modle;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.live.Presenter.AddNewCommnodityPresenter;
import com.ixmevik.student.mvp.live.constract.AddNewCommondityConstracts;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddNewCommondityModel extends BaseModel<AddNewCommnodityPresenter> implements AddNewCommondityConstracts.AddNewCommondityModel {
    /**
     * The presenter is handed to BaseModel, and this class keeps no state of its own.
     */
    public AddNewCommondityModel(AddNewCommnodityPresenter id) {
        super(id);
    }

    @Override
    public Observable<ResultBean<GoodBean>> reqUpdateGood(GoodBean goodBean) {
        // productId is read from the bean and sent next to the whole bean as the body. A null
        // goodBean therefore throws NullPointerException before any request is built.
        return RetrofitManager.getInstance().createReq()
                .editGoodInfo(goodBean.productId,RetrofitManager.getInstance().<GoodBean>getJsonBody(goodBean,GoodBean.class))
                .compose(this.<ResultBean<GoodBean>>observableToMain());
    }

    @Override
    public Observable<ResultBean<PhotoBean>> uploadPhoto(File file) {
        // The file's bytes become one part under the form field name "file", with the file's own
        // name as the upload name. The MediaType labels only this part.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return RetrofitManager.getInstance().createReq().uploadPhoto(body).compose(this.<ResultBean<PhotoBean>>observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBean>> iredXnzbGoodsAppqueryById(String courseId) {
        // The courseId argument goes to iredXnzbGoodsAppqueryByIdc unchanged.
        return RetrofitManager.getInstance().createReq().iredXnzbGoodsAppqueryByIdc(courseId).compose(this.<ResultBean<GoodBean>>observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBean>> iredProductqueryById(String productId) {
        return RetrofitManager.getInstance().createReq().iredProductqueryById(productId).compose(this.<ResultBean<GoodBean>>observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBean>> reqCreateGood(GoodBean goodBean) {
        // Unlike reqUpdateGood, no id is passed separately, so the serialised bean is the
        // endpoint's only argument.
        return RetrofitManager.getInstance().createReq().createGood(RetrofitManager.getInstance().<GoodBean>getJsonBody(goodBean,GoodBean.class)).compose(this.<ResultBean<GoodBean>>observableToMain());
    }

    @Override
    public Observable<ResultBean<UserInfo>> reLogin() {
        // Takes no input, and the UserInfo result is wrapped and composed the same way as the
        // goods calls.
        return RetrofitManager.getInstance().createReq().autoLogin().compose(this.<ResultBean<UserInfo>>observableToMain());
    }
}
