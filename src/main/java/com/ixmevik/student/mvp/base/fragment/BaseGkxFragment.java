package com.ixmevik.student.mvp.base.fragment;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment基类（无Presenter）。Subclasses inflate their layout in onCreateView and call
 * initView(root) and initData() themselves.
 */
public abstract class BaseGkxFragment extends Fragment implements BaseFragmentInterface {

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    private final CompositeDisposable mRequests = new CompositeDisposable();

    /**
     * Every request registered here is disposed when the view is destroyed.
     */
    protected void bindReq2LifeCycler(Disposable disp) {
        mRequests.add(disp);
    }

    @Override
    public void onDestroyView() {
        mRequests.clear();
        super.onDestroyView();
    }

    /**
     * Same rule as BaseGActivity: the data for code 200, else null after showing the server message.
     */
    public static <T> T handleResultData(ResultBean<T> resultBean) {
        return BaseGActivity.handleResultData(resultBean);
    }

    /**
     * Logs the error; debug builds also show a toast.
     */
    public void doResultException(String errMsg) {
        Log.e("BaseGkxFragment", "doResultException: " + errMsg);
        if (BuildConfig.DEBUG) {
            ToastUtils.showLong("网络请求超时");
        }
    }
}
