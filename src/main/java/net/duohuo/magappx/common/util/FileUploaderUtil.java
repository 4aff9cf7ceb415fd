/*
 * Each upload builds a single request whose endpoint and fields depend on the Pic's flags, posts
 * it, and writes the answer back into the same Pic before telling its callback. The same flag
 * checks choose both the request fields and the response fields that are read, so the two branch
 * chains must stay in step.
 */
package net.duohuo.magappx.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.view.RichContent;

/**
 * 媒体上传：图片传到 uploadPicNew，视频连同封面传到 oss_video_save，附件传到 oss_attachment_save，
 * 文件都放在 "file" 字段（视频封面在 "thumb"）。成功后把服务器返回的 aid、地址、宽高、大小填进 Pic，
 * 再在主线程回调 Pic 的 MediaUploadCallback；服务器拒绝或请求失败都回调 failed。
 */
public class FileUploaderUtil {

    /**
     * 该类型的上传能否传视频。视频传到站点的 oss_video_save，它收每种类型的视频，所以总能上传；
     * TabConfig 的七牛短视频开关只决定是否提供高级拍摄。
     */
    public static boolean isVideable(String type) {
        return true;
    }

    /** type 为上传所属的业务（"1" 圈子内容）；各类型都传到同一组站点接口。 */
    public static FileUploaderUtil getFileUploader(String type, RichContent.Pic pic) {
        // Neither argument is read; each call returns a fresh uploader that holds no state.
        return new FileUploaderUtil();
    }

    public void uploadPic(final RichContent.Pic pic) {
        Net net;
        // The checks run in this order. isAttachment wins over everything else; the video branch
        // needs isPic false and a non-null videoFile, and any other Pic is sent as a picture from
        // url.
        if (pic.isAttachment) {
            net = Net.url(API.Common.oss_attachment_save);
            net.param("file", new File(pic.url));
        } else if (!pic.isPic && pic.videoFile != null) {
            net = Net.url(API.Common.oss_video_save);
            net.param("file", pic.videoFile);
            if (pic.thumbFile != null) {
                net.param("thumb", pic.thumbFile);
            }
        } else {
            net = Net.url(API.Circle.uploadPicNew);
            net.param("file", new File(pic.url));
            if (!TextUtils.isEmpty(pic.time_stamp)) {
                net.param("time_stamp", pic.time_stamp);
            }
            // Location is sent only when both coordinates are present; a single coordinate is
            // dropped.
            if (!TextUtils.isEmpty(pic.latitude) && !TextUtils.isEmpty(pic.longitude)) {
                net.param("latitude", pic.latitude);
                net.param("longitude", pic.longitude);
            }
        }
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) {
                    failed(pic);
                    return;
                }
                JSONObject data = result.getData();
                if (pic.isAttachment) {
                    pic.attachmentAid = SafeJsonUtil.getString(data, "aid");
                } else if (!pic.isPic && pic.videoFile != null) {
                    pic.videoAid = SafeJsonUtil.getString(data, "video_aid");
                    pic.thumbAid = SafeJsonUtil.getString(data, "thumb_aid");
                    pic.pic_url = SafeJsonUtil.getString(data, "thumb_url");
                } else {
                    pic.aid = SafeJsonUtil.getString(data, "aid");
                    pic.pic_url = SafeJsonUtil.getString(data, "url");
                }
                // These are read for every kind of media, whichever branch ran above.
                pic.width = SafeJsonUtil.getInteger(data, "width");
                pic.height = SafeJsonUtil.getInteger(data, "height");
                pic.size = SafeJsonUtil.getLong(data, "size");
                pic.uploadkey = SafeJsonUtil.getString(data, "uploadkey");
                // The Pic is marked uploaded before the callback runs, so the callback sees its
                // final state.
                pic.isUpload = true;
                // 回调在上传结束时才读取：调用方可能在 uploadPic 之后才设置它
                if (pic.getMediaUploadCallback() != null) {
                    pic.getMediaUploadCallback().sucess(pic);
                }
            }

            @Override
            public void onError() {
                failed(pic);
            }
        });
    }

    /**
     * Without a callback, a failure goes unreported.
     */
    private void failed(RichContent.Pic pic) {
        if (pic.getMediaUploadCallback() != null) {
            pic.getMediaUploadCallback().failed(pic);
        }
    }
}
