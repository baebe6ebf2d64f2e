/*
 * Drives the collected-products page: it loads the list for the logged-in user, shows it in
 * MineCareFragment and removes a shop's collected items on request. Requests come from
 * MineCareModel, and each subscription is handed to bindReq2LifeCycler. The login and logout
 * callbacks registered in the constructor keep the page in step with the session, reloading page 1
 * on login and clearing the view on logout.
 */
package com.ixmevik.student.mvp.rooms.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.live.MineCareFragment;
import com.ixmevik.student.mvp.rooms.constacts.MineCareConstacts;
import com.ixmevik.student.mvp.rooms.model.MineCareModel;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBean;
import com.ixmevik.student.mvp.shop.bean.CollectionProductBeans;
import com.ixmevik.student.mvp.shop.bean.CollectionProductListBean;
import com.ixmevik.student.profiles.ProfileManager;

import java.util.ArrayList;
import java.util.List;

public class MineCarePresenter extends BasePresenter<MineCareFragment, MineCareModel> implements MineCareConstacts.IMineCarePresenter {

    public MineCarePresenter(MineCareFragment mView) {
        super(mView);
        setLoginCallback((bean, length) -> {
            // 登录后获取数据刷新当前界面
            getMineCareList(1, CommonConfig.PAGE_SIZE);
        });
        setLogoutCallback((bean, length) -> {
            // 退出登录后，清空数据，！清空页面
            getView().resetUI();
            getView().showPage(2);
        });
    }

    @Override
    public MineCareModel getModel() {
        return new MineCareModel(this);
    }

    @Override
    public void getMineCareList(int pageNum, int pageSize) {
        // Without user info no request is made and the view goes to showPage(2), the same page the
        // logout callback shows.
        if (ProfileManager.getInstance().getUserInfo() != null) {
            getView().showPage(1);
            bindReq2LifeCycler(mModel.userCollectionProductlist(pageNum, pageSize)
                            .subscribe((resultBean) -> {
                                CollectionProductBeans data = handleResultData(resultBean);
                                // An empty list, as judged by handleEmptyData, returns before
                                // showUi is called.
                                if (handleEmptyData(data.items)) {
                                    return;
                                }
                                getView().showUi(data.items);
                            }, throwable -> doResultException(throwable.getMessage()))
            );
        } else {
            getView().showPage(2);
        }
    }

    @Override
    public void cancelCare(CollectionProductBean bean) {
        // 取消收藏这一店铺下收藏的全部宝贝
        List<String> idList = new ArrayList<>();
        // One shop bean can hold several collected products, and each id becomes a string, so ids
        // 5 and 9 give ["5", "9"] in a single batch request.
        for (CollectionProductListBean product : bean.collectionProductList) {
            idList.add(product.id + "");
        }
        bindReq2LifeCycler(mModel.cancelCareUser(idList).subscribe(resultBean -> {
            // Only code 200 removes the bean from the view; any other code leaves it in place and
            // shows the server message.
            if (resultBean.getCode() == 200) {
                getView().onCancelCareSuccess(bean);
            } else {
                ToastUtils.showShort(resultBean.getMsg());
            }
        }, throwable -> doResultException(throwable.getMessage())));
    }
}
