package net.duohuo.magappx.common.view;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;

/**
 * A field of a form screen that opens another screen and takes its result back.
 */
public abstract class FormFieldView extends FrameLayout {

    public FormFieldView(Context context) {
        super(context);
    }

    /**
     * Hands back the result of the screen this field opened.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Implemented by the screens that host form fields: they keep the field (or picture strip)
     * that is waiting for a result and pass the result on to it.
     */
    public interface FormActivity {

        void setPicupload(PicUploadLayout pictView);

        void setCurrentField(FormFieldView field);
    }
}
