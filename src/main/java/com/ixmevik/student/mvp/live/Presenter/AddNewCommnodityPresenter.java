/*
 * Drives the add/edit product screen: it uploads up to four images, creates, loads and updates a
 * product, and refreshes the login session. Each request goes through the model, and most
 * subscriptions are bound to the presenter lifecycle with bindReq2LifeCycler. Results are passed
 * back to the activity view. Uploaded image URLs are kept in four public fields, one per image
 * slot, which start as empty strings.
 */
package com.ixmevik.student.mvp.live.Presenter;

import android.text.TextUtils;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.constract.AddNewCommondityConstracts;
import com.ixmevik.student.mvp.live.modle.AddNewCommondityModel;
import com.ixmevik.student.mvp.shop.AddNewCommondityActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

import java.io.File;

public class AddNewCommnodityPresenter extends BasePresenter<AddNewCommondityActivity, AddNewCommondityModel> implements AddNewCommondityConstracts.IAddNewCommondityPresenter {
    /**
     * Slot 0 holds the main product image and slots 1 to 3 hold the extra pictures. Each one stays
     * empty until an upload for that slot returns code 200.
     */
    public String productImgUrl = "";
    public String picUrl1 = "";
    public String picUrl2 = "";
    public String picUrl3 = "";

    public AddNewCommnodityPresenter(AddNewCommondityActivity view) {
        super(view);
    }

    @Override
    public AddNewCommondityModel getModel() {
        return new AddNewCommondityModel(this);
    }


    @Override
    public void uploadPhoto(int type, File file) {
        // The loading state is turned on here and turned off in both the success and the error
        // callbacks, so the indicator clears whatever the outcome.
        getView().onUploading(true);
        bindReq2LifeCycler(mModel.uploadPhoto(file).subscribe(response -> {
            getView().onUploading(false);
            if (response.getCode() == 200) {
                // type picks the slot, so type 2 stores the first returned item's URL in picUrl2.
                // Any other value stores nothing but still calls onSaveSuccess with that type.
                switch (type) {
                    case 0:
                        productImgUrl = response.getData().items.get(0).imgUrl;
                        break;
                    case 1:
                        picUrl1 = response.getData().items.get(0).imgUrl;
                        break;
                    case 2:
                        picUrl2 = response.getData().items.get(0).imgUrl;
                        break;
                    case 3:
                        picUrl3 = response.getData().items.get(0).imgUrl;
                        break;
                }
                getView().onSaveSuccess(type);
            }
            // A non-200 code is not reported as saved, and the slot's URL is left as it was.
        }, throwable -> {
            getView().onUploading(false);
            doResultException(throwable.getMessage());
        }));
    }

    @Override
    public void iredXnzbGoodsAppqueryById(String courseId) {
    }

    @Override
    public void createGood(GoodBean goodBean) {
        bindReq2LifeCycler(mModel.reqCreateGood(goodBean).subscribe(goodResultBean -> {
            // The response can arrive after the view is gone, so the result is dropped when there
            // is no view.
            if (getView() == null) {
                return;
            }
            // Only code 200 counts as success; any other code shows the server message through the
            // failure view.
            if (goodResultBean != null && goodResultBean.getCode() == 200) {
                getView().showCreatedSucceedView("");
            } else {
                getView().showCreatedFailedView(goodResultBean.getMsg());
            }
        }, throwable ->
                getView().showCreatedFailedView(throwable.getMessage())
        ));
    }

    @Override
    public void iredProductqueryById(String productId) {
        bindReq2LifeCycler(mModel.iredProductqueryById(productId).subscribe(goodResultBean -> {
            if (getView() == null) {
                return;
            }
            // On code 200 the returned product data fills the form. Otherwise the same failure
            // view used by create shows the message.
            if (goodResultBean != null && goodResultBean.getCode() == 200) {
                getView().updateView(goodResultBean.getData());
            } else {
                getView().showCreatedFailedView(goodResultBean.getMsg());
            }
        }, throwable ->
                getView().showCreatedFailedView(throwable.getMessage())
        ));
    }

    @Override
    public void updateGood(GoodBean goodBean) {
        bindReq2LifeCycler(mModel.reqUpdateGood(goodBean).subscribe(goodResultBean -> {
            if (getView() == null) {
                return;
            }
            // Update reports through the same success and failure views as create.
            if (goodResultBean != null && goodResultBean.getCode() == 200) {
                getView().showCreatedSucceedView("");
            } else {
                getView().showCreatedFailedView(goodResultBean.getMsg());
            }
        }, throwable ->
                getView().showCreatedFailedView(throwable.getMessage())
        ));
    }

    public void reLogin(){
        // Runs only when a token is stored. When the refreshed response carries a non-empty user
        // ID, its data is logged into ProfileManager as the global user.
        if (!TextUtils.isEmpty(ProfileManager.getInstance().getToken())) {
            mModel.reLogin().subscribe(response -> {
                UserInfo userInfo = handleResultData(response);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
                    //设置全局用户信息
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
