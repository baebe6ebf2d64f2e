/*
 * Builds the network requests for the user's collected products: a paged list fetch and a batch
 * delete. Each method gets the request service from the RetrofitManager singleton, sends the call
 * and passes it through the base model's observableToMain transformer before returning it to
 * MineCarePresenter, which does the subscribing.
 */
package com.ixmevik.student.mvp.rooms.model;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.rooms.constacts.MineCareConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MineCarePresenter;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBeans;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class MineCareModel extends BaseModel<MineCarePresenter> implements MineCareConstacts.IMineCareModel {
    public MineCareModel(MineCarePresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<CollectionProductBeans>> userCollectionProductlist(int pageNum, int pageSize) {
        // Page number and size go out as strings, so page 2 of 10 is sent as "2" and "10".
        return RetrofitManager.getInstance().createReq().userCollectionProductlist(pageNum + "", pageSize + "")
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> cancelCareUser(List<String> idList) {
        // The collected products' ids are sent in a JSON body under the key idList.
        HashMap<String, Object> params = new HashMap<>();
        params.put("idList", idList);
        RequestBody jsonBody = RetrofitManager.getInstance().getJsonBody(params);
        // The server result is returned without checking its code; MineCarePresenter decides
        // whether the delete succeeded.
        return RetrofitManager.getInstance().createReq().userCollectionProduct_deleteBatch(jsonBody)
                .compose(this.observableToMain());
    }
}
