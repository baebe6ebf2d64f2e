/*
 * Profile screen fragment. It binds the profile views, sends taps to the profile, coin and privacy
 * screens, clears the cache, and dials a support number once CALL_PHONE is granted. On every
 * resume it re-authenticates with the stored token and fills avatar, name, mobile and coin amount,
 * or sends the user to LoginActivity when there is no token. Self-update runs checkNewVersion →
 * hasNewVersion (storage permission) → showNewVersionDialog → startDownload, whose listener drives
 * the progress dialog and ends in installApkO. installApkO checks the signature and, on Android O
 * and above, may route through the settings page and back through onActivityResult. apkUrl,
 * singleTask, singleTaskId, filePath and progressDialog carry state between these steps, so apkUrl
 * must be set by checkNewVersion before startDownload runs.
 */
package com.ixmevik.student.mvp.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.draberex.permission.EPCallback;
import cn.draberex.permission.EPManager;
import cn.draberex.permission.EPResultCode;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.NewVersionBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.fragment.BaseGkxFragment;
import com.ixmevik.student.mvp.login.LoginActivity;
import com.ixmevik.student.mvp.login.PrivacyActivity;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;
import com.ixmevik.student.utils.CacheUtil;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.IRedProgressDialog;
import com.ixmevik.student.views.TextConfirmDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseGkxFragment {
    /**
     * Bound in initView; the avatar and the three profile text views are only filled in reLogin's
     * success callback.
     */
    private ImageView mIvMineUseravatar;
    private ImageView mIvMineChangUseravatar;
    private TextView mTvMineUsername;
    private TextView mTvMineMobile;
    private TextView mTvMineVirtualcoinamount;
    private ImageView mLyMineCoinDetail;
    private LinearLayout mLyMineYsxy;
    private LinearLayout mLyMineYhxy;
    private LinearLayout mLyMineQkhc;
    private LinearLayout mLyMineBbxx;
    private LinearLayout mLyMineLxkf;
    private LinearLayout mLyMineAbout;
    /**
     * Shows the version label from getVersion and also works as the check-update button.
     */
    private TextView idTvCheckUpdateRight;
    /**
     * Shared by the click handlers, each of which overwrites it before starting its activity.
     */
    Intent intent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initData runs, so anything initData touches is already set.
        View mRootView = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        initView(mRootView);
        initData();
        return mRootView;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mIvMineUseravatar = rootView.findViewById(R.id.iv_mine_useravatar);
        mIvMineChangUseravatar = rootView.findViewById(R.id.iv_mine_chang_useravatar);
        mTvMineUsername = rootView.findViewById(R.id.tv_mine_username);
        mTvMineMobile = rootView.findViewById(R.id.tv_mine_mobile);
        mTvMineVirtualcoinamount = rootView.findViewById(R.id.tv_mine_virtualcoinamount);
        mLyMineCoinDetail = rootView.findViewById(R.id.ly_mine_coin_detail);
        mLyMineYsxy = rootView.findViewById(R.id.ly_mine_ysxy);
        mLyMineYhxy = rootView.findViewById(R.id.ly_mine_yhxy);
        mLyMineQkhc = rootView.findViewById(R.id.ly_mine_qkhc);
        mLyMineBbxx = rootView.findViewById(R.id.ly_mine_bbxx);
        mLyMineLxkf = rootView.findViewById(R.id.ly_mine_lxkf);
        mLyMineAbout = rootView.findViewById(R.id.ly_mine_about);

        idTvCheckUpdateRight = rootView.findViewById(R.id.id_tv_check_update_right);
        // The label is set once here, so a version change shows only after the view is created
        // again.
        idTvCheckUpdateRight.setText(getVersion());

        // The avatar and the change-avatar icon both open the same MineActivitys screen.
        mIvMineUseravatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), MineActivitys.class);
                startActivity(intent);
            }
        });
        mIvMineChangUseravatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), MineActivitys.class);
                startActivity(intent);
            }
        });
        mLyMineCoinDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(),MineCoinActivity.class);
                startActivity(intent);
            }
        });

        mLyMineYhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), PrivacyActivity.class);
                // The extra values 1 here and 2 on the other row are how PrivacyActivity tells the
                // two rows apart.
                intent.putExtra("user_protocol_privacy", 1);
                startActivity(intent);
            }
        });
        mLyMineYsxy.setOnClickListener(v -> {
            intent = new Intent(getContext(), PrivacyActivity.class);
            intent.putExtra("user_protocol_privacy", 2);
            startActivity(intent);
        });
        mLyMineLxkf.setOnClickListener(v -> {
            // Either dials at once or asks for CALL_PHONE with request code 1, which
            // onRequestPermissionsResult answers.
            getPermission();
        });

        mLyMineQkhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the click thread and shows the toast right after clearAllCache returns.
                CacheUtil.clearAllCache(getContext());
                ToastUtil.makeText(getContext(),"清除成功");
            }
        });
        mLyMineBbxx.setOnClickListener(v -> {

        });
        mLyMineAbout.setOnClickListener(v -> {

        });
        idTvCheckUpdateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNewVersion();
            }
        });
    }

    /**
     * ACTION_CALL dials without the dialer's confirmation and needs CALL_PHONE; if the permission
     * is gone, the SecurityException is caught and only printed.
     */
    public void call() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + "10000000000"));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request code 1 matches getPermission. An empty grantResults, as when the request is
        // cancelled, falls through to the refusal toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                Toast.makeText(getContext(), "您拒绝了权限的申请,无法直接拨号！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 获取"打电话"权限
    public void getPermission() {
        // checkSelfPermission needs a non-null context, so this only works while the fragment is
        // attached.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            call();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the profile is fetched again each time the fragment comes back
        // into view.
        reLogin();
    }

    /**
     * 获取当前app版本名称
     */
    public String getVersion() {
        // Any exception, including a detached fragment whose getActivity is null, gives the
        // fallback text. For example, versionName 1.2.3 gives "版本：1.2.3".
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            return "版本：" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "找不到版本号";
        }
    }

    /**
     * Set by checkNewVersion only when a newer build is reported; startDownload reads it as the
     * download URL.
     */
    String apkUrl;

    /**
     * 有新版本时确认存储权限后提示更新
     */
    public void hasNewVersion(String pVersionInfo) {
        // Both storage permissions are checked because the APK is saved under external storage at
        // singlePath.
        if (EPManager.hasPermission(getContext(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            showNewVersionDialog(pVersionInfo);
        } else {
            EPManager.with(getContext()).
                    permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .callback(new EPCallback() {
                        @Override
                        public void onError(EPResultCode errorCode, List<String> unGrantedP) {
                            // The dialog's only button exits the whole application through
                            // IREDApplication.exitApp, so a refusal ends the app, not just the
                            // update.
                            new TextConfirmDialog(getContext(), (btnType, dialog) -> {
                                IREDApplication.exitApp();
                                dialog.closeDialog();
                            })
                                    .content("请去手机设置中开启本应用的存储权限")
                                    .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                    .title("权限")
                                    .single("好的")
                                    .show();
                            super.onError(errorCode, unGrantedP);
                        }

                        @Override
                        public void onSuccess(List<String> grantedP, List<String> unGrantedP) {
                            // Two were requested, so size 2 means both were granted; if only one
                            // is granted, the same exit dialog shows.
                            if (grantedP.size() == 2) {
                                showNewVersionDialog(pVersionInfo);
                            } else {
                                new TextConfirmDialog(getContext(), (btnType, dialog) -> {
                                    IREDApplication.exitApp();
                                    dialog.closeDialog();
                                })
                                        .content("请去手机设置中开启本应用的存储权限")
                                        .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                                        .title("权限")
                                        .single("好的")
                                        .show();
                            }
                        }
                    }).request();
        }
    }

    public void showNewVersionDialog(String pVersionInfo) {
        // Only the right button ("立即更新") starts the download; the left one just closes the dialog.
        new TextConfirmDialog(getContext(), (btnType, dialog) -> {
            dialog.closeDialog();
            if (btnType == BaseConfirmDialog.BtnClickType.BTN_RIGHT) {
                startDownload();
            }
        })
                .content(pVersionInfo)
                .title("检查更新")
                .type(BaseConfirmDialog.DialogType.TWO_BTN)
                .left("暂不更新")
                .right("立即更新")
                .show();
    }

    /**
     * Created on the task's pending callback, moved forward by updateProgress, and closed by
     * updateProgress, closeProgressDialog or its cancel button.
     */
    IRedProgressDialog progressDialog;

    public void showProgressDialog(int pTotal) {
        // Cancel removes the download record and files through deleteDownload and then closes the
        // dialog.
        progressDialog = new IRedProgressDialog(getContext(), (btnType, dialog) -> {
            deleteDownload();
            dialog.closeDialog();
        });
        progressDialog.max(pTotal)
                .title("正在下载")
                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                .single("取消")
                .show();
    }

    public void updateProgress(int pSoFarBytes, int pTotal) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The maximum is refreshed from every progress callback's total. The dialog closes
            // itself once soFar reaches it; for example, total 2048 and soFar 2048 closes it.
            progressDialog.max(pTotal);
            progressDialog.setProgress(pSoFarBytes);
            if (pSoFarBytes == progressDialog.getMax()) {
                progressDialog.closeDialog();
            }
        }
    }

    public void closeProgressDialog() {
        // The guard lets completed and error call this even if the dialog was never shown or was
        // already closed by updateProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.closeDialog();
        }
    }

    public void noNewVersion() {
        // Used both when no newer build exists and when the check fails or returns bad data.
        new TextConfirmDialog(getContext(), (btnType, dialog) -> {
            dialog.closeDialog();
        })
                .content("当前已是最新版本")
                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                .title("检查更新")
                .single("好的")
                .show();
    }

    public void installApkO(String path) {
        // The signature check comes first, so an APK from another signer is logged and never
        // passed to the installer.
        if (!matchesInstalledSignature(path)) {
            LogUtils.e("安装包签名与当前应用不一致，取消安装:" + path);
            return;
        }
        // From Android O, installing needs the unknown-sources grant; older versions install at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getContext().getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                LogUtils.d("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApp(path);
            } else {
                //8.0  引导用户去手动设置
                Uri selfPackageUri = Uri.parse("package:" + AppUtils.getAppPackageName());
                // Without that permission, the user is sent to this app's settings page. Request
                // code 4 brings control back to onActivityResult, which installs once it is granted.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                startActivityForResult(intent, 4);
            }
        } else {
            AppUtils.installApp(path);
        }
    }

    private boolean matchesInstalledSignature(String path) {
        // A null path or a detached fragment counts as a mismatch.
        if (path == null || getContext() == null) {
            return false;
        }
        try {
            PackageManager manager = getContext().getPackageManager();
            String packageName = getContext().getPackageName();
            PackageInfo archive = manager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // The archive must parse, carry this app's package name and have at least one
            // signature; otherwise it is rejected.
            if (archive == null || !packageName.equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order and duplicates are ignored: installed {A} matches archive
            // {A}, but {A} does not match {A, B}.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is treated like any other mismatch.
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: the permission is checked directly, and nothing is installed
        // if it is still missing.
        if (requestCode == 4) {
            LogUtils.d("设置了安装未知应用后的回调...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getContext().getPackageManager().canRequestPackageInstalls()) {
                // getApkPath gives the path saved by the last completed download, and installApkO
                // checks the signature again before installing.
                installApkO(getApkPath());
            }
        }
    }

    public String getApkPath() {
        // This stays equal to the singlePath directory until a download's blockComplete or
        // completed callback sets the file path.
        return filePath;
    }

    public void checkNewVersion() {
        // The subscription goes to bindReq2LifeCycler; the success and error callbacks below
        // decide between the update prompt and noNewVersion.
        bindReq2LifeCycler(checkNewVersions()
                .subscribe(pResultBean -> {
                            // An update is considered only on code 200 with data and a non-empty
                            // download path; anything else counts as no update.
                            if (pResultBean.getCode() == 200 && pResultBean.getData() != null && !TextUtils.isEmpty(pResultBean.getData().path)) {
                                // Only a versionCode above 10027 counts as newer: 10028 shows the
                                // prompt, and 10027 or lower shows "already latest".
                                if (10027 < pResultBean.getData().versionCode) {
                                    apkUrl = pResultBean.getData().path;
                                    String content = "检查到最新版本是" + pResultBean.getData().versionName;
                                    hasNewVersion(content);
                                } else {
                                    noNewVersion();
                                }
                            } else {
                                noNewVersion();
                            }
                        },
                        pThrowable -> {
                            // A failed request is shown to the user as "already latest"; the cause
                            // goes only to the log.
                            noNewVersion();
                            LogUtils.e("检查新版本:" + pThrowable.getMessage());
                        }));
    }

    BaseDownloadTask singleTask;
    /**
     * Zero until startDownload runs; pauseDownload and deleteDownload use it to address the task.
     */
    private int singleTaskId = 0;
    /**
     * Download directory under external storage; the file name is added when the task finishes.
     */
    private String singlePath = Environment.getExternalStorageDirectory() + File.separator + "ired" + File.separator + "apk";
    /**
     * Starts as the directory and becomes the full APK path in blockComplete or completed.
     */
    private String filePath = singlePath;

    public void startDownload() {
        // Sets the library's default save root to the same directory before the task is created.
        FileDownloadUtils.setDefaultSaveRootPath(singlePath);
        // Removes any earlier record and file first, so a new check never resumes a stale
        // download.
        deleteDownload();
        singleTask = FileDownloader.getImpl()
                .create(apkUrl)
                .setPath(singlePath, true)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.d("pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
                        // The progress dialog first appears here, sized to the total byte count.
                        showProgressDialog(totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.d("progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes + ",speed:" + task.getSpeed());
                        updateProgress(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        LogUtils.d("blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());
                        // blockComplete runs before completed, so filePath is already the full APK
                        // path when completed installs it.
                        filePath = singlePath + File.separator + task.getFilename();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtils.d("completed taskId:" + task.getId() + ",isReuse:" + task.reuse());
                        filePath = singlePath + File.separator + task.getFilename();
                        // Installs before closing the dialog; if the signature check fails,
                        // nothing installs and the dialog just closes.
                        installApkO(filePath);
                        closeProgressDialog();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.d("paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtils.d("error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                        // Closes any open progress dialog before the failure toast.
                        closeProgressDialog();
                        ToastUtil.makeText(getContext(), "下载失败，请稍后重试");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtils.d("warn taskId:" + task.getId());
                    }
                });
        // start returns the task id, kept for pause and clear calls.
        singleTaskId = singleTask.start();
    }

    /**
     * 自动登陆
     */
    public void reLogin() {
        String token = ProfileManager.getInstance().getToken();
        // With no stored token, LoginActivity opens with NEW_TASK and CLEAR_TASK, so the current
        // back stack is removed.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(getContext(), LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            bindReq2LifeCycler(reLogins()
                    .subscribe(
                            pResponse -> {
                                // Profile data is only applied when handleResultData returns a
                                // user with a non-empty userId.
                                UserInfo response = handleResultData(pResponse);
                                if (response != null && !TextUtils.isEmpty(response.userId)) {
                                    // The views are filled from ProfileManager's stored user only
                                    // after login reports success, not from the response directly.
                                    ProfileManager.getInstance().login(pResponse.getData(), new ProfileManager.ActionCallback() {
                                        @Override
                                        public void onSuccess() {
                                            UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
                                            if (userInfo != null) {
                                                // The default photo resource stands in while the
                                                // avatar loads or if it is missing.
                                                ImageLoader.loadCircleBitmap(getContext(), userInfo.userAvatar, R.mipmap.ic_default_photo, mIvMineUseravatar);
                                                mTvMineUsername.setText(userInfo.userName);
                                                mTvMineMobile.setText(userInfo.mobile);
                                                mTvMineVirtualcoinamount.setText(userInfo.virtualCoinAmount);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                        }
                                    });
                                }
                            }, pThrowable ->
                                //出错提示
                                doResultException(pThrowable.getMessage())));
        }
    }

    public Observable<ResultBean<UserInfo>> reLogins() {
        // Uses the same RetrofitManager request and observableToMain composition as
        // checkNewVersions.
        return RetrofitManager.getInstance().createReq()
                .autoLogin()
                .compose(BaseModel.observableToMain());
    }

    public void pauseDownload() {
        LogUtils.d("pause_single task:" + singleTaskId);
        // Uses the id from the last start, which is 0 if no download has run.
        FileDownloader.getImpl().pause(singleTaskId);
    }

    /**
     * Clears the downloader's stored record for this id and path, deletes the task's target file
     * (singlePath and its files while none is known) if it exists, and deletes its temp file. It can be called
     * before any download has started.
     */
    public void deleteDownload() {
        String targetPath = singleTask != null && singleTask.getTargetFilePath() != null
                ? singleTask.getTargetFilePath() : singlePath;
        // Before any start, both the id 0 and the singlePath directory are passed to clear.
        boolean deleteDataBase = FileDownloader.getImpl().clear(singleTaskId, targetPath);
        File file = new File(targetPath);
        boolean delate = false;
        if (file.exists()) {
            CacheUtil.deleteDir(file);
            delate = file.delete();
        }
        LogUtils.d("delete_single file,deleteDataBase:" + deleteDataBase + ",mSinglePath:" + singlePath + ",delate:" + delate);
        // The library's temp file for the target path is removed too; a missing file is ignored.
        File tempFile = new File(FileDownloadUtils.getTempPath(targetPath));
        tempFile.delete();
    }

    public Observable<ResultBean<NewVersionBean>> checkNewVersions() {
        return RetrofitManager.getInstance().createReq().checkNewVersion().compose(BaseModel.observableToMain());
    }
}
