/*
 * Defines the contracts for loading one homework detail. The presenter's getCourseWorkDetail takes
 * a homework id, and the model's call of the same name returns an Observable of a ResultBean that
 * wraps the WorkBean. The view receives a WorkBean through updateView.
 */
package com.ixmevik.student.mvp.course.constacts;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

/**
 * 课程工单
 */
public interface CourseWorkDetailConstracts {
    interface CourseWorkDetailModel extends IBaseModel {

        public Observable<ResultBean<WorkBean>> getCourseWorkDetail(String homeworkId);
    }

    interface CourseWorkDetailView extends IBaseView {

        public void updateView(WorkBean detail);
    }

    interface CourseWorkDetailPresenter extends IBasePresenter {
        public void getCourseWorkDetail(String homeworkId);
    }

}
