/*
 * Shows a splash picture and, about a second after the screen comes to the front, opens the home
 * screen when a session token is stored or the login screen otherwise, then closes itself. The
 * presenter supplies the picture address in onCreate. The delayed jump is posted in onResume and
 * withdrawn in onPause, so leaving within that second cancels it and returning restarts the full
 * delay.
 */
package com.ixmevik.student.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BaseActivity;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.mvp.main.MainActivity;
import com.ixmevik.student.profiles.ProfileManager;

/**
 * 启动页：显示闪屏，有token进入首页，否则进入登录页
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashConstract.ISplashView {
    private ImageView mSplashImage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks in onPause can find and withdraw
     * exactly the task that onResume posted.
     */
    private final Runnable mOpenNextTask = this::openNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashImage = findViewById(R.id.iv_splash);
        splashLoaded(mPresenter.loadSplash());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(mOpenNextTask, 1000);
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mOpenNextTask);
        super.onPause();
    }

    @Override
    public SplashPresenter getPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void splashLoaded(String fileUrl) {
        // A null or empty address loads nothing, and the view keeps what the layout gives it.
        if (!TextUtils.isEmpty(fileUrl)) {
            Glide.with(this).load(fileUrl).into(mSplashImage);
        }
    }

    private void openNext() {
        // 只看token：getUserInfo()在没有用户时自己会打开登录页
        boolean hasToken = !TextUtils.isEmpty(ProfileManager.getInstance().getToken());
        startActivity(new Intent(this, hasToken ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
