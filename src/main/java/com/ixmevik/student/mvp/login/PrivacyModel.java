/*
 * Model for the privacy page; it adds nothing to BaseModel beyond passing the presenter up.
 */
package com.ixmevik.student.mvp.login;

import com.ixmevik.student.mvp.base.BaseModel;

public class PrivacyModel extends BaseModel<PrivacyPresenter> implements PrivacyConstract.IPrivacyModel {
    public PrivacyModel(PrivacyPresenter presenter) {
        super(presenter);
    }
}
