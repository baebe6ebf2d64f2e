/*
 * Sign-up model that only passes its presenter to BaseModel and adds no behaviour.
 */
package com.ixmevik.student.mvp.signup;

import com.ixmevik.student.mvp.base.BaseModel;

public class SignUpModel extends BaseModel<SignUpPresenter> implements SignUpConstract.ISignUpModel{

    public SignUpModel(SignUpPresenter presenter) {
        super(presenter);
    }
}
