package com.ixmevik.student.mvp.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixmevik.student.mvp.base.inter.IBasePresenter;
import com.ixmevik.student.mvp.base.inter.IBaseView;

import cn.draberex.permission.EPManager;

/**
 * MVP Activity基类。mPresenter is ready when onCreate returns, so a subclass can use it right after
 * super.onCreate. The subclass sets its own content view.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {
    protected P mPresenter;
    protected boolean isComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
    }

    public abstract P getPresenter();

    @Override
    public void setLoadComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * This screen has no state views; AppBarActivity overrides it with its own.
     */
    @Override
    public void showPage(int pageType) {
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
