/*
 * Builds the network requests behind the homework edit screen: a multipart photo upload, draft
 * save and final submit as JSON bodies, a detail fetch, sign and token lookups, and automatic
 * re-login. Each method gets the shared request interface from RetrofitManager and returns the
 * Observable after the base class's observableToMain transformer. Subscribing and handling results
 * are left to CourseWorkDetailEditPresenter.
 */
package com.ixmevik.student.mvp.course.model;

import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.SignBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.constacts.CourseWorkDetailEditConstracts;
import com.ixmevik.student.mvp.course.presenter.CourseWorkDetailEditPresenter;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CourseWorkDetailEditModel extends BaseModel<CourseWorkDetailEditPresenter> implements
    CourseWorkDetailEditConstracts.CourseWorkDetailModel {
  public CourseWorkDetailEditModel(CourseWorkDetailEditPresenter presenter) {
    super(presenter);
  }

  @Override
  public Observable<ResultBean<PhotoBean>> uploadPhoto(File file) {
    // The file is wrapped as a form-data body and attached as a part named "file", with the file's
    // own name as its filename.
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    MultipartBody.Part body =
        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    return RetrofitManager.getInstance().createReq().uploadPhoto(body).compose(observableToMain());
  }

  @Override
  public Observable<ResultBean<WorkBean>> draftWorkStudentSave(WorkBean workBean) {
    // Save and submit both send the WorkBean serialized to a JSON body through getJsonBody. They
    // differ only in the endpoint they call.
    RequestBody body = RetrofitManager.getInstance().getJsonBody(workBean, WorkBean.class);
    return RetrofitManager.getInstance().createReq().draftWorkStudentSave(body)
        .compose(observableToMain());
  }
  @Override
  public Observable<ResultBean<WorkBean>> homeWorkStudentUp(WorkBean workBean) {
    RequestBody body = RetrofitManager.getInstance().getJsonBody(workBean, WorkBean.class);
    return RetrofitManager.getInstance().createReq().homeWorkStudentUp(body)
        .compose(observableToMain());
  }

  @Override
  public Observable<ResultBean<WorkBean>> getCourseWorkDetail(String homeworkStudentId) {
    // The id is passed straight to getworkdetail, the same request that CourseWorkDetailModel
    // makes.
    return RetrofitManager.getInstance().createReq().getworkdetail(homeworkStudentId)
        .compose(observableToMain());
  }

  @Override
  public Observable<ResultBean<SignBean>> getTXSign(String classificationId) {
    return RetrofitManager.getInstance().createReq().getTXSign(classificationId)
        .compose(observableToMain());
  }

  @Override
  public Observable<ResultBean<UserInfo>> reLogin() {
    // autoLogin takes no arguments. The presenter calls this only when ProfileManager holds a
    // non-empty token.
    return RetrofitManager.getInstance()
        .createReq()
        .autoLogin()
        .compose(observableToMain());
  }

  @Override
  public Observable<ResultBean<SignBean>> getCOSSign() {
    return RetrofitManager.getInstance().createReq().getCOSSign()
        .compose(observableToMain());
  }
  @Override
  public Observable<ResultBean<SignBean>> getCOSToken() {
    return RetrofitManager.getInstance().createReq().getCOSToken()
        .compose(observableToMain());
  }
}
