package com.ixmevik.student.nets;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/**
 * Makes COS (Tencent Cloud object storage) clients that sign with the caller's credentials, such
 * as the temporary key that MySessionCredentialProvider fetches from the server.
 */
public class CosServiceFactory {

    /**
     * A client with no region, enough to list the buckets.
     */
    public static CosXmlService getCosXmlService(Context context, QCloudCredentialProvider credentials, boolean isHttps) {
        return getCosXmlService(context, null, credentials, isHttps);
    }

    /**
     * A client for the buckets of one region.
     */
    public static CosXmlService getCosXmlService(Context context, String region, QCloudCredentialProvider credentials, boolean isHttps) {
        CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder().isHttps(isHttps);
        if (region != null) {
            builder.setRegion(region);
        }
        return new CosXmlService(context, builder.builder(), credentials);
    }
}
