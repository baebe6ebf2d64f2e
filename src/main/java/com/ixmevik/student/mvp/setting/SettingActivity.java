/*
 * Settings screen for opening the profile page, checking for an app update and logging out. Clicks
 * on the four rows go through one NoDoubleClickListener and become presenter calls, and the
 * presenter answers through onLogout, hasNewVersion and noNewVersion. An update runs as a chain:
 * storage permissions are ensured, a confirm dialog calls startDownload, the progress dialog
 * methods track the download, and installApkO installs the file, detouring through the system
 * unknown-sources settings on Android 8.0 and above and resuming in onActivityResult.
 * updateProgress and closeProgressDialog act on the progressDialog field, so they do nothing until
 * showProgressDialog has run.
 */
package com.ixmevik.student.mvp.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.permission.EPCallback;
import cn.draberex.permission.EPManager;
import cn.draberex.permission.EPResultCode;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.CallService;
import com.ixmevik.student.IREDApplication;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.AppBarActivity;
import com.ixmevik.student.mvp.live.PollingService;
import com.ixmevik.student.mvp.mine.MineActivitys;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.StatusBarUtils;
import com.ixmevik.student.views.BaseConfirmDialog;
import com.ixmevik.student.views.IRedProgressDialog;
import com.ixmevik.student.views.TextConfirmDialog;

import java.util.List;

public class SettingActivity extends AppBarActivity<SettingPresenter> implements SettingConstract.ISettingView {

    RelativeLayout rlMyInfo;
    RelativeLayout rlVersionInfo;
    RelativeLayout rlCheckUpdate;

    TextView tvVersionInfoRight;
    TextView tvCheckUpdateRight;
    TextView tvLogout;

    IRedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeStatusBar(this, false, true, Color.WHITE);
        setBaseTitle("设置");
    }

    @Override
    public void initView() {
        rlMyInfo = findViewById(R.id.id_rl_my_info);
        rlVersionInfo = findViewById(R.id.id_rl_version_info);
        rlCheckUpdate = findViewById(R.id.id_rl_check_update);
        tvVersionInfoRight = findViewById(R.id.id_tv_version_info_right);
        tvCheckUpdateRight = findViewById(R.id.id_tv_check_update_right);
        tvLogout = findViewById(R.id.id_tv_logout);
        tvVersionInfoRight.setText("v2.4.7");

        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the logout button follows login changes made on other
        // screens; it is hidden whenever no user info is cached.
        if (ProfileManager.getInstance().getUserInfo() == null) {
            tvLogout.setVisibility(View.GONE);
        } else {
            tvLogout.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        rlMyInfo.setOnClickListener(listener);
        rlVersionInfo.setOnClickListener(listener);
        rlCheckUpdate.setOnClickListener(listener);
        tvLogout.setOnClickListener(listener);
    }

    /**
     * One instance serves all four views and dispatches on the clicked view's id.
     */
    private ClickListener listener = new ClickListener();

    public class ClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.id_rl_my_info:
                    // The profile screen opens only when checkAndLogin returns true.
                    if (ProfileManager.getInstance().checkAndLogin()) {
                        Intent intent = new Intent(SettingActivity.this, MineActivitys.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.id_rl_check_update:
                    mPresenter.checkNewVersion();
                    break;
                case R.id.id_tv_logout:
                    // The dialog closes on either button, but only the right-hand one starts the
                    // logout request.
                    new TextConfirmDialog(SettingActivity.this, (btnType, dialog) -> {
                        if (btnType == BaseConfirmDialog.BtnClickType.BTN_RIGHT) {
                            mPresenter.doLogout();
                        }
                        dialog.closeDialog();
                    }).content(getResources().getString(R.string.logout_tips))
                            .title(getResources().getString(R.string.warm_tips))
                            .left(getResources().getString(R.string.cancel))
                            .right(getResources().getString(R.string.ok))
                            .show();
                    break;
            }
        }
    }

    @Override
    public void onLogout(boolean isSuccess, String msg) {
        // Services are stopped and the local profile cleared whatever the server answered, so the
        // user is logged out locally even on failure; isSuccess only chooses between closing the
        // screen and showing the message.
        CallService.stop(this);
        PollingService.stop(this);
        ProfileManager.getInstance().logout(null);
        if (isSuccess)
            finish();
        else
            ToastUtils.showShort(msg);
    }

    @Override
    public void hasNewVersion(String note) {
        // With both storage permissions already held the update dialog appears directly; otherwise
        // they are requested first.
        if (EPManager.hasPermission(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,})) {
            showNewVersionDialog(note);
        } else {
            EPManager.with(this)
                    .permissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(new EPCallback() {
                        @Override
                        public void onError(EPResultCode errorCode, List<String> unGrantedP) {
                            // A failed request leaves a single-button dialog whose only action
                            // exits the whole app.
                            new TextConfirmDialog(SettingActivity.this, (btnType, dialog) -> {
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
                            // Two permissions were requested, so a granted count of 2 means all
                            // were granted; anything less gets the same exit dialog as onError.
                            if (grantedP.size() == 2) {
                                showNewVersionDialog(note);
                            } else {
                                new TextConfirmDialog(SettingActivity.this, (btnType, dialog) -> {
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
        }
    }

    public void showNewVersionDialog(String note) {
        // The dialog is closed before acting, and only the right-hand button starts the download;
        // the left one just dismisses it.
        new TextConfirmDialog(this, (btnType, dialog) -> {
            dialog.closeDialog();
            if (btnType == BaseConfirmDialog.BtnClickType.BTN_RIGHT) {
                mPresenter.startDownload();
            }
        }).content(note)
                .title("检查更新")
                .type(BaseConfirmDialog.DialogType.TWO_BTN)
                .left("暂不更新")
                .right("立即更新")
                .show();
    }

    public void showProgressDialog(int maxValue) {
        // The single button cancels: it asks the presenter to delete the download, then closes the
        // dialog.
        progressDialog = new IRedProgressDialog(this, (btnType, dialog) -> {
            mPresenter.deleteDownload();
            dialog.closeDialog();
        });
        progressDialog.max(maxValue)
                .title("正在下载")
                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                .single("取消")
                .show();
    }

    public void updateProgress(int current, int total) {
        // Nothing happens unless the progress dialog exists and is showing. The max is reset to
        // total on each call, and the dialog closes once current equals the max, e.g. current 512
        // of total 512.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.max(total);
            progressDialog.setProgress(current);
            if (current == progressDialog.getMax()) {
                progressDialog.closeDialog();
            }
        }
    }

    public void closeProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.closeDialog();
        }
    }

    @Override
    public void noNewVersion() {
        new TextConfirmDialog(this, (btnType, dialog) -> dialog.closeDialog())
                .content("当前已是最新版本")
                .type(BaseConfirmDialog.DialogType.SINGLE_BTN)
                .title("检查更新")
                .single("好的")
                .show();
        // The row label is updated as well, so the result stays visible after the dialog is
        // dismissed.
        tvCheckUpdateRight.setText("已是最新版本");
    }

    public void installApkO(String path) {
        // From Android 8.0 installing an APK needs the per-app unknown-sources permission, checked
        // by canRequestPackageInstalls; below that the install starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                LogUtils.d("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApp(path);
            } else {
                //请求安装未知应用来源的权限
                Uri packageUri = Uri.parse("package:" + AppUtils.getAppPackageName());
                // Opens the system page for this package's unknown-sources setting; the result
                // comes back to onActivityResult under the same request code.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 4);
            }
        } else {
            AppUtils.installApp(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must match the request code used in installApkO. resultCode is not checked: the
        // permission is checked directly, and nothing is installed if it is still missing.
        if (requestCode == 4) {
            LogUtils.d("设置了安装未知应用后的回调...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getPackageManager().canRequestPackageInstalls()) {
                // Retries the install with the presenter's APK path once the permission is
                // granted.
                installApkO(mPresenter.getApkPath());
            }
        }
    }

    @Override
    public SettingPresenter getPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public View getLayoutView() {
        return null;
    }
}
