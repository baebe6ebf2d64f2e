package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Tencent TPNS push registration: there is no push cloud here, so registering
 * answers with a device token made once for this install and kept in SharedPreferences.
 */
public class XGPushManager {

    private static final String PREFS = "tpush";
    private static final String KEY_TOKEN = "token";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        if (XGPushConfig.debug) {
            Log.d("XGPushManager", "registerPush token " + token);
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }
}
