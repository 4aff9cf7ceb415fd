/*
 * Keeps the bar view and looks up its title and action children on every call. When the layout
 * lacks one of those children, the matching call does nothing.
 */
package net.duohuo.magappx.common.base;

import android.view.View;
import android.widget.TextView;

import net.duohuo.magapp.R;

/**
 * 页面顶部的导航栏（@layout/navigator_bar）：返回、标题、右侧文字按钮。
 */
public class Navigator {

    private final View bar;

    public Navigator(View bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        TextView titleV = bar.findViewById(R.id.navigator_title);
        if (titleV != null) {
            titleV.setText(title);
        }
    }

    public void setActionText(String text, View.OnClickListener listener) {
        TextView actionV = bar.findViewById(R.id.navigator_action);
        if (actionV != null) {
            actionV.setText(text);
            // The action view is shown only once text is set; nothing here hides it again.
            actionV.setVisibility(View.VISIBLE);
            actionV.setOnClickListener(listener);
        }
    }
}
