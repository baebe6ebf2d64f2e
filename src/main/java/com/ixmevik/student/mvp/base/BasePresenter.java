/*
 * Base for presenters that hold their view weakly, get a model from the subclass, and follow the
 * view's lifecycle when the view is a LifecycleOwner. Construction stores the view, calls getModel
 * and registers for lifecycle events. On ON_DESTROY the presenter disposes the requests added
 * through bindReq2LifeCycler, unregisters the login, logout and exam-refresh callbacks it
 * registered, and drops the view. Helpers turn server results and empty data into page states on
 * the view using PageType codes.
 */
package com.ixmevik.student.mvp.base;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.inter.IBaseModel;
import com.ixmevik.student.mvp.base.inter.IBaseView;
import com.ixmevik.student.mvp.examine.activity.RefreshExamManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.Preconditions;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter基类
 */
public abstract class BasePresenter<V extends IBaseView, M extends IBaseModel> implements LifecycleObserver{
    private final String TAG = "BasePresenter";
    /**
     * Weak, so the presenter does not keep the view alive. onDestroy sets it to null, and after
     * that getView throws.
     */
    private WeakReference<V> mView; // 持有View的弱引用
    protected M mModel; // Model 由子类获取 如M mModel = getModel()
    public BasePresenter(V view) {
        Preconditions.checkNotNull(view, "[" + getClass().getSimpleName() + "::构造函数] view must not Null");

        if (mView != null) {
            throw new IllegalStateException("[" + getClass().getSimpleName() + "] has already bindView");
        }
        this.mView = new WeakReference<>(view);
        // getModel runs inside this constructor, before the subclass's own field initializers and
        // constructor body, so it cannot depend on them.
        mModel = getModel();
        onStart();
    }
    private ArrayList<Disposable> dangrousDisp = new ArrayList<>();
    private Callback2<Integer, String> loginCallback;
    private Callback2<Integer, String> logoutCallback;
    private Callback2<Integer, String> refreshCallback;

    public void onStart() {
        // Views that are not LifecycleOwners get no lifecycle events from here, so nothing in this
        // class calls onDestroy for them.
        if (mView!=null && mView.get() != null && mView.get() instanceof LifecycleOwner){
            LifecycleOwner owner = (LifecycleOwner) mView.get();
            owner.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);

        // Only requests that are still running get disposed, and then the list is emptied.
        for (Disposable disp : dangrousDisp) {
            if (!disp.isDisposed()) {
                disp.dispose();
            }
        }
        dangrousDisp.clear();

        if(loginCallback != null){
            ProfileManager.getInstance().removeLoginCallback(loginCallback);
        }
        if(logoutCallback != null){
            ProfileManager.getInstance().removeLogoutCallback(logoutCallback);
        }
        if(refreshCallback != null){
            RefreshExamManager.getInstance().removeRefreshCallback(refreshCallback);
        }
        /**
         * 释放引用，防止内存泄漏
         */
        if (mView != null) {
            mView.clear();
            mView = null;
            System.gc();
        }
    }

    /**
     * Model 层实例由子类提供
     */
    public abstract M getModel();

    public void showLoadingView() {
        if(getView() != null){
            getView().showPage(PageType.PAGE_LOADING);
        }
    }
    public void showLIVEView() {
        if(getView() != null){
            getView().showPage(PageType.LIVE_LOADED);
        }
    }

    /**
     * 解析返回结果
     * @param resultBean
     * @return 实体data
     * @param <T>
     */
    public <T> T handleResultData(ResultBean<T> resultBean){
        T dataResult = null;
        if (getView() != null) {
            // Code 200 with data returns the data and leaves the page as it is. Code 200 without
            // data shows the no-content page and returns null. Any other code shows the error page
            // and toasts the server message if there is one. With the view gone, null is returned
            // and nothing is shown.
            if (resultBean.getCode() == 200) {
                if (resultBean.getData() == null){
                    /**
                     * 请求成功，但是服务器没有返回数据
                     */
                    getView().showPage(PageType.PAGE_NO_CONTENT);
                } else {
                    dataResult = resultBean.getData();
                }
            }else {
                getView().showPage(PageType.PAGE_ERROR);
                if (resultBean.getMsg() != null && !resultBean.msg.isEmpty()) {
                    ToastUtils.showShort(resultBean.getMsg());
                }
            }
        }
        return dataResult;
    }

    /**
     * Returns true when the caller should stop. Null data or an empty list shows the no-content
     * page. A non-empty list shows the loaded page, marks loading complete and returns false. Only
     * List data can return false.
     */
    public <T> boolean handleEmptyData(T data){
        if (data == null) {
            /**
             * 请求成功，但是服务器没有返回数据
             */
            getView().showPage(PageType.PAGE_NO_CONTENT);
            return true;
        }else if(data instanceof List){
            if(((List) data).isEmpty()){
                getView().showPage(PageType.PAGE_NO_CONTENT);
                return true;
            }else {
                getView().showPage(PageType.PAGE_LOADED);
                getView().setLoadComplete(true);
                return false;
            }
        }
        return true;
    }

    /**
     * 处理Err或Exception逻辑
     */
    public void doResultException(String errMsg) {
        // The toast text is fixed and does not depend on errMsg, which goes only to the log.
        if (getView() != null) {
            getView().showPage(PageType.PAGE_ERROR);
            ToastUtils.showLong("网络请求超时");
        }
        Log.e("BasePresenter", "doResultException: "+errMsg );
    }

    /**
     * 获取view
     */
    public V getView() {
        // Throws after onDestroy. Before that it can still return null once the view has been
        // collected, which is why callers check for null.
        if(mView == null){
            throw new IllegalStateException("view not attached");
        }
        return mView.get();
    }

    /**
     * Disposables added here are disposed when the lifecycle owner is destroyed.
     */
    public void bindReq2LifeCycler(Disposable disp){
        dangrousDisp.add(disp);
    }


    /**
     * 设置loginObserver
     * @param loginCallback
     */
    public void setLoginCallback(Callback2<Integer, String> loginCallback) {
        // Only the latest callback of each kind is held, and onDestroy unregisters only that one,
        // so each setter should be called once per presenter.
        this.loginCallback = loginCallback;
        ProfileManager.getInstance().addLoginCallback(this.loginCallback);
    }
    /**
     * 设置logoutObserver
     * @param logoutCallback
     */
    public void setLogoutCallback(Callback2<Integer, String> logoutCallback) {
        this.logoutCallback = logoutCallback;
        ProfileManager.getInstance().addLogoutCallback(this.logoutCallback);
    }
    //刷新考试页面的刷新试卷
    public void setRefreshExamCallback(Callback2<Integer, String> refreshCallback) {
        this.refreshCallback = refreshCallback;
        RefreshExamManager.getInstance().addRefreshCallback(this.refreshCallback);
    }

}
