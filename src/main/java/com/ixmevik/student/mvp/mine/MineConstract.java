/*
 * Contract for the profile screen's MVP layers. The view is told when an avatar upload starts or
 * stops and whether a save worked. The presenter takes the avatar file and a save request. The
 * model returns ResultBean Observables for upload, save and re-login.
 */
package com.ixmevik.student.mvp.mine;

import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.io.File;

public interface MineConstract {

    interface IMineView extends IBaseView {
        /**
         * 处理上传头像图片
         */
        void onUploading(boolean isLoading);

        void onSaveSuccess();

        void onSaveFaild(String msg);
    }

    interface IMinePresenter extends IBasePresenter {

        /**
         * 上传头像图片
         */
        void uploadPhoto(File selectList);

        /**
         * The three arguments are passed on as given; how they map to stored fields is up to the
         * implementing presenter.
         */
        void saveInfo(String version, String type, int switchResult);

    }

    interface IMineModel extends IBaseModel {
        /**
         * 上传头像
         */
        Observable<ResultBean<PhotoBean>> uploadPhoto(File selectList);

        /**
         * 保存用户信息
         */
        Observable<ResultBean<UserInfo>> saveUserInfo(String key, Object value);

        Observable<ResultBean<UserInfo>> reLogin();
    }
}
