/*
 * Handles avatar upload, saving the user's profile and logout for the view, using reactive
 * requests from the model that are each bound through bindReq2LifeCycler. uploadPhoto shows an
 * uploading state and uploads the file. When the upload returns a response, it stores the returned
 * image URL in picUrl and then calls saveInfo. saveInfo sends picUrl as the "avatar" field. If the
 * result carries a userId, it reports success and passes the returned data to
 * ProfileManager.login. doLogout turns the response code into a success flag and a message for the
 * view.
 */
package com.ixmevik.student.mvp.mine;

import android.text.TextUtils;

import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import java.io.File;

public class MinesPresenter extends BasePresenter<MineActivitys, MinesModel> implements MinesConstract.IMinesPresenter {

    /**
     * Starts empty and changes only on a 200 upload response, so saveInfo sends either the latest
     * uploaded URL or the previous value.
     */
    private String picUrl = "";

    public MinesPresenter(MineActivitys view) {
        super(view);
    }

    @Override
    public MinesModel getModel() {
        return new MinesModel(this);
    }

    public void uploadPhoto(File file) {
        getView().onUploading(true);
        bindReq2LifeCycler(mModel.uploadPhoto(file).subscribe(response -> {
            // The uploading state is cleared on both the response path and the error path, so the
            // view never stays in the loading state after a reply or an error.
            getView().onUploading(false);
            if (response.getCode() == 200) {
                // Only the first returned item's imgUrl is kept.
                picUrl = response.getData().items.get(0).imgUrl;
            }
            // Runs for every upload response, including non-200 codes, in which case picUrl keeps
            // its previous value.
            saveInfo();
        }, throwable -> getView().onUploading(false)));
    }

    @Override
    public void saveInfo() {
        bindReq2LifeCycler(mModel.saveUserInfo("avatar", picUrl).subscribe(response -> {
            UserInfo userInfo = handleResultData(response);
            // A null result or a user without a userId counts as a failure, and the server message
            // is shown.
            if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) { //保存失败
                getView().onSaveFaild(response.getMsg());
            } else { //保存成功
                getView().onSaveSuccess();
                // Refreshes the stored profile from the response data; both callbacks are empty,
                // so the outcome of this step is not reported to the view.
                ProfileManager.getInstance().login(response.getData(), new ProfileManager.ActionCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
            }
        }, throwable -> getView().onSaveFaild(throwable.getMessage())));
    }

    @Override
    public void doLogout() {
        bindReq2LifeCycler(mModel.doLogout().subscribe(voidResultBean -> {
            // A non-200 code and a request error both show the same account-error message.
            if (voidResultBean.getCode() == 200) {
                getView().onLogout(true, null);
            } else {
                getView().onLogout(false, "账户出错，请联系班主任");
            }
        }, throwable -> {
            getView().onLogout(false, "账户出错，请联系班主任");
        }));
    }
}
