/*
 * Groups the model, view and presenter contracts for a list of the user's goods with delete and
 * update actions. Each model call returns a ResultBean Observable.
 */
package com.ixmevik.student.mvp.rooms.constacts;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public interface MineShopConstacts {
    /**
     * These nested names repeat those in MineFollowConstacts but are distinct types, so code must
     * name the enclosing interface to pick the right one.
     */
    interface IMineFollowModel extends IBaseModel
    {
        Observable<ResultBean<GoodBeans>> getGoodsListonSaleFlag(int targetId);
        Observable<ResultBean<GoodBeans>> delGood(String goodId);
        Observable<ResultBean<GoodBean>> reqUpdateGood(GoodBean goodBean);
    }

    interface IMineFollowView extends IBaseView
    {
        void resetUI();
        void showUi(List<GoodBean> data);
        void onCancelFollowSuccess(GoodBean result);
    }

    interface IMineFollowPresenter extends IBasePresenter
    {
        void getMineGoodsList(int num,int capacity);
        void delGood(String goodId);
        void updateGood(GoodBean goodBean);
    }
}
