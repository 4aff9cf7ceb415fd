/*
 * An ImageView that shows the default resource at once and then swaps in the image the address
 * points to. Local paths are decoded directly; http(s) images go through Net.download into
 * FileUtil's md5-named cache file, which later calls reuse. The url field holds the latest
 * request, and show() drops results for any older address, which matters when a view is rebound
 * before its download ends. Decoding is downsampled by powers of two until neither side exceeds
 * MAX_SIDE.
 */
package net.duohuo.core.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.File;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;

/**
 * 先显示默认图，再显示地址指向的图片：""、本地路径、file://、res:///资源id、http(s)（下载到缓存后显示）。
 */
public class FrescoImageView extends ImageView {

    private static final int MAX_SIDE = 2048;

    private String url;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadView(String url, int defRes) {
        loadView(url, defRes, false);
    }

    public void loadView(final String url, int defRes, boolean circle) {
        this.url = url;
        // Circle mode clips the view to an oval sized to its current width and height. The else
        // branch turns off any clipping a previous circle call left on a reused view.
        if (circle) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            setClipToOutline(true);
        } else {
            setClipToOutline(false);
        }
        // This runs before the early return, so an empty url still replaces a stale image with the
        // default.
        setImageResource(defRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("res:///")) {
            // The text after the prefix must be a numeric resource id; otherwise Integer.parseInt
            // throws NumberFormatException.
            setImageResource(Integer.parseInt(url.substring("res:///".length())));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            final File file = FileUtil.getPictureFile(url);
            // A zero-length cache file counts as absent and is downloaded again.
            if (file.exists() && file.length() > 0) {
                show(url, file.getAbsolutePath());
                return;
            }
            // onError is not overridden, so a failed download leaves the default image showing.
            Net.url(url).download(file.getAbsolutePath(), new Task<File>() {
                @Override
                public void onResult(File result) {
                    show(url, result.getAbsolutePath());
                }
            });
        } else {
            show(url, url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
    }

    /** 只有地址仍是最近一次 loadView 的地址时才显示（列表复用时不串图）。 */
    private void show(String forUrl, String path) {
        if (!forUrl.equals(url)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 5000x3000 image gives sample 1, then 2 (2500 is still over 2048), then 4
        // (1250 by 750), so it is decoded at a quarter of its size. If the bounds can't be read,
        // both sizes are -1 and sample stays 1.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null bitmap, such as from an unreadable file, leaves the current image in place.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
