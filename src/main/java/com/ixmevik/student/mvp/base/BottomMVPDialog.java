/*
 * Bottom dialog base that works with a presenter and switches its content between loading, error,
 * no-content, not-logged-in and loaded states. The presenter comes from getPresenter on attach.
 * When isAsyncLoad is true, onCreateView builds the root once and adds the state views into the
 * content_parent container, and onViewCreated then calls loadData. showPage shows one state view
 * at a time, and the buttons in the state views call loadData again or start login.
 */
package com.ixmevik.student.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ixmevik.student.R;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;

public abstract class BottomMVPDialog<P extends BasePresenter> extends BottomBaseDialog {

    protected P mPresenter;
    private View mLoadingView;
    private View mNoContentView;
    private View mLoadedView;
    private View mErrorView;
    /**
     * Changed only through setLoadComplete; subclasses read it.
     */
    protected boolean isComplete = false;
    private View mUnLoginView;
    /**
     * The state view shown last; the next showPage call hides it first.
     */
    private View mCurrentView;
    private View mRootView;
    private FrameLayout mParentView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = getPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without async loading the plain layout is returned and no state views exist, so showPage
        // does nothing.
        if (this.isAsyncLoad()){
            init(inflater, container);
            return this.mRootView;
        }else {
            return loadView(inflater, container);
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Final, so loading always starts right after the view exists; subclasses override
        // loadData instead.
        this.loadData();
    }

    public void loadData() {
    }

    public boolean isAsyncLoad() {
        return true;
    }

    private void init(LayoutInflater inflater, ViewGroup parent) {
        // Each part is built only while it is still null, so a repeated onCreateView on the same
        // dialog reuses the views already created.
        if (null == this.mRootView) {
            this.mRootView = loadView(inflater, parent);
            this.mParentView = this.mRootView.findViewById(R.id.content_parent);
        }
        if (null == this.mLoadingView) {
            this.mLoadingView = this.createLoadingView();
            this.mParentView.addView(this.mLoadingView);
        }
        if (null == this.mErrorView) {
            this.mErrorView = this.createErrorView();
            this.mParentView.addView(this.mErrorView);
        }
        if (null == this.mNoContentView) {
            this.mNoContentView = this.createNoContentView();
            this.mParentView.addView(this.mNoContentView);
        }
        if (null == this.mUnLoginView) {
            this.mUnLoginView = this.createUnLoginView();
            this.mParentView.addView(this.mUnLoginView);
        }
        if (null == this.mLoadedView) {
            // The loaded content is not created here. The loaded layout must hold a view with id
            // loadedView inside content_parent.
            this.mLoadedView = this.mParentView.findViewById(R.id.loadedView);
        }
        // PAGE_INIT hides every state view, including the loaded one, until a presenter picks a
        // state.
        this.showPage(PageType.PAGE_INIT);
    }

    public View createLoadingView() {
        return this.getLayoutInflater().inflate(R.layout.loading_view_layout, this.mParentView, false);
    }

    public View createErrorView() {
        View errorView = this.getLayoutInflater().inflate(R.layout.error_view_layout, this.mParentView, false);
        // Retry runs the same loadData as the first load, and NoDoubleClickListener handles the
        // click.
        errorView.findViewById(R.id.btn_retry).setOnClickListener(new NoDoubleClickListener() {
            protected void onNoDoubleClick(View v) {
                BottomMVPDialog.this.loadData();
            }
        });
        return errorView;
    }

    public View createNoContentView() {
        View noContentView = this.getLayoutInflater().inflate(R.layout.no_content_layout, this.mParentView, false);
        noContentView.findViewById(R.id.btn_retry).setOnClickListener(new NoDoubleClickListener() {
            protected void onNoDoubleClick(View v) {
                BottomMVPDialog.this.loadData();
            }
        });
        return noContentView;
    }

    public View createUnLoginView() {
        View unLoginView = this.getLayoutInflater().inflate(R.layout.unlogin_view_layout, this.mParentView, false);
        unLoginView.findViewById(R.id.btn_login).setOnClickListener(new NoDoubleClickListener() {
            protected void onNoDoubleClick(View v) {
                ProfileManager.getInstance().checkAndLogin();
            }
        });
        return unLoginView;
    }

    /**
     * Needs init to have run, because with isAsyncLoad true it touches the state views directly.
     * Codes match PageType; a code with no case, such as LIVE_LOADED, only hides the current view.
     */
    public void showPage(int pageType) {
        if (this.isAsyncLoad()) {
            if (null != this.mCurrentView) {
                this.mCurrentView.setVisibility(View.GONE);
            }

            switch(pageType) {
                // INIT hides all five views and leaves mCurrentView unchanged.
                case -1:
                    this.mLoadingView.setVisibility(View.GONE);
                    this.mUnLoginView.setVisibility(View.GONE);
                    this.mErrorView.setVisibility(View.GONE);
                    this.mNoContentView.setVisibility(View.GONE);
                    this.mLoadedView.setVisibility(View.GONE);
                    break;
                case 0:
                    this.mErrorView.setVisibility(View.VISIBLE);
                    this.mCurrentView = this.mErrorView;
                    break;
                case 1:
                    this.mLoadingView.setVisibility(View.VISIBLE);
                    this.mCurrentView = this.mLoadingView;
                    break;
                case 2:
                    this.mUnLoginView.setVisibility(View.VISIBLE);
                    this.mCurrentView = this.mUnLoginView;
                    break;
                case 3:
                    this.mNoContentView.setVisibility(View.VISIBLE);
                    this.mCurrentView = this.mNoContentView;
                    break;
                case 4:
                    this.mLoadedView.setVisibility(View.VISIBLE);
                    this.mCurrentView = this.mLoadedView;
            }

        }
    }

    public final void setLoadComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public abstract P getPresenter();
}
