/*
 * The activity has no view of its own: LiveProxy supplies the root view, and each lifecycle,
 * result, intent and back callback is forwarded to the matching LiveProxy method. onCreate
 * requests the room info and hands the data to the proxy through onAdd only when the code is 200
 * and data is present. Any other reply, or a network error, shows a toast and closes the page. The
 * subscription is kept so onDestroy can cancel a request still in flight.
 */
package com.ixmevik.student.mvp.live.audience.live;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * 观众端直播间：hosts the audience room page through LiveProxy, loads the room by its id and
 * hands every lifecycle callback on to the page.
 */
public class LiveDetailActivity extends AppCompatActivity {

    private LiveProxy mLiveProxy;
    private Disposable mRoomInfoDisposable;

    /**
     * @param from where the room was opened: 0 the live square, 1 my follow list
     */
    public static void start(Activity activity, String roomId, int from) {
        // The room id travels as a String extra and is parsed as an int in onCreate, so it must
        // hold digits, e.g. "1024". A non-numeric or missing id makes onCreate throw.
        Intent intent = new Intent(activity, LiveDetailActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The proxy must exist before setContentView and before every callback below, all of which
        // call into it.
        mLiveProxy = new LiveProxy(this);
        setContentView(mLiveProxy.getRootView());
        AudioUtils.stopBgm(this);
        int roomId = Integer.parseInt(getIntent().getStringExtra("roomId"));
        mRoomInfoDisposable = RetrofitManager.getInstance().createReq().getSingleRoomInfo(roomId).compose(BaseModel.observableToMain()).subscribe(response -> {
            // The reply can arrive after the user has left; this check drops it so onAdd is not
            // called on a closing page.
            if (isFinishing()) return;
            if (response.getCode() == 200 && response.getData() != null) {
                mLiveProxy.onAdd(response.getData());
            } else {
                ToastUtil.makeText(this, "获取信息失败,请重试");
                finish();
            }
        }, throwable -> {
            ToastUtil.makeText(this, "获取信息失败,请重试");
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLiveProxy.onStartLive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLiveProxy.onResumeLive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLiveProxy.onPauseLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLiveProxy.onStopLive();
    }

    @Override
    protected void onDestroy() {
        // Disposing first keeps a late reply from reaching the proxy after onDestroyLive has torn
        // it down.
        if (mRoomInfoDisposable != null) {
            mRoomInfoDisposable.dispose();
        }
        mLiveProxy.onDestroyLive();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mLiveProxy.onRestartLive();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLiveProxy.onConfigurationChangedLive(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLiveProxy.onActivityResultLive(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mLiveProxy.onNewIntentLive(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether and how the room closes is left to the
        // proxy.
        mLiveProxy.onBackPressedLive();
    }
}
