package net.duohuo.magappx.common.comp.picpick;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The picture strip of a form; form screens are told which one waits for a picked picture.
 */
public class PicUploadLayout extends FrameLayout {

    public PicUploadLayout(Context context) {
        super(context);
    }
}
