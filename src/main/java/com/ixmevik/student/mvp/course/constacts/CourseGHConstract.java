/*
 * Groups the model, view and presenter contracts for one screen. Only the presenter declares an
 * operation of its own, checkExceptionLive; the model and view add nothing to their base
 * interfaces.
 */
package com.ixmevik.student.mvp.course.constacts;

import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

/**
 * 课程高回
 */
public interface CourseGHConstract {
    interface IMainModel extends IBaseModel {

    }

    interface IMainView extends IBaseView {

    }

    interface IMainPresenter extends IBasePresenter {


        void checkExceptionLive();
    }

}
