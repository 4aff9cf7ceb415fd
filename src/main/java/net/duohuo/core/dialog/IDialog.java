/*
 * Toasts and two-button dialogs that screens fetch from Ioc, so binding another implementation
 * changes them everywhere.
 */
package net.duohuo.core.dialog;

import android.content.Context;

public interface IDialog {
    void showToastLong(Context context, String msg);

    void showToastShort(Context context, String msg);

    /**
     * negative 为第一个按钮（回调 BUTTON_NEGATIVE），positive 为第二个按钮（回调 BUTTON_POSITIVE）。
     */
    void showDialog(Context context, String title, String msg, String negative, String positive, DialogCallBack callBack);
}
