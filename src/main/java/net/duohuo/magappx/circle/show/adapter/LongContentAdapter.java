/*
 * Builds the rows of the long-post editor from a list of JSON items, picking the row kind from
 * each item's item_type. Every tap goes back through OnClickCallbackListener with the position the
 * row holds at tap time. The adapter only reads the list, so whoever owns it must change it and
 * notify the adapter. The last title holder is kept so bindType can redraw the type chooser
 * outside a bind. The drag handle starts a drag through LongContentItemCallback.
 */
package net.duohuo.magappx.circle.show.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Result;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.show.swipcallback.LongContentItemCallback;
import net.duohuo.magappx.common.util.ShapeUtil;

/**
 * Rows of the long-post editor, one per entry of the editor's list, by item_type: 1001 the title
 * row (title field and, when the circle has types, the type chooser), 1000 a paragraph (text,
 * picture or video cover with its upload state, controls and the "+" anchor of the add popup;
 * with isShow false it is the trailing empty paragraph, only the "+"), 1002 the footer, which
 * leaves room under the last paragraph for the popup. Every tap is handed to the
 * OnClickCallbackListener with the row's current position.
 */
public class LongContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The title as last typed; the editor sets it while typing and clears it when it closes.
     */
    public static CharSequence charSequence;

    /**
     * Item type of a paragraph row; an item_type other than this or TYPE_TITLE gets the footer
     * row.
     */
    private static final int TYPE_PARAGRAPH = 1000;

    private static final int TYPE_TITLE = 1001;

    /**
     * Background of an unchosen type chip; TYPE_COLOR_CHOSEN is the chosen chip's, and its text
     * turns white instead of dark grey.
     */
    private static final String TYPE_COLOR = "#F2F2F2";

    private static final String TYPE_COLOR_CHOSEN = "#3D8BFF";

    private final Activity activity;

    /**
     * Held by reference, so changes made to it by the owner show after the adapter is notified.
     */
    private final List<JSONObject> list;

    /** The circle's topic types ({id, name}). */
    private final JSONArray types;

    /**
     * Id of the chosen type; while it is null no chip is chosen, since no id equals null.
     */
    private String typeId;

    /**
     * The most recently bound title holder, so bindType can redraw its chooser without a rebind.
     */
    private TitleViewHolder titleHolder;

    /**
     * May be null; every tap checks it and does nothing without it.
     */
    private OnClickCallbackListener onClickCallbackListener;

    /**
     * Used only by the drag handle's touch listener.
     */
    private LongContentItemCallback longContentItemCallback;

    /**
     * Only activity, list and the type list from result are kept. result.getList() must not be
     * null, because showTypes reads its size.
     */
    public LongContentAdapter(Activity activity, RecyclerView recyclerView, List<JSONObject> list, Result result, String contentId) {
        this.activity = activity;
        this.list = list;
        this.types = result.getList();
    }

    public void setOnClickCallbackListener(OnClickCallbackListener onClickCallbackListener) {
        this.onClickCallbackListener = onClickCallbackListener;
    }

    public void setLongContentItemCallback(LongContentItemCallback longContentItemCallback) {
        this.longContentItemCallback = longContentItemCallback;
    }

    /** Marks the type with this id as the chosen one (a post opened for editing). */
    public void bindType(String id) {
        // The id is stored first, so a later bind of the title row also shows it as chosen.
        typeId = id;
        if (titleHolder != null) {
            showTypes(titleHolder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must carry item_type, which decides the holder in onCreateViewHolder.
        return SafeJsonUtil.getInteger(list.get(position), "item_type");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_long_content_title, parent, false));
        } else if (viewType == TYPE_PARAGRAPH) {
            return new LongContentViewHolder(inflater.inflate(R.layout.item_long_content_paragraph, parent, false));
        }
        // Footer row: a tap on it is reported like a tap outside any control.
        final View footer = inflater.inflate(R.layout.item_long_content_footer, parent, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallbackListener != null) {
                    onClickCallbackListener.onClick();
                }
            }
        });
        // An anonymous holder is enough, because the footer binds nothing.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder title = (TitleViewHolder) holder;
            titleHolder = title;
            // The editor fills and watches the field; it gets each field once.
            if (!title.given && onClickCallbackListener != null) {
                title.given = true;
                onClickCallbackListener.getEditText(title.titleV);
            }
            // The chooser is rebuilt on every bind, so it follows the current typeId.
            showTypes(title);
        } else if (holder instanceof LongContentViewHolder) {
            bindParagraph((LongContentViewHolder) holder, list.get(position));
        }
    }

    private void showTypes(TitleViewHolder holder) {
        // Clearing first keeps the rebuilt chips from piling onto the old ones.
        holder.typesV.removeAllViews();
        // With no types the whole chooser box is hidden.
        holder.typesBoxV.setVisibility(types.size() > 0 ? View.VISIBLE : View.GONE);
        // 14dp corner radius for the chips, converted to pixels for this screen.
        int radius = IUtil.dip2px(activity, 14);
        for (int i = 0; i < types.size(); i++) {
            JSONObject type = SafeJsonUtil.getJSONObjectFromArray(types, i);
            final String id = SafeJsonUtil.getString(type, "id");
            TextView typeV = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_long_content_type, holder.typesV, false);
            typeV.setText(SafeJsonUtil.getString(type, "name"));
            boolean chosen = id.equals(typeId);
            typeV.setTextColor(activity.getResources().getColor(chosen ? R.color.white : R.color.grey_dark));
            ShapeUtil.shapeRect(typeV, radius, chosen ? TYPE_COLOR_CHOSEN : TYPE_COLOR);
            typeV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser is redrawn before the listener hears of the choice. Tapping the
                    // chosen chip again keeps it chosen; there is no way to unchoose.
                    bindType(id);
                    if (onClickCallbackListener != null) {
                        onClickCallbackListener.onClickType(id);
                    }
                }
            });
            holder.typesV.addView(typeV);
        }
    }

    private void bindParagraph(LongContentViewHolder holder, JSONObject item) {
        // isShow false marks the trailing empty paragraph: only the tip with its "+" shows, and
        // nothing else is bound.
        boolean isShow = SafeJsonUtil.getBoolean(item, "isShow");
        holder.bodyV.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.tipV.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (!isShow) {
            return;
        }
        String content = SafeJsonUtil.getString(item, "content");
        // Empty text is hidden, so a media-only paragraph has no blank line.
        holder.textV.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        holder.textV.setText(content);

        // upload 1 shows the uploading label, 3 the failed label, and any other value hides the
        // label.
        int upload = SafeJsonUtil.getInteger(item, "upload");
        String pic = SafeJsonUtil.getString(item, "loca_pic");
        boolean isVideo = SafeJsonUtil.getBoolean(item, "isVideo");
        // A failed upload keeps its box so the user sees it failed and can pick again.
        boolean hasMedia = !TextUtils.isEmpty(pic) || upload == 3;
        holder.mediaV.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
        holder.replaceV.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
        // Cover and play show only for a video whose upload has not failed. Example: isVideo true
        // with upload 3 shows the box, the failed label and the replace control, but neither cover
        // nor play.
        holder.coverV.setVisibility(hasMedia && isVideo && upload != 3 ? View.VISIBLE : View.GONE);
        holder.playV.setVisibility(hasMedia && isVideo && upload != 3 ? View.VISIBLE : View.GONE);
        if (hasMedia) {
            holder.picV.loadView(pic, R.color.image_def);
        }
        if (upload == 1) {
            holder.stateV.setVisibility(View.VISIBLE);
            holder.stateV.setText(R.string.long_uploading);
        } else if (upload == 3) {
            holder.stateV.setVisibility(View.VISIBLE);
            holder.stateV.setText(R.string.long_upload_failed);
        } else {
            holder.stateV.setVisibility(View.GONE);
        }
    }

    /**
     * What the editor does on the rows' taps; pos is the row's position in the list.
     */
    public interface OnClickCallbackListener {

        /** A tap on a row outside its controls. */
        void onClick();

        /** The "+" view of the paragraph at pos: open the add popup there. */
        void addView(View view, boolean isShow, int pos);

        /**
         * The delete control of the paragraph at pos.
         */
        void removeView(int pos);

        /** Pick another picture or video for the paragraph. */
        void uploadPic(int pos);

        /**
         * A tap on the media box of a paragraph whose upload has not failed.
         */
        void onClickPic(boolean isVideo, int pos);

        /**
         * The cover control, shown only on a video whose upload has not failed.
         */
        void onSetCover(int pos);

        /**
         * A tap on the paragraph's text.
         */
        void onClcikText(int pos);

        /**
         * The id of the type just chosen, sent after the chooser is redrawn.
         */
        void onClickType(String id);

        /** The title field of a newly made title row. */
        void getEditText(EditText editText);
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        final EditText titleV;

        final View typesBoxV;

        final LinearLayout typesV;

        /**
         * Set once this holder's title field has been given to getEditText.
         */
        boolean given;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleV = itemView.findViewById(R.id.long_title);
            typesBoxV = itemView.findViewById(R.id.long_types_box);
            typesV = itemView.findViewById(R.id.long_types);
        }
    }

    /**
     * A paragraph row; the editor finds the "+" anchor in it by the id toast.
     */
    public class LongContentViewHolder extends RecyclerView.ViewHolder {

        final View bodyV;

        /**
         * Shown instead of bodyV for the trailing empty paragraph.
         */
        final View tipV;

        final TextView textV;

        final View mediaV;

        final FrescoImageView picV;

        final View playV;

        final TextView stateV;

        final View replaceV;

        final View coverV;

        /**
         * Listeners are set once, here. Each reads getAdapterPosition at tap time, so a row that
         * was dragged, or had rows inserted above it, reports where it is now.
         */
        @SuppressLint("ClickableViewAccessibility")
        LongContentViewHolder(View itemView) {
            super(itemView);
            bodyV = itemView.findViewById(R.id.long_body);
            tipV = itemView.findViewById(R.id.long_tip);
            textV = itemView.findViewById(R.id.long_text);
            mediaV = itemView.findViewById(R.id.long_media);
            picV = itemView.findViewById(R.id.long_pic);
            playV = itemView.findViewById(R.id.long_play);
            stateV = itemView.findViewById(R.id.long_state);
            replaceV = itemView.findViewById(R.id.long_replace);
            coverV = itemView.findViewById(R.id.long_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallbackListener != null) {
                        onClickCallbackListener.onClick();
                    }
                }
            });
            itemView.findViewById(R.id.toast).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallbackListener != null) {
                        // isShow tells the listener whether this "+" belongs to the trailing empty
                        // paragraph.
                        onClickCallbackListener.addView(v, SafeJsonUtil.getBoolean(list.get(getAdapterPosition()), "isShow"), getAdapterPosition());
                    }
                }
            });
            textV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallbackListener != null) {
                        onClickCallbackListener.onClcikText(getAdapterPosition());
                    }
                }
            });
            mediaV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallbackListener == null) {
                        return;
                    }
                    JSONObject item = list.get(getAdapterPosition());
                    // A tap on a failed upload picks a file again; otherwise it opens the picture
                    // or video.
                    if (SafeJsonUtil.getInteger(item, "upload") == 3) {
                        onClickCallbackListener.uploadPic(getAdapterPosition());
                    } else {
                        onClickCallbackListener.onClickPic(SafeJsonUtil.getBoolean(item, "isVideo"), getAdapterPosition());
                    }
                }
            });
            replaceV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallbackListener != null) {
                        onClickCallbackListener.uploadPic(getAdapterPosition());
                    }
                }
            });
            coverV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallbackListener != null) {
                        onClickCallbackListener.onSetCover(getAdapterPosition());
                    }
                }
            });
            itemView.findViewById(R.id.long_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallbackListener != null) {
                        onClickCallbackListener.removeView(getAdapterPosition());
                    }
                }
            });
            itemView.findViewById(R.id.long_drag).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The handle starts the drag on touch down instead of waiting for a long
                    // press. Returning false leaves the event to the view's normal handling.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && longContentItemCallback != null) {
                        longContentItemCallback.startDrag(LongContentViewHolder.this);
                    }
                    return false;
                }
            });
        }
    }
}
