/*
 * Builds the two network requests behind the cover dialog: a multipart upload of the picked file,
 * and a room update that carries the cover URL in a JSON body. Each returns the Retrofit
 * observable passed through observableToMain for the presenter to subscribe to.
 */
package com.ixmevik.student.mvp.live.dialog.cover;

import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BottomUpdateCoverModel extends BaseModel<BottomUpdateCoverPresenter> implements BottomUpdateCoverConstracts.IBottomUpdateCoverModel {
    public BottomUpdateCoverModel(BottomUpdateCoverPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<PhotoBean>> uploadCover(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes in a form part named "file" under its own file name, with the whole body
        // typed as multipart/form-data.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), body);
        return RetrofitManager.getInstance()
                .createReq()
                .uploadPhoto(photo)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> modifyCover(int roomId, String coverUrl) {
        HashMap<String, Object> map = new HashMap<>();
        // The room update body holds one key, "pics", so only the cover field is sent for the
        // room.
        map.put("pics", coverUrl);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        return RetrofitManager.getInstance()
                .createReq()
                .modifyRoomInfo(roomId, body)
                .compose(observableToMain());
    }
}
