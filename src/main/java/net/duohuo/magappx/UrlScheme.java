/*
 * Turns a link string into a started screen. http and https links go to the system as an
 * ACTION_VIEW intent. Links whose scheme equals the app_code string open the Activity that
 * UrlSchemeProxy resolves from the host, and anything else does nothing.
 */
package net.duohuo.magappx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.magapp.R;

/**
 * 打开链接："app_code://名称?k=v" 打开 @SchemeName 为该名称的页面并把参数作为 extra；
 * http(s) 交给系统打开。
 */
public class UrlScheme {

    public static void toUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else if (context.getString(R.string.app_code).equals(uri.getScheme())) {
            // For a link with host "topic", "topic" is looked up; a null result drops the link.
            Class<?> type = UrlSchemeProxy.activityFor(context, uri.getHost());
            if (type == null) {
                return;
            }
            intent = new Intent(context, type);
            // Each query parameter becomes a String extra, so id=5 arrives as "5".
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        } else {
            return;
        }
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
