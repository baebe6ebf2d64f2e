/*
 * Splash presenter bound to SplashActivity as its view, implementing loadSplash from the splash
 * contract and getModel from the base presenter.
 */
package com.ixmevik.student.mvp.splash;

import com.ixmevik.student.mvp.base.BasePresenter;

public class SplashPresenter extends BasePresenter<SplashActivity, SplashModel> implements SplashConstract.ISplashPresenter{

    public SplashPresenter(SplashActivity view) {
        super(view);
    }

    @Override
    public String loadSplash() {
        return null;
    }

    @Override
    public SplashModel getModel() {
        return null;
    }
}
