/*
 * Splash model that only forwards its presenter to BaseModel and adds no methods.
 */
package com.ixmevik.student.mvp.splash;

import com.ixmevik.student.mvp.base.BaseModel;

public class SplashModel extends BaseModel<SplashPresenter> implements SplashConstract.ISplashModel {

    public SplashModel(SplashPresenter presenter) {
        super(presenter);
    }
}
