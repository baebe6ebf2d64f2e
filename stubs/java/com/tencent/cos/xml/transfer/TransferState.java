package com.tencent.cos.xml.transfer;

/** Stand-in for Tencent COS: the states of an upload task. */
public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, COMPLETED, FAILED
}
