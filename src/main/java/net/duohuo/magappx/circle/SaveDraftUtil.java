package net.duohuo.magappx.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;

/**
 * Keeps the draft of a post in the local draft store (SharedPreferences "post_draft": one JSON
 * record a draft under its id, "last_id" counting ids up). While the screen it observes is
 * resumed it calls back every few seconds so the screen can save.
 *
 * A record holds id, type, circle_id, fid, title (the circle's name), time and data (the post in
 * the form the editor reads back as predata).
 */
public class SaveDraftUtil implements DefaultLifecycleObserver {

    static final String STORE = "post_draft";

    /** Time between two onEnd calls. */
    static final long PERIOD = 5000;

    /** The draft this writing is kept as; -1 until the first save. */
    private long draftMessageId;

    private final boolean isFromDraftBox;

    private final TimeEndCallback callback;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            callback.onEnd();
            handler.postDelayed(this, PERIOD);
        }
    };

    /**
     * @param draftId        the draft the screen was opened from, -1 for none
     * @param draftMessageId the draft an earlier screen of the same writing saved (handed on when
     *                       the circle changes), -1 for none; it wins over draftId
     * @param isFromDraftBox the draft was opened from the draft box, so leaving without saving
     *                       keeps it
     */
    public SaveDraftUtil(long draftId, long draftMessageId, boolean isFromDraftBox, TimeEndCallback callback) {
        this.draftMessageId = draftMessageId != -1 ? draftMessageId : draftId;
        this.isFromDraftBox = isFromDraftBox;
        this.callback = callback;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, PERIOD);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(tick);
    }

    /**
     * Writes the draft, under its id when it has one, else under a new id.
     *
     * @return the draft's id
     */
    public long saveDraft(PostHelper.ForumType type, JSONObject data, String circleId, String fid, String title) {
        SharedPreferences store = store();
        SharedPreferences.Editor editor = store.edit();
        if (draftMessageId == -1) {
            draftMessageId = store.getLong("last_id", 0) + 1;
            editor.putLong("last_id", draftMessageId);
        }
        JSONObject record = new JSONObject();
        record.put("id", draftMessageId);
        record.put("type", type.name());
        record.put("circle_id", circleId);
        record.put("fid", fid);
        record.put("title", title);
        record.put("time", System.currentTimeMillis());
        record.put("data", data);
        editor.putString(String.valueOf(draftMessageId), record.toJSONString());
        editor.apply();
        return draftMessageId;
    }

    /**
     * Told the choice of the leave dialog before the screen acts on it. The timer stops; leaving
     * without saving (BUTTON_POSITIVE) drops the draft the timer kept, unless it came from the
     * draft box.
     */
    public void exitTip(int which) {
        handler.removeCallbacks(tick);
        if (which == DialogInterface.BUTTON_POSITIVE && !isFromDraftBox) {
            delete();
        }
    }

    /** The post went out: the timer stops and the draft is deleted. */
    public void postSuccess() {
        handler.removeCallbacks(tick);
        delete();
    }

    public long getDraftMessageId() {
        return draftMessageId;
    }

    private void delete() {
        if (draftMessageId != -1) {
            store().edit().remove(String.valueOf(draftMessageId)).apply();
            draftMessageId = -1;
        }
    }

    private SharedPreferences store() {
        return Ioc.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public interface TimeEndCallback {
        void onEnd();
    }
}
