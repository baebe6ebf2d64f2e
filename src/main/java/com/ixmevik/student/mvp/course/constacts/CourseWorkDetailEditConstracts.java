/*
 * Defines the contracts for the homework edit screen. Each presenter method has a model call of
 * the same name that returns an Observable of a ResultBean. Together they cover loading the
 * detail, fetching a token and signatures, uploading a photo, saving a draft and submitting.
 * Results reach the view through updateView, the three signature setters, upimg or upimgerro for
 * an upload, and onSaveSuccess or onSaveFaild for saving.
 */
package com.ixmevik.student.mvp.course.constacts;

import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SignBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.io.File;

/**
 * 课程工单编辑页面
 */
public interface CourseWorkDetailEditConstracts {
    interface CourseWorkDetailModel extends IBaseModel {

        public Observable<ResultBean<WorkBean>> getCourseWorkDetail(String homeworkId);

        public Observable<ResultBean<SignBean>> getCOSToken();

        public Observable<ResultBean<SignBean>> getCOSSign();

        public Observable<ResultBean<SignBean>> getTXSign(String oldurl);

        /**
         * reLogin is the only model call with no presenter counterpart in this contract.
         */
        public Observable<ResultBean<UserInfo>> reLogin();

        public Observable<ResultBean<PhotoBean>> uploadPhoto(File file);

        Observable<ResultBean<WorkBean>> draftWorkStudentSave(WorkBean work);

        Observable<ResultBean<WorkBean>> homeWorkStudentUp(WorkBean workBean);

    }

    interface CourseWorkDetailView extends IBaseView {

        public void updateView(WorkBean detail);

        void  setCOSToken(SignBean signBean);

        void setCOSSign(SignBean signBean);

        /**
         * Unlike setCOSToken and setCOSSign, this setter takes a String rather than a SignBean.
         */
        void setTXSign(String signBean);

        void upimg(String url);

        void upimgerro(String no);

        void onSaveSuccess();

        void onSaveFaild(String msg);

    }

    interface CourseWorkDetailPresenter extends IBasePresenter {
        public void getCourseWorkDetail(String homeworkId);

        public void getCOSToken();

        public void getCOSSign();

        public void getTXSign(String url);

        public void uploadPhoto(File mFile);

        void draftWorkStudentSave(WorkBean mworkBean);

        void homeWorkStudentUp(WorkBean mworkBean);





    }

}
