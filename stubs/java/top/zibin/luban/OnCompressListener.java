package top.zibin.luban;

// Stand-in for top.zibin:Luban (image compression library, not served here): the listener the
// editor passes to Luban.Builder.setCompressListener.

import java.io.File;

/** Called on the main thread: onStart, then onSuccess with the file to use, or onError. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
