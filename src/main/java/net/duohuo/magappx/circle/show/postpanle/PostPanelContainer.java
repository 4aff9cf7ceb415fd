package net.duohuo.magappx.circle.show.postpanle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The holder inside the editor's bottom sheet; it shows one panel at a time.
 */
public class PostPanelContainer extends FrameLayout {

    public PostPanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows panel in place of the one shown before. */
    public void addPanel(View panel) {
        removeAllViews();
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
