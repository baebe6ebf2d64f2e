/*
 * Wraps the endpoints used when preparing a live session preview: uploading a cover photo,
 * recording a time change, fetching a sign for a classification, and adding or resubmitting an
 * AdvanceRoomInfo. Each method gets the request service from the RetrofitManager singleton, builds
 * a request body where one is needed, and returns the endpoint's Observable composed with the base
 * class's observableToMain transformer. BaseModel keeps the presenter given to the constructor,
 * and this class stores nothing else.
 */
package com.ixmevik.student.mvp.live.modle;

import com.ixmevik.student.beans.AdvanceRoomInfo;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SignBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.live.Presenter.LiveAdvancePresenter;
import com.ixmevik.student.mvp.live.constract.LiveAdvanceConstract;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LiveAdvanceModel extends BaseModel<LiveAdvancePresenter> implements LiveAdvanceConstract.IMainModel {
    public static final int TYPE_MODIFY_COVER = 2;

    public LiveAdvanceModel(LiveAdvancePresenter id) {
        super(id);
    }




    @Override
    public Observable<ResultBean<PhotoBean>> uploadPhoto(File file) {
        // This uses the same multipart construction as the goods model: the file content goes
        // under form field "file", named after the file.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return RetrofitManager.getInstance().createReq().uploadPhoto(body).compose(this.<ResultBean<PhotoBean>>observableToMain());
    }

    @Override
    public Observable<ResultBean> iredXnzbTimeAddRecord(String object) {
        // The single string is wrapped in a map under the key "changeTime" and converted with the
        // map overload of getJsonBody. For example, the argument "x" becomes the map
        // {changeTime=x}. The result is a raw ResultBean with no payload type.
        Map<String,Object> params = new HashMap<>();
        params.put("changeTime",object);
        return RetrofitManager.getInstance().createReq().iredXnzbTimeAddRecord(RetrofitManager.getInstance().getJsonBody(params)).compose(this.<ResultBean>observableToMain());
    }

    @Override
    public Observable<ResultBean<SignBean>> getTXSign(String classificationId) {
        // classificationId is passed to the endpoint as is, and the returned sign arrives inside
        // ResultBean<SignBean>.
        return RetrofitManager.getInstance().createReq().getTXSign(classificationId).compose(this.<ResultBean<SignBean>>observableToMain());
    }




    @Override
    public Observable<ResultBean<AdvanceRoomInfo>> previewAdd(AdvanceRoomInfo roomInfo) {
        // previewAdd and previewAnew build an identical body from the same bean type and differ
        // only in the endpoint they call.
        RequestBody body = RetrofitManager.getInstance().<AdvanceRoomInfo>getJsonBody(roomInfo, AdvanceRoomInfo.class);
        return RetrofitManager.getInstance().createReq().previewAdd(body).compose(this.<ResultBean<AdvanceRoomInfo>>observableToMain());
    }

    @Override
    public Observable<ResultBean<AdvanceRoomInfo>> previewAnew(AdvanceRoomInfo roomInfo) {
        RequestBody body = RetrofitManager.getInstance().<AdvanceRoomInfo>getJsonBody(roomInfo, AdvanceRoomInfo.class);
        return RetrofitManager.getInstance().createReq().previewAnew(body).compose(this.<ResultBean<AdvanceRoomInfo>>observableToMain());
    }
}
