/*
 * Loads one homework record for WorkDetailActivity. When ProfileManager holds a user, it
 * subscribes to CourseWorkDetailModel's request, ties the subscription to the lifecycle with
 * bindReq2LifeCycler and hands the unwrapped data to updateView. Otherwise it shows page state 2.
 */
package com.ixmevik.student.mvp.course.presenter;

import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.course.WorkDetailActivity;
import com.ixmevik.student.mvp.course.constacts.CourseWorkDetailConstracts;
import com.ixmevik.student.mvp.course.model.CourseWorkDetailModel;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

public class CourseWorkDetailPresenter extends BasePresenter<WorkDetailActivity, CourseWorkDetailModel>
    implements CourseWorkDetailConstracts.CourseWorkDetailPresenter {

  public CourseWorkDetailPresenter(WorkDetailActivity view) {
    super(view);
  }

  @Override
  public CourseWorkDetailModel getModel() {
    return new CourseWorkDetailModel(this);
  }

  @Override
  public void getCourseWorkDetail(String homeworkStudentId) {
    UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
    if (userInfo != null) {
      bindReq2LifeCycler(
          mModel.getCourseWorkDetail(homeworkStudentId)
              .subscribe(resultBean -> {
                    // handleResultData from the base presenter unwraps the response body. Request
                    // errors go to doResultException with the throwable's message.
                    getView().updateView(handleResultData(resultBean));
                  },
                  throwable -> {
                    doResultException(throwable.getMessage());
                  }));
    } else {
      getView().showPage(2);
    }

  }


}
