/*
 * Each constant pairs a numeric code with a message. EPManager passes these to EPCallback.onError
 * when a request fails.
 */
package cn.draberex.permission;

public enum EPResultCode {
    BELOW_M(0, "安卓版本小于6.0"),
    CONTEXT_NULL(1, "上下文未初始化"),
    PERMISSION_EMPTY(2, "准备申请的权限为空"),
    USER_DENY(3, "用户拒绝");
    
    int code;
    String msg;

    EPResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return this.code;
    }

    public String msg() {
        return this.msg;
    }
}
