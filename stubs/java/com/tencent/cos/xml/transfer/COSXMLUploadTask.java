/*
 * Unlike the COS SDK, which uploads to Tencent's cloud and can pause and resume a transfer, this
 * task sends the whole file in one putObject call to the app's backend and never enters PAUSED.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

/**
 * Stand-in for Tencent COS: one file upload. It runs on its own worker thread and reports its
 * state, the bytes sent and the result (with the access URL) to the listeners from that thread.
 */
public class COSXMLUploadTask {

    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private final CosXmlRequest request = new CosXmlRequest();
    private volatile TransferState state = TransferState.WAITING;
    private volatile TransferStateListener stateListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload();
                    }
                }, "cos-upload").start();
            }
        });
    }

    private void upload() {
        setState(TransferState.IN_PROGRESS);
        CosXmlClientException clientException = null;
        CosXmlServiceException serviceException = null;
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        try {
            // A failed upload cannot continue from where it stopped, as the SDK's multipart
            // uploads can; the whole file must be sent again.
            result.accessUrl = service.putObject(bucket, cosPath, new File(srcPath), new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(complete, target);
                    }
                }
            });
            result.httpCode = 200;
        } catch (CosXmlClientException e) {
            clientException = e;
        } catch (CosXmlServiceException e) {
            serviceException = e;
        }
        boolean ok = clientException == null && serviceException == null;
        setState(ok ? TransferState.COMPLETED : TransferState.FAILED);
        CosXmlResultListener listener = resultListener;
        if (listener != null) {
            if (ok) {
                listener.onSuccess(request, result);
            } else {
                listener.onFail(request, clientException, serviceException);
            }
        }
    }

    private void setState(TransferState state) {
        this.state = state;
        TransferStateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public TransferState getTaskState() {
        return state;
    }

    /** The result of a finished upload: where the stored file can be read. */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
    }
}
