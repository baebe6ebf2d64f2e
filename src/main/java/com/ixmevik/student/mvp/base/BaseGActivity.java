package com.ixmevik.student.mvp.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.beans.ResultBean;

import cn.draberex.permission.EPManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity基类（无Presenter）：onCreate sets the layout of getLayout(), then runs initView() and
 * initData() in that order.
 */
public abstract class BaseGActivity extends AppCompatActivity {
    /**
     * The latest created screen of this kind; ShopListActivity sets it itself.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        context = this;
        initView();
        initData();
    }

    private final CompositeDisposable mRequests = new CompositeDisposable();

    /**
     * Every request registered here is disposed in onDestroy.
     */
    protected void bindReq2LifeCycler(Disposable disp) {
        mRequests.add(disp);
    }

    @Override
    protected void onDestroy() {
        mRequests.clear();
        super.onDestroy();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The data is returned only for code 200, and it may still be null. Any other code shows the
     * server message when it is non-empty and returns null, so callers get null on failure.
     */
    public static <T> T handleResultData(ResultBean<T> resultBean) {
        if (resultBean.getCode() == 200) {
            return resultBean.getData();
        }
        if (resultBean.getMsg() != null && !resultBean.msg.isEmpty()) {
            ToastUtils.showShort(resultBean.getMsg());
        }
        return null;
    }

    /**
     * True when no data came. An empty List is an answer that callers show: a category without
     * children is picked (GoodTagListActivity), a shop without goods shows its empty view (ShopListActivity).
     */
    public <T> boolean handleEmptyData(T data) {
        return data == null;
    }

    /**
     * Logs the error; debug builds also show a toast.
     */
    public void doResultException(String errMsg) {
        Log.e("BaseGActivity", "doResultException: " + errMsg);
        if (BuildConfig.DEBUG) {
            ToastUtils.showLong("网络请求超时");
        }
    }

    /**
     * EPManager asks for permissions through this activity, so the answer is handed back to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EPManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
