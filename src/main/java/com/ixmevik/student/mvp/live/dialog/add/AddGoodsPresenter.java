/*
 * Mediates between the goods dialog and AddGoodsModel. uploadImage stores the returned picture URL
 * in goodsImageUrl, and createGood later copies that URL into the bean before sending it, so an
 * upload must succeed before a create can go out. updateGood sends the bean as given. Each
 * subscription is passed to bindReq2LifeCycler, and the success handlers return early when the
 * view is gone.
 */
package com.ixmevik.student.mvp.live.dialog.add;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BasePresenter;

import java.io.File;

public class AddGoodsPresenter extends BasePresenter<BottomAddGoodsDialog, AddGoodsModel> implements AddGoodsConstracts.IAddGoodsPresenter
{
    /**
     * Set only by an upload whose first item has a non-empty imgUrl; an upload request error
     * clears it.
     */
    private String goodsImageUrl;

    public AddGoodsPresenter(BottomAddGoodsDialog mView) { super(mView); }

    @Override
    public AddGoodsModel getModel() { return new AddGoodsModel(this); }

    public String getGoodsImageUrl() { return goodsImageUrl; }

    @Override
    public void createGood(GoodBean goodBean)
    {
        // Refuses to create a good without an uploaded picture, reporting failure to the view
        // without sending any request.
        if (!StringUtils.isTrimEmpty(goodsImageUrl))
        {
            goodBean.pics = goodsImageUrl;
            bindReq2LifeCycler(mModel.reqCreateGood(goodBean)
                    .subscribe(goodResultBean -> {
                        if (getView() == null)
                        {
                            return;
                        }
                        // Success needs all three checks: a non-null result, code 200 and non-null
                        // data. The id is turned into a string for the view, e.g. id 42 becomes
                        // "42".
                        if (goodResultBean != null && goodResultBean.getCode() == 200 && goodResultBean.getData() != null)
                        {
                            getView().showCreatedSucceedView(goodResultBean.getData().id + "");
                        } else
                            {
                            getView().showCreatedFailedView(goodResultBean.getMsg());
                        }
                    }, throwable -> getView().showCreatedFailedView(throwable.getMessage())));
        } else
            {
            getView().showCreatedFailedView("商品图片还没有上传");
        }
    }

    @Override
    public void updateGood(GoodBean goodBean)
    {
        // Unlike createGood, there is no picture check here, so an edited good that keeps its
        // existing pics can still be saved.
        bindReq2LifeCycler(mModel.reqUpdateGood(goodBean)
                .subscribe(goodResultBean -> {
                    if (getView() == null)
                    {
                        return;
                    }
                    if (goodResultBean != null && goodResultBean.getCode() == 200 && goodResultBean.getData() != null)
                    {
                        getView().showCreatedSucceedView(goodResultBean.getData().id + "");
                    } else
                        {
                        getView().showCreatedFailedView(goodResultBean.getMsg());
                    }
                }, throwable -> getView().showCreatedFailedView(throwable.getMessage())));
    }

    @Override
    public void uploadImage(File file)
    {
        // Shows the uploading tip before the request; both the result path and the error path hide
        // it again.
        getView().uploading(true);
        bindReq2LifeCycler(mModel.uploadImage(file)
                .subscribe(resultBean -> {
                    if (getView() == null)
                    {
                        return;
                    }
                    getView().uploading(false);
                    // Only the first returned item's imgUrl is used. A non-200 code or an empty
                    // URL leaves any earlier URL in place.
                    if (resultBean.getCode() == 200 && resultBean.getData() != null && !TextUtils.isEmpty(resultBean.getData().items.get(0).imgUrl))
                    {
                        goodsImageUrl = resultBean.getData().items.get(0).imgUrl;
                    }

                }, throwable -> {
                    goodsImageUrl = null;
                    if (getView() != null)
                    {
                        getView().uploading(false);
                    }
                    ToastUtils.showShort("图片上传失败");
                }));
    }
}
