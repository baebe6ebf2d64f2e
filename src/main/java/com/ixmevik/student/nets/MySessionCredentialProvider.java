package com.ixmevik.student.nets;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        // Returns null; usable credentials are built only through fetchNew.
        return null;
    }

    /**
     * 用传入的临时密钥构建会话凭证
     */
    protected QCloudLifecycleCredentials fetchNew(String tmpSecretId, String tmpSecretKey, String sessionTokens, long expiredTimes) throws QCloudClientException {
        // The start time is fixed and only the expiry comes from the caller. Both are epoch
        // seconds, so expiredTimes must be given in seconds, not milliseconds.
        long startTime = 1556182000L; // 时间戳，单位秒
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionTokens,
                startTime, expiredTimes);
    }
}
