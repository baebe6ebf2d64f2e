/*
 * Plain holders and the callback used by TXUGCPublish: the caller fills a TXPublishParam, and the
 * listener gets byte progress and then a TXPublishResult.
 */
package com.ixmevik.student.videoupload;

/**
 * 视频发布的参数、结果与回调
 */
public class TXUGCPublishTypeDef {

    /**
     * 发布参数：签名（getTXSign取得）与本地视频路径
     */
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
    }

    /**
     * 发布结果：retCode为1000表示成功
     */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        /**
         * Set only on success, to the URL's last segment without .mp4.
         */
        public String videoId;
        public String videoURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
