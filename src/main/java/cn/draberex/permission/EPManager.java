package cn.draberex.permission;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Builds and runs runtime permission requests through a fluent chain. with() wraps a context,
 * callback() and the permissions() overloads collect state on the instance, and request() checks
 * the SDK level, the context and the list before asking the system. An Activity context requests
 * directly; any other context launches EPActivity with the list and a request code. Results come
 * back through the static onRequestPermissionsResult, which finds the registered callback by
 * identity hash and splits the permissions into granted and denied. Static helpers check single
 * permissions, including those granted on settings screens.
 */
public class EPManager {
    static final String CALLBACK_TAG = "callback_tag";
    static final String PERMISSIONS = "permissions";
    /**
     * Holds the last non-null callback passed to callback(). It is replaced, not appended,
     * although each one also stays in mCallbackList.
     */
    private EPCallback mCallback;
    private Context mContext;
    /**
     * Created lazily by any permissions() overload and null if none was called; duplicates are
     * kept in the order they were added.
     */
    private ArrayList<String> mPermissions;
    /**
     * Shared by all instances; an entry leaves when a result matches it or when request() fails
     * early, so callbacks whose request never returns stay here.
     */
    private static ArrayList<EPCallback> mCallbackList = new ArrayList<>();

    private EPManager(Context context) {
        this.mContext = context;
    }

    public static EPManager with(Context context) {
        return new EPManager(context);
    }

    /**
     * Each non-null call registers the callback in the shared list. Calling twice leaves the
     * earlier callback registered, but only the latest one is used for this request.
     */
    public EPManager callback(EPCallback callback) {
        if (callback != null) {
            this.mCallback = callback;
            mCallbackList.add(callback);
        }
        return this;
    }

    /**
     * Null varargs are ignored but still leave an empty list, so request() reports
     * PERMISSION_EMPTY with an empty list instead of null.
     */
    public EPManager permissions(String... permissions) {
        if (this.mPermissions == null) {
            this.mPermissions = new ArrayList<>();
        }
        if (permissions != null) {
            this.mPermissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    /**
     * Flattens several arrays in order and skips null ones; for example ({A,B}, null, {C}) adds A,
     * B, C.
     */
    public EPManager permissions(String[]... permissions) {
        if (this.mPermissions == null) {
            this.mPermissions = new ArrayList<>();
        }
        if (permissions == null) {
            return this;
        }
        for (String[] permission : permissions) {
            if (permission != null) {
                this.mPermissions.addAll(Arrays.asList(permission));
            }
        }
        return this;
    }

    public EPManager permissions(List<String> permissions) {
        if (this.mPermissions == null) {
            this.mPermissions = new ArrayList<>();
        }
        if (permissions != null) {
            this.mPermissions.addAll(permissions);
        }
        return this;
    }

    public void request() {
        request(false);
    }

    /**
     * needAll appends every permission declared in the manifest to those already given. Each early
     * failure removes the callback from the shared list before onError, because no result will
     * arrive to remove it.
     */
    public void request(boolean needAll) {
        // The checks run in the order SDK, context, list; without a callback a failure returns
        // silently.
        if (!isOverM()) {
            EPCallback callback = this.mCallback;
            if (callback != null) {
                mCallbackList.remove(callback);
                callback.onError(EPResultCode.BELOW_M, this.mPermissions);
                return;
            }
            return;
        }
        Context context = this.mContext;
        if (context == null) {
            EPCallback callback = this.mCallback;
            if (callback != null) {
                mCallbackList.remove(callback);
                callback.onError(EPResultCode.CONTEXT_NULL, this.mPermissions);
                return;
            }
            return;
        }
        if (needAll) {
            // When the manifest lookup gives null, the List overload adds nothing.
            permissions(getManifestPermissions(context));
        }
        ArrayList<String> permissionList = this.mPermissions;
        if (permissionList != null && !permissionList.isEmpty()) {
            Context requestContext = this.mContext;
            if (requestContext instanceof Activity) {
                Activity activity = (Activity) requestContext;
                // requestPermissions exists only from API 23, which the isOverM check above
                // guarantees here.
                String[] permissionArray = this.mPermissions.toArray(new String[0]);
                EPCallback callback = this.mCallback;
                // the callback's identity hash is the request code, so the result can be matched back to it
                activity.requestPermissions(permissionArray, callback == null ? 1 : System.identityHashCode(callback));
                return;
            }
            // Other contexts go through EPActivity, which makes the request for them and reports
            // to onRequestPermissionsResult.
            requestPWithoutActivity(requestContext, this.mPermissions, this.mCallback);
            return;
        }
        EPCallback callback = this.mCallback;
        if (callback != null) {
            mCallbackList.remove(callback);
            callback.onError(EPResultCode.PERMISSION_EMPTY, this.mPermissions);
        }
    }

    private void requestPWithoutActivity(Context context, ArrayList<String> permsToRequest, EPCallback callback) {
        Intent intent = new Intent(context, EPActivity.class);
        // Needed to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Uses the same request code as the direct path, and 1 when there is no callback.
        bundle.putInt(CALLBACK_TAG, callback == null ? 1 : System.identityHashCode(callback));
        bundle.putStringArrayList(PERMISSIONS, permsToRequest);
        intent.putExtras(bundle);
        this.mContext.startActivity(intent);
    }

    /**
     * Walks the shared list, drops any null entries it passes, and settles and removes only the
     * first callback whose identity hash equals the request code. Calls with a null array, or with
     * fewer results than permissions, are ignored and leave the callback registered.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions != null && grantResults != null && permissions.length <= grantResults.length) {
            Iterator<EPCallback> it = mCallbackList.iterator();
            while (it.hasNext()) {
                EPCallback callback = it.next();
                if (callback == null) {
                    it.remove();
                } else if (System.identityHashCode(callback) == requestCode) {
                    settleResult(permissions, grantResults, callback);
                    it.remove();
                    return;
                }
            }
        }
    }

    private static void settleResult(String[] permissions, int[] grantResults, EPCallback callback) {
        ArrayList<String> pDeniedList = new ArrayList<>();
        ArrayList<String> pGrantedList = new ArrayList<>();
        // Results pair with permissions by index; grantResults entries beyond permissions.length
        // are ignored.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                pGrantedList.add(permissions[i]);
            } else {
                pDeniedList.add(permissions[i]);
            }
        }
        // One grant is enough for success. For example, CAMERA granted and MIC denied calls
        // onSuccess([CAMERA], [MIC]). If everything is denied, or the permissions array is empty,
        // onError(USER_DENY, denied) is called.
        if (pGrantedList.size() == 0) {
            callback.onError(EPResultCode.USER_DENY, pDeniedList);
        } else {
            callback.onSuccess(pGrantedList, pDeniedList);
        }
    }

    public static void showSettingPage(Context context) {
        SettingPage.start(context);
    }

    /**
     * Returns true below API 23 or for a null or empty name, and false for a null context. Three
     * special permissions granted on settings screens use their own checks; every other permission
     * uses checkSelfPermission.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (isOverM() && !TextUtils.isEmpty(permission)) {
            boolean result = true;
            if (context == null) {
                return false;
            }
            if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                return hasNotificationPolicyPermission(context);
            }
            if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                return hasOverlaysPermission(context);
            }
            if (permission.equals("android.permission.REQUEST_INSTALL_PACKAGES")) {
                return hasInstallPermission(context);
            }
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
            return result;
        }
        return true;
    }

    public static boolean hasNotificationPolicyPermission(Context context) {
        if (!isOverN()) {
            return true;
        }
        // "notification" is Context.NOTIFICATION_SERVICE; a missing manager counts as not granted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        return notificationManager != null && notificationManager.isNotificationPolicyAccessGranted();
    }

    public static void requestNotificationPolicyPermission(Context context) {
        // Does nothing for a null context or below API 24. It only opens the settings screen and
        // does not report whether access was given.
        if (context == null || !isOverN()) {
            return;
        }
        Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
        context.startActivity(intent);
    }

    /**
     * Stops at the first missing permission. Null entries are skipped and keep the previous
     * result, so {A, null, B} with B missing returns false and an all-null array returns true.
     */
    public static boolean hasPermission(Context context, String[] permissionArray) {
        if (permissionArray == null || permissionArray.length == 0) {
            return true;
        }
        boolean result = true;
        for (String permission : permissionArray) {
            if (permission != null) {
                result = hasPermission(context, permission);
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Counts a permission as permanently denied when it is not held and the system would show no
     * rationale for it. A permission that was never asked also matches this test.
     */
    public static boolean hasPermanentDenied(Activity activity, String permission) {
        if (activity == null) {
            return false;
        }
        if (permission == null || !isOverM()) {
            return false;
        }
        boolean result = false;
        if (!hasPermission(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
            result = true;
        }
        return result;
    }

    /**
     * True as soon as any one permission is permanently denied; a null or empty array gives false.
     */
    public static boolean hasPermanentDenied(Activity activity, String[] permissionArray) {
        if (permissionArray == null || permissionArray.length == 0) {
            return false;
        }
        boolean result = false;
        for (String permission : permissionArray) {
            result = hasPermanentDenied(activity, permission);
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when the package lookup fails or no permissions are declared.
     */
    private static List<String> getManifestPermissions(Context context) {
        try {
            // Without GET_PERMISSIONS, requestedPermissions stays null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) {
                return null;
            }
            return Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * API 23 is the first level with runtime permission requests.
     */
    public static boolean isOverM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOverO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isOverN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * canRequestPackageInstalls exists from API 26; earlier levels report true.
     */
    private static boolean hasInstallPermission(Context context) {
        if (isOverO()) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    private static boolean hasOverlaysPermission(Context context) {
        if (isOverM()) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
