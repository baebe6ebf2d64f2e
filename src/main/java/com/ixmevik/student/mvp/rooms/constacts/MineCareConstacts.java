/*
 * Groups the model, view and presenter contracts for a paged list of collected products that can
 * be cancelled. The model answers with ResultBean Observables, the view takes
 * CollectionProductBean lists and single beans, and the presenter takes a page number and size or
 * a bean to cancel.
 */
package com.ixmevik.student.mvp.rooms.constacts;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBean;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBeans;

import io.reactivex.Observable;

import java.util.List;

public interface MineCareConstacts {
    interface IMineCareModel extends IBaseModel
    {
        Observable<ResultBean<CollectionProductBeans>> userCollectionProductlist(int num,int capicity);
        /**
         * Takes ids as a list of strings, while the presenter's cancelCare takes one bean.
         */
        Observable<ResultBean> cancelCareUser(List<String> idList);
    }

    interface IMineCareView extends IBaseView
    {
        void resetUI();
        void showUi(List<CollectionProductBean> data);
        void onCancelCareSuccess(CollectionProductBean followBean);
    }

    interface IMineCarePresenter extends IBasePresenter
    {
        void getMineCareList(int num,int capicity);
        void cancelCare(CollectionProductBean followBean);
    }
}
