/*
 * Runs a foreground service that signs the current user into the instant-messaging SDK and then
 * into the shared live room. start launches it at most once while it is running, onCreate posts
 * the foreground notification and calls imLogin, and imLogin's success callback chains into
 * initLiveRoom, which sets the user's name and avatar after a successful room login. Each step
 * reads the user id and signature from ProfileManager, so the profile must already hold them
 * before start is called. onDestroy reverses the chain through unInitTX, which logs out of the
 * room before releasing the SDK and the shared room.
 */
package com.ixmevik.student;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.live.TRTCLiveRoom;
import com.ixmevik.student.mvp.live.TRTCLiveRoomCallback;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.profiles.ProfileManager;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

public class CallService extends Service {
    /**
     * Assigned only after the IM login succeeds and stays null otherwise, which is why unInitTX
     * checks it before logging out.
     */
    private TRTCLiveRoom mTRTCLiveRoom;

    /**
     * Returns early when the service is already running, so repeated calls do not start it again.
     * From Android O on, startForegroundService is required, and the service must then call
     * startForeground soon after, which onCreate does first.
     */
    public static void start(Context context) {
        if (ServiceUtils.isServiceRunning(CallService.class)) {
            return;
        }
        Intent starter = new Intent(context, CallService.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(starter);
        } else {
            context.startService(starter);
        }


    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, CallService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Notification notification = createForegroundNotification();
        // Posted before any network work so the foreground requirement set by
        // startForegroundService is met even while login is still pending.
        startForeground(111, notification);
        imLogin();
    }

    public void imLogin() {
        // SDK initialisation happens only in the app's main process, but the login below runs in
        // any process.
        if (SessionWrapper.isMainProcess(this)) {
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(3);
            V2TIMManager.getInstance().initSDK(this, CommonConfig.SDKAPPID, config, new V2TIMSDKListener() {
                @Override
                public void onConnecting() {

                }

                @Override
                public void onConnectSuccess() {
                    if (BuildConfig.DEBUG) {
                    }
                }

                @Override
                public void onConnectFailed(int code, String error) {
                    if (BuildConfig.DEBUG) {
                        ToastUtils.showShort("im初始化失败");
                    }
                }
            });

        }

        String userId = ProfileManager.getInstance().getUserId();
        String userSig = ProfileManager.getInstance().getUserSig();
        LogUtils.e(" >>> urserId:" + userId);
        // The callback is asynchronous. Live-room setup waits for onSuccess because it logs in
        // with the same user id and signature.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e(" >>> im login onError:" + code + " msg:" + desc);

                // Error 6206 always gets its own short toast. Every other error shows a toast only
                // in DEBUG builds.
                if (code == 6206) {
                    ToastUtils.showShort("sig过期，请退出账号重登");
                } else {
                    if (BuildConfig.DEBUG) {
                        ToastUtils.showLong("登录IM失败，所有功能不可用[" + code + "]" + desc);
                    }
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.e(" >>> im login onSuccess");
                if (BuildConfig.DEBUG) {
                }

                initLiveRoom();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * On Android O and later the channel has to exist before a notification can use it. The
     * builder below names the same channel id, and that id has no effect on older versions.
     */
    private Notification createForegroundNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String id = "notification_channel_id_111";
            CharSequence channelName = "TRTC Foreground Service Notification";
            String channelDescription = "Channel description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, importance);
            notificationChannel.setDescription(channelDescription);
            // Timings are in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_111");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("正在运行");
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }


    private void initLiveRoom() {

        mTRTCLiveRoom = TRTCLiveRoom.sharedInstance(this);
        // Reads the saved CDN-playback preference, which is false when it was never stored.
        boolean useCDNFirst = SPUtils.getInstance().getBoolean("use_cdn_play", false);
        TRTCLiveRoomDef.TRTCLiveRoomConfig config = new TRTCLiveRoomDef.TRTCLiveRoomConfig(useCDNFirst, "请替换成您的业务服务器地址");

        mTRTCLiveRoom.login(CommonConfig.SDKAPPID, ProfileManager.getInstance().getUserId(), ProfileManager.getInstance().getUserSig(), config, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // Name and avatar are sent only after a login that returns 0. A failed login and
                // the result of setSelfProfile are both ignored.
                if (code == 0) {

                    mTRTCLiveRoom.setSelfProfile(ProfileManager.getInstance().getUserName(), ProfileManager.getInstance().getAvatarUrl(), new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {

                        }
                    });

                }
            }
        });

    }


    /**
     * The SDK and the shared room are released inside the logout callback, and only when logout
     * reports 0. If mTRTCLiveRoom is null, nothing is released.
     */
    public void unInitTX() {
        if (mTRTCLiveRoom != null) {
            mTRTCLiveRoom.logout((code, msg) -> {
                if (code == 0) {
                    V2TIMManager.getInstance().unInitSDK();
                    TRTCLiveRoom.destroySharedInstance();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unInitTX();
    }
}
