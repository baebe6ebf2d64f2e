package com.tencent.cos.xml;

/**
 * Stand-in for Tencent COS: the region that a COS service is made with. The scheme and host are
 * not chosen here: the service talks to the app's backend replacement at the base URL setting.
 */
public class CosXmlServiceConfig {

    private final String region;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /** The scheme follows the base URL setting. */
        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
