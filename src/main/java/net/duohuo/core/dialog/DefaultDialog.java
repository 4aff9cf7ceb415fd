/*
 * Default IDialog, built on platform Toast and AlertDialog; MagApplication binds it in Ioc at
 * start.
 */
package net.duohuo.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DefaultDialog implements IDialog {

    @Override
    public void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog(Context context, String title, String msg, String negative, String positive, final DialogCallBack callBack) {
        // A single listener serves both buttons, and the button id in which tells them apart. With
        // a null callBack, a click just closes the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) {
                    callBack.onClick(which);
                }
            }
        };
        // The negative button is added before the positive one to match the order IDialog
        // documents. Closing with back or an outside tap calls no callback.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, listener)
                .setPositiveButton(positive, listener)
                .show();
    }
}
