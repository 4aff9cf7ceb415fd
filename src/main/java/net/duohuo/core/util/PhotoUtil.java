/*
 * Reads metadata from media files: a video frame through MediaMetadataRetriever, and EXIF capture
 * time and GPS position as string fields of a JSONObject.
 */
package net.duohuo.core.util;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtil {

    /** 视频的第一帧，读不到时返回 null。 */
    public static Bitmap getVideoAtTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // With no time given, the retriever may choose any frame it treats as representative,
            // and it returns null when none can be decoded.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Released in finally on every path; an error from release is swallowed so it
                // can't replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 图片 EXIF 中的拍摄时间（秒级时间戳）与经纬度；没有的项不放入，都没有时为空对象。
     */
    public static JSONObject getPhotoInfo(String path) {
        JSONObject info = new JSONObject();
        try {
            ExifInterface exif = new ExifInterface(path);
            String datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (datetime != null) {
                try {
                    // EXIF time carries no zone, so it is parsed in the device's default zone and
                    // the seconds value depends on that zone.
                    Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(datetime);
                    // Milliseconds are divided by 1000 and stored as a string.
                    info.put("date", String.valueOf(date.getTime() / 1000));
                } catch (ParseException ignored) {
                }
            }
            float[] latLong = new float[2];
            // getLatLong fills decimal degrees and returns false when the GPS tags are missing, in
            // which case both keys are left out.
            if (exif.getLatLong(latLong)) {
                info.put("latitude", String.valueOf(latLong[0]));
                info.put("longitude", String.valueOf(latLong[1]));
            }
        } catch (Exception e) {
            // 不是图片或读不到 EXIF
        }
        return info;
    }
}
