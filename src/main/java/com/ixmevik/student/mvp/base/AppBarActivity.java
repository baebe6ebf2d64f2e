/*
 * Base activity that builds a shared frame from activity_base, with an action bar and a content
 * container, and places the subclass's layout inside it. onCreate sets the window flags, registers
 * with AppManager, prepares the inflater, builds the frame and then calls the subclass's initView.
 * Subclasses that return true from isAsyncLoad also get loading, error, no-content and
 * not-logged-in views, which showPage switches by an int code. Action-bar clicks go through one
 * listener to overridable hooks for back, close, title and the right container.
 */
package com.ixmevik.student.mvp.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.R;
import com.ixmevik.student.managers.AppManager;
import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;

/**
 * @desc: 所有的Activity都需要继承自该类
 */
public abstract class AppBarActivity<P extends IBasePresenter> extends BaseActivity<P> implements View.OnClickListener {
    private View mRootView;
    /**
     * A single listener instance serves all four action-bar targets and tells them apart by view
     * id.
     */
    private AppBarActivity<P>.BaseActionBarListener listener = new BaseActionBarListener();
    private ConstraintLayout mActionBar;
    private ImageView mBackIcon;
    private TextView mTitle;
    private LinearLayout mRightContainer;
    private ImageView mRight1;
    private TextView mRight2;
    private ImageView mCloseIcon;
    private ViewGroup mContentView;

    private LayoutInflater mInflater;

    private View mLoadingView;
    private View mErrorView;
    private View mNoContentView;
    private View mLoadedView;
    /**
     * Holds the state view that the last showPage call made visible; the next call hides it before
     * it shows another.
     */
    private View mCurrentView;
    private View mUnLoginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent so that content can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        // Paired with removeActivity in onDestroy; onLeftClick depends on AppManager's idea of the
        // top activity.
        AppManager.getInstance().addActivity(this);
        initInflater();
        initBaseView();
        // initView runs after initBaseView, so the subclass layout is already inside the content
        // container and its views can be found.
        initView();
        // The state views exist only when isAsyncLoad returns true, and they are built after
        // initView has run.
        if (isAsyncLoad()) {
            loadPage();
        }
    }

    public boolean isAsyncLoad() {
        return false;
    }

    /**
     * The retry buttons on the error and no-content views call this. It is empty here, so a
     * subclass that shows those views overrides it to reload.
     */
    public void loadData() {

    }

    /**
     * Only debug builds show a toast, and its text is fixed whatever errorMsg holds.
     */
    public void doResultException(String errorMsg) {
        if (BuildConfig.DEBUG) {
            ToastUtils.showLong("网络请求超时");
        }
    }

    public void initBaseView() {
        // Inflated with a null root and attachToRoot false, then set as the content view, so it
        // becomes the window's whole layout.
        mRootView = inflate(R.layout.activity_base, null, false);
        setContentView(mRootView);
        mActionBar = findViewById(R.id.id_base_action_bar);
        mBackIcon = mActionBar.findViewById(R.id.id_base_back);
        mCloseIcon = mActionBar.findViewById(R.id.id_base_close);
        mTitle = mActionBar.findViewById(R.id.id_base_title);
        mRightContainer = mActionBar.findViewById(R.id.id_base_right_container);
        mRight1 = mActionBar.findViewById(R.id.id_base_iv_right);
        mRight2 = mActionBar.findViewById(R.id.id_base_tv_right);

        mContentView = mRootView.findViewById(R.id.id_base_content);

        // getActionBarTitle gives a string resource id, R.string.base_title unless overridden;
        // setBaseTitle can change the text later.
        mTitle.setText(getActionBarTitle());
        int layoutId = getLayoutId();
        View view = getLayoutView();
        // A non-zero getLayoutId wins; the view from getLayoutView is used only otherwise, though
        // it is requested either way. If neither supplies content, mLoadedView stays null.
        if (layoutId != 0) {
            View layout = inflate(layoutId, null, false);
            setView(layout);
        } else if (view != null) {
            setView(view);
        }
        mBackIcon.setOnClickListener(listener);
        mCloseIcon.setOnClickListener(listener);
        mTitle.setOnClickListener(listener);
        mRightContainer.setOnClickListener(listener);
    }

    /**
     * 返回根view
     *
     * @return
     */
    public View getRootView() {
        return mRootView;
    }

    /**
     * 默认显示的layout
     *
     * @return
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * 隐藏头部ActionBar
     */
    public void hideBaseActionBar() {
        if (mActionBar != null && mActionBar.getVisibility() != View.GONE) {
            mActionBar.setVisibility(View.GONE);
        }
    }

    public void setBaseTitle(String title) {
        // The null checks on these action-bar setters cover calls made before initBaseView has
        // assigned the views.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setBaseTitle(@StringRes int title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void showBackIcon() {
        if (mBackIcon != null) {
            mBackIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackIcon() {
        if (mBackIcon != null) {
            mBackIcon.setVisibility(View.GONE);
        }
    }

    public void showCloseIcon() {
        if (mCloseIcon != null) {
            mCloseIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideActionBarTitle() {
        if (mTitle != null) {
            mTitle.setVisibility(View.GONE);
        }
    }

    public void hideCloseIcon() {
        if (mCloseIcon != null) {
            mCloseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示的view
     *
     * @param view
     */
    protected void setView(View view) {
        // The view fills the content container and becomes mLoadedView, the view that showPage(4)
        // reveals. A second call only replaces that reference, and the earlier view remains in the
        // container.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadedView = view;
        this.mContentView.addView(view, layoutParams);
    }

    private boolean initInflater() {
        // Any Throwable from LayoutInflater.from leaves mInflater null and makes this return
        // false; inflate retries it on demand.
        try {
            mInflater = LayoutInflater.from(this);
        } catch (Throwable e) {
            mInflater = null;
        }
        if (mInflater != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    public View inflate(int resId, ViewGroup root, boolean attachToRoot) {
        // If the inflater still cannot be obtained, this returns null instead of throwing.
        if (mInflater == null) {
            if (!initInflater()) {
                return null;
            }
        }
        return mInflater.inflate(resId, root, attachToRoot);
    }

    public void onLeftClick() {
        // Back finishes whatever activity AppManager reports on top, which need not be this one,
        // and does nothing when none is reported.
        if (AppManager.getInstance().getTopActivity() != null) {
            AppManager.getInstance().getTopActivity().finish();
        }
    }

    public void onCloseClick() {

    }

    public void onTitleClick() {

    }

    public void onRightClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from AppManager so that it no longer reports this activity as the top one.
        AppManager.getInstance().removeActivity(this);
    }

    public abstract void initView();

    public abstract int getLayoutId();

    public abstract View getLayoutView();

    public int getActionBarTitle() {
        return R.string.base_title;
    }

    private void loadPage() {
        // Each state view is created and added only once, because its field is checked for null
        // first, so a repeated call adds no duplicates.
        if (mLoadingView == null) {
            mLoadingView = createLoadingView();
            mContentView.addView(mLoadingView);
        }
        if (mErrorView == null) {
            mErrorView = createErrorView();
            mContentView.addView(mErrorView);
        }
        if (mNoContentView == null) {
            mNoContentView = createNoContentView();
            mContentView.addView(mNoContentView);
        }
        if (mUnLoginView == null) {
            mUnLoginView = createUnLoginView();
            mContentView.addView(mUnLoginView);
        }
        // Starts with every state view and the loaded content hidden; a later showPage call picks
        // which one appears.
        showPage(-1);
    }

    /**
     * 创建加载视图,子类可覆写
     *
     * @return 返回加载视图
     */
    public View createLoadingView() {
        // Unlike the other factories, this goes through the class's own inflate, so it may return
        // null when no inflater could be obtained.
        return inflate(R.layout.loading_view_layout, mContentView, false);
    }

    /**
     * 创建错误视图,子类可覆写
     *
     * @return 返回错误视图
     */
    public View createErrorView() {
        View errorView = getLayoutInflater().inflate(R.layout.error_view_layout, mContentView, false);
        View retryButton = errorView.findViewById(R.id.btn_retry);
        // The retry button reruns loadData, the same hook the no-content view uses.
        retryButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loadData();
            }
        });
        return errorView;
    }

    /**
     * 创建无内容视图,子类可覆写
     *
     * @return 返回无内信视图
     */
    public View createNoContentView() {
        View noContentView = getLayoutInflater().inflate(R.layout.no_content_layout, mContentView, false);
        View retryButton = noContentView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                loadData();
            }
        });
        return noContentView;
    }

    /**
     * 创建未登录视图,子类可覆写
     *
     * @return 返回未登录视图
     */
    public View createUnLoginView() {
        View unLoginView = getLayoutInflater().inflate(R.layout.unlogin_view_layout, mContentView, false);
        View retryButton = unLoginView.findViewById(R.id.btn_login);
        retryButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The login button calls ProfileManager's checkAndLogin rather than reloading
                // data.
                ProfileManager.getInstance().checkAndLogin();
            }
        });
        return unLoginView;
    }

    @Override
    public void showPage(int pageType) {
        // Does nothing unless isAsyncLoad is true, since only then do the state views exist.
        // Codes: -1 hides everything, 0 error, 1 loading, 2 not logged in, 3 no content, 4 loaded
        // content; any other value only hides the current view. For example, showPage(1) followed
        // by showPage(4) hides the loading view and shows the content.
        if (isAsyncLoad()) {
            if (mCurrentView != null) {
                mCurrentView.setVisibility(View.GONE);
            }
            switch (pageType) {
                // 全部隐藏
                case -1:
                    mLoadingView.setVisibility(View.GONE);
                    mUnLoginView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);
                    mNoContentView.setVisibility(View.GONE);
                    mLoadedView.setVisibility(View.GONE);
                    break;

                // 错误
                case 0:
                    mErrorView.setVisibility(View.VISIBLE);
                    mCurrentView = mErrorView;
                    break;

                // 加载中
                case 1:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mCurrentView = mLoadingView;
                    break;

                // 未登录
                case 2:
                    mUnLoginView.setVisibility(View.VISIBLE);
                    mCurrentView = mUnLoginView;
                    break;

                // 无内容
                case 3:
                    mNoContentView.setVisibility(View.VISIBLE);
                    mCurrentView = mNoContentView;
                    break;

                // 内容
                case 4:
                    mLoadedView.setVisibility(View.VISIBLE);
                    mCurrentView = mLoadedView;
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Maps the clicked view's id to onLeftClick, onCloseClick, onRightClick or onTitleClick, which
     * subclasses override to react.
     */
    public class BaseActionBarListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.id_base_back:
                    onLeftClick();
                    break;
                case R.id.id_base_close:
                    onCloseClick();
                    break;
                case R.id.id_base_right_container:
                    onRightClick();
                    break;
                case R.id.id_base_title:
                    onTitleClick();
                    break;
                default:
                    break;
            }
        }
    }
}
