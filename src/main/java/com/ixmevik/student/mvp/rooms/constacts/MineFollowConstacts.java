/*
 * Groups the model, view and presenter contracts for a paged list of followed users with an
 * unfollow action. The model returns ResultBean Observables, the view takes FollowBean lists and
 * the unfollowed bean, and the presenter takes a page number and size or a FollowBean.
 */
package com.ixmevik.student.mvp.rooms.constacts;

import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.beans.FollowBeans;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public interface MineFollowConstacts {
    interface IMineFollowModel extends IBaseModel
    {
        Observable<ResultBean<FollowBeans>> reqMineFollowList(int num,int capicity);
        /**
         * Unfollows by numeric targetId, while the presenter's cancelFollow takes the whole
         * FollowBean.
         */
        Observable<ResultBean> cancelFollowUser(int targetId);
    }

    interface IMineFollowView extends IBaseView
    {
        void resetUI();
        void showUi(List<FollowBean> data);
        void onCancelFollowSuccess(FollowBean followBean);
    }

    interface IMineFollowPresenter extends IBasePresenter
    {
        void getMineFollowList(int num,int capicity);
        void cancelFollow(FollowBean followBean);
    }
}
