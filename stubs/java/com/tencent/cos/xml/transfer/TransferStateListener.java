package com.tencent.cos.xml.transfer;

/** Stand-in for Tencent COS: told each time an upload task changes state. */
public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
