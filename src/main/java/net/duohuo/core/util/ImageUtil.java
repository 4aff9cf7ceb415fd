/*
 * Writes a bitmap into a new JPEG file in the cache folder at quality 90.
 */
package net.duohuo.core.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** 把图片存为缓存目录中的 JPEG，返回路径；失败返回 ""。 */
    public static String saveBitmapFile(Bitmap bitmap) {
        // nanoTime in the name keeps successive saves from overwriting each other.
        File file = new File(FileUtil.getCacheDir(), "img_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The compress result is not checked; the path is returned whenever the stream opens
            // and closes without an IOException.
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
