/*
 * Each call reads or changes the shared in-process groups under the IMServer class lock. It checks
 * in a fixed order: login first, then the arguments, the group and the caller's permission, and
 * reports only the first check that fails. The callback gets its result through IMServer.done,
 * which is called after the lock is released.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's V2TIMGroupManager (see V2TIMManager for the in-process service
 * and its error codes): reads and changes the groups of one session's user. The owner and admins
 * change a group and mute members; a member changes its own name card.
 */
public class V2TIMGroupManager {
    private final V2TIMManager session;

    V2TIMGroupManager(V2TIMManager session) {
        this.session = session;
    }

    /** Answers one result per id: the group's fields, or 10010 when there is no such group. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        int code;
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        synchronized (IMServer.class) {
            code = session.loginError();
            if (code == 0 && groupIDList == null) {
                code = IMServer.ERR_INVALID_PARAMETERS;
            } else if (code == 0) {
                for (String groupID : groupIDList) {
                    IMServer.Group g = IMServer.groups.get(groupID);
                    V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
                    if (g == null) {
                        r.resultCode = IMServer.ERR_GROUP_NOT_FOUND;
                        r.resultMessage = V2TIMManager.describe(r.resultCode);
                        r.groupInfo = new V2TIMGroupInfo();
                        r.groupInfo.groupID = groupID;
                    } else {
                        r.resultMessage = "";
                        r.groupInfo = IMServer.snapshot(g);
                    }
                    results.add(r);
                }
            }
        }
        IMServer.done(callback, code, V2TIMManager.describe(code), results);
    }

    /** Writes the fields that are set (not null) and tells the other members what changed. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        int code;
        synchronized (IMServer.class) {
            IMServer.Group g = info == null ? null : IMServer.groups.get(info.groupID);
            code = session.loginError();
            if (code == 0 && (info == null || IMServer.empty(info.groupID))) {
                code = IMServer.ERR_INVALID_PARAMETERS;
            } else if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0 && !IMServer.manages(g, session.loginUser)) {
                code = IMServer.ERR_GROUP_PERMISSION_DENY;
            } else if (code == 0) {
                List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
                if (info.groupName != null && !info.groupName.equals(g.info.groupName)) {
                    g.info.groupName = info.groupName;
                    changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, null, info.groupName));
                }
                if (info.introduction != null && !info.introduction.equals(g.info.introduction)) {
                    g.info.introduction = info.introduction;
                    changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, null, info.introduction));
                }
                if (info.notification != null && !info.notification.equals(g.info.notification)) {
                    g.info.notification = info.notification;
                    changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, null, info.notification));
                }
                if (info.faceUrl != null && !info.faceUrl.equals(g.info.faceUrl)) {
                    g.info.faceUrl = info.faceUrl;
                    changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, null, info.faceUrl));
                }
                if (info.customInfo != null) {
                    if (g.info.customInfo == null) {
                        g.info.customInfo = new HashMap<>();
                    }
                    for (Map.Entry<String, byte[]> e : info.customInfo.entrySet()) {
                        g.info.customInfo.put(e.getKey(), e.getValue());
                        changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_CUSTOM, e.getKey(),
                                e.getValue() == null ? null : new String(e.getValue())));
                    }
                }
                if (!changes.isEmpty()) {
                    String groupID = g.info.groupID;
                    IMServer.notifyOthers(g, session.loginUser, l -> l.onGroupInfoChanged(groupID, changes));
                }
            }
        }
        IMServer.done(callback, code, V2TIMManager.describe(code));
    }

    /** The members whose role matches the filter (V2TIM_GROUP_MEMBER_FILTER_*, 0 for all), in one page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        int code;
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        result.memberInfoList = new ArrayList<>();
        synchronized (IMServer.class) {
            IMServer.Group g = IMServer.groups.get(groupID);
            code = session.loginError();
            if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0) {
                // nextSeq is never read here, and every matching member comes back in a single
                // page with result.nextSeq left at 0. The SDK instead pages the list and returns a
                // nextSeq that the next call passes back in.
                for (V2TIMGroupMemberFullInfo m : g.members.values()) {
                    int kind = m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER
                            : m.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN
                            : V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
                    if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL || (filter & kind) != 0) {
                        result.memberInfoList.add(IMServer.snapshot(m));
                    }
                }
            }
        }
        IMServer.done(callback, code, V2TIMManager.describe(code), result);
    }

    /** The number of the group's members that are logged in. */
    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        int code;
        int count = 0;
        synchronized (IMServer.class) {
            IMServer.Group g = IMServer.groups.get(groupID);
            code = session.loginError();
            if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0) {
                for (String userID : g.members.keySet()) {
                    if (IMServer.sessions.containsKey(userID)) {
                        count++;
                    }
                }
            }
        }
        IMServer.done(callback, code, V2TIMManager.describe(code), count);
    }

    /** Mutes a member for the given seconds (0 unmutes); a muted member's messages are refused. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        int code;
        synchronized (IMServer.class) {
            IMServer.Group g = IMServer.groups.get(groupID);
            V2TIMGroupMemberFullInfo m = g == null || userID == null ? null : g.members.get(userID);
            code = session.loginError();
            if (code == 0 && (seconds < 0 || IMServer.empty(userID))) {
                code = IMServer.ERR_INVALID_PARAMETERS;
            } else if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0 && (m == null || !IMServer.manages(g, session.loginUser))) {
                code = IMServer.ERR_GROUP_PERMISSION_DENY;
            } else if (code == 0) {
                m.muteUntil = seconds == 0 ? 0 : IMServer.now() + seconds;
                V2TIMGroupMemberChangeInfo change = new V2TIMGroupMemberChangeInfo();
                change.userID = userID;
                change.muteTime = seconds;
                List<V2TIMGroupMemberChangeInfo> changes = Collections.singletonList(change);
                IMServer.notifyOthers(g, session.loginUser, l -> l.onMemberInfoChanged(groupID, changes));
            }
        }
        IMServer.done(callback, code, V2TIMManager.describe(code));
    }

    /** Writes the name card of info's member: the member itself, the owner or an admin may. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        int code;
        synchronized (IMServer.class) {
            IMServer.Group g = IMServer.groups.get(groupID);
            V2TIMGroupMemberFullInfo m = g == null || info == null || info.userID == null ? null : g.members.get(info.userID);
            code = session.loginError();
            if (code == 0 && (info == null || IMServer.empty(info.userID))) {
                code = IMServer.ERR_INVALID_PARAMETERS;
            } else if (code == 0 && g == null) {
                code = IMServer.ERR_GROUP_NOT_FOUND;
            } else if (code == 0 && (m == null || !(info.userID.equals(session.loginUser) || IMServer.manages(g, session.loginUser)))) {
                code = IMServer.ERR_GROUP_PERMISSION_DENY;
            } else if (code == 0 && info.nameCard != null) {
                m.nameCard = info.nameCard;
            }
        }
        IMServer.done(callback, code, V2TIMManager.describe(code));
    }
}
