package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's V2TIMManager (the SDK's native service cannot load on the JVM).
 * It is an in-process IM service with only the members that the app and its live room use.
 * <p>
 * Sessions: each instance is one client session, logged in as at most one user. getInstance() (and
 * the static getGroupManager() and getMessageManager()) serve the current session, and a successful
 * login makes the logged-in user's session current:
 * - login on a session that is not logged in logs that session in;
 * - login as a user that is already logged in makes that user's session current again;
 * - login as another user on a logged-in session opens a second session for that user (with the
 * same SDK settings) and leaves the first one logged in.
 * So a test logs in an anchor and an audience in one process with two logins, and switches whom it
 * acts as with another login of that user. Listeners belong to the session they are added to.
 * <p>
 * Routing: the groups, their members and profiles are kept in the process (IMServer). A message to
 * a group reaches the simple and advanced message listeners of its other members that are logged
 * in; a custom message to a user reaches that user's session. Group events (member enter and
 * leave, mute, info changes, dismissal) reach the group listeners of the other members. The user
 * who acts is never told of its own action. Members of an "AVChatRoom" group leave it when they log
 * out. A new Application (a new process, e.g. the next Robolectric test) starts from its first
 * initSDK with no groups, nobody logged in and no listeners left on the old sessions.
 * <p>
 * Errors are the SDK's codes: 6013 not initialised, 6014 not logged in, 6017 invalid parameters,
 * 10007 no permission or not a member, 10010 no such group, 10013 already a member, 10017 muted,
 * 10021 group id used by another user, 10025 group id already created by this user. Every callback
 * runs later on the main thread.
 */
public class V2TIMManager {
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    static V2TIMManager current = new V2TIMManager();

    int sdkAppId;
    V2TIMSDKListener sdkListener;
    String loginUser;
    volatile V2TIMGroupListener groupListener;
    final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    public static V2TIMManager getInstance() {
        synchronized (IMServer.class) {
            return current;
        }
    }

    public static V2TIMGroupManager getGroupManager() {
        return getInstance().groupManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return getInstance().messageManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (context == null || sdkAppID <= 0) {
            if (listener != null) {
                IMServer.post(() -> listener.onConnectFailed(IMServer.ERR_INVALID_PARAMETERS, "invalid sdkAppID or context"));
            }
            return false;
        }
        synchronized (IMServer.class) {
            IMServer.attach(context);
            sdkAppId = sdkAppID;
            sdkListener = listener;
        }
        if (listener != null) {
            IMServer.post(() -> {
                listener.onConnecting();
                listener.onConnectSuccess();
            });
        }
        return true;
    }

    public void unInitSDK() {
        synchronized (IMServer.class) {
            leave();
            sdkAppId = 0;
            sdkListener = null;
        }
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        int code = 0;
        String desc = null;
        synchronized (IMServer.class) {
            if (sdkAppId <= 0) {
                code = IMServer.ERR_SDK_NOT_INITIALIZED;
                desc = "sdk not initialized";
            } else if (IMServer.empty(userID) || IMServer.empty(userSig)) {
                code = IMServer.ERR_INVALID_PARAMETERS;
                desc = "userID or userSig is empty";
            } else {
                V2TIMManager session = IMServer.sessions.get(userID);
                if (session == null) {
                    session = loginUser == null ? this : new V2TIMManager();
                    session.sdkAppId = sdkAppId;
                    session.sdkListener = sdkListener;
                    session.loginUser = userID;
                    IMServer.sessions.put(userID, session);
                    if (!IMServer.profiles.containsKey(userID)) {
                        V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
                        profile.userID = userID;
                        IMServer.profiles.put(userID, profile);
                    }
                }
                current = session;
            }
        }
        IMServer.done(callback, code, desc);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (IMServer.class) {
            leave();
        }
        IMServer.done(callback, 0, null);
    }

    public String getLoginUser() {
        synchronized (IMServer.class) {
            return loginUser;
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        int code;
        synchronized (IMServer.class) {
            code = loginError();
            if (code == 0 && info == null) {
                code = IMServer.ERR_INVALID_PARAMETERS;
            } else if (code == 0) {
                V2TIMUserFullInfo profile = IMServer.profiles.get(loginUser);
                if (info.nickName != null) {
                    profile.nickName = info.nickName;
                }
                if (info.faceUrl != null) {
                    profile.faceUrl = info.faceUrl;
                }
            }
        }
        IMServer.done(callback, code, describe(code));
    }

    /** Creates the group with this user as owner; an empty groupID gets one made by the service. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        int code;
        synchronized (IMServer.class) {
            code = loginError();
            if (code == 0 && IMServer.empty(groupType)) {
                code = IMServer.ERR_INVALID_PARAMETERS;
            } else if (code == 0) {
                if (IMServer.empty(groupID)) {
                    do {
                        groupID = "@TGS#" + (++IMServer.seq);
                    } while (IMServer.groups.containsKey(groupID));
                }
                IMServer.Group g = IMServer.groups.get(groupID);
                if (g != null) {
                    code = loginUser.equals(g.info.owner) ? IMServer.ERR_GROUP_ID_IN_USE_BY_SELF : IMServer.ERR_GROUP_ID_IN_USE;
                } else {
                    g = new IMServer.Group();
                    g.info.groupID = groupID;
                    g.info.groupType = groupType;
                    g.info.groupName = groupName;
                    g.info.owner = loginUser;
                    g.members.put(loginUser, newMember(loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER));
                    IMServer.groups.put(groupID, g);
                }
            }
        }
        IMServer.done(callback, code, describe(code), groupID);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int code;
        synchronized (IMServer.class) {
            IMServer.Group g = IMServer.groups.get(groupID);
            code = loginError();
            if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0 && g.members.containsKey(loginUser)) {
                code = IMServer.ERR_GROUP_ALREADY_MEMBER;
            } else if (code == 0) {
                V2TIMGroupMemberFullInfo m = newMember(loginUser, loginUser.equals(g.info.owner)
                        ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER : V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
                g.members.put(loginUser, m);
                List<V2TIMGroupMemberInfo> entered = Collections.<V2TIMGroupMemberInfo>singletonList(IMServer.snapshot(m));
                IMServer.notifyOthers(g, loginUser, l -> l.onMemberEnter(groupID, entered));
            }
        }
        IMServer.done(callback, code, describe(code));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int code;
        synchronized (IMServer.class) {
            IMServer.Group g = IMServer.groups.get(groupID);
            code = loginError();
            if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0 && !g.members.containsKey(loginUser)) {
                code = IMServer.ERR_GROUP_PERMISSION_DENY;
            } else if (code == 0) {
                remove(g, loginUser);
            }
        }
        IMServer.done(callback, code, describe(code));
    }

    /** Only the owner dismisses a group; its other members are told. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        int code;
        synchronized (IMServer.class) {
            IMServer.Group g = IMServer.groups.get(groupID);
            code = loginError();
            if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0 && !loginUser.equals(g.info.owner)) {
                code = IMServer.ERR_GROUP_PERMISSION_DENY;
            } else if (code == 0) {
                IMServer.groups.remove(groupID);
                V2TIMGroupMemberInfo op = IMServer.snapshot(newMember(loginUser, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER));
                IMServer.notifyOthers(g, loginUser, l -> l.onGroupDismissed(groupID, op));
            }
        }
        IMServer.done(callback, code, describe(code));
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    /** Sends a text to the group's other members; returns the message id, or null when refused. */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(groupID, null, V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, text, null, priority, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(groupID, null, V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, null, customData, priority, callback);
    }

    /** Sends custom data to one user; it arrives while that user is logged in. */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(null, userID, V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, null, customData, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, callback);
    }

    private String send(String groupID, String userID, int elemType, String text, byte[] data, int priority,
                        V2TIMValueCallback<V2TIMMessage> callback) {
        int code;
        V2TIMMessage msg = null;
        synchronized (IMServer.class) {
            code = loginError();
            IMServer.Group g = groupID == null ? null : IMServer.groups.get(groupID);
            V2TIMGroupMemberFullInfo me = g == null ? null : g.members.get(loginUser);
            if (code == 0 && ((text == null && data == null) || IMServer.empty(groupID == null ? userID : groupID))) {
                code = IMServer.ERR_INVALID_PARAMETERS;
            } else if (code == 0 && groupID != null && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0 && groupID != null && me == null) {
                code = IMServer.ERR_GROUP_PERMISSION_DENY;
            } else if (code == 0 && me != null && me.muteUntil > IMServer.now()) {
                code = IMServer.ERR_GROUP_SHUTUP_DENY;
            } else if (code == 0) {
                msg = new V2TIMMessage();
                msg.timestamp = IMServer.now();
                msg.msgID = loginUser + "-" + msg.timestamp + "-" + (++IMServer.seq);
                V2TIMUserInfo sender = IMServer.user(loginUser);
                msg.sender = loginUser;
                msg.nickName = sender.nickName;
                msg.faceUrl = sender.faceUrl;
                msg.groupID = groupID;
                msg.priority = priority;
                msg.elemType = elemType;
                if (text != null) {
                    msg.textElem = new V2TIMTextElem();
                    msg.textElem.text = text;
                } else {
                    msg.customElem = new V2TIMCustomElem();
                    msg.customElem.data = data;
                }
                if (g != null) {
                    msg.nameCard = me.nameCard;
                    V2TIMGroupMemberInfo groupSender = IMServer.snapshot(me);
                    for (V2TIMManager s : IMServer.others(g, loginUser)) {
                        s.receive(msg.copy(false, null), groupSender, null);
                    }
                } else {
                    V2TIMManager s = IMServer.sessions.get(userID);
                    if (s != null) {
                        s.receive(msg.copy(false, loginUser), null, sender);
                    }
                }
            }
        }
        IMServer.done(callback, code, describe(code), msg == null ? null : msg.copy(true, userID));
        return msg == null ? null : msg.msgID;
    }

    private void receive(V2TIMMessage msg, V2TIMGroupMemberInfo groupSender, V2TIMUserInfo c2cSender) {
        IMServer.post(() -> {
            for (V2TIMSimpleMsgListener l : simpleMsgListeners) {
                if (groupSender == null) {
                    l.onRecvC2CCustomMessage(msg.msgID, c2cSender, msg.customElem.data);
                } else if (msg.textElem != null) {
                    l.onRecvGroupTextMessage(msg.msgID, msg.groupID, groupSender, msg.textElem.text);
                } else {
                    l.onRecvGroupCustomMessage(msg.msgID, msg.groupID, groupSender, msg.customElem.data);
                }
            }
            for (V2TIMAdvancedMsgListener l : messageManager.listeners) {
                l.onRecvNewMessage(msg);
            }
        });
    }

    /** 0 when this session may act, else the error code; under the class lock. */
    int loginError() {
        if (sdkAppId <= 0) {
            return IMServer.ERR_SDK_NOT_INITIALIZED;
        }
        return loginUser == null ? IMServer.ERR_SDK_NOT_LOGGED_IN : 0;
    }

    static String describe(int code) {
        switch (code) {
            case 0:
                return null;
            case IMServer.ERR_SDK_NOT_INITIALIZED:
                return "sdk not initialized";
            case IMServer.ERR_SDK_NOT_LOGGED_IN:
                return "not logged in";
            case IMServer.ERR_INVALID_PARAMETERS:
                return "invalid parameters";
            case IMServer.ERR_GROUP_PERMISSION_DENY:
                return "permission denied or not a group member";
            case IMServer.ERR_GROUP_NOT_FOUND:
                return "group not found";
            case IMServer.ERR_GROUP_ALREADY_MEMBER:
                return "already a group member";
            case IMServer.ERR_GROUP_SHUTUP_DENY:
                return "muted in this group";
            case IMServer.ERR_GROUP_ID_IN_USE:
                return "group id used by another user";
            case IMServer.ERR_GROUP_ID_IN_USE_BY_SELF:
                return "group id already created by you";
            default:
                return "error " + code;
        }
    }

    static V2TIMGroupMemberFullInfo newMember(String userID, int role) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        m.userID = userID;
        m.role = role;
        m.joinTime = IMServer.now();
        return m;
    }

    /** Takes the user out of the group and tells the others; under the class lock. */
    private static void remove(IMServer.Group g, String userID) {
        String groupID = g.info.groupID;
        V2TIMGroupMemberInfo left = IMServer.snapshot(g.members.remove(userID));
        IMServer.notifyOthers(g, userID, l -> l.onMemberLeave(groupID, left));
    }

    /** Logs this session out, leaving its "AVChatRoom" groups; under the class lock. */
    private void leave() {
        if (loginUser == null) {
            return;
        }
        for (IMServer.Group g : IMServer.groups.values()) {
            if (GROUP_TYPE_AVCHATROOM.equals(g.info.groupType) && g.members.containsKey(loginUser)) {
                remove(g, loginUser);
            }
        }
        if (IMServer.sessions.get(loginUser) == this) {
            IMServer.sessions.remove(loginUser);
        }
        loginUser = null;
    }
}
