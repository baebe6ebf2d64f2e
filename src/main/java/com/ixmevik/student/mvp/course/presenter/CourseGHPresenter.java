/*
 * Presenter for CourseGHActivity that only wires up a CourseGHModel. It issues no requests, and
 * its exception-check hook has an empty body.
 */
package com.ixmevik.student.mvp.course.presenter;

import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.course.CourseGHActivity;
import com.ixmevik.student.mvp.course.constacts.CourseGHConstract;
import com.ixmevik.student.mvp.course.model.CourseGHModel;

public class CourseGHPresenter extends BasePresenter<CourseGHActivity,CourseGHModel> implements
    CourseGHConstract.IMainPresenter {

  public CourseGHPresenter(CourseGHActivity view) {
    super(view);
  }

  @Override
  public CourseGHModel getModel() {
    // Each call creates a new model that holds this presenter.
    return new CourseGHModel(this);
  }
  @Override
  public void checkExceptionLive() {

  }
}
