package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMCustomElem (see V2TIMManager): the bytes of a custom
 * message.
 */
public class V2TIMCustomElem {
    byte[] data;

    public byte[] getData() {
        return data;
    }
}
