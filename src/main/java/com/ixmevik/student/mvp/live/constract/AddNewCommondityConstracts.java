/*
 * Declares the presenter, model and view contracts for creating, editing and loading a single
 * goods item, with photo upload. The presenter takes GoodBean or id requests. The model answers
 * each request with an RxJava Observable wrapping a ResultBean. The view receives success,
 * failure, loaded-data and upload-progress callbacks.
 */
package com.ixmevik.student.mvp.live.constract;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.io.File;

public interface AddNewCommondityConstracts {
    interface IAddNewCommondityPresenter extends IBasePresenter {
        void updateGood(GoodBean goodBean);
        /**
         * The int type has no counterpart in the model's uploadPhoto(File), so any use of it stays
         * on the presenter side.
         */
        void uploadPhoto(int type , File file);
        void createGood(GoodBean goodBean);
        void iredProductqueryById(String id);
        void iredXnzbGoodsAppqueryById(String id);
    }

    interface AddNewCommondityModel extends IBaseModel {
        Observable<ResultBean<GoodBean>> reqUpdateGood(GoodBean goodBean);
        Observable<ResultBean<PhotoBean>> uploadPhoto(File file);
        Observable<ResultBean<GoodBean>> reqCreateGood(GoodBean goodBean);
        Observable<ResultBean<GoodBean>> iredProductqueryById(String id);
        Observable<ResultBean<GoodBean>> iredXnzbGoodsAppqueryById(String id);
        /**
         * Has no matching presenter method in this contract.
         */
        Observable<ResultBean<UserInfo>> reLogin();
    }

    interface AddNewCommondityView extends IBaseView {
        void onSaveSuccess(int type);
        void updateView(GoodBean goodBean);
        void onSaveFaild(String msg);
        void showCreatedSucceedView(String goodId);
        void showCreatedFailedView(String error);
        void onUploading(boolean loading);
    }
}
