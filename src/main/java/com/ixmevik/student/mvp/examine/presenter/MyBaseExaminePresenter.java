/*
 * Drives the theory exam screen. It loads questions for the stored user's class, submits answers,
 * and after a successful submission fetches the user profile again through auto-login. Each
 * request comes from the model, and its Disposable is handed to bindReq2LifeCycler. Data reach the
 * view only after handleResultData unwraps the reply. Load and refresh errors go to
 * doResultException, while submission failures show toasts.
 */
package com.ixmevik.student.mvp.examine.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.examine.activity.RefreshExamManager;
import com.ixmevik.student.mvp.examine.constacts.MybaseExamineConstract;
import com.ixmevik.student.mvp.examine.model.MyBaseExamineModel;
import com.ixmevik.student.mvp.examine.view.TheoreExamineActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Collection;

public class MyBaseExaminePresenter extends BasePresenter<TheoreExamineActivity, MyBaseExamineModel> implements MybaseExamineConstract.IMyBaseExaminePresenter {

    public MyBaseExaminePresenter(TheoreExamineActivity mView) {
        super(mView);
    }

    @Override
    public MyBaseExamineModel getModel() {
        // Returns a fresh model holding a reference back to this presenter.
        return new MyBaseExamineModel(this);
    }

    @Override
    public void getBaseQuestions() {
        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        // Without a stored user there is no class id to ask for, so the view switches to page 2
        // and no request is made.
        if (userInfo != null) {
            getView().showPage(1);
            // The second argument is the examineTime value, fixed at 1 here.
            Observable<ResultBean<TheroeExamines>> questionObservable = mModel.getBaseQuestions(userInfo.classId, 1);
            Disposable disposable = questionObservable.subscribe(examineTimeResultBean -> {
                        TheroeExamines examines = handleResultData(examineTimeResultBean);
                        // questionLoaded is called only when the unwrapped data exist and
                        // handleEmptyData reports the question list as not empty; otherwise the
                        // view gets nothing from this branch.
                        if (examines != null && (!handleEmptyData(examines.examines))) {
                            getView().questionLoaded(examines);
                        }
                    },
                    throwable -> {
                        doResultException(throwable.getMessage());
                    });
            bindReq2LifeCycler(disposable);
        } else {
            //userinfo为空
            getView().showPage(2);
        }
    }

    @Override
    public void submitPaper(Collection<QuestionResultBean> questionResultBeans) {
        Disposable disposable = mModel.submitPaper(questionResultBeans).subscribe(
                successResultBean -> {
                    // Success needs a live view and a code of exactly 200. A 200 reply while the
                    // view is null falls to the else branch and shows the server message as a
                    // toast.
                    if (getView() != null && successResultBean.getCode() == 200) {
                        // refresh() starts its own request without waiting, so submitSucceed runs
                        // before the profile update completes.
                        refresh();
                        getView().submitSucceed();
                    } else {
                        ToastUtils.showShort(successResultBean.getMsg());
                    }
                },
                throwable -> {
                    // A transport or parsing failure shows this fixed toast instead of going
                    // through doResultException.
                    ToastUtils.showShort("提交考卷失败");
                }
        );
        bindReq2LifeCycler(disposable);
    }

    @Override
    public void refresh() {
        Disposable disposable = mModel.refresh().subscribe(resultBean -> {
            UserInfo userInfo = handleResultData(resultBean);
            // A reply whose user info is null or has an empty userId is ignored, and the stored
            // profile is left as it was.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
                // RefreshExamManager listeners are notified only after ProfileManager reports
                // success for this login update, with the arguments 0 and null.
                ProfileManager.getInstance().login(resultBean.getData(), new ProfileManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        //登录信息更新成功，通知所有刷新回调
                        RefreshExamManager.getInstance().notifyAllRefreshCallback(0, null);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
            }
        }, throwable -> doResultException(throwable.getMessage()));
        bindReq2LifeCycler(disposable);
    }
}
