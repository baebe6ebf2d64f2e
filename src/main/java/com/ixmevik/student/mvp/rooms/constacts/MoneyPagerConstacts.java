/*
 * Groups the model, view and presenter contracts for a paged record of virtual coin changes. The
 * model fetches a page of MoneyBeans and can log in again for fresh UserInfo. The presenter only
 * requests a page, and the view only shows the resulting MoneyBean list.
 */
package com.ixmevik.student.mvp.rooms.constacts;

import com.ixmevik.student.beans.MoneyBean;
import com.ixmevik.student.beans.MoneyBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.util.List;

public interface MoneyPagerConstacts {
    interface IMoneyPagerModel extends IBaseModel
    {
        Observable<ResultBean<MoneyBeans>> iredVirtualCoinChangeRecordlist(int num, int capacity);
        Observable<ResultBean<UserInfo>> reLogin();
    }

    interface IMoneyPagerView extends IBaseView
    {
        void showUi(List<MoneyBean> data);

    }

    interface IMoneyPagerPresenter extends IBasePresenter
    {
        void getCoinRecordList(int num,int capacity);

    }
}
