/*
 * Loads the user's coin change records into MoneyPagerFragment page by page and can refresh the
 * stored login from the server. Both requests come from MoneyPagerModel and are handed to
 * bindReq2LifeCycler. Unlike the other list presenters, it registers no login or logout callbacks.
 */
package com.ixmevik.student.mvp.rooms.presenter;

import android.text.TextUtils;

import com.ixmevik.student.beans.MoneyBeans;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.rooms.constacts.MoneyPagerConstacts;
import com.ixmevik.student.mvp.rooms.model.MoneyPagerModel;
import com.ixmevik.student.mvp.rooms.view.MoneyPagerFragment;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

public class MoneyPagerPresenter extends BasePresenter<MoneyPagerFragment, MoneyPagerModel> implements MoneyPagerConstacts.IMoneyPagerPresenter {

    public MoneyPagerPresenter(MoneyPagerFragment mView) {
        super(mView);
    }

    @Override
    public void getCoinRecordList(int pageNum, int pageSize) {
        if (ProfileManager.getInstance().getUserInfo() != null) {
            bindReq2LifeCycler(mModel.iredVirtualCoinChangeRecordlist(pageNum, pageSize)
                            .subscribe((resultBean) -> {
                                MoneyBeans dto = handleResultData(resultBean);
                                // A null result from handleResultData leaves the view untouched.
                                if (dto != null) {
                                    // Only the first page goes through handleEmptyData; later
                                    // pages go to showUi as they are, so page 3 with no items
                                    // still reaches the view.
                                    if (pageNum == 1) {
                                        if (handleEmptyData(dto.items))
                                            return;
                                        getView().showUi(dto.items);
                                    } else
                                        getView().showUi(dto.items);

                                }
                            }, throwable -> doResultException(throwable.getMessage()))
            );
        } else {
            getView().showPage(2);
        }

    }

    @Override
    public MoneyPagerModel getModel() {
        return new MoneyPagerModel(this);
    }

    public void reLogin() {
        // With no stored token there is nothing to renew, so no request is sent.
        if (TextUtils.isEmpty(ProfileManager.getInstance().getToken())) {
            return;
        }
        bindReq2LifeCycler(mModel.reLogin().subscribe(response -> {
            UserInfo data = handleResultData(response);
            // The profile is passed to ProfileManager.login only when the response has a non-empty
            // userId, and both of its callbacks do nothing.
            if (data != null && !TextUtils.isEmpty(data.userId)) {
                ProfileManager.getInstance().login(response.getData(), new ProfileManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        //登录成功
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        //登录失败
                    }
                });
            }
        }, throwable -> {
            doResultException(throwable.getMessage());
        }));
    }
}
