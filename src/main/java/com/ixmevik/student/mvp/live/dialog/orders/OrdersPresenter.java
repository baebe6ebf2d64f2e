/*
 * Routes order-list requests from BottomOrdersDialog to OrdersModel. Page type 1 goes to the
 * seller list and anything else to the buyer list. Both paths bind the subscription to the
 * lifecycle and unwrap the response with handleResultData. A non-empty list is sent back through
 * showLoadSucceedUi, and errors go to doResultException.
 */
package com.ixmevik.student.mvp.live.dialog.orders;

import com.ixmevik.student.beans.OrderBeans;
import com.ixmevik.student.mvp.base.BasePresenter;

public class OrdersPresenter extends BasePresenter<BottomOrdersDialog, OrdersModel>
        implements OrdersConstracts.IOrdersPresenter {

    public OrdersPresenter(BottomOrdersDialog view) {
        super(view);
    }

    @Override
    public OrdersModel getModel() {
        return new OrdersModel(this);
    }

    @Override
    public void getOrderList(int pageType, int roomID, int uid, int index, int count) {
        // Called on every request, including load-more, before the request is chosen.
        getView().showPage(1);
        // page type 1 is the anchor (seller) order list
        if (pageType == 1) {
            getSellerOrderList(roomID, uid, index, count);
        } else {
            getBuyerOrderList(roomID, uid, index, count);
        }
    }

    private void getSellerOrderList(int roomID, int uid, int index, int count) {
        bindReq2LifeCycler(mModel.reqSellerOrderList(roomID, uid, index, count).subscribe(orderResultBean -> {
            OrderBeans beans = handleResultData(orderResultBean);
            // Only a non-null, non-empty list reaches the view. Empty results and failures are
            // handled by the base helpers.
            if (beans != null && !handleEmptyData(beans.items)) {
                getView().showLoadSucceedUi(beans.items);
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    private void getBuyerOrderList(int roomID, int uid, int index, int count) {
        // auditStatus is fixed at 1 for the buyer list. The same uid is reused that the seller
        // path sends as mjid.
        bindReq2LifeCycler(mModel.reqBuyerOrderList(roomID, uid, 1, index, count).subscribe(orderResultBean -> {
            OrderBeans beans = handleResultData(orderResultBean);
            if (beans != null && !handleEmptyData(beans.items)) {
                getView().showLoadSucceedUi(beans.items);
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }
}
