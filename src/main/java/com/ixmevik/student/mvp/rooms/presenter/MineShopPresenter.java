/*
 * Talks to MineShopModel for three actions on the user's goods (listing, deleting and editing) and
 * reports the outcome to MineShopFragment. Every subscription goes through bindReq2LifeCycler.
 * Delete and update both end, on code 200, with a message and reloadData, so the view fetches the
 * list again rather than patching it.
 */
package com.ixmevik.student.mvp.rooms.presenter;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.mvp.rooms.constacts.MineShopConstacts;
import com.ixmevik.student.mvp.rooms.model.MineShopModel;
import com.ixmevik.student.mvp.rooms.view.MineShopFragment;
import com.ixmevik.student.profiles.ProfileManager;

/**
 * Drives the user's goods page. getMineGoodsList here loads the goods list, and login and logout
 * are handled as on the other list pages.
 */
public class MineShopPresenter extends BasePresenter<MineShopFragment, MineShopModel> implements MineShopConstacts.IMineFollowPresenter {

    public MineShopPresenter(MineShopFragment mView) {
        super(mView);
        setLoginCallback((bean, length) -> {
            // 登录后获取数据刷新当前界面
            getMineGoodsList(1, CommonConfig.PAGE_SIZE);
        });
        setLogoutCallback((bean, length) -> {
            // 退出登录后，清空数据，！清空页面
            getView().resetUI();
            getView().showPage(2);
        });
    }

    @Override
    public MineShopModel getModel() {
        return new MineShopModel(this);
    }

    @Override
    public void getMineGoodsList(int pageNum, int pageSize) {
        // pageSize is not passed on: getGoodsListonSaleFlag takes only the page number and the
        // model fixes the size at 20, so CommonConfig.PAGE_SIZE from the login callback has no
        // effect here.
        if (ProfileManager.getInstance().getUserInfo() != null) {
            getView().showPage(1);
            bindReq2LifeCycler(mModel.getGoodsListonSaleFlag(pageNum)
                            .subscribe((resultBean) -> {
                                GoodBeans data = handleResultData(resultBean);
                                // An empty item list returns before showUi.
                                if (handleEmptyData(data.items))
                                    return;
                                getView().showUi(data.items);
                            }, throwable -> doResultException(throwable.getMessage()))
            );
        } else {
            getView().showPage(2);
        }
    }

    @Override
    public void delGood(String id) {
        // Delete has the same login gate as the list: without user info it only switches to
        // showPage(2).
        if (ProfileManager.getInstance().getUserInfo() != null) {
            getView().showPage(1);
            bindReq2LifeCycler(mModel.delGood(id)
                            .subscribe((resultBean) -> {
                                // The result can arrive after the view is gone, so a null view
                                // ends the callback before any view call.
                                if (getView() == null) return;
                                if (resultBean != null && resultBean.getCode() == 200) {
                                    getView().showMsg("删除成功");
                                    getView().reloadData();
                                } else
                                    getView().showMsg(resultBean.getMsg());
                            }, throwable -> doResultException(throwable.getMessage()))
            );
        } else {
            getView().showPage(2);
        }
    }

    @Override
    public void updateGood(GoodBean bean) {
        // Unlike delete, update has no login check and does not change the page shown; success is
        // judged only by code 200.
        bindReq2LifeCycler(mModel.reqUpdateGood(bean).subscribe(resultBean -> {
                    if (getView() == null) return;
                    if (resultBean != null && resultBean.getCode() == 200) {
                        getView().showMsg("更新成功");
                        getView().reloadData();
                    } else
                        getView().showMsg(resultBean.getMsg());
                }, throwable -> doResultException(throwable.getMessage()))
        );
    }

}
