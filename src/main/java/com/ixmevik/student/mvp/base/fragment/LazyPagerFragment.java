/*
 * Child-page base that defers loading: onViewCreated binds views but does not load. onResume calls
 * loadData the first time the page resumes while not hidden, and later only if mLoadComplete is
 * still false and isAutoReload returns true.
 */
package com.ixmevik.student.mvp.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixmevik.student.mvp.base.inter.IBasePresenter;

/**
 * 作为动态tab的子Fragment，采用此基类
 */
public abstract class LazyPagerFragment<P extends IBasePresenter> extends BaseFragment<P> {


    /**
     * 为true时在onResume中加载数据
     */
    protected boolean isLoadOnce = true;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isHidden() && (isLoadOnce || (!mLoadComplete && isAutoReload()))) {
            isLoadOnce = false;
            loadData();
        }
    }

    public boolean isAutoReload() {
        return false;
    }
}
