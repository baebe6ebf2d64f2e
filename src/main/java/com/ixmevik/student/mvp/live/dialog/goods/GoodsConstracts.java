/*
 * Declares the contract for the goods list dialog: the model exposes requests to load a page of a
 * room's goods, update a good, buy one and report a room, and the presenter starts each of them
 * for the view, which shows the loaded list, a load error or a successful update.
 */
package com.ixmevik.student.mvp.live.dialog.goods;

import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.GoodBeans;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public interface GoodsConstracts {

    interface IGoodsView extends IBaseView {
        void showLoadSuccessView(List<GoodBean> completeGoods);
        void showLoadFailedView(String errorDetails);
        void shelvesGoodSucceed();
    }

    interface IGoodsModel extends IBaseModel {
        Observable<ResultBean<GoodBeans>> getGoodsList(int roomId, int currentPage);
        /**
         * Sends the whole good as given; whatever fields the caller changed are what the server
         * receives.
         */
        Observable<ResultBean<GoodBean>> shelvesGoodOff(GoodBean data);
        Observable<ResultBean<OrderBean>> buyGood(int anchorId, GoodBean data);
        Observable<ResultBean> report(int roomId, int shopnum);
    }

    interface IGoodsPresenter extends IBasePresenter {
        void loadGoodsList(int roomId, int currentPage);
        void shelvesGoodOff(GoodBean goodBean);
        /**
         * The dialog passes its anchor id here, which the model sends as mjuid.
         */
        void buyGood(int meId, GoodBean data);
        void report(int roomId, int shopnum);
    }
}
