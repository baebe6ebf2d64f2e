package com.tencent.android.tpush;

/** Stand-in for Tencent TPNS push (not served by Maven Central): the answer to a push operation. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
