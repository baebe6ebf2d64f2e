/*
 * Read-only model for the homework detail screen. getCourseWorkDetail fetches one student homework
 * record by its id through RetrofitManager and returns the Observable after observableToMain, for
 * CourseWorkDetailPresenter to subscribe to.
 */
package com.ixmevik.student.mvp.course.model;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.constacts.CourseWorkDetailConstracts;
import com.ixmevik.student.mvp.course.presenter.CourseWorkDetailPresenter;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

public class CourseWorkDetailModel extends BaseModel<CourseWorkDetailPresenter> implements
    CourseWorkDetailConstracts.CourseWorkDetailModel {
  public CourseWorkDetailModel(CourseWorkDetailPresenter presenter) {
    super(presenter);
  }


  @Override
  public Observable<ResultBean<WorkBean>> getCourseWorkDetail(String homeworkStudentId) {
    // This is the same request the edit screen's model uses to load its detail.
    return RetrofitManager.getInstance().createReq().getworkdetail(homeworkStudentId)
        .compose(observableToMain());
  }
}
