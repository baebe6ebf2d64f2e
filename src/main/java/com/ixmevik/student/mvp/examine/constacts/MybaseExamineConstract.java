/*
 * Declares the model, view and presenter contracts for a base exam screen. The model returns
 * RxJava Observables of ResultBean for submitting answers, refreshing user info and loading
 * questions by user id and rank. The presenter exposes the same three actions but loads questions
 * without arguments. The view receives the loaded questions, a failure message or a submit
 * success.
 */
package com.ixmevik.student.mvp.examine.constacts;

import com.ixmevik.student.beans.QuestionResultBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.TheroeExamines;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.util.Collection;

public interface MybaseExamineConstract {
    public interface IMyBaseExamineModel extends IBaseModel{
        Observable<ResultBean<UserInfo>> submitPaper(Collection<QuestionResultBean> result);

        Observable<ResultBean<UserInfo>> refresh();

        Observable<ResultBean<TheroeExamines>> getBaseQuestions(String userId, int qualityRank);

    }

    public interface IMyBaseExamineView extends IBaseView{
        void questionLoaded(TheroeExamines theroeExamines);

        void questionLoadFaild(String msg);
        void submitSucceed();
    }

    public interface IMyBaseExaminePresenter extends IBasePresenter{
        void submitPaper(Collection<QuestionResultBean> result);

        void refresh();

        void getBaseQuestions();
    }
}
