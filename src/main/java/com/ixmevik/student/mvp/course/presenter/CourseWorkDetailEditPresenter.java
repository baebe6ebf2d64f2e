/*
 * Drives the homework edit screen. Each public method subscribes to one CourseWorkDetailEditModel
 * request, registers the subscription with bindReq2LifeCycler and reports the outcome to
 * WorkDetailEditActivity. Upload, save and submit report success or failure, while the COS and TX
 * calls hand their returned data to the view. A successful submit is followed by reLogin, which
 * refreshes the stored profile through ProfileManager.
 */
package com.ixmevik.student.mvp.course.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.course.WorkDetailEditActivity;
import com.ixmevik.student.mvp.course.constacts.CourseWorkDetailEditConstracts;
import com.ixmevik.student.mvp.course.model.CourseWorkDetailEditModel;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import java.io.File;

public class CourseWorkDetailEditPresenter extends BasePresenter<WorkDetailEditActivity, CourseWorkDetailEditModel>
    implements CourseWorkDetailEditConstracts.CourseWorkDetailPresenter {

  public CourseWorkDetailEditPresenter(WorkDetailEditActivity view) {
    super(view);
  }

  @Override
  public CourseWorkDetailEditModel getModel() {
    return new CourseWorkDetailEditModel(this);
  }

  @Override
  public void uploadPhoto(File file) {
    bindReq2LifeCycler(
        mModel.uploadPhoto(file).subscribe(response -> {
              // A 200 code counts as success, and only the first returned item's imgUrl is passed
              // to the view. Any other code and any thrown error both end in upimgerro.
              if (response.getCode()==200){
                getView().upimg(response.getData().items.get(0).imgUrl);
                ToastUtils.showShort("上传成功");
              } else {
                getView().upimgerro("上传失败");
              }
            },
            throwable -> {
              getView().upimgerro("上传失败");
            }
        ));
  }
  @Override
  public void homeWorkStudentUp(WorkBean workBean) {
    bindReq2LifeCycler(
        mModel.homeWorkStudentUp(workBean).subscribe(resultBean -> {
              // On a 200 code the view is told first and reLogin runs only after onSaveSuccess
              // returns. Other codes pass the server message to onSaveFaild.
              if (resultBean.getCode() == 200) {
                getView().onSaveSuccess();
                reLogin();
              } else {
                getView().onSaveFaild(resultBean.getMsg());
              }

            },
            throwable -> {
              getView().onSaveFaild(throwable.getMessage());
            }
        ));
  }
  @Override
  public void getCOSToken() {
    bindReq2LifeCycler(
        mModel.getCOSToken().subscribe(resultBean -> {
              // Only a 200 code reaches the view, and any other code is dropped with no callback.
              // A thrown error goes to onSaveFaild, as in the save paths.
              if (resultBean.getCode() == 200) {
                getView().setCOSToken(resultBean.data);
              }

            },
            throwable -> {
              getView().onSaveFaild(throwable.getMessage());
            }
        ));
  }
  @Override
  public void getCOSSign() {
    bindReq2LifeCycler(
        mModel.getCOSSign().subscribe(resultBean -> {
              if (resultBean.getCode() == 200) {
                getView().setCOSSign(resultBean.data);
              }

            },
            throwable -> {
              getView().onSaveFaild(throwable.getMessage());
            }
        ));
  }


  @Override
  public void draftWorkStudentSave(WorkBean workBean) {
    bindReq2LifeCycler(
        mModel.draftWorkStudentSave(workBean).subscribe(resultBean -> {
              // A draft save uses the same success and failure callbacks as a submit but does not
              // trigger reLogin.
              if (resultBean.getCode() == 200) {
                getView().onSaveSuccess();
              } else {
                getView().onSaveFaild(resultBean.getMsg());
              }

            },
            throwable -> {
              getView().onSaveFaild(throwable.getMessage());
            }
        ));
  }

  @Override
  public void getTXSign(String homeworkId) {
    bindReq2LifeCycler(
        mModel.getTXSign(homeworkId)
            .subscribe(resultBean -> {
                  // The sign is read from data with no code check. Errors go to the base class's
                  // doResultException rather than a save callback.
                  getView().setTXSign(resultBean.data.sign);
                },
                throwable -> {
                  doResultException(throwable.getMessage());
                }));
  }


  @Override
  public void getCourseWorkDetail(String homeworkStudentId) {
    // The request is made only when ProfileManager has a user. With none, the view is switched to
    // page state 2 instead.
    UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
    if (userInfo != null) {
      bindReq2LifeCycler(
          mModel.getCourseWorkDetail(homeworkStudentId)
              .subscribe(resultBean -> {
                    getView().updateView(handleResultData(resultBean));
                  },
                  throwable -> {
                    doResultException(throwable.getMessage());
                  }));
    } else {
      getView().showPage(2);
    }

  }


  public void reLogin() {

    // Re-login is attempted only when a token is stored. The profile is replaced only if the
    // response carries a user with a non-empty userId, and both login callbacks are empty.
    if (!TextUtils.isEmpty(ProfileManager.getInstance().getToken()))

    {
      mModel.reLogin().subscribe(response -> {
        UserInfo userInfo = handleResultData(response);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
          ProfileManager.getInstance().login(response.getData(), new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
          });
        }

      }, throwable -> {
        doResultException(throwable.getMessage());
      });

    }


  }

}
