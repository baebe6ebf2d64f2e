/*
 * Supplies COS SDK session credentials by requesting a temporary key from the app's server.
 * fetchNewCredentials performs the request and hands its fields to fetchNew. fetchNew wraps them
 * in SessionQCloudCredentials with a fixed start time and the server's expiry.
 */
package com.ixmevik.student.nets;

import com.ixmevik.student.beans.SignBean;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {

    /**
     * Fetches a temporary key from the server. The SDK asks for credentials off the main thread,
     * so the request is waited for here.
     */
    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        try {
            // blockingFirst waits for the first emission. getData and the credentials field are
            // used directly, so any failure along this chain surfaces as a runtime exception.
            SignBean sign = RetrofitManager.getInstance().createReq().getCOSToken().blockingFirst().getData();
            return fetchNew(sign.credentials.tmpSecretId, sign.credentials.tmpSecretKey, sign.credentials.token, sign.expiredTime);
        } catch (RuntimeException e) {
            // Rethrowing as QCloudClientException turns network or parsing failures into the
            // checked credential error the SDK declares.
            throw new QCloudClientException(e);
        }
    }

    /**
     * 用传入的临时密钥构建会话凭证
     */
    protected QCloudLifecycleCredentials fetchNew(String tmpSecretId, String tmpSecretKey, String sessionTokens, long expiredTimes) throws QCloudClientException {
        long startTime = 1556182000L; // 时间戳，单位秒
        // The server's expiredTime becomes the end of the validity window, passed unchanged.
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionTokens,
                startTime, expiredTimes);
    }
}
