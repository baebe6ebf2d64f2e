/*
 * Builds the network requests behind the goods dialog. Each method gets the shared RetrofitManager
 * request service and sends a good as a JSON body or an image as a multipart part. It then applies
 * the base class's observableToMain() transformer before handing the Observable to the presenter.
 */
package com.ixmevik.student.mvp.live.dialog.add;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.PhotoBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddGoodsModel extends BaseModel<AddGoodsPresenter> implements AddGoodsConstracts.IAddGoodsModel
{
    public AddGoodsModel(AddGoodsPresenter mPresenter) { super(mPresenter); }

    @Override
    public Observable<ResultBean<GoodBean>> reqCreateGood(GoodBean goodBean)
    {
        return RetrofitManager.getInstance().createReq()
                .createGood(RetrofitManager.getInstance().getJsonBody(goodBean, GoodBean.class))
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<GoodBean>> reqUpdateGood(GoodBean goodBean)
    {
        // Update addresses the good by its id and also sends the whole bean as JSON, so
        // goodBean.id must already be set; the dialog passes back the bean it was opened with.
        return RetrofitManager.getInstance().createReq()
                .modifyGoodInfo(goodBean.id,
                        RetrofitManager.getInstance().getJsonBody(goodBean, GoodBean.class))
                .compose(observableToMain());
    }

    @Override
    public Observable<ResultBean<PhotoBean>> uploadImage(File file)
    {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named "file" and carries the file's own name, e.g. a picked cover.jpg is
        // sent as form field file with filename cover.jpg.
        MultipartBody.Part body = MultipartBody.Part
                .createFormData("file", file.getName(),
                        requestFile);
        return RetrofitManager.getInstance().createReq()
                .uploadPhoto(body)
                .compose(observableToMain());
    }
}
