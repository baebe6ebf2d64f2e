/*
 * Issues the requests for the user's own goods: a paged list, a delete by id and an edit. Each
 * call goes through the RetrofitManager singleton and the observableToMain transformer and is
 * returned unsubscribed to MineShopPresenter.
 */
package com.ixmevik.student.mvp.rooms.model;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.rooms.constacts.MineShopConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MineShopPresenter;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

public class MineShopModel extends BaseModel<MineShopPresenter> implements MineShopConstacts.IMineFollowModel {
    public MineShopModel(MineShopPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<GoodBeans>> getGoodsListonSaleFlag(int pageNum) {
        // Only the page number comes from the caller; the other two arguments are fixed at 20 and
        // 1, so every page asks for 20 goods.
        return RetrofitManager.getInstance().createReq().getGoodsListonSaleFlag(pageNum, 20,1)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBeans>> delGood(String id) {
        return RetrofitManager.getInstance().createReq().deleteGood(id)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBean>> reqUpdateGood(GoodBean goodBean) {
        // The whole bean is serialized as the JSON body, and its productId is also passed on its
        // own as the first argument.
        return RetrofitManager.getInstance().createReq().editGoodInfo(goodBean.productId,
                RetrofitManager.getInstance().getJsonBody(goodBean, GoodBean.class))
                .compose(observableToMain());
    }

}
