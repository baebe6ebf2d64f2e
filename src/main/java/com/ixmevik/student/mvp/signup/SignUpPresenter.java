/*
 * Sign-up presenter with SignUpActivity as its view. getModel builds a fresh SignUpModel tied to
 * this presenter on each call.
 */
package com.ixmevik.student.mvp.signup;

import com.ixmevik.student.mvp.base.BasePresenter;

public class SignUpPresenter extends BasePresenter<SignUpActivity, SignUpModel> implements SignUpConstract.ISignUpPresenter{


    public SignUpPresenter(SignUpActivity view) {
        super(view);
    }

    @Override
    public SignUpModel getModel() {
        return new SignUpModel(this);
    }
}
