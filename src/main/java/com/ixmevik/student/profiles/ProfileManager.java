/*
 * Holds the signed-in user's profile and token in a process-wide singleton, caching them in fields
 * and persisting them in the "per_profile_manager" SPUtils store. Getters load lazily from that
 * store on first use, and getUserInfo opens the login screen when no profile is stored. login and
 * autoLogin set the login flag and save a UserInfo through setUserInfo, which carries over an
 * earlier userSig and, for the same user, the class chosen in the application. logout clears the
 * profile and token, then notifies the registered logout listeners in order.
 */
package com.ixmevik.student.profiles;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.live.green.UtilsKt;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileManager {
    private static final String PER_DATA = "per_profile_manager";
    /**
     * Key for the stored publish-video date, a plain string kept in the same store as the profile.
     */
    private static final String PER_USER_DATE = "per_user_publish_video_date";
    private static final String PER_USER_INFO = "per_user_info";
    private static final String PER_TOKEN = "per_user_token";
    private static final String TAG = ProfileManager.class.getName();
    /**
     * Created when the class loads, so getInstance normally returns this object.
     */
    private static ProfileManager INSTANCE = new ProfileManager();
    private UserInfo mUserInfo = null;
    private String mToken;
    /**
     * Held only in memory and set by login, autoLogin and logout, so it starts false in every new
     * process even when a profile is stored.
     */
    private boolean isLogin = false;
    private List<Callback2<Integer, String>> mLoginCallback = new ArrayList<>();
    private List<Callback2<Integer, String>> mLogoutCallback = new ArrayList<>();
    /**
     * Null means not yet read from storage; after the first read it holds the stored string or "".
     */
    private String mUserPublishVideoDate;

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProfileManager();
        }
        return INSTANCE;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Returns "" rather than null when no user is cached or the id is empty; it reads only the
     * cached field and never loads from storage.
     */
    public String getUserId() {
        return mUserInfo == null || TextUtils.isEmpty(mUserInfo.userId)
                ? ""
                : mUserInfo.userId;
    }

    public String getUserSig() {
        return mUserInfo == null || TextUtils.isEmpty(mUserInfo.userSig)
                ? ""
                : mUserInfo.userSig;
    }

    /**
     * Synchronized with setToken so a load cannot overwrite a token being set; since the load
     * defaults to "", storage is read at most once until the process restarts.
     */
    public synchronized String getToken() {
        if (mToken == null) {
            loadToken();
        }
        return mToken;
    }

    public synchronized void setToken(String token) {
        mToken = token;
        // Written through at once; logout passes "" so later reads return "" without touching
        // storage.
        SPUtils.getInstance(PER_DATA).put(PER_TOKEN, mToken);
    }

    /**
     * With nothing stored, loadUserInfo caches an empty placeholder and starts the login screen,
     * so the result is non-null unless loading threw.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            loadUserInfo();
        }
        return mUserInfo;
    }

    public void setUserInfo(UserInfo info) {
        // Removes the stored JSON and the cache; the token is left to the caller, as logout does.
        if (info == null) {//Log out and clear user information
            Log.e(TAG, "setUserInfo: 删除用户信息");
            delUserInfo();
            this.mUserInfo = null;
        } else {//save user information
            // A new info without a userSig keeps the previous one. getUserInfo is only called
            // when a user is loaded or stored, so it does not open the login screen.
            if (TextUtils.isEmpty(info.userSig)
                    && hasUser()
                    && getUserInfo() != null) {
                info.userSig = getUserInfo().userSig;
            }
            // info.userId is dereferenced here, so a non-null info needs a userId whenever a
            // cached user has one.
            if (mUserInfo != null && mUserInfo.userId != null && info.userId.equals(mUserInfo.userId)) {
                // same user: the class chosen in the app takes precedence over the one in info
                Log.e(TAG, "setUserInfo: info.classesName = " + info.classesName);
                Log.e(TAG, "setUserInfo: info.classId = " + info.classId);
                Log.e(TAG, "setUserInfo: IREDApplication.chooseClassName = " + IREDApplication.chooseClassName);
                Log.e(TAG, "setUserInfo: IREDApplication.chooseClassId = " + IREDApplication.chooseClassId);

                // Both values must be non-empty to win; e.g. cached user "42" saved again with
                // classId "7" while the app chose "9" stores "9" and its name.
                if (!TextUtils.isEmpty(IREDApplication.chooseClassName) && !TextUtils.isEmpty(IREDApplication.chooseClassId)) {
                    info.classesName = IREDApplication.chooseClassName;
                    info.classId = IREDApplication.chooseClassId;
                }
            }
            this.mUserInfo = info;
            // Runs after the cache is assigned because saveUserInfo serializes mUserInfo, not the
            // argument.
            saveUserInfo();
        }
    }

    private void saveUserInfo() {
        try {
            // Any exception in saving is swallowed, so a failed write leaves the new profile in
            // memory only.
            SPUtils.getInstance(PER_DATA).put(PER_USER_INFO, GsonUtils.toJson(mUserInfo));
            // Both class keys are written when either value is non-empty; Android's putString with
            // null removes that key, and commit writes synchronously.
            if (!TextUtils.isEmpty(mUserInfo.classesName) || !TextUtils.isEmpty(mUserInfo.classId)) {
                SharedPreferencesUtil.INSTANCE.getSharePreference(UtilsKt.getContext()).edit()
                        .putString("STUDENT_CLASS_NAME", mUserInfo.classesName)
                        .commit();
                SharedPreferencesUtil.INSTANCE.getSharePreference(UtilsKt.getContext()).edit()
                        .putString("STUDENT_CLASS_ID", mUserInfo.classId)
                        .commit();
            }

        } catch (Exception e) {
        }
    }

    private void delUserInfo() {
        try {
            SPUtils.getInstance(PER_DATA).remove(PER_USER_INFO);
        } catch (Exception e) {
        }
    }

    private void loadUserInfo() {
        try {
            String json = SPUtils.getInstance(PER_DATA).getString(PER_USER_INFO);
            // SPUtils returns "" for a missing key, so an absent profile takes this branch.
            if (json.isEmpty()) {
                Log.e(TAG, "loadUserInfo: 用户信息为空");
                // The placeholder stays cached, so later getUserInfo calls return it without
                // starting the login screen again.
                mUserInfo = new UserInfo();
                // Starts from the application context as a new task and clears the existing task
                // stack.
                Intent intent = new Intent(IREDApplication.getApplication(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                IREDApplication.getApplication().startActivity(intent);
            } else {
                mUserInfo = GsonUtils.fromJson(json, UserInfo.class);
                // toString masks userSig, so this log line does not print the signature.
                Log.e(TAG, "loadUserInfo: userInfo = " + mUserInfo.toString());
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                ToastUtils.showShort("开发者注意:" + e.getMessage());
            }
            LogUtils.e(e.getMessage());
        }
    }

    private void loadToken() {
        // Defaults to "", so mToken is never null after this.
        mToken = SPUtils.getInstance(PER_DATA).getString(PER_TOKEN, "");
    }

    public String getAvatarUrl() {
        return mUserInfo == null ? "" : mUserInfo.userAvatar;
    }

    public String getUserName() {
        return mUserInfo == null || TextUtils.isEmpty(mUserInfo.userName)
                ? ""
                : mUserInfo.userName;
    }

    /**
     * A null response would clear the stored profile instead of saving one; onSuccess is called
     * synchronously and onFailed is never called here.
     */
    public void login(UserInfo response, final ActionCallback callback) {
        isLogin = true;
        setUserInfo(response);
        if (callback != null) {
            callback.onSuccess();
        }
        if (BuildConfig.DEBUG) {
            LogUtils.e(response);
        }
    }

    /**
     * Builds a minimal profile from the id alone; its empty userSig makes setUserInfo copy the
     * previous one when a user is present.
     */
    public void autoLogin(String userId, String userType, final ActionCallback callback) {
        isLogin = true;
        UserInfo userModel = new UserInfo();
        // Keeps the cached avatar, or "" when no user is cached.
        userModel.userAvatar = getAvatarUrl();
        userModel.userName = userId;
        userModel.mobile = userId;
        userModel.userId = userId;
        userModel.userType = userType;
        setUserInfo(userModel);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getUserPublishVideoDate() {
        if (mUserPublishVideoDate == null) {
            mUserPublishVideoDate = SPUtils.getInstance(PER_DATA).getString(PER_USER_DATE, "");
        }
        return mUserPublishVideoDate;
    }

    public void setUserPublishVideoDate(String date) {
        this.mUserPublishVideoDate = date;
        try {
            SPUtils.getInstance(PER_DATA).put(PER_USER_DATE, mUserPublishVideoDate);
        } catch (Exception e) {
        }
    }

    /**
     * Order: flag cleared, profile removed, token set to "", caller's callback, then every logout
     * listener with code 0.
     */
    public void logout(final ActionCallback callback) {
        isLogin = false;
        setUserInfo(null);
        getInstance().setToken("");
        if (callback != null) {
            callback.onSuccess();
        }
        notifyAllLogoutCallback(0, "退出登录成功");
    }

    public void checkNeedShowSecurityTips(Activity activity) {
    }


    /**
     * Whether a user is loaded or stored, so that getUserInfo returns it without opening the login
     * screen.
     */
    private boolean hasUser() {
        return mUserInfo != null || !SPUtils.getInstance(PER_DATA).getString(PER_USER_INFO).isEmpty();
    }

    /**
     * Returns true only when a profile is loaded and has a non-empty userId.
     */
    public boolean checkAndLogin() {
        // getUserInfo opens the login screen itself when no user is loaded or stored.
        boolean loginOpened = !hasUser();
        if (getInstance().getUserInfo() == null || TextUtils.isEmpty(getInstance().getUserId())) {
            if (!loginOpened) {
                Intent intent = new Intent();
                intent.setClass(IREDApplication.getApplication(), LoginActivity.class);
                // NEW_TASK is required to start an activity from the application context; unlike
                // loadUserInfo this launch does not clear the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IREDApplication.getApplication().startActivity(intent);
            }
            return false;
        }
        return true;
    }

    public void addLoginCallback(Callback2<Integer, String> callback2) {
        // contains compares with equals, so registering the same listener twice keeps one entry
        // and only logs in debug builds.
        if (!mLoginCallback.contains(callback2)) {
            mLoginCallback.add(callback2);
        } else {
            if (BuildConfig.DEBUG) {
                LogUtils.e("this login callback is exist !");
            }
        }
    }

    public void removeLoginCallback(Callback2 callback2) {
        mLoginCallback.remove(callback2);
    }

    public void clearLoginCallback() {
        mLoginCallback.clear();
    }

    public void notifyAllLoginCallback(int code, String msg) {
        // Listeners run in registration order on the caller's thread; one that adds or removes
        // listeners while running makes the list iterator throw ConcurrentModificationException.
        for (Callback2<Integer, String> item : mLoginCallback) {
            item.run(code, msg);
        }
    }

    public void addLogoutCallback(Callback2<Integer, String> callback2) {
        if (!mLogoutCallback.contains(callback2)) {
            mLogoutCallback.add(callback2);
        } else {
            if (BuildConfig.DEBUG) {
                LogUtils.e("this login callback is exist !");
            }
        }
    }

    public void removeLogoutCallback(Callback2 callback2) {
        mLogoutCallback.remove(callback2);
    }

    public void clearLogoutCallback() {
        mLogoutCallback.clear();
    }

    public void notifyAllLogoutCallback(int code, String msg) {
        // Same iteration rule as the login listeners applies here.
        for (Callback2<Integer, String> item : mLogoutCallback) {
            item.run(code, msg);
        }
    }

    /**
     * Within this class only onSuccess is ever invoked.
     */
    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}
