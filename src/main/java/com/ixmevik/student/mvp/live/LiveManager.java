/*
 * Starts, resumes and ends the user's own live broadcast, and sets up the instant-messaging and
 * live-room SDK sessions. Resuming checks camera and microphone permissions and then opens the
 * anchor screen. Ending a broadcast tears down the room's IM group and asks the server to close
 * the room, and it stops the polling service once the server confirms. doResumeLiveLogic offers
 * both paths in one dialog. initSdk calls initSDK and the IM login back to back, and logs into the
 * live room and sets the profile only after each earlier login step succeeds.
 */
package com.ixmevik.student.mvp.live;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import cn.draberex.permission.EPCallback;
import cn.draberex.permission.EPManager;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.live.model.impl.base.TRTCLogger;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.TextConfirmDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 直播管理
 */
public class LiveManager {

    /**
     * Created eagerly when the class loads and never reset in this class, so getInstance's null
     * branch does not run in normal use; the private constructor makes getInstance the only way to
     * get an instance.
     */
    private static LiveManager INSTANCE = new LiveManager();

    private LiveManager() {
    }

    public static LiveManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LiveManager();
        }
        return INSTANCE;
    }

    /**
     * 恢复直播间
     */
    public void resumeLive(Activity activity, IRedRoomInfo roomInfo) {
        // Fast path when both permissions are already granted: the examine flag is cleared and the
        // anchor screen opens with no prompt.
        if (EPManager.hasPermission(IREDApplication.getApplication(), Manifest.permission.CAMERA) &&
                EPManager.hasPermission(IREDApplication.getApplication(), Manifest.permission.RECORD_AUDIO)) {
            roomInfo.setExamine(false);
            NewAnchorActivity.start(activity, true, roomInfo);
        } else {
            // Otherwise both permissions are requested together, and the callback receives the
            // granted and refused lists.
            EPManager.with(activity).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).callback(new EPCallback() {
                @Override
                public void onSuccess(List<String> grantedP, List<String> unGrantedP) {
                    // The camera is checked before the microphone, so when both are refused the
                    // user sees only the camera message.
                    if (!grantedP.contains(Manifest.permission.CAMERA)) {
                        ToastUtil.makeText(activity, "直播请开启摄像头权限");
                        return;
                    }

                    if (!grantedP.contains(Manifest.permission.RECORD_AUDIO)) {
                        ToastUtil.makeText(activity, "直播请开启录音权限");
                        return;
                    }

                    // Both checks above have passed, so the granted list holds both permissions;
                    // the size test limits the launch to exactly that case.
                    if (grantedP.size() == 2) {
                        roomInfo.setExamine(false);
                        NewAnchorActivity.start(activity, true, roomInfo);
                    }
                }
            }).request();
        }
    }

    /**
     * 销毁非正常直播
     */
    public void destroyExceptionLive(Activity activity, int roomId) {
        // The server expects a JSON body of the form {"id": roomId}; for example, room 42 gives
        // {"id":42}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", roomId);
        RequestBody body = RetrofitManager.getInstance().getJsonBody(map);
        // The IM group teardown starts first but runs on its own callbacks; the server request
        // below does not wait for it, and neither result affects the other.
        destroyImGroup(roomId);
        // The request runs on the IO scheduler and its result arrives on the Android main thread,
        // so the toasts and PollingService.stop run on the UI thread.
        RetrofitManager.getInstance().createReq().destroyRoom(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only code 200 counts as success; any other code shows nothing and leaves the
                    // polling service running.
                    if (bean.getCode() == 200) {
                        ToastUtils.showShort("结束直播成功");
                        PollingService.stop(activity);
                    }
                }, throwable -> {
                    // A network or parsing error only shows a failure toast, and nothing is
                    // retried.
                    ToastUtils.showShort("结束直播失败");

                });
    }

    /**
     * 解散IM群组
     */
    public void destroyImGroup(int roomId) {
        // IM group IDs are the room id as a decimal string, so room 42 maps to group "42".
        List<String> groupList = new ArrayList<>(Arrays.asList("" + roomId));
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                TRTCLogger.e(TAG, "room owner get group info fail, code: " + i + " msg:" + s);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // Continues only when exactly one result comes back for the single ID requested;
                // null or any other count ends the chain with no log.
                if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() == 1) {
                    V2TIMGroupInfoResult v2TIMGroupInfoResult = v2TIMGroupInfoResults.get(0);
                    V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
                    v2TIMGroupInfo.setGroupID(v2TIMGroupInfoResult.getGroupInfo().getGroupID());
                    v2TIMGroupInfo.setGroupName(v2TIMGroupInfoResult.getGroupInfo().getGroupName());
                    v2TIMGroupInfo.setFaceUrl(v2TIMGroupInfoResult.getGroupInfo().getFaceUrl());
                    v2TIMGroupInfo.setGroupType(v2TIMGroupInfoResult.getGroupInfo().getGroupType());
                    // The new info copies the ID, name, face URL and type from the fetched group
                    // and sets the introduction to an empty string, replacing whatever the group
                    // held there.
                    v2TIMGroupInfo.setIntroduction("");
                    V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
                        @Override
                        public void onError(int code, String desc) {
                            TRTCLogger.e(TAG, "destroyRoom room owner update anchor list into group introduction fail, code: " + code + " msg:" + desc);
                        }

                        @Override
                        public void onSuccess() {
                            TRTCLogger.i(TAG, "room owner update anchor list into group introduction success");
                            // The group is dismissed only after the introduction update succeeds;
                            // a failure at either step is logged and the group stays.
                            V2TIMManager.getInstance().dismissGroup("" + roomId, new V2TIMCallback() {
                                @Override
                                public void onError(int i, String s) {
                                    TRTCLogger.e(TAG, "destroy room fail, code:" + i + " msg:" + s);
                                }

                                @Override
                                public void onSuccess() {
                                    // Clears the global group listener once the group is gone, so
                                    // the previous listener gets no later group events.
                                    V2TIMManager.getInstance().setGroupListener(null);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 恢复直播间逻辑处理
     */
    public void doResumeLiveLogic(Activity activity, IRedRoomInfo roomInfo) {
        // The left button resumes the broadcast and the right button ends it; the dialog closes
        // after either choice.
        TextConfirmDialog dialog = new TextConfirmDialog(activity, (btnType, confirmDialog) -> {
            switch (btnType) {
                case BTN_LEFT:
                    resumeLive(activity, roomInfo);
                    break;
                case BTN_RIGHT:
                    try {
                        // Any exception thrown while starting the teardown is caught here, so the
                        // dialog still closes.
                        destroyExceptionLive(activity, roomInfo.id);
                    } catch (Exception e) {
                    }
                    break;
            }
            confirmDialog.closeDialog();
        });
        dialog.content(activity.getResources().getString(R.string.exception_live_tips)).title(activity.getResources().getString(R.string.warm_tips))
                .left(activity.getResources().getString(R.string.resume_live)).right(activity.getResources().getString(R.string.destroy_live))
                .type(BaseConfirmDialog.DialogType.TWO_BTN).show();
    }

    /**
     * 初始化sdk
     */
    public void initSdk() {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(3);
        // The connection callbacks only show toasts in debug builds, and onConnecting does
        // nothing.
        V2TIMManager.getInstance().initSDK(IREDApplication.getApplication(), CommonConfig.SDKAPPID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectSuccess() {
                if (BuildConfig.DEBUG) {
                    ToastUtils.showShort("im初始化成功");
                }
            }

            @Override
            public void onConnectFailed(int code, String error) {
                if (BuildConfig.DEBUG) {
                    ToastUtils.showShort("im初始化失败");
                }
            }
        });

        //登录IM
        String userId = ProfileManager.getInstance().getUserId();
        String userSig = ProfileManager.getInstance().getUserSig();
        Log.d("Login", "login: " + userId);
        // Login is issued right after initSDK without waiting for onConnectSuccess, using the user
        // ID and signature cached in ProfileManager.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                if (BuildConfig.DEBUG) {
                    ToastUtils.showLong("登录IM失败，所有功能不可用[" + i + "]" + s);
                }
            }

            @Override
            public void onSuccess() {
                if (BuildConfig.DEBUG)
                    ToastUtils.showLong("IM登录成功");
                //登录直播sdk
                TRTCLiveRoomDef.TRTCLiveRoomConfig config = new TRTCLiveRoomDef.TRTCLiveRoomConfig(false,
                        "请替换成您的业务服务器地址");
                // The live-room login reuses the same app ID, user ID and signature, and it starts
                // only after the IM login succeeds.
                TRTCLiveRoom.sharedInstance(IREDApplication.getApplication()).login(CommonConfig.SDKAPPID,
                        ProfileManager.getInstance().getUserId(),
                        ProfileManager.getInstance().getUserSig(),
                        config,
                        new TRTCLiveRoomCallback.ActionCallback() {
                            @Override
                            public void onCallback(int code, String msg) {
                                // Code 0 marks success; only then are the user's name and avatar
                                // pushed as the live-room profile, and the result of that call is
                                // not checked.
                                if (code == 0) {
                                    TRTCLiveRoom.sharedInstance(IREDApplication.getApplication())
                                            .setSelfProfile(ProfileManager.getInstance().getUserName(),
                                                    ProfileManager.getInstance().getAvatarUrl(),
                                                    new TRTCLiveRoomCallback.ActionCallback() {
                                                        @Override
                                                        public void onCallback(int code, String msg) {
                                                        }
                                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Log tag used by every TRTCLogger call in this class.
     */
    public static final String TAG = LiveManager.class.getSimpleName();
}
