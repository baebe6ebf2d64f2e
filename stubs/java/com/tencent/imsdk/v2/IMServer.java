/*
 * Unlike the Tencent IM SDK, which reaches Tencent's servers over the network, this keeps groups,
 * profiles and logged-in sessions in static maps of one process, so only sessions in the same
 * process see each other, and attach wipes them all when a new application context appears.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the IM stand-in (see V2TIMManager): the state of the in-process service that all sessions
 * of the process share (groups, profiles, who is logged in), and the main-thread delivery.
 * Callers hold the class lock while they touch it.
 */
final class IMServer {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_GROUP_PERMISSION_DENY = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_GROUP_ALREADY_MEMBER = 10013;
    static final int ERR_GROUP_SHUTUP_DENY = 10017;
    static final int ERR_GROUP_ID_IN_USE = 10021;
    static final int ERR_GROUP_ID_IN_USE_BY_SELF = 10025;

    static final class Group {
        final V2TIMGroupInfo info = new V2TIMGroupInfo();
        final Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
    }

    interface GroupEvent {
        void on(V2TIMGroupListener listener);
    }

    /**
     * The application the state belongs to. A new one (a new process under test) starts afresh: no
     * groups, profiles or logins, and no listeners on the sessions of the old one.
     */
    static Context app;
    static final Map<String, Group> groups = new HashMap<>();
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    static final Map<String, V2TIMManager> sessions = new HashMap<>();
    static int seq;

    private IMServer() {
    }

    static void attach(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (application == app) {
            return;
        }
        app = application;
        List<V2TIMManager> known = new ArrayList<>(sessions.values());
        known.add(V2TIMManager.current);
        for (V2TIMManager session : known) {
            session.loginUser = null;
            session.groupListener = null;
            session.simpleMsgListeners.clear();
            session.messageManager.listeners.clear();
        }
        sessions.clear();
        groups.clear();
        profiles.clear();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void done(V2TIMCallback cb, int code, String desc) {
        if (cb != null) {
            post(() -> {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, desc);
                }
            });
        }
    }

    static <T> void done(V2TIMValueCallback<T> cb, int code, String desc, T value) {
        if (cb != null) {
            post(() -> {
                if (code == 0) {
                    cb.onSuccess(value);
                } else {
                    cb.onError(code, desc);
                }
            });
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static V2TIMGroupInfo snapshot(Group g) {
        V2TIMGroupInfo c = g.info.copy();
        c.memberCount = g.members.size();
        return c;
    }

    static V2TIMGroupMemberFullInfo snapshot(V2TIMGroupMemberFullInfo m) {
        V2TIMGroupMemberFullInfo c = new V2TIMGroupMemberFullInfo();
        c.userID = m.userID;
        c.nameCard = m.nameCard;
        c.role = m.role;
        c.muteUntil = m.muteUntil;
        c.joinTime = m.joinTime;
        V2TIMUserFullInfo p = profiles.get(m.userID);
        if (p != null) {
            c.nickName = p.nickName;
            c.faceUrl = p.faceUrl;
        }
        return c;
    }

    static V2TIMUserInfo user(String userID) {
        V2TIMUserInfo c = new V2TIMUserInfo();
        c.userID = userID;
        V2TIMUserFullInfo p = profiles.get(userID);
        if (p != null) {
            c.nickName = p.nickName;
            c.faceUrl = p.faceUrl;
        }
        return c;
    }

    /** Whether the user may change the group and its members: the owner and admins. */
    static boolean manages(Group g, String userID) {
        V2TIMGroupMemberFullInfo m = g.members.get(userID);
        return userID != null && (userID.equals(g.info.owner) || m != null && m.role >= V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN);
    }

    /** The logged-in sessions of the members other than the given user. */
    static List<V2TIMManager> others(Group g, String except) {
        List<V2TIMManager> list = new ArrayList<>();
        for (String userID : g.members.keySet()) {
            V2TIMManager s = sessions.get(userID);
            if (s != null && !userID.equals(except)) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Events reach only members logged in within this process, not every member's device as with
     * the SDK.
     */
    static void notifyOthers(Group g, String except, GroupEvent event) {
        for (V2TIMManager s : others(g, except)) {
            post(() -> {
                V2TIMGroupListener l = s.groupListener;
                if (l != null) {
                    event.on(l);
                }
            });
        }
    }
}
