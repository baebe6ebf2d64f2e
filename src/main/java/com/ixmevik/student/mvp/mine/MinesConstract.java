/*
 * Contract for a second profile flow. The view gets upload-state, save and logout outcomes; the
 * presenter offers saveInfo and doLogout with no arguments; the model returns ResultBean
 * Observables for avatar upload, a single key/value save, and logout, whose data is Void.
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

public interface MinesConstract {

    interface IMinesView extends IBaseView {
        /**
         * 处理上传头像图片
         */
        void onUploading(boolean isLoading);

        void onSaveSuccess();

        void onSaveFaild(String msg);

        /**
         * A single callback covers both outcomes, with a success flag and a message.
         */
        void onLogout(boolean isSuccess, String message);
    }

    interface IMinesPresenter extends IBasePresenter {

        /**
         * 保存用户信息
         */
        void saveInfo();

        void doLogout();
    }

    interface IMinesModel extends IBaseModel {
        /**
         * 上传头像
         */
        Observable<ResultBean<PhotoBean>> uploadPhoto(File selectList);

        /**
         * 保存用户信息
         */
        Observable<ResultBean<UserInfo>> saveUserInfo(String key, Object value);

        Observable<ResultBean<Void>> doLogout();
    }
}
