/*
 * Reads the installed app's versionName through the package manager, trims a dash suffix in debug
 * builds, and falls back to DEFAULT_VERSION when the lookup throws.
 */
package com.ixmevik.student.managers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.IREDApplication;

public class UpgradeManager {

    public static String DEFAULT_VERSION = "1.0.0";

    /**
     * 获取应用版本号
     */
    public static String getAppVersion() {
        try {
            PackageManager packageManager = IREDApplication.getApplication().getPackageManager();
            // getPackageName()是你当前类的包名, 0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(IREDApplication.getApplication().getPackageName(), 0);
            String version = packInfo.versionName;
            if (BuildConfig.DEBUG) {
                // Debug builds keep only the text before the first dash, e.g. "2.3.1-debug"
                // becomes "2.3.1"; a name without a dash comes back unchanged.
                int debugIndex = version.indexOf("-");
                if (debugIndex != -1) {
                    return version.substring(0, debugIndex);
                }
            }
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the lookup or trimming lands here, so callers always get a non-null
            // version string.
            return DEFAULT_VERSION;
        }
    }

}
