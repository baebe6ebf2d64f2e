/*
 * Network side of MinesConstract's model. Each method builds a RetrofitManager request and
 * composes it with BaseModel.observableToMain, and the caller subscribes to the Observable it gets
 * back.
 */
package com.ixmevik.student.mvp.mine;

import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MinesModel extends BaseModel<MinesPresenter> implements MinesConstract.IMinesModel {

    public MinesModel(MinesPresenter pPresenter) {
        super(pPresenter);
    }

    @Override
    public Observable<ResultBean<PhotoBean>> uploadPhoto(File localMedia) {
        // The whole file becomes the body of a form-data request.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), localMedia);
        // Sent under the form field "file", keeping the local file's name as the upload file name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", localMedia.getName(), requestFile);
        return RetrofitManager.getInstance().createReq()
                .uploadPhoto(body)
                .compose(BaseModel.observableToMain());
    }

    @Override
    public Observable<ResultBean<UserInfo>> saveUserInfo(String type, Object objData) {
        // One key and one value become a one-entry map; for example, type nickName with value Tom
        // becomes the body built by getJsonBody from that single pair.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(type, objData);
        return RetrofitManager.getInstance().createReq()
                .putInfo(RetrofitManager.getInstance().getJsonBody(paramsMap))
                .compose(BaseModel.observableToMain());
    }

    @Override
    public Observable<ResultBean<Void>> doLogout() {
        return RetrofitManager.getInstance().createReq().doLogout()
                .compose(BaseModel.observableToMain());
    }
}
