/*
 * Groups the sign-up view, presenter and model interfaces. Each only extends its base interface
 * and adds no methods.
 */
package com.ixmevik.student.mvp.signup;

import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

public interface SignUpConstract {
    interface ISignUpView extends IBaseView{}
    interface ISignUpPresenter extends IBasePresenter{}
    interface ISignUpModel extends IBaseModel{}
}
