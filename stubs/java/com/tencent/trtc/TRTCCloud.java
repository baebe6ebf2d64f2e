package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent real-time video SDK's TRTCCloud (its native engine cannot load on the
 * JVM): a plain stand-in of the cloud and the device, with no media.
 * <p>
 * The rooms live in the process. Each TRTCCloud is one participant: sharedInstance is the app's,
 * createSubCloud gives another one (a second user in the same process, e.g. in a test). In the live
 * scenes only anchors are seen; audience members see without being seen. When an anchor enters a
 * room, switches to anchor or is linked in by ConnectOtherRoom, the others that now see it get
 * onRemoteUserEnterRoom and, while its camera (or custom capture) is on, onUserVideoAvailable; the
 * reverse events follow when it leaves, switches to audience, is unlinked or turns its camera off.
 * A user entering sees the anchors already there. ConnectOtherRoom links two anchors of different
 * rooms: each room then sees the other's anchor. Camera, audio, mirror, beauty and the remote views
 * are kept as settings. Callbacks run later on the main thread. A new Application (a new process,
 * e.g. the next Robolectric test) starts with empty rooms.
 */
public class TRTCCloud {
    private static final int ERR_FAILED = -1;
    private static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;
    private static final int ERR_SDK_APPID_INVALID = -3317;
    private static final int ERR_ROOM_ID_INVALID = -3318;
    private static final int ERR_USER_ID_INVALID = -3319;
    private static final int ERR_USER_SIG_INVALID = -3320;

    private interface Event {
        void on(TRTCCloudListener listener);
    }

    private static final Map<String, Map<String, TRTCCloud>> rooms = new HashMap<>();
    private static TRTCCloud shared;
    private static Context app;

    private volatile TRTCCloudListener listener;
    private String userId;
    private String room;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private TRTCCloud link;
    private boolean camera;
    private boolean customVideo;
    private boolean frontCamera = true;
    private boolean localAudio;
    private int audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Set<String> mutedRemoteAudio = new HashSet<>();
    private boolean encoderMirror;
    private int debugViewMode;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private String publishStreamId;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (application != app) {
            app = application;
            rooms.clear();
            shared = null;
        }
        if (shared == null) {
            shared = new TRTCCloud();
        }
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) {
            shared.leave(0);
            shared.listener = null;
            shared = null;
        }
    }

    /** Another participant of the process, independent of this one. */
    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        int code = params == null ? ERR_ENTER_ROOM_PARAM_NULL
                : params.sdkAppId <= 0 ? ERR_SDK_APPID_INVALID
                : params.roomId <= 0 && empty(params.strRoomId) ? ERR_ROOM_ID_INVALID
                : empty(params.userId) ? ERR_USER_ID_INVALID
                : empty(params.userSig) ? ERR_USER_SIG_INVALID : 0;
        if (code != 0) {
            post(l -> l.onEnterRoom(code));
            return;
        }
        synchronized (TRTCCloud.class) {
            leave(0);
            String key = params.roomId > 0 ? String.valueOf(params.roomId) : params.strRoomId;
            Map<String, TRTCCloud> members = rooms.get(key);
            if (members == null) {
                members = new LinkedHashMap<>();
                rooms.put(key, members);
            }
            TRTCCloud old = members.get(params.userId);
            if (old != null) {
                old.leave(1);
            }
            userId = params.userId;
            room = key;
            role = scene == TRTCCloudDef.TRTC_APP_SCENE_LIVE || scene == TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM
                    ? params.role : TRTCCloudDef.TRTCRoleAnchor;
            long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
            post(l -> l.onEnterRoom(elapsed));
            List<TRTCCloud> me = Collections.singletonList(this);
            for (TRTCCloud other : members(key)) {
                if (other.shown()) {
                    other.appear(me);
                    if (other.link != null) {
                        other.link.appear(me);
                    }
                }
            }
            members.put(userId, this);
            if (shown()) {
                appear(viewers());
            }
        }
    }

    public void exitRoom() {
        synchronized (TRTCCloud.class) {
            if (room == null) {
                post(l -> l.onExitRoom(0));
            } else {
                leave(0);
            }
        }
    }

    public void switchRole(int role) {
        synchronized (TRTCCloud.class) {
            if (room != null && role != this.role) {
                if (role == TRTCCloudDef.TRTCRoleAnchor) {
                    this.role = role;
                    appear(viewers());
                } else {
                    unlink();
                    disappear(viewers());
                    this.role = role;
                }
            }
            this.role = role;
        }
        post(l -> l.onSwitchRole(0, ""));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        synchronized (TRTCCloud.class) {
            this.frontCamera = frontCamera;
            localView = view;
            setVideo(true, customVideo);
        }
    }

    public void stopLocalPreview() {
        synchronized (TRTCCloud.class) {
            localView = null;
            setVideo(false, customVideo);
        }
    }

    /** With custom capture on, the app's own frames make this user's video available. */
    public void enableCustomVideoCapture(int streamType, boolean enable) {
        synchronized (TRTCCloud.class) {
            setVideo(camera, enable);
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
        audioQuality = quality;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public void setVideoEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public void showDebugView(int showType) {
        debugViewMode = showType;
    }

    /** Relays this user's stream to the CDN under the given stream id. */
    public void startPublishing(String streamId, int streamType) {
        publishStreamId = streamId;
    }

    public void stopPublishing() {
        publishStreamId = null;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    /**
     * Links this anchor with the anchor of another room, given as JSON {"roomId": n (or
     * "strRoomId": s), "userId": s}; the result comes to onConnectOtherRoom.
     */
    public void ConnectOtherRoom(String param) {
        String otherUser = "";
        int code = 0;
        String msg = "";
        synchronized (TRTCCloud.class) {
            try {
                JSONObject json = new JSONObject(param == null ? "" : param);
                otherUser = json.optString("userId");
                String otherRoom = json.optInt("roomId") > 0 ? String.valueOf(json.optInt("roomId")) : json.optString("strRoomId");
                Map<String, TRTCCloud> members = rooms.get(otherRoom);
                TRTCCloud other = members == null ? null : members.get(otherUser);
                if (!shown()) {
                    code = ERR_FAILED;
                    msg = "not an anchor in a room";
                } else if (link != null || otherRoom.equals(room)) {
                    code = ERR_FAILED;
                    msg = link != null ? "already connected to another room" : "the room is this room";
                } else if (other == null || !other.shown() || other.link != null) {
                    code = ERR_FAILED;
                    msg = "the user is not a free anchor in that room";
                } else {
                    link = other;
                    other.link = this;
                    other.appear(members(room));
                    appear(members(otherRoom));
                }
            } catch (JSONException e) {
                code = ERR_FAILED;
                msg = "invalid param";
            }
        }
        String user = otherUser;
        int result = code;
        String message = msg;
        post(l -> l.onConnectOtherRoom(user, result, message));
    }

    public void DisconnectOtherRoom() {
        boolean linked;
        synchronized (TRTCCloud.class) {
            linked = link != null;
            unlink();
        }
        post(l -> l.onDisConnectOtherRoom(linked ? 0 : ERR_FAILED, linked ? "" : "not connected to another room"));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static List<TRTCCloud> members(String room) {
        Map<String, TRTCCloud> members = room == null ? null : rooms.get(room);
        return members == null ? new ArrayList<TRTCCloud>() : new ArrayList<>(members.values());
    }

    private void post(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                event.on(l);
            }
        });
    }

    /** Whether others see this user: an anchor in a room. */
    private boolean shown() {
        return room != null && role == TRTCCloudDef.TRTCRoleAnchor;
    }

    private boolean video() {
        return camera || customVideo;
    }

    /** Everyone else in this user's room and, while linked, in the linked anchor's room. */
    private List<TRTCCloud> viewers() {
        List<TRTCCloud> list = members(room);
        if (link != null) {
            list.addAll(members(link.room));
        }
        list.remove(this);
        return list;
    }

    private void appear(List<TRTCCloud> viewers) {
        String id = userId;
        boolean video = video();
        for (TRTCCloud v : viewers) {
            if (v != this) {
                v.post(l -> l.onRemoteUserEnterRoom(id));
                if (video) {
                    v.post(l -> l.onUserVideoAvailable(id, true));
                }
            }
        }
    }

    private void disappear(List<TRTCCloud> viewers) {
        String id = userId;
        boolean video = video();
        for (TRTCCloud v : viewers) {
            if (v != this) {
                if (video) {
                    v.post(l -> l.onUserVideoAvailable(id, false));
                }
                v.post(l -> l.onRemoteUserLeaveRoom(id, 0));
            }
        }
    }

    private void setVideo(boolean camera, boolean customVideo) {
        boolean before = video();
        this.camera = camera;
        this.customVideo = customVideo;
        boolean after = video();
        if (before != after && shown()) {
            String id = userId;
            for (TRTCCloud v : viewers()) {
                v.post(l -> l.onUserVideoAvailable(id, after));
            }
        }
    }

    private void unlink() {
        if (link != null) {
            TRTCCloud other = link;
            other.disappear(members(room));
            disappear(members(other.room));
            other.link = null;
            link = null;
        }
    }

    /** Takes this user out of its room, telling those who saw it, then itself; under the class lock. */
    private void leave(int reason) {
        if (room == null) {
            return;
        }
        unlink();
        if (shown()) {
            disappear(viewers());
        }
        Map<String, TRTCCloud> members = rooms.get(room);
        if (members != null && members.get(userId) == this) {
            members.remove(userId);
            if (members.isEmpty()) {
                rooms.remove(room);
            }
        }
        room = null;
        remoteViews.clear();
        post(l -> l.onExitRoom(reason));
    }
}
