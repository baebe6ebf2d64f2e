/*
 * Implements the live-room API on two SDKs: IM carries room state, chat and one-to-one signals,
 * while TRTCCloud carries audio and video. One process-wide instance from sharedInstance keeps the
 * current room's id, owner, role, status, anchor list and pending PK or link-mic callbacks in
 * fields that the public methods and all three listeners read and write. login must succeed before
 * room calls, because it registers the message and group listeners and stores the id and signature
 * that enterTRTCRoom later hands to TRTC. Entering runs join group, then read or write the
 * introduction, then TRTC enterRoom, whose result returns through onEnterRoom. Results reach the
 * app as ActionCallbacks and as delegate events posted on mDelegateHandler.
 */
package com.ixmevik.student.live.model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmevik.student.callbacks.Callback1;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.live.model.impl.base.TRTCLogger;
import com.ixmevik.student.live.model.impl.room.impl.IMAnchorInfo;
import com.ixmevik.student.mvp.live.TRTCLiveRoom;
import com.ixmevik.student.mvp.live.TRTCLiveRoomCallback;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDelegate;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TRTCLiveRoom 的实现
 * <p>
 * - 房间是一个 IM 直播群（AVChatRoom），群 ID 即 roomId：群名是房间名，群头像是封面，群公告是房间公告，
 * 群简介保存房间状态和主播列表（IMAnchorInfo）。
 * - 文本消息是群文本消息；自定义消息是群自定义消息，内容为 {"cmd":..,"message":..}。
 * - 音视频走 TRTC 直播场景：房主以主播身份进房，观众以观众身份进房；主播的画面由 Camera2SurfaceView 采集，
 * 所以推流时打开自定义采集。
 * - PK 和连麦的请求、应答、结束是一对一的自定义消息，内容为 {"action":..}；PK 接通后用 ConnectOtherRoom 连通两个房间。
 */
public class TRTCLiveRoomImpl extends TRTCLiveRoom {
    private static final String TAG = "TRTCLiveRoomImpl";

    /**
     * Status values kept in mRoomStatus and in the group introduction: 0 outside a room, 1 for the
     * owner alone, 2 once an audience member is linked, 3 during PK.
     */
    private static final int ROOM_STATUS_NONE     = 0;
    private static final int ROOM_STATUS_SINGLE   = 1;
    private static final int ROOM_STATUS_LINK_MIC = 2;
    private static final int ROOM_STATUS_PK       = 3;

    /** PK 和连麦请求等待应答的时间，毫秒 */
    private static final int REQUEST_TIMEOUT = 10000;

    /**
     * Values of the action field in one-to-one signals; onSignal switches on these strings, so
     * both ends must send the same ones.
     */
    private static final String ACTION_REQUEST_JOIN_ANCHOR  = "requestJoinAnchor";
    private static final String ACTION_RESPONSE_JOIN_ANCHOR = "responseJoinAnchor";
    private static final String ACTION_KICKOUT_JOIN_ANCHOR  = "kickoutJoinAnchor";
    private static final String ACTION_REQUEST_ROOM_PK      = "requestRoomPK";
    private static final String ACTION_RESPONSE_ROOM_PK     = "responseRoomPK";
    private static final String ACTION_QUIT_ROOM_PK         = "quitRoomPK";

    /**
     * The instance handed out by sharedInstance; destroySharedInstance detaches its listeners and
     * drops it.
     */
    private static TRTCLiveRoomImpl sInstance;

    private final Context   mContext;
    private final TRTCCloud mTRTCCloud;
    private final Gson      mGson = new Gson();
    private final Handler   mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Thread on which delegate events run; it falls back to the main thread when
     * setDelegateHandler gets null.
     */
    private Handler              mDelegateHandler = mMainHandler;
    private TRTCLiveRoomDelegate mDelegate;

    private int    mSdkAppId;
    private String mUserId;
    private String mUserSig;
    private TRTCLiveRoomDef.TRTCLiveRoomConfig mConfig;
    private String mUserName;
    private String mUserAvatar;
    /**
     * Read only by startPublish, so a setAudioQuality call takes effect at the next publish.
     */
    private int    mAudioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;

    /** 当前房间，即 IM 群 ID，不在房间时为 null */
    private String  mRoomId;
    /**
     * Set to the caller in createRoom and read from the group in enterRoom; a kickout signal is
     * obeyed only when it comes from this user.
     */
    private String  mOwnerId;
    private boolean mIsAnchor;
    private int     mRoomStatus = ROOM_STATUS_NONE;
    /**
     * Anchors in the order written to the introduction; entries are found by a probe from
     * anchorInfo(userId, "", ""), so remove and contains depend on IMAnchorInfo.equals.
     */
    private final List<IMAnchorInfo> mAnchorList = new ArrayList<>();
    /** 正在推流、可以播放的主播 */
    private final Set<String> mPlayableAnchors = new HashSet<>();
    /**
     * Held from enterTRTCRoom until onEnterRoom takes it and clears the field, so the entry result
     * is given at most once.
     */
    private TRTCLiveRoomCallback.ActionCallback mEnterRoomCallback;

    /** PK：对方主播和房间；请求方在应答前把回调放在 mRequestPKCallback */
    private String mPKUserId;
    private String mPKRoomId;
    private TRTCLiveRoomCallback.ActionCallback mRequestPKCallback;
    /**
     * Pending link-mic request; cleared when the owner's answer arrives or when its timer fires,
     * whichever comes first.
     */
    private TRTCLiveRoomCallback.ActionCallback mRequestJoinCallback;

    public static synchronized TRTCLiveRoom sharedInstance(Context context) {
        // The application context is used when there is one, so the instance does not hold an
        // Activity; a resolved context that differs from the stored one builds a new instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new TRTCLiveRoomImpl(app);
        }
        return sInstance;
    }

    /**
     * Removes what the constructor and login registered and clears the delegate, so events already
     * queued find no target; then releases TRTCCloud, and the next sharedInstance call builds a
     * fresh instance.
     */
    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mTRTCCloud.setListener(null);
            V2TIMManager.getInstance().removeSimpleMsgListener(sInstance.mMsgListener);
            V2TIMManager.getInstance().setGroupListener(null);
            sInstance.mDelegate = null;
            sInstance = null;
            TRTCCloud.destroySharedInstance();
        }
    }

    private TRTCLiveRoomImpl(Context context) {
        mContext = context;
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(mTRTCListener);
    }

    @Override
    public void setDelegate(TRTCLiveRoomDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void setDelegateHandler(Handler handler) {
        mDelegateHandler = handler != null ? handler : mMainHandler;
    }

    @Override
    public void login(int sdkAppID, String userId, String userSig, TRTCLiveRoomDef.TRTCLiveRoomConfig config, TRTCLiveRoomCallback.ActionCallback callback) {
        // Stored before the IM call because enterTRTCRoom reuses mSdkAppId, mUserId and mUserSig
        // for TRTC; listeners are attached only on success, so after a failed login no messages or
        // group events are handled.
        mSdkAppId = sdkAppID;
        mUserId = userId;
        mUserSig = userSig;
        mConfig = config;
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                TRTCLogger.e(TAG, "login fail, code:" + code + " msg:" + desc);
                callback(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                V2TIMManager.getInstance().addSimpleMsgListener(mMsgListener);
                V2TIMManager.getInstance().setGroupListener(mGroupListener);
                callback(callback, 0, "login success");
            }
        });
    }

    @Override
    public void logout(TRTCLiveRoomCallback.ActionCallback callback) {
        // Leaves TRTC and clears room state but does not quit or dismiss the IM group; only the
        // message listener is removed, the group listener stays set.
        leaveRoom();
        V2TIMManager.getInstance().removeSimpleMsgListener(mMsgListener);
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                // Cleared only once IM confirms; on error the old id stays.
                mUserId = null;
                callback(callback, 0, "logout success");
            }
        });
    }

    @Override
    public void setSelfProfile(String userName, String avatarURL, TRTCLiveRoomCallback.ActionCallback callback) {
        // Kept locally because createRoom and startPublish write mUserName into the anchor list.
        mUserName = userName;
        mUserAvatar = avatarURL;
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        V2TIMManager.getInstance().setSelfInfo(info, actionCallback(callback));
    }

    /**
     * 房主建群（断线恢复时群已存在，10025 视为成功）并加入，写入封面和主播列表，再以主播身份进入 TRTC 房间
     */
    @Override
    public void createRoom(int roomId, TRTCLiveRoomDef.TRTCCreateRoomParam roomInfo, TRTCLiveRoomCallback.ActionCallback callback) {
        // The room id becomes the group id as its decimal string, e.g. 1234 becomes "1234";
        // roomInfo and setRoomStatus parse it back with Integer.parseInt.
        String groupId = String.valueOf(roomId);
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, groupId, roomInfo.roomName, new V2TIMValueCallback<String>() {
            @Override
            public void onError(int code, String desc) {
                // Routing this code to onSuccess reuses the existing group and runs the same join
                // and setup path as a new one.
                if (code == 10025) {
                    onSuccess(groupId);
                } else {
                    TRTCLogger.e(TAG, "create room fail, code:" + code + " msg:" + desc);
                    callback(callback, code, desc);
                }
            }

            @Override
            public void onSuccess(String s) {
                joinGroup(groupId, callback, () -> {
                    // Room state is set only after the join succeeds: the owner becomes the sole
                    // anchor with an empty stream id and status 1, and the introduction written
                    // below carries exactly this state.
                    mRoomId = groupId;
                    mOwnerId = mUserId;
                    mIsAnchor = true;
                    mAnchorList.clear();
                    mAnchorList.add(anchorInfo(mUserId, "", mUserName));
                    mRoomStatus = ROOM_STATUS_SINGLE;
                    V2TIMGroupInfo info = new V2TIMGroupInfo();
                    info.setGroupID(groupId);
                    info.setFaceUrl(roomInfo.coverUrl);
                    info.setIntroduction(introduction());
                    // No callback is given, so whether cover and introduction were written is not
                    // checked before TRTC entry.
                    V2TIMManager.getGroupManager().setGroupInfo(info, null);
                    // The caller's callback is answered later by onEnterRoom, not here.
                    enterTRTCRoom(roomId, TRTCCloudDef.TRTCRoleAnchor, callback);
                });
            }
        });
    }

    @Override
    public void createTestRoom(int roomId) {
        // Uses the id as both group id and name, with no callback, join or TRTC entry; room fields
        // are untouched.
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, String.valueOf(roomId), String.valueOf(roomId), null);
    }

    @Override
    public void destroyRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        // The id is copied before leaveRoom nulls mRoomId, otherwise the group to dismiss would be
        // lost; outside a room the callback gets -1.
        String groupId = mRoomId;
        leaveRoom();
        if (groupId == null) {
            callback(callback, -1, "not in a room");
            return;
        }
        V2TIMManager.getInstance().dismissGroup(groupId, actionCallback(callback));
    }

    @Override
    public void getRoomInfos(List<Integer> roomIdList, TRTCLiveRoomCallback.RoomInfoCallback callback) {
        // Each Integer becomes its decimal group id; a null element would become "null".
        List<String> groupIds = new ArrayList<>();
        for (Integer id : roomIdList) {
            groupIds.add(String.valueOf(id));
        }
        V2TIMManager.getGroupManager().getGroupsInfo(groupIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onCallback(code, desc, new ArrayList<>());
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                List<TRTCLiveRoomDef.TRTCLiveRoomInfo> rooms = new ArrayList<>();
                for (V2TIMGroupInfoResult result : results) {
                    V2TIMGroupInfo group = result.getGroupInfo();
                    // Groups with a nonzero result code are dropped, so the list can be shorter
                    // than roomIdList while the call still reports 0; an introduction that does
                    // not parse gives status 0.
                    if (result.getResultCode() == 0) {
                        rooms.add(roomInfo(group, parseIntroduction(group.getIntroduction()).status));
                    }
                }
                callback.onCallback(0, "success", rooms);
            }
        });
    }

    /**
     * 观众加群（已在群中视为成功），读取房主、主播列表和房间状态，再以观众身份进入 TRTC 房间
     */
    @Override
    public void enterRoom(int roomId, TRTCLiveRoomCallback.ActionCallback callback) {
        String groupId = String.valueOf(roomId);
        V2TIMManager.getInstance().setGroupListener(mGroupListener);
        joinGroup(groupId, callback, () -> V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId),
                new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback(callback, code, desc);
                    }

                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> results) {
                        // One id was asked for, so the single result sits at index 0; a per-group
                        // error goes to the callback.
                        V2TIMGroupInfoResult result = results.get(0);
                        if (result.getResultCode() != 0) {
                            callback(callback, result.getResultCode(), result.getResultMessage());
                            return;
                        }
                        V2TIMGroupInfo group = result.getGroupInfo();
                        // An introduction that is empty or not JSON parses to status 0 with no
                        // anchors, so no onRoomInfoChange is raised below.
                        RoomIntroduction introduction = parseIntroduction(group.getIntroduction());
                        mRoomId = groupId;
                        mOwnerId = group.getOwner();
                        mIsAnchor = false;
                        mAnchorList.clear();
                        mAnchorList.addAll(introduction.list);
                        mRoomStatus = introduction.status;
                        // TRTC entry starts before the delegate events below are posted, but the
                        // callback fires only in onEnterRoom.
                        enterTRTCRoom(roomId, TRTCCloudDef.TRTCRoleAudience, callback);
                        if (mRoomStatus != ROOM_STATUS_NONE) {
                            TRTCLiveRoomDef.TRTCLiveRoomInfo info = roomInfo(group, mRoomStatus);
                            notifyDelegate(d -> d.onRoomInfoChange(info));
                        }
                        if (!TextUtils.isEmpty(group.getNotification())) {
                            notifyDelegate(d -> d.onRoomNoticeChanged(groupId, group.getNotification()));
                        }
                    }
                }));
    }

    @Override
    public void exitRoom(TRTCLiveRoomCallback.ActionCallback callback) {
        // Same order as destroyRoom, but quits the group instead of dismissing it, so the room
        // stays for others.
        String groupId = mRoomId;
        leaveRoom();
        if (groupId == null) {
            callback(callback, -1, "not in a room");
            return;
        }
        V2TIMManager.getInstance().quitGroup(groupId, actionCallback(callback));
    }

    @Override
    public void getAudienceCount(Callback2<Integer, Object> callback) {
        // On success the callback gets 0 and the Integer count; on error the code and the
        // description string, so callers must check the first value before using the second.
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(mRoomId, new V2TIMValueCallback<Integer>() {
            @Override
            public void onError(int code, String desc) {
                callback.run(code, desc);
            }

            @Override
            public void onSuccess(Integer count) {
                callback.run(0, count);
            }
        });
    }

    @Override
    public void getAudienceList(TRTCLiveRoomCallback.UserListCallback callback) {
        // Asks only from sequence 0, one page, and drops the owner and anchors, so the list holds
        // audience only.
        V2TIMManager.getGroupManager().getGroupMemberList(mRoomId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onCallback(code, desc, new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        List<TRTCLiveRoomDef.TRTCLiveUserInfo> list = new ArrayList<>();
                        for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                            if (!isAnchor(member.getUserID())) {
                                list.add(userInfo(member));
                            }
                        }
                        callback.onCallback(0, "success", list);
                    }
                });
    }

    @Override
    public void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback) {
        V2TIMManager.getInstance().sendGroupTextMessage(message, mRoomId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, messageCallback(callback));
    }

    @Override
    public void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback callback) {
        // The payload is the UTF-8 bytes of the JSON object, e.g. cmd "like" and message "3" give
        // {"cmd":"like","message":"3"}; onRecvGroupCustomMessage reads the same two keys.
        JsonObject json = new JsonObject();
        json.addProperty("cmd", cmd);
        json.addProperty("message", message);
        V2TIMManager.getInstance().sendGroupCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8), mRoomId,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, messageCallback(callback));
    }

    @Override
    public void requestRoomPK(int roomId, String userId, TRTCLiveRoomCallback.ActionCallback callback) {
        // Only an anchor outside PK may ask; the target is stored before sending so onSignal can
        // match the answer by sender.
        if (!mIsAnchor || mRoomStatus == ROOM_STATUS_PK) {
            callback(callback, -1, "not an anchor, or already in PK");
            return;
        }
        mPKUserId = userId;
        mPKRoomId = String.valueOf(roomId);
        mRequestPKCallback = callback;
        signal(userId, ACTION_REQUEST_ROOM_PK, mRoomId, false, "");
        // Fires on the main thread after 10000 ms and reports a timeout only if this same callback
        // is still pending; an answer at 4 s clears it, so the timer at 10 s does nothing.
        mMainHandler.postDelayed(() -> {
            if (mRequestPKCallback == callback) {
                mRequestPKCallback = null;
                mPKUserId = null;
                callback(callback, -1, "timeout");
            }
        }, REQUEST_TIMEOUT);
    }

    /**
     * 同意时由应答方连通两个房间
     */
    @Override
    public void responseRoomPK(String userId, boolean agreed, String reason) {
        // The answer is sent whatever the outcome; the rooms are linked only when userId is the
        // requester stored by onSignal. mPKRoomId holds the request's roomId text, parsed to an
        // int for the JSON, e.g. {"roomId":5678,"userId":"u2"}.
        signal(userId, ACTION_RESPONSE_ROOM_PK, mRoomId, agreed, reason);
        if (agreed && userId.equals(mPKUserId)) {
            JsonObject param = new JsonObject();
            param.addProperty("roomId", Integer.parseInt(mPKRoomId));
            param.addProperty("userId", userId);
            mTRTCCloud.ConnectOtherRoom(param.toString());
            startPK();
        } else {
            // On refusal or an unmatched user the stored requester is dropped, so a later answer
            // has nothing to match.
            mPKUserId = null;
        }
    }

    @Override
    public void quitRoomPK(TRTCLiveRoomCallback.ActionCallback callback) {
        // Tells the other anchor first, then stopPK disconnects and sets the status from the
        // anchor count.
        if (mRoomStatus != ROOM_STATUS_PK) {
            callback(callback, -1, "not in PK");
            return;
        }
        signal(mPKUserId, ACTION_QUIT_ROOM_PK, mRoomId, false, "");
        stopPK();
        callback(callback, 0, "success");
    }

    @Override
    public void requestJoinAnchor(String reason, TRTCLiveRoomCallback.ActionCallback callback) {
        // Needs a room and its owner; the request goes to the owner with the caller's reason, and
        // the timer reports -1 "timeout" after 10000 ms only if no answer has taken this callback.
        if (mRoomId == null || mOwnerId == null) {
            callback(callback, -1, "not in a room");
            return;
        }
        mRequestJoinCallback = callback;
        signal(mOwnerId, ACTION_REQUEST_JOIN_ANCHOR, mRoomId, false, reason);
        mMainHandler.postDelayed(() -> {
            if (mRequestJoinCallback == callback) {
                mRequestJoinCallback = null;
                callback(callback, -1, "timeout");
            }
        }, REQUEST_TIMEOUT);
    }

    @Override
    public void responseJoinAnchor(String userId, boolean agree, String reason) {
        signal(userId, ACTION_RESPONSE_JOIN_ANCHOR, mRoomId, agree, reason);
        if (agree) {
            // Removing before adding keeps one entry per user and moves it to the end with empty
            // stream and name. The first link turns status 1 into 2, which writes the introduction
            // through setRoomStatus; in any other status only the introduction is rewritten.
            mAnchorList.remove(anchorInfo(userId, "", ""));
            mAnchorList.add(anchorInfo(userId, "", ""));
            if (mRoomStatus == ROOM_STATUS_SINGLE) {
                setRoomStatus(ROOM_STATUS_LINK_MIC);
            } else {
                updateIntroduction();
            }
        }
    }

    @Override
    public void kickoutJoinAnchor(String userId, TRTCLiveRoomCallback.ActionCallback callback) {
        signal(userId, ACTION_KICKOUT_JOIN_ANCHOR, mRoomId, false, "");
        mAnchorList.remove(anchorInfo(userId, "", ""));
        // Example: owner plus one linked anchor is two entries; kicking it leaves one, so status
        // falls to 1 and the introduction is rewritten.
        setRoomStatus(mAnchorList.size() > 1 ? ROOM_STATUS_LINK_MIC : ROOM_STATUS_SINGLE);
        callback(callback, 0, "success");
    }

    @Override
    public void getAnchorList(TRTCLiveRoomCallback.UserListCallback callback) {
        // Built from the local list with no network call, so it shows the last introduction read
        // or written; avatars are left empty.
        List<TRTCLiveRoomDef.TRTCLiveUserInfo> list = new ArrayList<>();
        for (IMAnchorInfo anchor : mAnchorList) {
            TRTCLiveRoomDef.TRTCLiveUserInfo info = new TRTCLiveRoomDef.TRTCLiveUserInfo();
            info.userId = anchor.userId;
            info.userName = anchor.name;
            list.add(info);
        }
        callback.onCallback(0, "success", list);
    }

    @Override
    public void startCameraPreview(boolean frontCamera, TXCloudVideoView txCloudVideo, TRTCLiveRoomCallback.ActionCallback callback) {
        // Success is reported right after the TRTC call, without waiting for the camera.
        mTRTCCloud.startLocalPreview(frontCamera, txCloudVideo);
        callback(callback, 0, "success");
    }

    @Override
    public void stopCameraPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    @Override
    public void switchCamera() {
        mTRTCCloud.switchCamera();
    }

    /**
     * 画面来自 Camera2SurfaceView，所以打开自定义采集；连麦的观众先切换为主播
     */
    @Override
    public void startPublish(String streamID, TRTCLiveRoomCallback.ActionCallback callback) {
        if (mRoomId == null) {
            callback(callback, -1, "not in a room");
            return;
        }
        // An audience member accepted to link mic switches role here; mIsAnchor is set so
        // leaveRoom and stopPublish later stop capture and audio.
        if (!mIsAnchor) {
            mIsAnchor = true;
            mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        }
        mTRTCCloud.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
        mTRTCCloud.startLocalAudio(mAudioQuality);
        // The relay stream starts only for a non-empty streamID; an empty one still publishes into
        // the TRTC room.
        if (!TextUtils.isEmpty(streamID)) {
            mTRTCCloud.startPublishing(streamID, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        }
        // Only the owner rewrites its own entry at index 0 with stream id and name and writes the
        // introduction; a linked anchor's entry stays as the owner added it.
        if (mUserId != null && mUserId.equals(mOwnerId)) {
            mAnchorList.remove(anchorInfo(mUserId, "", ""));
            mAnchorList.add(0, anchorInfo(mUserId, streamID, mUserName));
            updateIntroduction();
        }
        callback(callback, 0, "success");
    }

    @Override
    public void stopPublish(TRTCLiveRoomCallback.ActionCallback callback) {
        mTRTCCloud.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
        mTRTCCloud.stopLocalAudio();
        mTRTCCloud.stopPublishing();
        // Only a non-owner anchor drops back to audience, so the owner can publish again; onSignal
        // calls this with a null callback on kickout.
        if (mIsAnchor && mUserId != null && !mUserId.equals(mOwnerId)) {
            mIsAnchor = false;
            mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        }
        callback(callback, 0, "success");
    }

    @Override
    public void startPlay(String userId, TXCloudVideoView txCloudVideo, TRTCLiveRoomCallback.ActionCallback callback) {
        // Plays the big stream only; nothing checks that userId is in mPlayableAnchors.
        mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, txCloudVideo);
        callback(callback, 0, "success");
    }

    @Override
    public void stopPlay(String userId, TRTCLiveRoomCallback.ActionCallback callback) {
        mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        callback(callback, 0, "success");
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        mTRTCCloud.muteLocalAudio(mute);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean mute) {
        mTRTCCloud.muteRemoteAudio(userId, mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        mTRTCCloud.muteAllRemoteAudio(mute);
    }

    @Override
    public void muteGroupMember(String userId, int muteTimeSeconds, TRTCLiveRoomCallback.ActionCallback callback) {
        V2TIMManager.getGroupManager().muteGroupMember(mRoomId, userId, muteTimeSeconds, actionCallback(callback));
    }

    @Override
    public void modifyGroupMemberNick(String nickName, Callback2<Integer, String> callback) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        // Changes the current user's name card in the current room only;
        // userInfo(V2TIMGroupMemberInfo) shows that card before the nickname.
        info.setUserID(mUserId);
        info.setNameCard(nickName);
        V2TIMManager.getGroupManager().setGroupMemberInfo(mRoomId, info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.run(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.run(0, "修改昵称成功");
            }
        });
    }

    @Override
    public void modifyGroupNotice(String notification, Callback2<Integer, String> callback) {
        // The id is copied so the delegate event names the room that was edited even if mRoomId
        // changes before the reply; null is sent as an empty notice.
        String groupId = mRoomId;
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(groupId);
        info.setNotification(notification == null ? "" : notification);
        V2TIMManager.getGroupManager().setGroupInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.run(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.run(0, "success");
                notifyDelegate(d -> d.onRoomNoticeChanged(groupId, info.getNotification()));
            }
        });
    }

    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return mTRTCCloud.getAudioEffectManager();
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return mTRTCCloud.getBeautyManager();
    }

    @Override
    public void showVideoDebugLog(boolean show) {
        mTRTCCloud.showDebugView(show ? TRTCCloudDef.TRTC_DEBUG_VIEW_LEVEL_ALL : TRTCCloudDef.TRTC_DEBUG_VIEW_LEVEL_GONE);
    }

    @Override
    public void setMirror(boolean mirror) {
        mTRTCCloud.setVideoEncoderMirror(mirror);
    }

    @Override
    public void setAudioQuality(int audioQuality) {
        mAudioQuality = audioQuality;
    }

    // ---------------------------- 内部实现 ----------------------------

    private void joinGroup(String groupId, TRTCLiveRoomCallback.ActionCallback callback, Runnable next) {
        // The group listener is set before joining so the group's events reach mGroupListener from
        // the start; code 10013 takes the success path, so next runs as if the join had just
        // succeeded.
        V2TIMManager.getInstance().setGroupListener(mGroupListener);
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (code == 10013) {
                    onSuccess();
                } else {
                    TRTCLogger.e(TAG, "join group fail, code:" + code + " msg:" + desc);
                    callback(callback, code, desc);
                }
            }

            @Override
            public void onSuccess() {
                next.run();
            }
        });
    }

    private void enterTRTCRoom(int roomId, int role, TRTCLiveRoomCallback.ActionCallback callback) {
        // Clearing mPlayableAnchors means every anchor already streaming in the new room raises a
        // fresh onAnchorEnter; TRTC gets the int room id that matches the group's decimal id.
        mEnterRoomCallback = callback;
        mPlayableAnchors.clear();
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(mSdkAppId, mUserId, mUserSig, roomId, "", "");
        params.role = role;
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    /** 离开当前房间的 TRTC 部分并清空房间状态，IM 群由调用者退出或解散 */
    private void leaveRoom() {
        // During PK the other anchor is told before the cross-room link is cut; capture, audio and
        // relay stop only for an anchor, then room fields return to defaults. The pending PK and
        // link-mic callbacks are kept, so their timers can still report a timeout afterwards.
        if (mRoomStatus == ROOM_STATUS_PK) {
            signal(mPKUserId, ACTION_QUIT_ROOM_PK, mRoomId, false, "");
            mTRTCCloud.DisconnectOtherRoom();
        }
        if (mIsAnchor) {
            mTRTCCloud.enableCustomVideoCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopPublishing();
        }
        mTRTCCloud.exitRoom();
        mRoomId = null;
        mOwnerId = null;
        mIsAnchor = false;
        mRoomStatus = ROOM_STATUS_NONE;
        mAnchorList.clear();
        mPlayableAnchors.clear();
        mPKUserId = null;
        mPKRoomId = null;
        mEnterRoomCallback = null;
    }

    private void startPK() {
        // The partner joins the local anchor list with empty stream and name, so isAnchor keeps it
        // out of audience events and the introduction lists it.
        mAnchorList.add(anchorInfo(mPKUserId, "", ""));
        setRoomStatus(ROOM_STATUS_PK);
    }

    private void stopPK() {
        // Example: owner plus partner is two entries; removing the partner leaves one, so status
        // goes from 3 to 1, or to 2 if a linked anchor remains.
        mTRTCCloud.DisconnectOtherRoom();
        mAnchorList.remove(anchorInfo(mPKUserId, "", ""));
        mPKUserId = null;
        mPKRoomId = null;
        setRoomStatus(mAnchorList.size() > 1 ? ROOM_STATUS_LINK_MIC : ROOM_STATUS_SINGLE);
    }

    /** 房主改变房间状态：写入群简介告诉观众，并通知自己的 delegate */
    private void setRoomStatus(int status) {
        // Returns without writing or notifying when nothing changed, so callers may pass a
        // recomputed value freely; the info built below carries only id, owner and status.
        if (status == mRoomStatus) {
            return;
        }
        mRoomStatus = status;
        updateIntroduction();
        TRTCLiveRoomDef.TRTCLiveRoomInfo info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
        // Outside a room the id is reported as 0.
        info.roomId = mRoomId == null ? 0 : Integer.parseInt(mRoomId);
        info.ownerId = mOwnerId;
        info.roomStatus = status;
        notifyDelegate(d -> d.onRoomInfoChange(info));
    }

    /**
     * Writes the whole state rather than a change, so each call overwrites the introduction with
     * the current mRoomStatus and mAnchorList; failures are only logged.
     */
    private void updateIntroduction() {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(mRoomId);
        info.setIntroduction(introduction());
        V2TIMManager.getGroupManager().setGroupInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                TRTCLogger.e(TAG, "room owner update anchor list into group introduction fail, code: " + code + " msg:" + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** 群简介的内容：房间状态和主播列表 */
    private static class RoomIntroduction {
        int                status;
        List<IMAnchorInfo> list = new ArrayList<>();
    }

    private String introduction() {
        RoomIntroduction introduction = new RoomIntroduction();
        introduction.status = mRoomStatus;
        // The copy is what Gson serializes, keyed by field name, e.g. {"status":2,"list":[...]}.
        introduction.list = new ArrayList<>(mAnchorList);
        return mGson.toJson(introduction);
    }

    private RoomIntroduction parseIntroduction(String text) {
        // Never returns null nor a null list: empty or malformed text gives status 0 and an empty
        // list, and an object without list gets an empty one.
        RoomIntroduction introduction = null;
        try {
            introduction = mGson.fromJson(text, RoomIntroduction.class);
        } catch (RuntimeException e) {
            TRTCLogger.e(TAG, "group introduction is not a room: " + text);
        }
        if (introduction == null) {
            introduction = new RoomIntroduction();
        }
        if (introduction.list == null) {
            introduction.list = new ArrayList<>();
        }
        return introduction;
    }

    private boolean isAnchor(String userId) {
        // The owner counts as an anchor even when missing from the list; a null id never does.
        return userId != null && (userId.equals(mOwnerId) || mAnchorList.contains(anchorInfo(userId, "", "")));
    }

    private static IMAnchorInfo anchorInfo(String userId, String streamId, String name) {
        IMAnchorInfo info = new IMAnchorInfo();
        info.userId = userId;
        info.streamId = streamId;
        info.name = name;
        return info;
    }

    private static TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo(V2TIMGroupInfo group, int status) {
        TRTCLiveRoomDef.TRTCLiveRoomInfo info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
        info.roomId = Integer.parseInt(group.getGroupID());
        info.roomName = group.getGroupName();
        info.coverUrl = group.getFaceUrl();
        info.ownerId = group.getOwner();
        info.memberCount = group.getMemberCount();
        info.roomStatus = status;
        return info;
    }

    /** 群成员的昵称优先取群名片 */
    private static TRTCLiveRoomDef.TRTCLiveUserInfo userInfo(V2TIMGroupMemberInfo member) {
        TRTCLiveRoomDef.TRTCLiveUserInfo info = new TRTCLiveRoomDef.TRTCLiveUserInfo();
        info.userId = member.getUserID();
        info.userName = TextUtils.isEmpty(member.getNameCard()) ? member.getNickName() : member.getNameCard();
        info.userAvatar = member.getFaceUrl() == null ? "" : member.getFaceUrl();
        return info;
    }

    private static TRTCLiveRoomDef.TRTCLiveUserInfo userInfo(V2TIMUserInfo user) {
        TRTCLiveRoomDef.TRTCLiveUserInfo info = new TRTCLiveRoomDef.TRTCLiveUserInfo();
        info.userId = user.getUserID();
        info.userName = user.getNickName();
        info.userAvatar = user.getFaceUrl() == null ? "" : user.getFaceUrl();
        return info;
    }

    /** 一对一信令：{"action","roomId","agree","reason"} */
    private void signal(String userId, String action, String roomId, boolean agree, String reason) {
        // A null target sends nothing, which covers leaveRoom and quitRoomPK when no partner is
        // stored; the send result is not observed.
        if (userId == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        json.addProperty("roomId", roomId);
        json.addProperty("agree", agree);
        json.addProperty("reason", reason);
        V2TIMManager.getInstance().sendC2CCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8), userId, null);
    }

    private void onSignal(V2TIMUserInfo sender, JsonObject json) {
        // A message without action throws here and is logged by onRecvC2CCustomMessage; a missing
        // roomId becomes null, reason "", and agree false.
        String action = json.get("action").getAsString();
        String roomId = json.has("roomId") && !json.get("roomId").isJsonNull() ? json.get("roomId").getAsString() : null;
        boolean agree = json.has("agree") && json.get("agree").getAsBoolean();
        String reason = json.has("reason") && !json.get("reason").isJsonNull() ? json.get("reason").getAsString() : "";
        TRTCLiveRoomDef.TRTCLiveUserInfo user = userInfo(sender);
        switch (action) {
            case ACTION_REQUEST_JOIN_ANCHOR:
                // Only an anchor raises onRequestJoinAnchor; other receivers ignore it without
                // replying, so the requester waits for its timeout.
                if (mIsAnchor && user.userId != null) {
                    notifyDelegate(d -> d.onRequestJoinAnchor(user, reason, REQUEST_TIMEOUT));
                }
                break;
            case ACTION_RESPONSE_JOIN_ANCHOR:
                // An answer with nothing pending, e.g. after the timeout, is dropped; agree maps
                // to code 0, refusal to -1 with the owner's reason.
                if (mRequestJoinCallback != null) {
                    TRTCLiveRoomCallback.ActionCallback callback = mRequestJoinCallback;
                    mRequestJoinCallback = null;
                    callback(callback, agree ? 0 : -1, reason);
                }
                break;
            case ACTION_KICKOUT_JOIN_ANCHOR:
                // Obeyed only from the room owner and never from oneself; stopPublish also returns
                // a non-owner to the audience role.
                if (user.userId != null && user.userId.equals(mOwnerId) && !user.userId.equals(mUserId)) {
                    stopPublish(null);
                    notifyDelegate(TRTCLiveRoomDelegate::onKickoutJoinAnchor);
                }
                break;
            case ACTION_REQUEST_ROOM_PK:
                // An anchor not in PK stores the requester and room and asks its delegate; any
                // other receiver answers "busy" at once, which the requester gets as -1.
                if (mIsAnchor && mRoomStatus != ROOM_STATUS_PK && roomId != null) {
                    mPKUserId = user.userId;
                    mPKRoomId = roomId;
                    notifyDelegate(d -> d.onRequestRoomPK(user, REQUEST_TIMEOUT));
                } else {
                    signal(user.userId, ACTION_RESPONSE_ROOM_PK, mRoomId, false, "busy");
                }
                break;
            case ACTION_RESPONSE_ROOM_PK:
                // The sender must be the stored target. On agreement the requester only updates
                // its anchor list and status, since the responder made the TRTC connection.
                if (mRequestPKCallback != null && user.userId.equals(mPKUserId)) {
                    TRTCLiveRoomCallback.ActionCallback callback = mRequestPKCallback;
                    mRequestPKCallback = null;
                    if (agree) {
                        startPK();
                    } else {
                        mPKUserId = null;
                    }
                    callback(callback, agree ? 0 : -1, reason);
                }
                break;
            case ACTION_QUIT_ROOM_PK:
                // Only the current partner can end the PK; stopPK disconnects on this side too.
                if (mRoomStatus == ROOM_STATUS_PK && user.userId.equals(mPKUserId)) {
                    stopPK();
                    notifyDelegate(TRTCLiveRoomDelegate::onQuitRoomPK);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The delegate is read when the task runs, not when it is queued, so events queued before
     * setDelegate(null) or destroySharedInstance are dropped.
     */
    private void notifyDelegate(Callback1<TRTCLiveRoomDelegate> event) {
        mDelegateHandler.post(() -> {
            TRTCLiveRoomDelegate delegate = mDelegate;
            if (delegate != null) {
                event.run(delegate);
            }
        });
    }

    /**
     * Every ActionCallback passes through this null check, so callers may pass null, as
     * stopPublish(null) does.
     */
    private static void callback(TRTCLiveRoomCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onCallback(code, msg);
        }
    }

    /**
     * Maps an IM result to 0 with "success", or to the IM error code and description.
     */
    private static V2TIMCallback actionCallback(TRTCLiveRoomCallback.ActionCallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback(callback, code, desc);
            }

            @Override
            public void onSuccess() {
                callback(callback, 0, "success");
            }
        };
    }

    /**
     * Like actionCallback but for sends; the sent message is discarded and success reads "send
     * success".
     */
    private static V2TIMValueCallback<V2TIMMessage> messageCallback(TRTCLiveRoomCallback.ActionCallback callback) {
        return new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callback(callback, code, desc);
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                callback(callback, 0, "send success");
            }
        };
    }

    private final V2TIMSimpleMsgListener mMsgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            // Messages for other groups are ignored; after leaveRoom mRoomId is null and every
            // group message is dropped.
            if (groupID.equals(mRoomId)) {
                TRTCLiveRoomDef.TRTCLiveUserInfo user = userInfo(sender);
                notifyDelegate(d -> d.onRecvRoomTextMsg(text, user));
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (!groupID.equals(mRoomId)) {
                return;
            }
            try {
                // Payloads that are not JSON or lack cmd throw and are logged, not forwarded; a
                // missing message becomes "".
                JsonObject json = mGson.fromJson(new String(customData, StandardCharsets.UTF_8), JsonObject.class);
                String cmd = json.get("cmd").getAsString();
                String message = json.has("message") && !json.get("message").isJsonNull() ? json.get("message").getAsString() : "";
                TRTCLiveRoomDef.TRTCLiveUserInfo user = userInfo(sender);
                notifyDelegate(d -> d.onRecvRoomCustomMsg(cmd, message, user));
            } catch (RuntimeException e) {
                TRTCLogger.e(TAG, "not a room custom message: " + e.getMessage());
            }
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            try {
                // Every one-to-one custom message is handled as a signal, whatever room it names.
                onSignal(sender, mGson.fromJson(new String(customData, StandardCharsets.UTF_8), JsonObject.class));
            } catch (RuntimeException e) {
                TRTCLogger.e(TAG, "not a room signal: " + e.getMessage());
            }
        }
    };

    private final V2TIMGroupListener mGroupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            if (groupID.equals(mRoomId)) {
                for (V2TIMGroupMemberInfo member : memberList) {
                    // The owner and anchors are filtered out, so only audience arrivals reach
                    // onAudienceEnter.
                    if (!isAnchor(member.getUserID())) {
                        TRTCLiveRoomDef.TRTCLiveUserInfo user = userInfo(member);
                        notifyDelegate(d -> d.onAudienceEnter(user));
                    }
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            if (groupID.equals(mRoomId) && !isAnchor(member.getUserID())) {
                TRTCLiveRoomDef.TRTCLiveUserInfo user = userInfo(member);
                notifyDelegate(d -> d.onAudienceExit(user));
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            if (groupID.equals(mRoomId)) {
                // Room state is cleared before the event is posted, so the delegate sees no room
                // when it runs.
                leaveRoom();
                notifyDelegate(d -> d.onRoomDestroy(groupID));
            }
        }

        @Override
        public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
            if (!groupID.equals(mRoomId)) {
                return;
            }
            for (V2TIMGroupChangeInfo change : changeInfos) {
                if (change.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION) {
                    notifyDelegate(d -> d.onRoomNoticeChanged(groupID, change.getValue()));
                } else if (change.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION) {
                    // Replaces the local anchor list with the owner's published one and raises
                    // onRoomInfoChange only on a status change; on the owner, setRoomStatus has
                    // already set mRoomStatus, so an equal status raises no second event.
                    RoomIntroduction introduction = parseIntroduction(change.getValue());
                    mAnchorList.clear();
                    mAnchorList.addAll(introduction.list);
                    if (introduction.status != mRoomStatus) {
                        mRoomStatus = introduction.status;
                        TRTCLiveRoomDef.TRTCLiveRoomInfo info = new TRTCLiveRoomDef.TRTCLiveRoomInfo();
                        info.roomId = Integer.parseInt(groupID);
                        info.ownerId = mOwnerId;
                        info.roomStatus = introduction.status;
                        notifyDelegate(d -> d.onRoomInfoChange(info));
                    }
                }
            }
        }
    };

    private final TRTCCloudListener mTRTCListener = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
            notifyDelegate(d -> d.onError(errCode, errMsg));
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, android.os.Bundle extraInfo) {
            notifyDelegate(d -> d.onWarning(warningCode, warningMsg));
        }

        @Override
        public void onEnterRoom(long result) {
            // A result above 0 means success and reports 0; otherwise the result itself is the
            // code, e.g. 350 gives 0 "enter room success" and -100 gives -100.
            TRTCLiveRoomCallback.ActionCallback callback = mEnterRoomCallback;
            mEnterRoomCallback = null;
            notifyDelegate(d -> d.onDebugLog("enter room: " + result));
            callback(callback, result > 0 ? 0 : (int) result, result > 0 ? "enter room success" : "enter room fail");
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // Set add and remove return true only on a change, so repeats raise nothing. Example:
            // video on for u2 adds it and fires onAnchorEnter, a second on fires nothing, and
            // going off fires onAnchorExit once.
            if (available ? mPlayableAnchors.add(userId) : mPlayableAnchors.remove(userId)) {
                notifyDelegate(d -> {
                    if (available) {
                        d.onAnchorEnter(userId);
                    } else {
                        d.onAnchorExit(userId);
                    }
                });
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // Handled as video gone, so a playable anchor who leaves gets exactly one
            // onAnchorExit.
            onUserVideoAvailable(userId, false);
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            // A failed cross-room link undoes the PK state locally; the other anchor is not told
            // here.
            if (errCode != 0) {
                TRTCLogger.e(TAG, "connect other room fail, code:" + errCode + " msg:" + errMsg);
                if (mRoomStatus == ROOM_STATUS_PK) {
                    stopPK();
                }
                notifyDelegate(d -> d.onError(errCode, errMsg));
            }
        }
    };
}
