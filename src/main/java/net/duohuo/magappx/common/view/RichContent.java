/*
 * Pic carries local inputs before an upload and server ids after it. FileUploaderUtil picks the
 * endpoint from isAttachment, isPic and videoFile, and fills in the aid, url, size and dimension
 * fields.
 */
package net.duohuo.magappx.common.view;

import java.io.File;

/**
 * 富文本内容中的媒体（图片、视频、语音、附件）。
 */
public class RichContent {

    /**
     * 一个待上传或已上传的媒体。上传前填 url（本地路径）或 videoFile/thumbFile，
     * 上传后 FileUploaderUtil 填入 aid 等服务器返回的字段。
     */
    public static class Pic {
        public String url;
        public String aid;
        public String thumbAid;
        public String videoAid;
        public String attachmentAid;
        public String pic_url;
        public String uploadkey;
        public String time_stamp;
        public String latitude;
        public String longitude;
        public boolean isUpload;
        /**
         * Defaults to true. A video must set this to false and also give videoFile; otherwise it
         * is uploaded from url as a picture.
         */
        public boolean isPic = true;
        public boolean isChat;
        public boolean isAudio;
        public boolean isAttachment;
        public long size;
        public int width;
        public int height;
        public File thumbFile;
        public File videoFile;

        /**
         * Read only when an upload ends, so it can be set after the upload has started; null means
         * no one is told.
         */
        private MediaUploadCallback mediaUploadCallback;

        public void setMediaUploadCallback(MediaUploadCallback mediaUploadCallback) {
            this.mediaUploadCallback = mediaUploadCallback;
        }

        public MediaUploadCallback getMediaUploadCallback() {
            return mediaUploadCallback;
        }

        public interface MediaUploadCallback {
            void sucess(Pic pic);

            void failed(Pic pic);
        }
    }
}
