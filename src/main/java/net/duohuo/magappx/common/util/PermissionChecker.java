package net.duohuo.magappx.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions and asks for the missing ones.
 */
public class PermissionChecker {

    private static final int REQUEST_STORAGE = 4180;

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the storage (media) permission is granted; otherwise the system asks the user
     * and false is returned, so the caller stops and the user tries again after granting.
     */
    public boolean isStoragePermissionOK() {
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 30 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                // Writing is granted through scoped storage from Android 11 on.
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE);
        }
        return granted;
    }
}
