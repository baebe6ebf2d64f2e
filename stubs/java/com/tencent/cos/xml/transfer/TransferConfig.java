package com.tencent.cos.xml.transfer;

/** Stand-in for Tencent COS: upload settings; the app only uses the defaults. */
public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
