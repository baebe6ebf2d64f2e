/*
 * Drives the goods bottom dialog. Each public method gets an observable request from GoodsModel,
 * subscribes to it, and passes the subscription to bindReq2LifeCycler. Results go back to the
 * BottomGoodsDialog view. Loading the list relies on the base handleResultData and handleEmptyData
 * helpers. Taking a good off the shelf and buying a good instead check themselves for code 200 and
 * non-null data.
 */
package com.ixmevik.student.mvp.live.dialog.goods;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.mvp.base.BasePresenter;

public class GoodsPresenter extends BasePresenter<BottomGoodsDialog, GoodsModel>
        implements GoodsConstracts.IGoodsPresenter {

    public GoodsPresenter(BottomGoodsDialog view) {
        super(view);
    }

    @Override
    public GoodsModel getModel() {
        return new GoodsModel(this);
    }

    @Override
    public void loadGoodsList(int roomId, int mjid) {
        showLoadingView();
        bindReq2LifeCycler(mModel.getGoodsList(roomId, mjid).subscribe(goodResultBean -> {
            GoodBeans goodBeans = handleResultData(goodResultBean);
            // Items reach the view only when handleResultData returns a non-null bean and
            // handleEmptyData reports the list as not empty. Every other outcome is left to those
            // base helpers.
            if (goodBeans != null && !handleEmptyData(goodBeans.items)) {
                getView().showLoadSuccessView(goodBeans.items);
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }

    @Override
    public void shelvesGoodOff(final GoodBean bean) {
        bindReq2LifeCycler(mModel.shelvesGoodOff(bean).subscribe(goodResultBean -> {
            // The response can arrive after the view is gone, so the success callback returns
            // without touching it.
            if (getView() == null) return;
            // Success needs all three: a response, code 200, and non-null data. Anything else
            // shows the server's message as a failure.
            if (goodResultBean != null && goodResultBean.getCode() == 200 && goodResultBean.getData() != null) {
                getView().shelvesGoodSucceed();
            } else {
                getView().showLoadFailedView(goodResultBean.getMsg());
            }
        }, throwable -> getView().showLoadFailedView(throwable.getMessage())));
    }

    @Override
    public void buyGood(int roomUID, GoodBean bean) {
        bindReq2LifeCycler(mModel.buyGood(roomUID, bean).subscribe(orderResultBean -> {
            if (getView() == null) return;
            if (orderResultBean != null && orderResultBean.getCode() == 200 && orderResultBean.getData() != null) {
                // A successful purchase only shows a short toast. The view gets no callback.
                ToastUtils.showShort("购买成功");
            } else {
                getView().showLoadFailedView(orderResultBean.getMsg());
            }
        }, throwable -> getView().showLoadFailedView(throwable.getMessage())));
    }

    @Override
    public void report(int roomId, int buyNum) {
        // The result is only logged.
        bindReq2LifeCycler(mModel.report(roomId, buyNum).subscribe(resultBean -> {
            LogUtils.e("上报数据成功");
        }, throwable -> LogUtils.e(throwable.getMessage())));
    }

}
