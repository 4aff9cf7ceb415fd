/*
 * Maps network image addresses to fixed files in the app cache folder, so a given url always
 * reaches the same file.
 */
package net.duohuo.core.util;

import java.io.File;

import net.duohuo.core.ioc.Ioc;

public class FileUtil {

    /** 应用的缓存目录。 */
    public static File getCacheDir() {
        File dir = Ioc.getApplicationContext().getCacheDir();
        // Needs Ioc.init to have run; mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /** 网络图片在缓存目录中的本地文件，以地址的 md5 命名。 */
    public static File getPictureFile(String url) {
        return new File(getCacheDir(), StrUtil.md5(url));
    }
}
