/*
 * Builds the two network calls behind the settings screen, logout and version check, from
 * RetrofitManager's request interface. Each Observable is passed through the base class's
 * observableToMain transformer and returned unsubscribed, so the request runs only when the
 * presenter subscribes to it.
 */
package com.ixmevik.student.mvp.setting;

import com.ixmevik.student.beans.NewVersionBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

public class SettingModel extends BaseModel<SettingPresenter> implements SettingConstract.ISettingModel{
    public SettingModel(SettingPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<ResultBean<Void>> doLogout() {
        return RetrofitManager.getInstance().createReq()
                .doLogout()
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<NewVersionBean>> checkNewVersion() {
        return RetrofitManager.getInstance().createReq()
                .checkNewVersion()
                .compose(observableToMain());
    }
}
