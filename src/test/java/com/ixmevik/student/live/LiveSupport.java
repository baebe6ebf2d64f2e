/*
 * Helpers that drive the live screens from outside and read their private state. goLive opens
 * NewAnchorActivity through its static start, picks its intent out of the started activities,
 * creates the CallService the screen requested and clicks the start view. click, presenter, field
 * and answered use reflection to reach the click listener's last-click time, BaseActivity's
 * mPresenter and a presenter's list of Disposables. Audience registers IM and TRTC listeners for a
 * second user and collects what arrives into fields that tests poll with JobSupport.waitFor.
 */
package com.ixmevik.student.live;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmevik.student.CallService;
import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.common.CommonConfig;
import com.ixmevik.student.mvp.live.anchor.NewAnchorActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The live room's tests: sign in, go live with the anchor screen, and an audience user in the room. */
final class LiveSupport {
    private LiveSupport() {
    }

    static IRedRoomInfo room(int roomId) {
        // blockingFirst waits for the first reply, so the room info is returned synchronously.
        return RetrofitManager.getInstance().createReq().getSingleRoomInfo(roomId).blockingFirst().getData();
    }

    /** Opens the anchor screen for the room, runs the CallService it starts and presses "start live". */
    static NewAnchorActivity goLive(int roomId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // start needs an Activity to launch from, so a blank one is built only for this call.
        NewAnchorActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), false, room(roomId));
        Intent intent;
        // Skips unrelated started intents until one targets NewAnchorActivity; if none does,
        // getNextStartedActivity returns null and the loop ends with a NullPointerException.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!NewAnchorActivity.class.getName().equals(intent.getComponent().getClassName()));
        // Robolectric records started activities without launching them, so the captured intent is
        // built into an activity and taken through create, start and resume.
        NewAnchorActivity anchor = Robolectric.buildActivity(NewAnchorActivity.class, intent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        if (service == null || !CallService.class.getName().equals(service.getComponent().getClassName())) {
            throw new AssertionError("the anchor screen did not start CallService: " + service);
        }
        // Only create() runs, so the service's onCreate is called but not onStartCommand.
        Robolectric.buildService(CallService.class, service).create();
        // Runs the work posted to the main thread before the start view is clicked.
        shadowOf(getMainLooper()).idle();
        click(anchor.findViewById(R.id.ly_ready_start_live));
        JobSupport.waitFor(() -> anchor.findViewById(R.id.ly_live).getVisibility() == View.VISIBLE);
        return anchor;
    }

    /** Clicks as a user would, one click a while after the last, so the app's double-click guard lets it through. */
    static void click(View view) {
        // Idling first lets pending UI work settle before the click.
        shadowOf(getMainLooper()).idle();
        try {
            // View keeps its click listener inside mListenerInfo; a view that never had a listener
            // set leaves it null, and the getClass call below then throws NullPointerException.
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            Field onClick = listeners.getClass().getDeclaredField("mOnClickListener");
            onClick.setAccessible(true);
            Object listener = onClick.get(listeners);
            if (listener instanceof NoDoubleClickListener) {
                Field last = NoDoubleClickListener.class.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                // With lastClickTime at 0, the gap since the "last" click equals the whole current
                // clock value, so the guard's interval check passes.
                last.setLong(listener, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** The view with this id in the most recently shown dialog that has one, or null. */
    static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog backward, so the newest dialog holding the id
        // wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <P> P presenter(Object activity) {
        try {
            // mPresenter is declared on BaseActivity, and getDeclaredField sees only one class's
            // own fields, so it is looked up there; the unchecked cast means a wrong P fails with
            // ClassCastException where the caller assigns it.
            Field f = com.ixmevik.student.mvp.base.BaseActivity.class.getDeclaredField("mPresenter");
            f.setAccessible(true);
            return (P) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The value of the named field of the object, declared in its class or a superclass. */
    static Object field(Object object, String name) {
        // Climbs the hierarchy because getDeclaredField ignores inherited fields; the first match
        // from the subclass upward wins.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached once the loop passes Object and getSuperclass returns null.
        throw new AssertionError("no field " + name + " in " + object.getClass());
    }

    /** Whether every request that the presenter bound to its screen has had its reply. */
    static boolean answered(Object presenter) {
        // The list name is used as it stands; an empty list returns true, and any entry not yet
        // disposed returns false.
        for (Object request : (List<?>) field(presenter, "dangrousDisp")) {
            if (!((io.reactivex.disposables.Disposable) request).isDisposed()) {
                return false;
            }
        }
        return true;
    }

    /** Acts as the given user on the IM stand-in (a login makes that user's session current). */
    static void actAs(UserInfo user) {
        // The null callback means the login's result is not awaited here.
        V2TIMManager.getInstance().login(user.userId, user.userSig, null);
    }

    /** Another user watching the room on the IM and real-time-video stand-ins. */
    static final class Audience {
        /**
         * Entries are "cmd:message" strings built from each custom group message.
         */
        final List<String> customMessages = new ArrayList<>();
        final List<String> textMessages = new ArrayList<>();
        /**
         * User ids whose video is currently available to this audience member.
         */
        final Set<String> videos = new HashSet<>();
        boolean dismissed;

        Audience(UserInfo user, int roomId, UserInfo anchor) {
            actAs(user);
            V2TIMManager im = V2TIMManager.getInstance();
            im.addSimpleMsgListener(new V2TIMSimpleMsgListener() {
                @Override
                public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
                    // The bytes are read as UTF-8 JSON; both "cmd" and "message" must be present,
                    // so {"cmd":"a","message":"b"} is stored as "a:b".
                    JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                    customMessages.add(json.get("cmd").getAsString() + ":" + json.get("message").getAsString());
                }

                @Override
                public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                    textMessages.add(text);
                }
            });
            im.setGroupListener(new com.tencent.imsdk.v2.V2TIMGroupListener() {
                @Override
                public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                    dismissed = true;
                }
            });
            // The group id is the room number as text, so room 202 joins group "202".
            im.joinGroup(String.valueOf(roomId), "", null);
            // A sub-cloud is a second TRTCCloud instance, so this listener and room entry are kept
            // apart from the shared instance.
            TRTCCloud cloud = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).createSubCloud();
            cloud.setListener(new TRTCCloudListener() {
                @Override
                public void onUserVideoAvailable(String userId, boolean available) {
                    if (available) {
                        videos.add(userId);
                    } else {
                        videos.remove(userId);
                    }
                }
            });
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(CommonConfig.SDKAPPID, user.userId, user.userSig, roomId, "", "");
            params.role = TRTCCloudDef.TRTCRoleAudience;
            cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
            // Returns the IM session to the anchor so later app calls act as the anchor, then
            // idles so pending callbacks are delivered.
            actAs(anchor);
            shadowOf(getMainLooper()).idle();
        }

        /**
         * Matches on the prefix cmd + ":", so got("gift") finds "gift:3" but not "gifts:3".
         */
        boolean got(String cmd) {
            for (String m : customMessages) {
                if (m.startsWith(cmd + ":")) {
                    return true;
                }
            }
            return false;
        }
    }
}
