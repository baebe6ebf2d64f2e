/*
 * Uploads one local video per instance at a time to the vod/upload endpoint and reports progress
 * and the result to the registered listener on the main thread. publishVideo checks the busy
 * state, the signature and the file. upload then streams the file in an OkHttp request whose body
 * reports the bytes written, and turns the response's data string into a file id and URL. mCall is
 * the shared busy marker: upload sets it, complete clears it, and canclePublish cancels through
 * it. The listener may be set or replaced at any time; without one, progress and results are
 * dropped.
 */
package com.ixmevik.student.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.ixmevik.student.videoupload.impl.TVCUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 视频发布：把本地视频上传到点播服务（base URL 的 vod/upload），上传进度与结果交给监听。
 * publishVideo返回0表示已开始；1015表示签名为空或已有任务在上传；1013表示文件不存在或超过100M。
 */
public class TXUGCPublish {
    public static final int PUBLISH_RESULT_OK = 1000;
    public static final int PUBLISH_RESULT_FAILED = 1001;
    /**
     * 100 MiB, that is 104857600 bytes; a file of exactly this size is still accepted, because the
     * check is strictly greater than.
     */
    private static final long MAX_SIZE = 100L * 1024 * 1024;

    private final Context mContext;
    private final String mCustomKey;
    /**
     * Every listener call in upload is posted here, so the listener runs on the main thread
     * whichever OkHttp thread produced the event.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    /**
     * Non-null while an upload is in flight; publishVideo refuses a second upload until complete
     * sets it back to null.
     */
    private Call mCall;

    public TXUGCPublish(Context context, String customKey) {
        mContext = context;
        mCustomKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (mCall != null || TextUtils.isEmpty(param.signature)) {
            return 1015;
        }
        // A blank path becomes null, so it fails the same 1013 check as a missing file or a
        // directory.
        File file = TextUtils.isEmpty(param.videoPath) ? null : new File(param.videoPath);
        if (file == null || !file.isFile() || file.length() > MAX_SIZE) {
            return 1013;
        }
        upload(file, param.signature, new TVCUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (mListener != null) {
                    mListener.onPublishProgress(currentSize, totalSize);
                }
            }

            @Override
            public void onSucess(String fileId, String videoUrl, String coverImageUrl) {
                complete(PUBLISH_RESULT_OK, "", fileId, videoUrl);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                complete(errorCode, msg, null, null);
            }
        });
        return 0;
    }

    /**
     * Cancelling makes OkHttp report a failure, which reaches complete through onFailed with
     * PUBLISH_RESULT_FAILED and clears mCall; until that happens publishVideo still returns 1015.
     */
    public void canclePublish() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Clears the busy marker before notifying, so a listener may start the next publish from
     * inside onPublishComplete.
     */
    private void complete(int retCode, String descMsg, String videoId, String videoURL) {
        mCall = null;
        if (mListener != null) {
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            result.retCode = retCode;
            result.descMsg = descMsg;
            result.videoId = videoId;
            result.videoURL = videoURL;
            mListener.onPublishComplete(result);
        }
    }

    private void upload(File file, String signature, TVCUploadListener listener) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("video/mp4");
            }

            @Override
            public long contentLength() {
                // The known length lets OkHttp send a fixed Content-Length, which must match the
                // bytes that writeTo writes.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[64 * 1024];
                long sent = 0;
                try (FileInputStream in = new FileInputStream(file)) {
                    // Reads 64 KB at a time; read returns -1 at end of file, and the loop also
                    // stops on a 0-byte read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        // A final copy for the lambda, because sent keeps changing. For example, a
                        // 153600-byte file posts progress at 65536, 131072 and 153600.
                        long done = sent;
                        mMainHandler.post(() -> listener.onProgress(done, file.length()));
                    }
                }
            }
        };
        Request request = new Request.Builder()
                .url(System.getProperty("student.baseUrl", "https://api.student.example/") + "vod/upload")
                .header("signature", signature)
                .header("customKey", mCustomKey)
                .post(body)
                .build();
        // Assigned before enqueue, so mCall is already set when a callback runs complete and
        // clears it.
        mCall = new OkHttpClient().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> listener.onFailed(PUBLISH_RESULT_FAILED, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body is network I/O, so it happens on the OkHttp thread and only the
                // text is handed to the main thread.
                String json = response.body() == null ? "" : response.body().string();
                mMainHandler.post(() -> {
                    try {
                        // Expects a JSON object whose data member is the video URL string; any
                        // other shape throws and falls into the catch.
                        String url = JsonParser.parseString(json).getAsJsonObject().get("data").getAsString();
                        // The file id is the URL's last path segment with .mp4 removed:
                        // .../v/abc123.mp4 gives abc123.
                        listener.onSucess(url.substring(url.lastIndexOf('/') + 1).replace(".mp4", ""), url, null);
                    } catch (RuntimeException e) {
                        // The raw response text becomes the failure message.
                        listener.onFailed(PUBLISH_RESULT_FAILED, json);
                    }
                });
            }
        });
    }
}
