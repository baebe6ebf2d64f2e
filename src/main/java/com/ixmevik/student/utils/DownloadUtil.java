/*
 * Downloads a file through FileDownloader and reports to a simpler listener for success, progress
 * and failure; it also opens a stored file in another app chosen by the file's MIME type. get()
 * lazily creates one shared instance. That instance has no fields, so several downloads can be
 * started on it at once.
 */
package com.ixmevik.student.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.UriUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Locale;

/**
 * 文件下载（FileDownloader）和用别的应用打开下载好的文件
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** progress in percent, 0 to 100 */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Downloads url into the file at path (a file path, not a folder); fileName is the name
     * that path ends with. The listener is called on the main thread.
     */
    public void download(Context context, String url, String path, String fileName, OnDownloadListener listener) {
        // The false flag makes FileDownloader treat path as the target file rather than a folder.
        // Each call creates and starts a new task.
        FileDownloader.getImpl().create(url).setPath(path, false).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress is reported only when the total size is known. The 100L does the
                // multiplication in long, so soFarBytes * 100 cannot overflow int for files above
                // about 21 MB. For example, 5,000,000 of 20,000,000 bytes gives 25.
                if (totalBytes > 0) {
                    listener.onDownloading((int) (soFarBytes * 100L / totalBytes));
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                listener.onDownloadSuccess();
            }

            // The listener has no paused state, so a paused transfer is reported as a failure.
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.onDownloadFailed();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                listener.onDownloadFailed();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * Opens the file with an app that shows its type (found from the extension). The file is
     * handed on through utilcode's file provider.
     */
    public static void openFiles(Context context, String path) {
        File file = new File(path);
        // A name such as "Report.PDF" gives the extension "pdf", which is lowercased because the
        // MimeTypeMap lookup expects lowercase extensions.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri = UriUtils.file2Uri(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a Context that is not an activity start the viewer, and the read grant
        // lets the receiving app open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeText(context, "没有可以打开该文件的应用");
        }
    }
}
