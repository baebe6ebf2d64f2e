package com.tencent.cos.xml.listener;

/** Stand-in for Tencent COS: bytes sent so far out of the total. */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
