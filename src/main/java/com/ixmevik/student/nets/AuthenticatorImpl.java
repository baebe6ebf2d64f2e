package com.ixmevik.student.nets;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class AuthenticatorImpl implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) {
        // No credentials are available to add, so the challenge is not answered.
        return null;
    }
}
