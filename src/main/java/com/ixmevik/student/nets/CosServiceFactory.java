package com.ixmevik.student.nets;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

/**
 * Makes COS (Tencent Cloud object storage) clients that sign with the temporary key that
 * MySessionCredentialProvider fetches from the server, so no permanent key ships with the app.
 */
public class CosServiceFactory {

    /**
     * A client with no region, enough to list the buckets.
     */
    public static CosXmlService getCosXmlService(Context context, boolean isHttps) {
        return getCosXmlService(context, null, isHttps);
    }

    /**
     * A client for the buckets of one region.
     */
    public static CosXmlService getCosXmlService(Context context, String region, boolean isHttps) {
        CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder().isHttps(isHttps);
        if (region != null) {
            builder.setRegion(region);
        }
        return new CosXmlService(context, builder.builder(), new MySessionCredentialProvider());
    }
}
