/*
 * Supplies MoneyPagerPresenter with two requests: a paged list of virtual coin change records and
 * an automatic login that returns the user's profile. Both come from the RetrofitManager singleton
 * and pass through observableToMain.
 */
package com.ixmevik.student.mvp.rooms.model;

import com.ixmevik.student.beans.MoneyBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.rooms.constacts.MoneyPagerConstacts;
import com.ixmevik.student.mvp.rooms.presenter.MoneyPagerPresenter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

public class MoneyPagerModel extends BaseModel<MoneyPagerPresenter> implements MoneyPagerConstacts.IMoneyPagerModel {
    public MoneyPagerModel(MoneyPagerPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<MoneyBeans>> iredVirtualCoinChangeRecordlist(int pageNum, int pageSize) {
        return RetrofitManager.getInstance().createReq().iredVirtualCoinChangeRecordlist(pageNum, pageSize)
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<UserInfo>> reLogin() {
        // Takes no arguments; MoneyPagerPresenter calls it only when ProfileManager holds a
        // non-empty token.
        return RetrofitManager.getInstance().createReq().autoLogin()
                .compose(observableToMain());
    }

}
