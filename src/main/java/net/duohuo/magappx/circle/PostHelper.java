package net.duohuo.magappx.circle;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.magappx.circle.show.LongContentPostAcitivity;

/**
 * Opens the editor of a kind of post again, for another circle, with what was written so far.
 */
public class PostHelper {

    public enum ForumType {
        LongContent
    }

    private final Activity activity;

    private JSONObject predata;

    /** LongContent, the only kind, has its editor in LongContentPostAcitivity. */
    public PostHelper(Activity activity, ForumType type) {
        this.activity = activity;
    }

    /** The post written so far, in the draft form the editor reads as predata. */
    public PostHelper setPredata(JSONObject predata) {
        this.predata = predata;
        return this;
    }

    /**
     * Starts the editor for the circle chosen, with the predata and the draft extras, and
     * finishes the screen it was called from. fid, the board of a forum post, is not used by a
     * long post.
     */
    public void toChangeForum(String fid, String circleId, String title, long draftId, long draftMessageId, boolean isFromDraftBox) {
        Intent intent = new Intent(activity, LongContentPostAcitivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("title", title);
        intent.putExtra("predata", predata.toJSONString());
        intent.putExtra("draftid", draftId);
        intent.putExtra("draftMessageid", draftMessageId);
        intent.putExtra("isFromDraftBox", isFromDraftBox);
        activity.startActivity(intent);
        activity.finish();
    }
}
