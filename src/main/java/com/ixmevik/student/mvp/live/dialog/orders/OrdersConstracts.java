/*
 * Contract for the orders dialog. The presenter takes one paged request. The model offers separate
 * seller and buyer list requests, each an observable of ResultBean<OrderBeans>. The view receives
 * either a list of orders or an error message.
 */
package com.ixmevik.student.mvp.live.dialog.orders;

import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.OrderBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public interface OrdersConstracts {

    interface IOrdersPresenter extends IBasePresenter {

        /**
         * type 1 selects the seller list. Any other value selects the buyer list. index is the
         * page number and count is the page size.
         */
        void getOrderList(int type, int roomID, int uid, int index, int count);
    }

    interface IOrdersModel extends IBaseModel {

        Observable<ResultBean<OrderBeans>> reqSellerOrderList(int roomID, int mjid, int index, int count);

        /**
         * The buyer list also takes auditStatus. OrdersPresenter always passes 1.
         */
        Observable<ResultBean<OrderBeans>> reqBuyerOrderList(int roomID, int uid, int auditStatus, int index, int count);

    }

    interface IOrdersView extends IBaseView {

        void showLoadSucceedUi(List<OrderBean> orderBeanList);

        void showLoadFailedUi(String errorMsg);

    }
}
