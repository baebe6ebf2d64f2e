/*
 * Builds a page whose layout holds an AppBarView above the content area. On API 21 and up it lets
 * content draw under a transparent status bar, then finds the app bar and calls a subclass hook
 * before building the bar.
 */
package com.ixmevik.student.mvp.base.fragment;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.views.AppBarView;

/**
 * 标准Fragment，只包含AppBar和ContentView
 */
public abstract class AppbarFragment<T extends IBasePresenter> extends BaseFragment<T> {

    protected AppBarView mAppbarView;

    @Override
    public int getLayoutId() {
        return R.layout.content_layout_with_appbar;
    }

    @Override
    public void initView(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mAppbarView = view.findViewById(R.id.appbar);
        // Subclass setup in this hook runs before create() builds the bar.
        configAppBarOptViews();
        mAppbarView.create();
    }

    public void configAppBarOptViews() {
    }
}
