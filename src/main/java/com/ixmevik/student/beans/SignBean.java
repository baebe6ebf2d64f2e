/*
 * Gson record of a signing reply: a signature, a request id, two expiry values and a nested
 * credentials object.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignBean extends BaseBean implements Serializable {
    @SerializedName("sign")
    public String sign;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("expiration")
    public String expiration;
    @SerializedName("credentials")
    public credentialsBean credentials;
    @SerializedName("expiredTime")
    public long expiredTime;

    /**
     * Non-static inner class bound from the "credentials" object. Its token field reads the
     * "sessionToken" key.
     */
    public class credentialsBean{
        @SerializedName("tmpSecretId")
        public String tmpSecretId;
        @SerializedName("tmpSecretKey")
        public String tmpSecretKey;
        @SerializedName("sessionToken")
        public String token;

    }
}
