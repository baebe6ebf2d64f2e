/*
 * Sets up process-wide state when the app launches. It stores itself in a static for
 * getApplication, restores the chosen class id and name from preferences into public statics, and
 * configures the file downloader, video player and crash reporting. When a saved token exists, it
 * auto-logs in to the server in the background. A successful auto-login passes the user info to
 * ProfileManager and then starts CallService, while a request error stops that service. initXGPush
 * is not called from onCreate; when it is invoked, it stores the push device token in TOKEN.
 */
package com.ixmevik.student;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.managers.AppManager;
import com.ixmevik.student.mvp.base.ActivityCollector;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.LogcatHelper;
import com.ixmevik.student.utils.SharedPreferencesUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class IREDApplication extends Application {

    /**
     * Written once in onCreate. getApplication returns null before that, and both accessors are
     * synchronized on the class.
     */
    private static IREDApplication mApplication;
    public static String CHANNEL = "android";
    /**
     * Holds the push device token and stays empty until a registration succeeds.
     */
    public static String TOKEN = "";
    public static String userId;
    public static String chooseClassId;
    public static String chooseClassName;
    public static long sendSmsTime = 0;


    private final String TAG = "IREDApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code running later, such as the auto-login callbacks, can reach the
        // instance through getApplication.
        setApplication(this);

        if (CommonConfig.isDebug) {
            //初始化debug日志
            LogcatHelper.Companion.newInstance(this).start();


        }

        // These logs run before the restore below, so they show the statics as the process started
        // (null on a fresh process) next to the stored values.
        Log.e(TAG, "onCreate: chooseClassId" + IREDApplication.chooseClassId);

        Log.e(TAG, "onCreate: chooseClassId" + chooseClassId);

        Log.e(TAG, "onCreate: getSharePreference chooseClassId" + SharedPreferencesUtil.INSTANCE.getSharePreference(this).getString("STUDENT_CLASS_ID", ""));
        Log.e(TAG, "onCreate: getSharePreference chooseClassName" + SharedPreferencesUtil.INSTANCE.getSharePreference(this).getString("STUDENT_CLASS_NAME", ""));



        // Restores the last chosen class from shared preferences. Both values fall back to an
        // empty string when nothing was saved.
        chooseClassId = SharedPreferencesUtil.INSTANCE.getSharePreference(this).getString("STUDENT_CLASS_ID", "");
        chooseClassName = SharedPreferencesUtil.INSTANCE.getSharePreference(this).getString("STUDENT_CLASS_NAME", "");


        AppManager.getInstance().init(this);

        // Both the connect and read timeouts are 60 * 1000 = 60000 ms.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(60 * 1000) // set connection timeout.
                        .readTimeout(60 * 1000) // set read timeout.
                ))
                .commit();


        // Auto-login is attempted only when a token is stored. The request runs on an IO thread,
        // and its results arrive on the main thread, where the toasts and service calls run.
        if (!TextUtils.isEmpty(ProfileManager.getInstance().getToken())) {
            //Native token 服务器登陆
            RetrofitManager.getInstance()
                    .createReq()
                    .autoLogin()
                    .compose(upstream -> upstream
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<ResultBean<UserInfo>>() {
                                   @Override
                                   public void accept(ResultBean<UserInfo> resultBean) {

                                       // A null result, null data or an empty userId skips the
                                       // profile login without any message, so CallService is not
                                       // started.
                                       if (resultBean != null && resultBean.getData() != null && !TextUtils.isEmpty(resultBean.getData().userId)) {

                                           ProfileManager.getInstance().login(resultBean.getData(), new ProfileManager.ActionCallback() {
                                               @Override
                                               public void onSuccess() {
                                                   LogUtils.e(" >>> onSuccess");
                                                   // Started only after ProfileManager holds the user,
                                                   // because CallService reads the user id and
                                                   // signature from it.
                                                   CallService.start(getApplication());
                                               }

                                               @Override
                                               public void onFailed(int code, String msg) {

                                               }
                                           });
                                       }
                                   }
                               },
                            throwable -> {

                                throwable.printStackTrace();
                                ToastUtils.showLong("网络请求超时");


                                // Every request error shows the same timeout toast and stops the
                                // service, whatever the actual cause was.
                                CallService.stop(getApplication());

                            });
        }

        configVideoPlayer();


        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }


    /**
     * Registers the ijk-based player factory as the global player configuration through
     * VideoViewManager.
     */
    public void configVideoPlayer() {
        VideoViewConfig config = VideoViewConfig.newBuilder()
                .setPlayerFactory(IjkPlayerFactory.create())
                .build();
        VideoViewManager.setConfig(config);
    }


    /**
     * Finishes every activity tracked by ActivityCollector. The process itself is not ended here.
     */
    public static void exitApp() {
        ActivityCollector.finishAll();
    }


    public synchronized static IREDApplication getApplication() {
        return mApplication;
    }

    private static synchronized void setApplication(IREDApplication application) {
        IREDApplication.mApplication = application;
    }

    public void initXGPush() {
        Log.e(TAG, "initXGPush: 注册推送");
        // Keeps the push library's debug logging off.
        XGPushConfig.enableDebug(this, false);

        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
                // The token arrives as an Object and is stored in its string form. On failure,
                // TOKEN keeps its previous value.
                TOKEN = String.valueOf(data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }
}
