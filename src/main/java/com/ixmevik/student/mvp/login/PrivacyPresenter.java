/*
 * Presenter for PrivacyActivity with no behaviour of its own; getModel returns null, so no
 * PrivacyModel is created here.
 */
package com.ixmevik.student.mvp.login;

import com.ixmevik.student.mvp.base.BasePresenter;

public class PrivacyPresenter extends BasePresenter<PrivacyActivity, PrivacyModel> implements PrivacyConstract.IPrivacyPresenter {

    public PrivacyPresenter(PrivacyActivity view) {
        super(view);
    }

    @Override
    public PrivacyModel getModel() {
        return null;
    }
}
