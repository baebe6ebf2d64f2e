/*
 * Supplies the exam screen's network requests. Each method builds a call on the shared
 * RetrofitManager client and returns the Observable after applying observableToMain(). Subscribing
 * and handling the results are left to the presenter passed to the constructor.
 */
package com.ixmevik.student.mvp.examine.model;

import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.examine.constacts.MybaseExamineConstract;
import com.ixmevik.student.mvp.examine.presenter.MyBaseExaminePresenter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.util.Collection;

public class MyBaseExamineModel extends BaseModel<MyBaseExaminePresenter> implements MybaseExamineConstract.IMyBaseExamineModel {

    public MyBaseExamineModel(MyBaseExaminePresenter mPresenter) {
        super(mPresenter);
    }

    @Override
    public Observable<ResultBean<TheroeExamines>> getBaseQuestions(String classId, int examineTime) {
        // classId and examineTime go straight into the theory-exam request, and the presenter in
        // this code always passes 1 as examineTime.
        return RetrofitManager.getInstance().createReq().getTheroeExamines(classId, examineTime).compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<UserInfo>> submitPaper(Collection<QuestionResultBean> questionResultBeans) {
        // The answer collection becomes a request body through getJsonBody, with Collection.class
        // as the declared type, and the reply is typed as user info.
        return RetrofitManager.getInstance()
                .createReq()
                .submitExamines(RetrofitManager.getInstance()
                        .getJsonBody(questionResultBeans, Collection.class))
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<UserInfo>> refresh() {
        // Refreshing reuses the auto-login request, so the updated user info comes from a login
        // response.
        return RetrofitManager.getInstance().createReq().autoLogin().compose(observableToMain());
    }
}
