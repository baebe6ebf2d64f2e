package com.tencent.qcloud.core.auth;

/** Stand-in for Tencent Cloud SDK core: credentials that hold for a span of time. */
public interface QCloudLifecycleCredentials {

    String getSecretId();

    /** Whether the credentials hold now. */
    boolean isValid();
}
