/*
 * Declares the main screen's MVP contract: the view adds no methods, the presenter triggers the
 * live-session check, and the model returns it as an Observable of ResultBean<IRedRoomInfo>.
 */
package com.ixmevik.student.mvp.main;

import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

public interface MainConstract {
    interface IMainView extends IBaseView {

    }

    interface IMainPresenter extends IBasePresenter {
        void checkExceptionLive();
    }

    interface IMainModel extends IBaseModel {
        Observable<ResultBean<IRedRoomInfo>> checkExceptionLive();
    }

}
