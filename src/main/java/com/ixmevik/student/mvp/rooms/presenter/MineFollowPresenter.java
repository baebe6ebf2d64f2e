/*
 * Drives the follow list page: loads the followed users for the logged-in user into
 * MineFollowFragment and unfollows one on request. Calls go through MineFollowModel, and each
 * subscription is handed to bindReq2LifeCycler. The constructor registers login and logout
 * callbacks, so a login reloads the first page with CommonConfig.PAGE_SIZE and a logout resets the
 * view.
 */
package com.ixmevik.student.mvp.rooms.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.beans.FollowBeans;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.MineFollowFragment;
import com.ixmevik.student.mvp.rooms.constacts.MineFollowConstacts;
import com.ixmevik.student.mvp.rooms.model.MineFollowModel;
import com.ixmevik.student.profiles.ProfileManager;

public class MineFollowPresenter extends BasePresenter<MineFollowFragment, MineFollowModel> implements MineFollowConstacts.IMineFollowPresenter {

    public MineFollowPresenter(MineFollowFragment mView) {
        super(mView);
        setLoginCallback((bean, length) -> {
            // 登录后获取数据刷新当前界面
            getMineFollowList(1, CommonConfig.PAGE_SIZE);
        });
        setLogoutCallback((bean, length) -> {
            // 退出登录后，清空数据，！清空页面
            getView().resetUI();
            getView().showPage(2);
        });
    }

    @Override
    public MineFollowModel getModel() {
        return new MineFollowModel(this);
    }

    @Override
    public void getMineFollowList(int pageNum, int pageSize) {
        // The user-info check gates the request; with no profile the view is sent to showPage(2)
        // and nothing is fetched.
        if (ProfileManager.getInstance().getUserInfo() != null) {
            getView().showPage(1);
            // showPage(1) is set before the request is sent, so it is already showing if the
            // request later fails.
            bindReq2LifeCycler(mModel.reqMineFollowList(pageNum, pageSize)
                            .subscribe((resultBean) -> {
                                FollowBeans data = handleResultData(resultBean);
                                // The list lives in followList here, not items; an empty list
                                // returns before showUi.
                                if (handleEmptyData(data.followList)) {
                                    return;
                                }
                                getView().showUi(data.followList);
                            }, throwable -> doResultException(throwable.getMessage()))
            );
        } else {
            getView().showPage(2);
        }
    }

    @Override
    public void cancelFollow(FollowBean bean) {
        // The bean's id is what goes out as touid in the unfollow body.
        bindReq2LifeCycler(mModel.cancelFollowUser(bean.id)
                        .subscribe((resultBean) -> {
                            // The view is told only after the server accepts the unfollow. A
                            // refusal shows the server's message; a failed request is logged and
                            // passed to the usual error handling.
                            if (resultBean.getCode() == 200) {
                                getView().onCancelFollowSuccess(bean);
                            } else {
                                ToastUtils.showShort(resultBean.getMsg());
                            }
                        }, throwable -> {
                            LogUtils.e("throwable:" + throwable.getMessage());
                            doResultException(throwable.getMessage());
                        })

        );
    }


}
