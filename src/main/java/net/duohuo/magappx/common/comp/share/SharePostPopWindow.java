package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.duohuo.magapp.R;

/**
 * The popup offered after a post: one button a platform of the config and 取消. A platform closes
 * the popup and hands the share's title and url to the system share sheet.
 */
public class SharePostPopWindow extends PopupWindow {

    public SharePostPopWindow(final Activity activity, final ShareConfig config) {
        super(LayoutInflater.from(activity).inflate(R.layout.share_post_popwindow, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        ViewGroup platsV = (ViewGroup) getContentView().findViewById(R.id.share_plats);
        for (final String plat : config.plats) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.share_plat_item, platsV, false);
            item.setText(plat);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed first, so the sheet comes over whatever the dismiss opens.
                    dismiss();
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, config.share.title);
                    send.putExtra(Intent.EXTRA_TEXT, config.share.title + "\n" + config.share.url);
                    activity.startActivity(Intent.createChooser(send, "分享到" + plat));
                }
            });
            platsV.addView(item);
        }
        getContentView().findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
