package com.ixmevik.student.mvp.base.fragment;

import android.view.View;

/**
 * 页面的初始化操作
 */
public interface BaseFragmentInterface {

    /**
     * 初始化View
     */
    void initView(View view);

    /**
     * 初始化Data
     */
    void initData();
}
