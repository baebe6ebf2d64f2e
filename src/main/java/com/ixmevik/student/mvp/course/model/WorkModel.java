/*
 * Fetches one page of the work list for WorkPresenter and returns the RetrofitManager request
 * after the observableToMain transformer.
 */
package com.ixmevik.student.mvp.course.model;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.WorkBeans;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.constacts.WorkConstacts;
import com.ixmevik.student.mvp.course.presenter.WorkPresenter;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

public class WorkModel extends BaseModel<WorkPresenter> implements WorkConstacts.IMineFollowModel {
  public WorkModel(WorkPresenter presenter) {
    super(presenter);
  }

  @Override
  public Observable<ResultBean<WorkBeans>> getWorkList(int page, int limit) {
    // The third argument is always "1" here, so callers control only page and limit.
    return RetrofitManager.getInstance().createReq().getWorkList(page, limit, "1")
        .compose(observableToMain());
  }
}
