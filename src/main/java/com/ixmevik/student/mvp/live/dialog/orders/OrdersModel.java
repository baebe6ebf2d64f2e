/*
 * Builds the two order-list requests from the shared Retrofit service. Each request passes its
 * arguments straight through and applies the base observableToMain transformer before returning
 * the observable to OrdersPresenter.
 */
package com.ixmevik.student.mvp.live.dialog.orders;

import com.ixmevik.student.beans.OrderBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

public class OrdersModel extends BaseModel<OrdersPresenter> implements OrdersConstracts.IOrdersModel {

    public OrdersModel(OrdersPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<OrderBeans>> reqSellerOrderList(int roomID, int mjid, int index, int count) {
        // The presenter's uid is passed here as mjid. The compose step applies to both requests,
        // so callers never need to add it themselves.
        return RetrofitManager.getInstance().createReq().reqSellerOrderList(roomID, mjid, index, count)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<OrderBeans>> reqBuyerOrderList(int roomID, int uid, int auditStatus, int index, int count) {
        return RetrofitManager.getInstance().createReq().reqBuyerOrderList(roomID, uid, auditStatus, index, count)
                .compose(observableToMain());
    }
}
