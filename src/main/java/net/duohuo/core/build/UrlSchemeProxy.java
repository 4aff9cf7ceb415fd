/*
 * Turns an in-app link name into an Activity class by scanning the activities the app's own
 * manifest declares and reading each one's @SchemeName, then starts that class for a result. The
 * factory methods only create a Builder. The Builder gathers an optional uploadType, and
 * goForResult does the lookup only at launch time. If no class matches, nothing starts and no
 * result ever comes back.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.duohuo.core.annotation.SchemeName;

/**
 * 按 @SchemeName 名称找到并打开应用内的 Activity。
 */
public class UrlSchemeProxy {

    public static Builder videoRecord(Activity activity) {
        return new Builder(activity, "videoRecord");
    }

    /** 高级拍摄没有单独的页面，同样打开拍摄页。 */
    public static Builder seniorShortVideo(Activity activity) {
        return new Builder(activity, "videoRecord");
    }

    /** 清单中 @SchemeName 为 schemeName 的 Activity，没有时返回 null。 */
    public static Class<?> activityFor(Context context, String schemeName) {
        PackageInfo info;
        try {
            // GET_ACTIVITIES is what fills info.activities; without it the array stays null and
            // the method returns null.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info.activities == null) {
            return null;
        }
        for (ActivityInfo activityInfo : info.activities) {
            Class<?> type;
            try {
                // Passing false loads the class without running its static initializers, and a
                // class that fails to load is skipped so the scan goes on.
                type = Class.forName(activityInfo.name, false, context.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            SchemeName name = type.getAnnotation(SchemeName.class);
            // If two activities carry the same name, the first one in manifest order wins.
            if (name != null && name.value().equals(schemeName)) {
                return type;
            }
        }
        return null;
    }

    public static class Builder {

        private final Activity activity;

        private final String schemeName;

        private String uploadType;

        Builder(Activity activity, String schemeName) {
            this.activity = activity;
            this.schemeName = schemeName;
        }

        public Builder uploadType(String uploadType) {
            this.uploadType = uploadType;
            return this;
        }

        public void goForResult(int requestCode) {
            Class<?> type = activityFor(activity, schemeName);
            // With no match there is no launch, so onActivityResult is never called for this
            // requestCode.
            if (type == null) {
                return;
            }
            Intent intent = new Intent(activity, type);
            // The extra is put even when uploadType was never set, so the target reads null for
            // it.
            intent.putExtra("uploadType", uploadType);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
