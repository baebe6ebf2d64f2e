/*
 * Declares a presenter, model and view contract for loading room data by an int id. The model
 * returns an Observable of ResultBean wrapping IRedRoomInfo, and the view receives it through
 * updateView or gets a failure message through onSaveFaild.
 */
package com.ixmevik.student.mvp.live.constract;

import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

public interface LiveDataConstracts {
    interface IAddNewCommondityPresenter extends IBasePresenter {

        void getLiveData(int id);
    }

    interface AddNewCommondityModel extends IBaseModel {

        Observable<ResultBean<IRedRoomInfo>> getLiveData(int id);
    }

    interface AddNewCommondityView extends IBaseView {


        void onSaveSuccess();

        void updateView(IRedRoomInfo roomInfo);

        void onSaveFaild(String msg);

    }
}
