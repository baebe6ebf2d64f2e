package com.ixmevik.student.nets;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

/**
 * Makes COS (Tencent Cloud object storage) clients that sign with a permanent secret id and key.
 */
public class CosServiceFactory {
    // Seconds that each signature stays valid.
    private static final long KEY_DURATION = 300;

    /**
     * A client with no region, enough to list the buckets.
     */
    public static CosXmlService getCosXmlService(Context context, String secretId, String secretKey, boolean isHttps) {
        return getCosXmlService(context, null, secretId, secretKey, isHttps);
    }

    /**
     * A client for the buckets of one region.
     */
    public static CosXmlService getCosXmlService(Context context, String region, String secretId, String secretKey, boolean isHttps) {
        CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder().isHttps(isHttps);
        if (region != null) {
            builder.setRegion(region);
        }
        return new CosXmlService(context, builder.builder(), new ShortTimeCredentialProvider(secretId, secretKey, KEY_DURATION));
    }
}
