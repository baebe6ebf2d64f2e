package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMTextElem (see V2TIMManager): the text of a text message.
 */
public class V2TIMTextElem {
    String text;

    public String getText() {
        return text;
    }
}
