/*
 * Declares the presenter, model and view contracts for setting up a live room in advance. They
 * cover fetching a sign string for a room code, saving or re-saving an AdvanceRoomInfo, uploading
 * a cover photo and adding a time record. Model calls return Observables of ResultBean. The view
 * is told of save results, the sign, and the uploaded image URL or its error.
 */
package com.ixmevik.student.mvp.live.constract;

import com.ixmevik.student.beans.AdvanceRoomInfo;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SignBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.io.File;

public interface LiveAdvanceConstract {
    interface IMainPresenter extends IBasePresenter {
        void getTXSign(String roomcode);
        void checkExceptionLive();

        void setpreviewAdd(AdvanceRoomInfo roomInfo);
        void Updatepreview(AdvanceRoomInfo roomInfo);
        /**
         * This setter and getter pair make the cover URL state held by the presenter rather than
         * an argument passed through each call.
         */
        void setCoverPicUrl(String coverPath);
        String getCoverPicUrl();

        void uploadPhoto(File file);

        void iredXnzbTimeAddRecord(String roomId);
    }

    interface IMainModel extends IBaseModel {
        Observable<ResultBean<SignBean>> getTXSign(String roomcode);
        Observable<ResultBean> iredXnzbTimeAddRecord(String roomId);

        Observable<ResultBean<AdvanceRoomInfo>> previewAdd(AdvanceRoomInfo roomInfo);
        Observable<ResultBean<AdvanceRoomInfo>> previewAnew(AdvanceRoomInfo roomInfo);

        Observable<ResultBean<PhotoBean>> uploadPhoto(File file);
    }


    interface IMainView extends IBaseView{
        void onSaveSuccess();
        void onSaveFaild(String msg);
        void setTXSign(String sign);
        void upimg(String url);
        void upimgerro(String msg);
    }
}
