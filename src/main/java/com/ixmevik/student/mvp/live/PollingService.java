/*
 * Keeps a live room reported as active by sending a room update to the server once a minute while
 * running as a foreground service. start passes the room id in the intent, onCreate shows the
 * foreground notification, and onStartCommand reads the id and fires the first keepLive. Each
 * request result, success or error, queues a delayed handler message that calls keepLive again.
 * onDestroy clears pending messages and nulls the handler, which ends the loop because the
 * callbacks check for null.
 */
package com.ixmevik.student.mvp.live;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.nets.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class PollingService extends Service {

    public static final String ROOM_ID = "room_id";
    /**
     * 1 * 60 * 1000 = 60000 ms, counted from when a request finishes to the start of the next one.
     */
    private final int interval = 1 * 60 * 1000;
    private int roomId;
    /**
     * Built without a Looper, so it binds to the looper of the thread that constructs the service;
     * any message it receives just triggers keepLive.
     */
    private Handler keepLiveHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            keepLive();
        }
    };

    public PollingService() {
    }

    /**
     * On Android O and above, the channel must be registered before the builder below refers to
     * its id; older versions ignore the channel id.
     */
    private Notification createForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_NAME = "TRTC Foreground Service Notification";
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel("notification_channel_id_222",
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Channel description");
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_222");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("正在运行");
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    public static void start(Context context, int roomId){
        // Returns early while the service runs, so a later call with a different roomId does not
        // change which room is polled.
        if (ServiceUtils.isServiceRunning(PollingService.class)) return;
        Intent intent = new Intent(context, PollingService.class);
        intent.putExtra(ROOM_ID, roomId);
        // startForegroundService obliges the service to call startForeground shortly after
        // starting, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context){
        LogUtils.e("关闭轮询service");
        Intent intent = new Intent(context, PollingService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("开启轮询service");
        Notification notification = createForegroundNotification();
        // The notification id passed to startForeground must not be 0.
        startForeground(222, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts the service it delivers the last intent again, so polling
        // resumes for the same room.
        if (intent !=null){
            // Falls back to room 0 when the extra is missing.
            roomId = intent.getIntExtra(ROOM_ID, 0);
            keepLive();
        }
        // Tells the system to restart the service with the last intent if it is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
        // Nulling the handler makes any request still in flight skip rescheduling when its
        // callback arrives.
        if (keepLiveHandler != null) {
            keepLiveHandler.removeCallbacksAndMessages(null);
            keepLiveHandler = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 保活接口，定时调用 modifyRoomInfo 上报 xt_time，无论成功失败都在间隔后再次调用
     */
    @SuppressLint("CheckResult")
    public void keepLive(){
        Map<String, Object> params = new HashMap<>();
        // The request body is the JSON object {"xt_time": 1}.
        params.put("xt_time", 1);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(params);
        RetrofitManager.getInstance().createReq()
                .modifyRoomInfo(roomId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultBean -> {
                    // The response can arrive after onDestroy, when the handler is already null.
                    if (keepLiveHandler != null) {
                        Message message = keepLiveHandler.obtainMessage();
                        keepLiveHandler.sendMessageDelayed(message, interval);
                    }
                }, throwable -> {
                    if (keepLiveHandler != null) {
                        Message message = keepLiveHandler.obtainMessage();
                        keepLiveHandler.sendMessageDelayed(message, interval);
                    }
                });
    }
}
