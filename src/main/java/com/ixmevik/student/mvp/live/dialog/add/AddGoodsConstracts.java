/*
 * Declares the view, model and presenter contracts for the add-or-edit goods dialog. The presenter
 * drives create, update and image upload through the model's Observables, and reports the results
 * back through the view's success, failure and uploading callbacks.
 */
package com.ixmevik.student.mvp.live.dialog.add;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.io.File;

public interface AddGoodsConstracts
{
    interface IAddGoodsView extends IBaseView
    {
        void showCreatedSucceedView(String goodId);

        void showCreatedFailedView(String errorMsg);

        /**
         * The presenter calls this with true when an upload starts, and with false when it ends or
         * fails.
         */
        void uploading(boolean isUploading);
    }

    interface IAddGoodsModel extends IBaseModel
    {
        Observable<ResultBean<GoodBean>> reqCreateGood(GoodBean goodBean);

        Observable<ResultBean<GoodBean>> reqUpdateGood(GoodBean goodBean);

        Observable<ResultBean<PhotoBean>> uploadImage(File file);
    }

    interface IAddGoodsPresenter extends IBasePresenter
    {
        void createGood(GoodBean goodBean);

        void updateGood(GoodBean goodBean);

        void uploadImage(File mFile);
    }
}
