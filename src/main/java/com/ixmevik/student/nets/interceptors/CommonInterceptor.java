package com.ixmevik.student.nets.interceptors;

import android.text.TextUtils;

import com.ixmevik.student.profiles.ProfileManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Carries the session token. Every request gets the stored token in header "token"; a reply that
 * carries a header "token" (the login reply does) replaces the stored one.
 */
public class CommonInterceptor implements Interceptor {
    public static final String TOKEN = "token";

    public CommonInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = ProfileManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header(TOKEN, token).build();
        }
        Response response = chain.proceed(request);
        String newToken = response.header(TOKEN);
        if (!TextUtils.isEmpty(newToken)) {
            ProfileManager.getInstance().setToken(newToken);
        }
        return response;
    }
}
