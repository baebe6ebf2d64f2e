/*
 * Supplies the main screen's only network call, which fetches any live room to resume.
 */
package com.ixmevik.student.mvp.main;

import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

public class MainModel extends BaseModel<MainPresenter> implements MainConstract.IMainModel {
    public MainModel(MainPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<IRedRoomInfo>> checkExceptionLive() {
        // The request is composed with BaseModel.observableToMain, as the activity's version check
        // is, before the presenter subscribes.
        return RetrofitManager.getInstance().createReq().getExceptionRoom().compose(observableToMain());
    }
}
