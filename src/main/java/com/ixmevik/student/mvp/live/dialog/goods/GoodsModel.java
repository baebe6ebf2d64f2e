/*
 * Builds the goods dialog's requests: a page of a room's goods, a good update keyed by its id, a
 * purchase and a room report. Each returns the Retrofit observable passed through observableToMain
 * for GoodsPresenter to subscribe to.
 */
package com.ixmevik.student.mvp.live.dialog.goods;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GoodsModel extends BaseModel<GoodsPresenter> implements GoodsConstracts.IGoodsModel {
    public GoodsModel(GoodsPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<GoodBeans>> getGoodsList(int roomId, int currentPage) {
        return RetrofitManager.getInstance()
                .createReq()
                .getGoodsList(roomId, currentPage)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBean>> shelvesGoodOff(GoodBean data) {
        // The good is serialized as a GoodBean into the JSON body, and its id also selects which
        // good is updated.
        return RetrofitManager.getInstance()
                .createReq()
                .modifyGoodInfo(data.id, RetrofitManager.getInstance().getJsonBody(data, GoodBean.class))
                .compose(observableToMain());
    }

    /*
    * 购买商品
    * */
    @Override
    public Observable<ResultBean<OrderBean>> buyGood(int anchorId,GoodBean data) {
        // A purchase is always for one unit: the body carries the good's id and xnzbid, shopnum 1,
        // and the anchor id as mjuid.
        Map<String, Object> params = new HashMap<>();
        params.put("shopid", data.id);
        params.put("xnzbid", data.xnzbid);
        params.put("shopnum", 1);
        params.put("mjuid", anchorId);
        return RetrofitManager.getInstance()
                .createReq()
                .buyGood(RetrofitManager.getInstance().getJsonBody(params))
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> report(int roomId, int shopnum) {
        Map<String, Object> params = new HashMap<>();
        // The report body holds only shopnum set to 1, sent for the given room.
        params.put("shopnum", 1);
        return RetrofitManager.getInstance()
                .createReq()
                .report(roomId, RetrofitManager.getInstance().getJsonBody(params))
                .compose(observableToMain());
    }
}
