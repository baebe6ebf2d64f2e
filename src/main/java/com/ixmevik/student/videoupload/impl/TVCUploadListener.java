package com.ixmevik.student.videoupload.impl;

/**
 * TVCUpload回调接口
 */
public interface TVCUploadListener {
    /**
     * 上传进度
     *
     * @param currentSize 当前上传文件大小
     * @param totalSize   上传文件总大小
     */
    void onProgress(long currentSize, long totalSize);

    /**
     * 上传成功
     *
     * @param fileId  点播平台文件唯一id
     * @param videoUrl 上传视频地址
     * @param coverImageUrl 上传视频封面地址
     */
    void onSucess(String fileId, String videoUrl, String coverImageUrl);

    /**
     * 上传失败
     *
     * @param errorCode 上传错误码
     * @param msg       错误描述
     */
    void onFailed(int errorCode, String msg);
}
