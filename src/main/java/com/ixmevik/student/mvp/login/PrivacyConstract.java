/*
 * Contract for the privacy page's view, model and presenter; all three add no methods to their
 * base interfaces.
 */
package com.ixmevik.student.mvp.login;

import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

public interface PrivacyConstract {
    interface IPrivacyView extends IBaseView{

    }

    interface IPrivacyModel extends IBaseModel {

    }

    interface IPrivacyPresenter extends IBasePresenter {

    }
}
