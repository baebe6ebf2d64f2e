/*
 * Runs the settings screen's logout, update check and APK download for SettingActivity. Requests
 * come from SettingModel as RxJava streams, and their Disposables are tied to the view through
 * bindReq2LifeCycler. checkNewVersion must find a newer version before startDownload runs, because
 * it stores the apkUrl that the download uses. The download writes into the singlePath directory
 * through FileDownloader and reports progress to the view. On completion it stores the final file
 * path in filePath and asks the view to install it.
 */
package com.ixmevik.student.mvp.setting;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.mvp.base.BasePresenter;
import com.ixmevik.student.utils.CacheUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

import io.reactivex.disposables.Disposable;

public class SettingPresenter extends BasePresenter<SettingActivity , SettingModel> implements SettingConstract.ISettingPresenter {
    public SettingPresenter(SettingActivity view) {
        super(view);
    }

    @Override
    public SettingModel getModel() {
        return new SettingModel(this);
    }

    @Override
    public void doLogout() {
        // Only code 200 counts as a successful logout. Any other code and any stream error both
        // report failure with the same fixed message, so the view cannot tell a server refusal
        // from a network error.
        Disposable disposable = mModel.doLogout()
                .subscribe(voidResultBean -> {
                    if (voidResultBean.getCode() == 200){
                        getView().onLogout(true , null);
                    }else {
                        getView().onLogout(false , "账户出错，请联系班主任");
                    }
                },throwable -> {
                    getView().onLogout(false , "账户出错，请联系班主任");
                });
        bindReq2LifeCycler(disposable);
    }

    /**
     * Download directory on external storage. startDownload, deleteDownload and the library's
     * default save root all use this one path.
     */
    private    String singlePath = Environment.getExternalStorageDirectory() + File.separator + "ired" + File.separator + "apk";
    /**
     * Id returned by the last start() call. It stays 0 until startDownload runs, so a pause or
     * clear before that acts on id 0.
     */
    private    int singleTaskId                    = 0;
    /**
     * Holds the directory until a download reaches blockComplete or completed, and the full file
     * path after that; getApkPath returns the directory before then.
     */
    private    String filePath = singlePath;
    BaseDownloadTask singleTask;
    /**
     * Set only by checkNewVersion when a newer version is found, and read by startDownload.
     */
    String apkUrl;


    public String getApkPath(){
        return filePath;
    }
    @Override
    public void checkNewVersion() {
        Disposable disposable = mModel.checkNewVersion()
                .subscribe(resultBean -> {
                    // A version counts as new only when all four checks hold: code 200, data
                    // present, a non-empty path, and a versionCode strictly above 10027. For
                    // example, versionCode 10027 goes to noNewVersion, while 10028 stores the path
                    // and shows the version name.
                    if (
                                  resultBean.getCode() == 200
                               && resultBean.getData() != null
                               && !TextUtils.isEmpty(resultBean.getData().path)
                               && 10027 < resultBean.getData().versionCode){
                        apkUrl = resultBean.getData().path;
                        String content =   "检查到最新版本是"+resultBean.getData().versionName;
                        getView().hasNewVersion(content);

                    }else {
                        getView().noNewVersion();
                    }
                },throwable -> {
                    // Errors reach the view as "no new version" rather than as a failure; only the
                    // log keeps the message.
                    getView().noNewVersion();
                    LogUtils.e("检查新版本:" +throwable.getMessage());
                });
        bindReq2LifeCycler(disposable);
    }

    @Override
    public void startDownload() {
        FileDownloadUtils.setDefaultSaveRootPath(singlePath);
        // Clears any earlier record and files before the task is created, so each call starts from
        // an empty directory instead of resuming.
        deleteDownload();
        // setPath with true treats singlePath as a directory and takes the file name from the
        // download itself, which is why the callbacks rebuild filePath from task.getFilename().
        // Progress callbacks are limited to 300 over the whole download.
        singleTask = FileDownloader.getImpl().create(apkUrl)
                .setPath(singlePath, true)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // The percent uses double division, so a totalBytes of 0 logs Infinity
                            // or NaN instead of throwing.
                            LogUtils.d( "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (1.0 * soFarBytes / totalBytes));
                            getView().showProgressDialog(totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            LogUtils.d( "progress taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (1.0 * soFarBytes / totalBytes) + ",speed:" + task.getSpeed());
                            getView().updateProgress(soFarBytes,totalBytes);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                            LogUtils.d( "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename()
                                    + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());
                        // Runs before completed, so filePath already holds the full file path by
                        // the time the install is requested.
                        filePath =singlePath + File.separator + task.getFilename();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                            LogUtils.d( "completed taskId:" + task.getId() + ",isReuse:" + task.reuse());
                            filePath = singlePath + File.separator + task.getFilename();
                        // The install is requested with the path just rebuilt, and only then is
                        // the progress dialog closed.
                        getView().installApkO(filePath);
                        getView().closeProgressDialog();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.d( "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (1.0 * soFarBytes / totalBytes));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                            LogUtils.d( "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                            // On failure the dialog closes and a toast is shown. apkUrl is kept,
                            // so a later startDownload retries the same URL after deleting the
                            // partial files.
                            getView().closeProgressDialog();
                            ToastUtils.showShort("下载失败，请稍后重试");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                            LogUtils.d( "warn taskId:" + task.getId());
                    }
                });
        singleTaskId = singleTask.start();
    }

    public void pauseDownload(){

            LogUtils.d( ("pause_single task:" + singleTaskId));
            // Pauses the task by its stored id; before any startDownload that id is 0.
            FileDownloader.getImpl().pause(singleTaskId);

    }

    public void deleteDownload() {

            // First removes the library's stored record for this id and path. Then
            // CacheUtil.deleteDir empties the directory and file.delete() removes the directory
            // itself; both results are only logged.
            boolean deleteDataBase = FileDownloader.getImpl().clear(singleTaskId, singlePath);
            File file = new File(singlePath);
            boolean delate = false;
            if (file.exists()) {
                CacheUtil.deleteDir(file);
                delate = file.delete();
            }
            LogUtils.d( "delete_single file,deleteDataBase:" + deleteDataBase + ",mSinglePath:" + singlePath + ",delate:" + delate);

        // Also removes the library's temp file for singlePath, and ignores the result.
        File fileDir = new File(FileDownloadUtils.getTempPath(singlePath));
        fileDir.delete();

    }
}
