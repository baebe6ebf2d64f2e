/*
 * Hosts the main screen: a bottom navigation bar with three fragment tabs, a two-press back exit
 * and a forced self-update flow. On create it starts push setup and IM login, builds the tabs and
 * asks MainPresenter to look for a live session to resume. Each onStart asks the server for the
 * latest version. When the server number is above the installed versionCode, it secures storage
 * permission and shows a non-cancelable progress dialog. It then downloads the APK with
 * FileDownloader into singlePath and hands the finished file to installApkO, which installs it
 * only if its package name and signatures match this app.
 */
package com.ixmevik.student.mvp.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import cn.draberex.permission.EPCallback;
import cn.draberex.permission.EPManager;
import cn.draberex.permission.EPResultCode;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BaseActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.course.CourseFragment;
import com.ixmevik.student.mvp.live.LiveFragment;
import com.ixmevik.student.mvp.live.green.UtilsKt;
import com.ixmevik.student.mvp.mine.MineFragment;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.CacheUtil;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.BottomNavBarView;
import com.ixmevik.student.views.TextConfirmDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements MainConstract.IMainView, BottomNavBarView.OnNavBarChangedListener {
    /**
     * Tags identify tabs inside the nav bar: COURSE_TAG holds CourseFragment and is selected at
     * start, WORF_TAG holds LiveFragment, and EXAMINE_TAG holds MineFragment.
     */
    private static final String COURSE_TAG = "courses";
    private static final String EXAMINE_TAG = "myExamines";
    private static final String VIDEOROOMS_TAG = "videoRooms";
    private static final String WORF_TAG = "work";


    private BottomNavBarView mNavBarView = null;

    /**
     * Current download task and the id returned by its start(). The id stays 0 until a download
     * has started, and deleteDownload passes it to FileDownloader.clear.
     */
    BaseDownloadTask singleTask;
    private int singleTaskId = 0;
    /**
     * Download directory under external storage, ired/apk. startDownload uses it as a directory so
     * the library picks the file name, and filePath becomes this path plus that name once
     * blockComplete or completed runs.
     */
    private String singlePath = Environment.getExternalStorageDirectory() + File.separator + "ired" + File.separator + "apk";
    private String filePath = singlePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((IREDApplication) getApplication()).initXGPush();
        UtilsKt.imLogin();
        mNavBarView = findViewById(R.id.bottom_navbar);
        createNavBar();
        // Looks for a live session to resume; see MainPresenter.checkExceptionLive.
        mPresenter.checkExceptionLive();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops the support library's saved fragment state, so fragments are not restored from the
        // bundle; onCreate rebuilds the tabs through createNavBar instead.
        outState.remove("android:support:fragments");
    }

    public void createNavBar() {
        ColorStateList titleColor = ContextCompat.getColorStateList(this, R.color.tab_bottom_title_selector);
        // Tabs are hosted in content_container with the support fragment manager and added in the
        // order course, live, mine. listener and initialize come before setNavItemSelected, so the
        // course tab is the first one shown.
        mNavBarView
                .setup(R.id.content_container, getSupportFragmentManager())
                .addTab(BottomNavBarView.TabItemInfo.create(COURSE_TAG, getString(R.string.my_course), ContextCompat.getDrawable(this, R.drawable.bg_tab_bottom_course)).setTitleColor(titleColor).with(CourseFragment.class))
                .addTab(BottomNavBarView.TabItemInfo.create(WORF_TAG, getString(R.string.videorooms), ContextCompat.getDrawable(this, R.drawable.bg_tab_bottom_work)).setTitleColor(titleColor).with(LiveFragment.class))
                .addTab(BottomNavBarView.TabItemInfo.create(EXAMINE_TAG, getString(R.string.home_text4), ContextCompat.getDrawable(this, R.drawable.bg_tab_bottom_examine)).setTitleColor(titleColor).with(MineFragment.class))
                .listener(this)
                .initialize()
                .setNavItemSelected(COURSE_TAG);
    }

    @Override
    public MainPresenter getPresenter() {
        // Each call builds a new presenter bound to this activity.
        return new MainPresenter(this);
    }

    /**
     * Selecting or reselecting a tab takes no extra action in this activity.
     */
    @Override
    public void onNavItemSelected(String tag, BottomNavBarView btmNavBar) {

    }

    @Override
    public void onNavItemSelectedRepeat(String tag, BottomNavBarView btmNavBar) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.e("onStart ---> ExamineMainActivity");
        // Runs on every start, so the version check repeats each time the activity comes back to
        // the foreground.
        initUpdateCheck();
    }

    private void initUpdateCheck() {
        RetrofitManager.getInstance().createReq()
                .getNewVersionUsingGET()
                .compose(BaseModel.observableToMain())
                .subscribe(response -> {
                    // Only a 200 response with data goes on. Any exception while parsing or
                    // looking up the package, such as a non-numeric versionsNum, ends the check
                    // with no message.
                    if (response != null && response.getCode() == 200 && response.getData() != null) {
                        try {
                            // versionsNum is parsed as a double and compared with the installed
                            // versionCode. A server value of "12" against versionCode 11 gives
                            // 12.0 > 11 and starts the update; an equal or lower number does
                            // nothing.
                            double num = Double.parseDouble(response.getData().get("versionsNum"));
                            PackageManager pm = IREDApplication.getApplication().getPackageManager();
                            PackageInfo pi = pm.getPackageInfo(IREDApplication.getApplication().getPackageName(), 0);
                            if (num > pi.versionCode) {
                                // Both read and write storage permission are needed before the
                                // download. If they are already held, the update starts at once.
                                if (!EPManager.hasPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {//不具有权限
                                    EPManager.with(this)
                                            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .callback(new EPCallback() {

                                                @Override
                                                public void onError(EPResultCode errorCode, List<String> unGrantedP) {
                                                    // Denial shows a single-button dialog whose button
                                                    // exits the whole app, so the update cannot be
                                                    // skipped.
                                                    new TextConfirmDialog(MainActivity.this,
                                                            (confirmView, dialog) -> {
                                                                IREDApplication.exitApp();
                                                            dialog.closeDialog();
                                                        }).content("请去手机设置中开启本应用的存储权限")
                                                            .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                                            .title("权限")
                                                            .single("好的")
                                                            .show();
                                                    super.onError(errorCode, unGrantedP);
                                                }

                                                @Override
                                                public void onSuccess(List<String> grantedP, List<String> unGrantedP) {
                                                    // Two granted entries means both requested
                                                    // permissions were granted. Anything fewer shows the
                                                    // same exit dialog as onError.
                                                    if (grantedP.size() == 2) {
                                                        showUpdateDialogAndDownload(response.getData().get("desc"), response.getData().get("pathUrl"));
                                                    } else {
                                                        new TextConfirmDialog(MainActivity.this,
                                                                (confirmView,
                                                                 dialog) -> {
                                                            IREDApplication.exitApp();
                                                            dialog.closeDialog();
                                                        }).content("请去手机设置中开启本应用的存储权限")
                                                                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                                                .title("权限")
                                                                .single("好的")
                                                                .show();
                                                    }
                                                }
                                            }).request();
                                } else {
                                    showUpdateDialogAndDownload(response.getData().get("desc"), response.getData().get("pathUrl"));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> {
                    // A network failure is only logged; the next onStart tries again.
                    Log.e("chenming", "initUpdateCheck: " + throwable.getLocalizedMessage());
                });
    }

    /**
     * 开始下载
     */
    public void startDownload(String apkUrl, ProgressDialog progressDialog) {
        // Old files and the previous task record are removed before each new download.
        FileDownloadUtils.setDefaultSaveRootPath(singlePath);
        deleteDownload();
        // setPath with true treats singlePath as a directory. setCallbackProgressTimes(300) and
        // setMinIntervalUpdateSpeed(400) limit how many progress callbacks arrive and how often,
        // in milliseconds, the speed is recomputed.
        singleTask = FileDownloader.getImpl().create(apkUrl).setPath(singlePath, true).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setListener(new FileDownloadSampleListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.d("pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes,
                                    int totalBytes) {
                LogUtils.d("progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes) + ",speed:" + task.getSpeed());
                // The byte fraction is scaled to the dialog's 0–100 range: 512 of 2048 bytes gives
                // 0.25 * 100 = 25.
                progressDialog.setProgress((int) ((soFarBytes * 1.0 / totalBytes) * 100));

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                LogUtils.d("blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());
                // filePath is rebuilt from the name the library chose for the file.
                filePath = singlePath + File.separator + task.getFilename();
            }


            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtils.d("completed taskId:" + task.getId() + ",isReuse:" + task.reuse());
                filePath = singlePath + File.separator + task.getFilename();
                // The install starts as soon as the file is complete.
                installApkO(filePath);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes,
                                  int totalBytes) {
                LogUtils.d("paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtils.d("error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                // On failure the dialog is closed and the user is told to reopen the app; nothing
                // in this activity retries.
                progressDialog.dismiss();
                ToastUtil.makeText(MainActivity.this, "下载失败，请重新打开应用重试");

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogUtils.d("warn taskId:" + task.getId());

            }

        });
        // start() returns the task id, which is kept for deleteDownload.
        singleTaskId = singleTask.start();
    }

    public void installApkO(String downloadApkPath) {

        // The file is refused, with only a log line, unless isSignedLikeThisApp accepts it.
        if (!isSignedLikeThisApp(downloadApkPath)) {
            LogUtils.e("apk package or signature does not match this app: " + downloadApkPath);
            return;
        }

        //兼容8.0
        boolean haveInstallPermission;
        // From API 26 the user must allow this app to install unknown apps. Without that
        // permission the user is sent to the settings screen with request code 4, and no install
        // starts in this call. Older versions install directly.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            //先获取是否有安装未知来源应用的权限
            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                // 去设置页面授权
                Uri packageUri = Uri.parse("package:" + AppUtils.getAppPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 4);
            } else {//有权限直接安装
                LogUtils.d("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApp(downloadApkPath);
            }
        } else {
            AppUtils.installApp(downloadApkPath);
        }
    }

    /**
     * Returns true only if the archive can be parsed, declares this app's package name and carries
     * at least one signature. Its signature array must also equal the installed app's signatures
     * element by element. If this package cannot be found, the result is false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * singleTaskId is 0 until the first download has started. The files in singlePath are deleted
     * first, so the directory itself can be deleted. The result is only logged.
     */
    public void deleteDownload() {
        // Removes the task's record and its file from the library, by id and path.
        boolean deleteData = FileDownloader.getImpl().clear(singleTaskId, singlePath);

        File targetFile = new File(singlePath);
        boolean delate = false;
        if (targetFile.exists()) {
            CacheUtil.deleteDir(targetFile);
            delate = targetFile.delete();
        }
        LogUtils.d("delete_single file,deleteDataBase:" + deleteData + ",mSinglePath:" + singlePath + ",delate:" + delate);
        // Also removes the library's temporary file for this path.
        new File(FileDownloadUtils.getTempPath(singlePath)).delete();
    }


    private void showUpdateDialogAndDownload(String msg, String pathUrl) {
        // Progress runs from 0 to 100 to match the percentage from the progress callback. The
        // dialog cannot be cancelled by back or an outside touch, so the user must wait for the
        // download.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);//设置进度条的初始进度为0
        progressDialog.setTitle("新版本强制更新");
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);//设置进度条的最大进度为100
        progressDialog.show();//进度条显示
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        startDownload(pathUrl, progressDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("onResume ---> ExamineMainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where the view was never assigned.
        if (mNavBarView != null)
            mNavBarView.release();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is 0 before any
     * press.
     */
    long firstClickBack = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondClickBack = System.currentTimeMillis();

            // A back press more than 1500 ms after the stored one only shows the hint and stores
            // its own time, while a press within 1500 ms exits. For example, a press at 10000
            // shows the hint, and a press at 11000 gives 1000 <= 1500 and exits. The first press
            // always shows the hint because the stored time is 0, and both branches consume the
            // key.
            if (secondClickBack - firstClickBack > 1500) {
                ToastUtil.makeText(this, "再按一次退出应用");
                firstClickBack = secondClickBack;
                return true;
            }
            IREDApplication.exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
