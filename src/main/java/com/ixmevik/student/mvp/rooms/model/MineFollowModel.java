/*
 * Wraps the two requests behind the user's follow list: fetching it a page at a time and
 * unfollowing one user. Each request is built from the RetrofitManager singleton and returned
 * after the observableToMain transformer, for MineFollowPresenter to subscribe to.
 */
package com.ixmevik.student.mvp.rooms.model;

import com.ixmevik.student.beans.FollowBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.rooms.constacts.MineFollowConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MineFollowPresenter;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class MineFollowModel extends BaseModel<MineFollowPresenter> implements MineFollowConstacts.IMineFollowModel {
    public MineFollowModel(MineFollowPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<FollowBeans>> reqMineFollowList(int pageNum, int pageSize) {
        // Paging values are turned into strings, so page 1 becomes "1".
        return RetrofitManager.getInstance().createReq().getFollowList(pageNum + "", pageSize + "")
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean> cancelFollowUser(int touid) {
        HashMap<String, Object> params = new HashMap<>();
        // The unfollow body is a JSON object with a single numeric touid field.
        params.put("touid", touid);
        RequestBody jsonBody = RetrofitManager.getInstance().getJsonBody(params);
        return RetrofitManager.getInstance().createReq().cancelFollowUser(jsonBody)
                .compose(this.observableToMain());
    }
}
