/*
 * Base fragment that by default stacks six state views as siblings in the content_parent frame:
 * loading, error, empty, not logged in, loaded content and live-replay empty. At most one of them
 * is visible at a time. onAttach takes the presenter, onCreateView builds the frame and the state
 * views through init, and onViewCreated calls initView and then loadData, whose code switches
 * states through showPage. A subclass returning false from isAsyncLoad gets loadView's layout
 * directly, and showPage then does nothing.
 */
package com.ixmevik.student.mvp.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;

/**
 * 所有Fragment的基类，管理各状态的View：加载中、错误按钮、空页面、未登录、已加载内容、直播空页面
 * <p>
 * 为减少布局层级，以上状态的布局同时只能有一个在显示。
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment {

    /**
     * Only changed through setLoadComplete; LazyPagerFragment reads it to decide whether to reload
     * on resume.
     */
    protected boolean mLoadComplete = false;        // 数据是否加载完成
    private FrameLayout mRootView;                  // 展示在Fragment上的布局
    /**
     * Frame with id content_parent inside mRootView; every state view is added here, not to the
     * root.
     */
    private FrameLayout mParentView;
    protected P mPresenter;
    private View mLoadingView;                      // 加载中
    private View mUnLoginView;                      // 未登录
    private View mErrorView;                        // 加载错误的布局
    private View mNoContentView;                    // 加载无数据的布局
    private View mliveView;                         // 直播回放无数据的布局
    private View mLoadedView;                       // 加载完成的布局
    /**
     * The view showPage last made visible, so the next call can hide it without touching the other
     * five.
     */
    private View mCurrentView;                      // 当前状态的根布局

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken before any view exists, so initView and loadData can already use it; it may be
        // null if the subclass needs none.
        mPresenter = getPresenter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 直接装配内容视图
        if (isAsyncLoad()) {
            init(inflater, container);
            return mRootView;
        } else {
            return loadView(inflater, container);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before loadData, so any views the loader touches are already bound.
        initView(view);
        loadData();
    }

    /**
     * 1、仅装配Fragment自身的内容视图
     * 2、通过各项View的Visiable控制当前显示的视图
     */
    private void init(LayoutInflater inflater, ViewGroup container) {
        // Each part is built only while its field is still null, so a later onCreateView reuses
        // the same views instead of adding duplicates.
        if (mRootView == null) {
            // The cast needs the root of getLayoutId()'s layout to be a FrameLayout, and that
            // layout must hold a content_parent frame or the addView calls below fail.
            mRootView = (FrameLayout) inflater.inflate(getLayoutId(), container, false);
            mParentView = mRootView.findViewById(R.id.content_parent);
        }
        if (mLoadingView == null) {
            mLoadingView = createLoadingView();
            mParentView.addView(mLoadingView);
        }
        if (mErrorView == null) {
            mErrorView = createErrorView();
            mParentView.addView(mErrorView);
        }
        if (mNoContentView == null) {
            mNoContentView = createNoContentView();
            mParentView.addView(mNoContentView);
        }
        if(mUnLoginView == null){
            mUnLoginView = createUnLoginView();
            mParentView.addView(mUnLoginView);
        }
        if (mLoadedView == null) {
            mLoadedView = loadView(inflater, container);
            mParentView.addView(mLoadedView);
        }
        if (mliveView == null) {
            mliveView = createLiveView();
            mParentView.addView(mliveView);
        }
        // Everything starts hidden, and -1 does not set mCurrentView, so nothing is visible until
        // the first showPage with a real state code.
        showPage(-1);
    }

    /**
     * 获取布局的ID
     *
     * @return
     */
    public int getLayoutId() {
        return R.layout.content_layout;
    }

    public View createLoadingView() {
        // mRootView only supplies layout params here because attach is false; init adds the view
        // to mParentView.
        return getLayoutInflater().inflate(R.layout.loading_view_layout, mRootView, false);
    }

    public View createErrorView() {
        View errorView = getLayoutInflater().inflate(R.layout.error_view_layout, mRootView, false);
        //重新加载
        errorView.findViewById(R.id.btn_retry).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loadData();
            }
        });
        return errorView;
    }

    public View createNoContentView() {
        View noContentView = getLayoutInflater().inflate(R.layout.no_content_layout, mRootView, false);
        // 重新加载
        noContentView.findViewById(R.id.btn_retry).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loadData();
            }
        });
        return noContentView;
    }

    /**
     * @创建 mliveView视图，布局为 empty_live_layout.xml，只有直播模块使用
     */
    public View createLiveView() {
        View mliveView = getLayoutInflater().inflate(R.layout.empty_live_layout, mRootView, false);
        // 重新加载
        mliveView.findViewById(R.id.btn_retry).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loadData();
            }
        });
        return mliveView;
    }

    public View createUnLoginView(){
        View unLoginView = getLayoutInflater().inflate(R.layout.unlogin_view_layout,mRootView,false);
        unLoginView.findViewById(R.id.btn_login).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ProfileManager.getInstance().checkAndLogin();
            }
        });
        return unLoginView;
    }


    /**
     * 根据状态变更当前视图下显示的内容
     */
    public void showPage(int state) {
        // When isAsyncLoad is false the state views are never built, so without this guard every
        // branch below would hit null fields.
        if (isAsyncLoad()) {
            if (mCurrentView != null) {
                // Hiding only the previous view keeps one view visible without looping over all
                // six. For example, showPage(1) then showPage(4) hides loading and shows content.
                mCurrentView.setVisibility(View.GONE);
            }

            // The codes are: -1 hides all, 0 error, 1 loading, 2 not logged in, 3 empty, 4 loaded
            // content, 1008 live-replay empty. An unknown code hides the current view, shows
            // nothing, and leaves mCurrentView pointing at the hidden view.
            switch (state) {
                // 隐藏所有View
                case -1:
                    mLoadingView.setVisibility(View.GONE);
                    mUnLoginView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);
                    mNoContentView.setVisibility(View.GONE);
                    mLoadedView.setVisibility(View.GONE);
                    mliveView.setVisibility(View.GONE);
                    break;

                case 0:
                    mErrorView.setVisibility(View.VISIBLE);
                    mCurrentView = mErrorView;
                    break;

                case 1:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mCurrentView = mLoadingView;
                    break;

                case 2:
                    mUnLoginView.setVisibility(View.VISIBLE);
                    mCurrentView = mUnLoginView;
                    break;
                case 3:
                    mNoContentView.setVisibility(View.VISIBLE);
                    mCurrentView = mNoContentView;
                    break;

                case 4:
                    mLoadedView.setVisibility(View.VISIBLE);
                    mCurrentView = mLoadedView;
                    break;

                case 1008:
                    mliveView.setVisibility(View.VISIBLE);
                    mCurrentView = mliveView;
                    break;
            }
        }
    }

    /**
     * 是否异步加载
     *
     * @return
     */
    public boolean isAsyncLoad() {
        // showPage also reads this on every call, so the answer must stay the same for the
        // fragment's life or showPage may reach unbuilt views.
        return true;
    }

    /**
     * 更新Fragment的数据加载状态
     *
     * @param complete 是否加载完成
     */
    public final void setLoadComplete(boolean complete) {
        // If this stays false, a LazyPagerFragment subclass with auto reload loads again on its
        // next resume.
        this.mLoadComplete = complete;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 下面是Fragment的基类所必须实现的方法

    /**
     * 获取Presenter 如果不需要则返回null
     *
     * @return
     */
    public abstract P getPresenter();

    /**
     * 装配Fragment自身的视图
     */
    public abstract View loadView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化视图
     */
    public abstract void initView(View view);

    /**
     * 加载数据，注意Data的嵌套处理
     */
    public abstract void loadData();
}
