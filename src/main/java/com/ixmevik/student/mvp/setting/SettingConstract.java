/*
 * Declares the settings screen's model, presenter and view contracts: the model returns
 * Observables for logout and the version check, the presenter exposes the user actions, and the
 * view receives their outcomes.
 */
package com.ixmevik.student.mvp.setting;

import com.ixmevik.student.beans.NewVersionBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

/**
 * 设置界面契约
 */
public interface SettingConstract {
    interface ISettingModel extends IBaseModel{
        Observable<ResultBean<Void>> doLogout();
        Observable<ResultBean<NewVersionBean>> checkNewVersion();
    }
    /**
     * Entry points SettingActivity calls from its click and dialog handlers.
     */
    interface ISettingPresenter extends IBasePresenter{
        void doLogout();
        void checkNewVersion();
        void startDownload();
    }
    /**
     * Callbacks carrying request outcomes; SettingActivity implements them.
     */
    interface ISettingView extends IBaseView{
        void onLogout(boolean isSuccess, String msg);
        void hasNewVersion(String note);
        void noNewVersion();
    }
}
