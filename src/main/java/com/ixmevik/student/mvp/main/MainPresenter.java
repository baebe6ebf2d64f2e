/*
 * Decides when to look for a live session to resume and hands any room it finds to LiveManager. If
 * a user profile is already loaded, the request runs at once. Otherwise the check is registered
 * through setLoginCallback and runs after a login that reports code 200. Both paths apply the same
 * response test and pass the subscription to bindReq2LifeCycler.
 */
package com.ixmevik.student.mvp.main;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.LiveManager;
import com.ixmevik.student.profiles.ProfileManager;

public class MainPresenter extends BasePresenter<MainActivity, MainModel> implements MainConstract.IMainPresenter {
    private Callback2<Integer, String> loginCallback;

    public MainPresenter(MainActivity view) {
        super(view);
    }

    @Override
    public MainModel getModel() {
        return new MainModel(this);
    }

    /**
     * 检查直播状态
     */
    @Override
    public void checkExceptionLive() {
        if (ProfileManager.getInstance().getUserInfo() != null) {
            bindReq2LifeCycler(mModel.checkExceptionLive().subscribe(response -> {
                // A room counts only when the response code is 200, data is present and its id is
                // not 0; errors are only logged.
                if (response.getCode() == 200 && response.getData() != null && response.getData().id != 0) {
                    LiveManager.getInstance().doResumeLiveLogic(getView(), response.getData());
                }
            }, throwable -> {
                LogUtils.e("检查异常直播出现错误:" + throwable.getMessage());
            }));
        } else {
            loginCallback = (code, message) -> {
                // The login message is shown whatever the code, but only code 200 leads to the
                // check.
                ToastUtils.showShort(message);
                if (code == 200) {
                    bindReq2LifeCycler(mModel.checkExceptionLive().subscribe(response -> {
                        if (response.getCode() == 200 && response.getData() != null && response.getData().id != 0) {
                            LiveManager.getInstance().doResumeLiveLogic(getView(), response.getData());
                        }
                    }, throwable -> {
                        LogUtils.e("检查异常直播出现错误:" + throwable.getMessage());
                    }));
                }
            };
            setLoginCallback(loginCallback);
        }

    }
}
