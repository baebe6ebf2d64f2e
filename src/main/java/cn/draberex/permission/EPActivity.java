/*
 * Runs a runtime permission request for callers whose context is not an Activity. It reads the
 * request code and permission list from its launch extras, asks the system, passes the result to
 * EPManager's static dispatcher and then finishes.
 */
package cn.draberex.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class EPActivity extends Activity {
    private ArrayList<String> mPermissions;
    private int requestCode = 1;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            this.requestCode = getIntent().getExtras().getInt(EPManager.CALLBACK_TAG, 1);
            this.mPermissions = getIntent().getExtras().getStringArrayList(EPManager.PERMISSIONS);
        }
        ArrayList<String> permissionList = this.mPermissions;
        // An empty list or an SDK below 6.0 cannot be requested, so the activity finishes at once
        // and nothing is reported back.
        if (permissionList == null || permissionList.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("EPActivity", "requestPermissions error");
            finish();
            return;
        }
        requestPermissions(this.mPermissions.toArray(new String[0]), this.requestCode);
        Log.v("EPActivity", "requestPermissions");
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is the callback's identity hash, which lets EPManager find the callback
        // that is waiting.
        EPManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v("EPActivity", "onRequestPermissionsResult requestCode:" + requestCode);
        finish();
    }
}
