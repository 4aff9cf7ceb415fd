package net.duohuo.magappx.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import net.duohuo.magapp.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel row. The caller sets this sheet as
 * the click listener of each item it adds and tags the item with its action number ("0", "1", ...);
 * a tap closes the sheet and hands that number to the OnActionClickListener.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    private final LinearLayout itemsV;

    private OnActionClickListener<Integer> onActionClickListener;

    public ActionSheet(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.action_sheet, null);
        itemsV = view.findViewById(R.id.action_sheet_items);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public void addItemView(View item) {
        itemsV.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show(Activity activity) {
        show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setOnActionClickListener(OnActionClickListener<Integer> onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onActionClickListener != null) {
            onActionClickListener.onAction(Integer.valueOf(String.valueOf(v.getTag())));
        }
    }

    public interface OnActionClickListener<T> {
        void onAction(T action);
    }
}
