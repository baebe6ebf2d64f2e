/*
 * Declares the contract for replacing a live room's cover: the model uploads an image file and
 * writes a cover URL to a room, the presenter runs those two steps for the dialog, and the view
 * only toggles an uploading indicator.
 */
package com.ixmevik.student.mvp.live.dialog.cover;

import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.io.File;

public interface BottomUpdateCoverConstracts {
    interface IBottomUpdateCoverView extends IBaseView {
        void uploading(boolean isUploading);
    }
    interface IBottomUpdateCoverModel extends IBaseModel {
        Observable<ResultBean<PhotoBean>> uploadCover(File file);
        Observable<ResultBean> modifyCover(int roomId, String coverUrl);
    }
    interface IBottomUpdateCoverPresenter extends IBasePresenter {
        void uploadCover(File file);
        /**
         * Takes only the room id; the presenter sends the URL it kept from its last successful
         * upload.
         */
        void modifyCover(int roomId);
    }
}
