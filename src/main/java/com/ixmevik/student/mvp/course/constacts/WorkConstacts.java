/*
 * Defines the contracts for the homework list. The model's getWorkList returns an Observable of a
 * ResultBean that wraps WorkBeans. The view either resets through resetUI or renders a list of
 * WorkBean through showUi.
 */
package com.ixmevik.student.mvp.course.constacts;

import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.beans.WorkBeans;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import io.reactivex.Observable;

import java.util.List;

/**
 * 作业模块
 */
public interface WorkConstacts {
        interface IMineFollowModel extends IBaseModel {

            /**
             * Both ints are list filters. The presenter's getWorkList takes the same pair.
             */
            Observable<ResultBean<WorkBeans>> getWorkList(int selectType,int type);

        }

        interface IMineFollowView extends IBaseView {


            void resetUI();

            /**
             * Despite the parameter's name, the list holds WorkBean entries.
             */
            void showUi(List<WorkBean> foucedLiveBeans);

        }

        interface IMineFollowPresenter extends IBasePresenter {


            void getWorkList(int selectType,int type) ;


        }
}
