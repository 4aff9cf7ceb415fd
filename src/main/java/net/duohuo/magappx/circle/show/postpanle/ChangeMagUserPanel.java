/*
 * Inflates the panel layout, wires the cancel row and, in the same constructor, sends a GET for
 * the vest list, so rows appear only later, when the answer comes back. Each element of the
 * answer's list is parsed into a MagUserItem and appended as one row. Both the rows and the cancel
 * row read onClickCallback only when tapped, so a callback set after construction still receives
 * every tap. Each new panel sends its own request and builds its own rows.
 */
package net.duohuo.magappx.circle.show.postpanle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.circle.show.model.MagUserItem;

/**
 * Panel of the identities the user may post under, as API.Show.getVestList answers them: the
 * user's own first (with an empty vest_id), then the user's vests. A tap hands the identity to the
 * OnClickCallback; the cancel row calls onCancle.
 */
public class ChangeMagUserPanel extends LinearLayout {

    /**
     * Holds one inflated row per identity, appended in the order the answer lists them.
     */
    private final LinearLayout listV;

    /**
     * Null until setOnClickCallback is called; while it is null, taps on rows and on cancel do
     * nothing.
     */
    private OnClickCallback onClickCallback;

    public ChangeMagUserPanel(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's views become children of this panel, so the
        // findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.panel_change_mag_user, this, true);
        listV = findViewById(R.id.mag_user_list);
        findViewById(R.id.mag_user_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onCancle();
                }
            }
        });
        Net.url(API.Show.getVestList).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed answer adds no rows, and the cancel row stays the only working control.
                if (!result.success()) {
                    return;
                }
                JSONArray array = result.getList();
                for (int i = 0; i < array.size(); i++) {
                    // Each element is read by index and mapped onto MagUserItem by field name,
                    // such as user_id, vest_id, name and head.
                    MagUserItem item = SafeJsonUtil.parseBean(SafeJsonUtil.getJSONObjectFromArray(array, i), MagUserItem.class);
                    addItem(item);
                }
            }
        });
    }

    private void addItem(final MagUserItem item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mag_user, listV, false);
        ((FrescoImageView) view.findViewById(R.id.mag_user_head)).loadView(item.head, R.drawable.default_avatar, true);
        ((TextView) view.findViewById(R.id.mag_user_name)).setText(item.name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    // Passes the item's fields and also the item itself, so the receiver can keep
                    // the whole identity.
                    onClickCallback.onClickCallback(item.vest_id, item.name, item.head, item);
                }
            }
        });
        listV.addView(view);
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public interface OnClickCallback {

        void onClickCallback(String vest_user_id, String vest_name, String vest_head, MagUserItem magUserItem);

        void onCancle();
    }
}
