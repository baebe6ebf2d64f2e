/*
 * Both methods do nothing; subclasses override the results they need.
 */
package cn.draberex.permission;

import java.util.List;

public class EPCallback {
    public void onError(EPResultCode resultCode, List<String> unGrantedP) {
    }

    public void onSuccess(List<String> grantedP, List<String> unGrantedP) {
    }
}
