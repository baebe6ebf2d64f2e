/*
 * Backs the live preview screen: it uploads a cover image, creates or updates a preview record,
 * sends an added time value, and fetches a signature for homeworkId to pass to the view. The cover
 * URL lives in mCoverPicUrl. It is set either by a successful upload or by setCoverPicUrl, and it
 * is read back through getCoverPicUrl. Code 200 means success, and other codes are shown to the
 * user as the server's message.
 */
package com.ixmevik.student.mvp.live.Presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.AdvanceRoomInfo;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.LiveAdvanceActivity;
import com.ixmevik.student.mvp.live.constract.LiveAdvanceConstract;
import com.ixmevik.student.mvp.live.modle.LiveAdvanceModel;

import java.io.File;

public class LiveAdvancePresenter extends BasePresenter<LiveAdvanceActivity, LiveAdvanceModel> implements LiveAdvanceConstract.IMainPresenter {
    protected String mCoverPicUrl;

    public LiveAdvancePresenter(LiveAdvanceActivity view) {
        super(view);
    }

    @Override
    public LiveAdvanceModel getModel() {
        return new LiveAdvanceModel(this);
    }

    @Override
    public void uploadPhoto(File file) {
        bindReq2LifeCycler(mModel.uploadPhoto(file).subscribe(response -> {
            // On code 200 the first returned item's URL is both shown by the view and kept as the
            // cover. Any other code, or an error, reports a failed upload and leaves the stored
            // cover unchanged.
            if(response.getCode()==200){
                getView().upimg(response.getData().items.get(0).imgUrl);
                mCoverPicUrl=response.getData().items.get(0).imgUrl;
                ToastUtils.showShort("上传成功");
            }else {
                getView().upimgerro("上传失败");
            }

        }, throwable -> {
            getView().upimgerro("上传失败");
        }));
    }

    @Override
    public void iredXnzbTimeAddRecord(String addtime) {
        mModel.iredXnzbTimeAddRecord(addtime).subscribe(roomInfoResultBean -> {
            // The server message is toasted whatever the code.
            ToastUtils.showLong(roomInfoResultBean.getMsg());
        }, throwable -> {
            doResultException(throwable.getMessage());
        });
    }

    @Override
    public void setpreviewAdd(AdvanceRoomInfo iRedRoomInfo) {
        bindReq2LifeCycler(mModel.previewAdd(iRedRoomInfo).subscribe(roomInfoResultBean -> {
            // Create and update share this handling: code 200 tells the view the save finished,
            // and anything else toasts the server message.
            if (roomInfoResultBean.getCode() == 200)
                getView().onSaveSuccess();
            else
                ToastUtils.showLong(roomInfoResultBean.getMsg());
        }, throwable -> {
            doResultException(throwable.getMessage());
        }));
    }

    @Override
    public void Updatepreview(AdvanceRoomInfo iRedRoomInfo) {
        bindReq2LifeCycler(mModel.previewAnew(iRedRoomInfo).subscribe(roomInfoResultBean -> {
            if (roomInfoResultBean.getCode() == 200)
                getView().onSaveSuccess();
            else
                ToastUtils.showLong(roomInfoResultBean.getMsg());
        }, throwable -> {
            doResultException(throwable.getMessage());
        }));
    }


    @Override
    public void checkExceptionLive() {

    }

    @Override
    public String getCoverPicUrl() {
        return mCoverPicUrl;
    }

    @Override
    public void getTXSign(String homeworkId) {
        bindReq2LifeCycler(mModel.getTXSign(homeworkId).subscribe(courseResultBean -> {
            getView().setTXSign(courseResultBean.getData().sign);
        }, throwable -> {
            doResultException(throwable.getMessage());
        }));
    }

    @Override
    public void setCoverPicUrl(String coverUrl) {
        // The URL is stored first so that getCoverPicUrl matches what the view is told to display.
        mCoverPicUrl = coverUrl;
        getView().setImg(mCoverPicUrl);
    }
}
