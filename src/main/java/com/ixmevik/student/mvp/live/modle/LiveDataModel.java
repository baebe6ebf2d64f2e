/*
 * Fetches the data for one live room. getLiveData passes the room id to the matching endpoint from
 * the RetrofitManager singleton and returns its Observable, composed with the base class's
 * observableToMain transformer and wrapped in ResultBean<IRedRoomInfo>.
 */
package com.ixmevik.student.mvp.live.modle;

import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.live.Presenter.LiveDataPresenter;
import com.ixmevik.student.mvp.live.constract.LiveDataConstracts;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

public class LiveDataModel extends BaseModel<LiveDataPresenter> implements LiveDataConstracts.AddNewCommondityModel {
    public LiveDataModel(LiveDataPresenter id) {
        super(id);
    }

    @Override
    public Observable<ResultBean<IRedRoomInfo>> getLiveData(int roomid) {
        return RetrofitManager.getInstance().createReq().getLiveData(roomid).compose(this.<ResultBean<IRedRoomInfo>>observableToMain());
    }
}
