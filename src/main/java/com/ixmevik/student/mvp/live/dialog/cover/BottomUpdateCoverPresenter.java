/*
 * Drives the cover dialog's upload and save. uploadCover shows the uploading label, sends the file
 * and, on a 200 reply, keeps the first returned image URL in coverUrl. modifyCover needs that
 * stored URL and a non-zero room id before it sends the update, and tells the dialog on success.
 * Both subscriptions are handed to bindReq2LifeCycler.
 */
package com.ixmevik.student.mvp.live.dialog.cover;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class BottomUpdateCoverPresenter extends BasePresenter<BottomUpdateCoverDialog,BottomUpdateCoverModel> implements BottomUpdateCoverConstracts.IBottomUpdateCoverPresenter {
    /**
     * Shared between the two calls: set only by a successful upload and read by modifyCover.
     * Picking a new file in the dialog does not clear it, so it keeps the last uploaded URL until
     * another upload replaces it.
     */
    private String coverUrl;
    public BottomUpdateCoverPresenter(BottomUpdateCoverDialog view) {
        super(view);
    }

    @Override
    public BottomUpdateCoverModel getModel() {
        return new BottomUpdateCoverModel(this);
    }

    @Override
    public void uploadCover(File file) {
        getView().uploading(true);
        Disposable subscribe = mModel.uploadCover(file)
                .subscribe(new Consumer<ResultBean<PhotoBean>>() {
                    @Override
                    public void accept(ResultBean<PhotoBean> photoBeanResultBean) throws Exception {
                        getView().uploading(false);
                        // Only a 200 reply with data whose first item has a non-empty imgUrl sets
                        // coverUrl; any other reply hides the label and leaves coverUrl as it was,
                        // with no message.
                        if(photoBeanResultBean.getCode() == 200) {
                            if(photoBeanResultBean.getData() != null && !TextUtils.isEmpty(photoBeanResultBean.getData().items.get(0).imgUrl)) {
                                coverUrl = photoBeanResultBean.getData().items.get(0).imgUrl;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request hides the uploading label and shows the throwable's
                        // message as a toast.
                        getView().uploading(false);
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
        bindReq2LifeCycler(subscribe);
    }

    @Override
    public void modifyCover(int roomId) {
        // The URL check runs before the room check, so with both missing the user sees the upload
        // prompt first.
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtils.showShort("请点击上传头像");
            return;
        }
        if (roomId == 0)  {
            ToastUtils.showShort("房间信息有误");
            return;
        }
        Disposable subscribe = mModel.modifyCover(roomId, coverUrl)
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        if (resultBean.getCode() == 200) {
                            getView().onModifyCoverSuccess(coverUrl);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
        bindReq2LifeCycler(subscribe);
    }
}
