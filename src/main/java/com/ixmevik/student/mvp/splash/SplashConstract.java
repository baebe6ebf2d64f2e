/*
 * Splash contract: the view receives a file URL through splashLoaded, the presenter returns a
 * string from loadSplash, and the model adds nothing.
 */
package com.ixmevik.student.mvp.splash;

import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

public interface SplashConstract {

    interface ISplashView extends IBaseView{
        void splashLoaded(String fileUrl);
    }

    interface ISplashPresenter extends IBasePresenter{
        String loadSplash();
    }

    interface ISplashModel extends IBaseModel{

    }
}
