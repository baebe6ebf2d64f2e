/*
 * Loads the statistics for one live room by ID and shows them on the data screen, with the request
 * bound to the presenter lifecycle.
 */
package com.ixmevik.student.mvp.live.Presenter;

import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.LiveDataActivity;
import com.ixmevik.student.mvp.live.constract.LiveDataConstracts;
import com.ixmevik.student.mvp.live.modle.LiveDataModel;

public class LiveDataPresenter extends BasePresenter<LiveDataActivity, LiveDataModel> implements LiveDataConstracts.IAddNewCommondityPresenter {

    public LiveDataPresenter(LiveDataActivity view) {
        super(view);
    }

    @Override
    public LiveDataModel getModel() {
        return new LiveDataModel(this);
    }

    @Override
    public void getLiveData(int roomid) {
        bindReq2LifeCycler(mModel.getLiveData(roomid).subscribe(resultBean -> {
            IRedRoomInfo roomInfo = handleResultData(resultBean);
            // The view is updated only when unwrapping gives a room info that is non-null and not
            // judged empty by handleEmptyData. Request errors pass their message to onSaveFaild.
            if (null != roomInfo && !handleEmptyData(roomInfo)) {
                getView().updateView(roomInfo);
            }
        }, throwable ->
                getView().onSaveFaild(throwable.getMessage())
        ));
    }
}
