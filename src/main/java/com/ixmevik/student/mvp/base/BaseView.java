package com.ixmevik.student.mvp.base;

import com.ixmevik.student.mvp.base.inter.IBasePresenter;

public abstract class BaseView<P extends IBasePresenter> {

    /**
     * Assigned during construction, so getPresenter runs before subclass fields are set.
     */
    public P mPresenter = getPresenter();

    /**
     * 子类提供 子类声明getPresenter()
     *  如 ：
     *   public UserPresenter getPresenter() {
     *         return new UserPresenter(this);
     *     }
     */
    public abstract P getPresenter();
}
