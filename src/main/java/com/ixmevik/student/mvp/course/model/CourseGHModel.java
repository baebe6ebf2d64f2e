/*
 * Model for the CourseGH screen. It holds its presenter through BaseModel and declares no requests
 * of its own, so it only satisfies CourseGHConstract.IMainModel.
 */
package com.ixmevik.student.mvp.course.model;

import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.constacts.CourseGHConstract;
import com.ixmevik.student.mvp.course.presenter.CourseGHPresenter;

public class CourseGHModel extends BaseModel<CourseGHPresenter> implements CourseGHConstract.IMainModel {


  public CourseGHModel(CourseGHPresenter presenter) {
    super(presenter);
  }


}
