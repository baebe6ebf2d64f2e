/*
 * Loads the paged work list into WorkFragment and keeps it in step with login state. The login
 * callback set in the constructor reloads the first page, and the logout callback clears the UI
 * and shows page state 2. getWorkList itself checks for a user before it requests.
 */
package com.ixmevik.student.mvp.course.presenter;

import com.ixmevik.student.beans.WorkBeans;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.course.WorkFragment;
import com.ixmevik.student.mvp.course.constacts.WorkConstacts;
import com.ixmevik.student.mvp.course.model.WorkModel;
import com.ixmevik.student.profiles.ProfileManager;

public class WorkPresenter extends BasePresenter<WorkFragment, WorkModel>
    implements WorkConstacts.IMineFollowPresenter {
  public WorkPresenter(WorkFragment view) {
    super(view);
    setLoginCallback((first, second) -> {
      getWorkList(1, CommonConfig.PAGE_SIZE);
    });
    setLogoutCallback((first, second) -> {
      getView().resetUI();
      getView().showPage(2);
    });
  }

  @Override
  public WorkModel getModel() {
    return new WorkModel(this);
  }

  @Override
  public void getWorkList(int page, int limit) {
    // With a user present, page state 1 is shown before the request starts. If handleEmptyData
    // reports the items empty, the handler returns early and showUi is skipped.
    if (ProfileManager.getInstance().getUserInfo() != null) {
      getView().showPage(1);
      bindReq2LifeCycler(mModel.getWorkList(page, limit).subscribe(response -> {
        WorkBeans workBeans = handleResultData(response);
        if (handleEmptyData(workBeans.items)) {
          return;
        }
        getView().showUi(workBeans.items);
      }, throwable -> {
        doResultException(throwable.getMessage());
      }));
    } else {
      getView().showPage(2);
    }
  }
}
