package com.tencent.qcloud.core.common;

/** Stand-in for Tencent Cloud SDK core (not served by Maven Central): a failure on the client side. */
public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(Throwable cause) {
        super(cause);
    }
}
