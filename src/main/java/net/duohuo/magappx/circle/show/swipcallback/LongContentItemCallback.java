package net.duohuo.magappx.circle.show.swipcallback;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.circle.show.adapter.LongContentAdapter;

/**
 * Drag to reorder the editor's paragraphs. Only paragraphs with content (isShow true) move and only
 * they take a dropped paragraph, so the title row, the trailing paragraph and the footer stay
 * where they are. A drag starts from a paragraph's handle (startDrag), hides the add popup while
 * it runs, moves the entry in the list and reports onDragend once the row is dropped.
 */
public class LongContentItemCallback extends ItemTouchHelper.Callback {

    private final LongContentAdapter adapter;

    private final List<JSONObject> list;

    private final ViewGroup addToastV;

    private ItemTouchHelper itemTouchHelper;

    private OnDragendListener onDragendListener;

    public LongContentItemCallback(LongContentAdapter adapter, RecyclerView recyclerView, List<JSONObject> list, ViewGroup addToastV) {
        this.adapter = adapter;
        this.list = list;
        this.addToastV = addToastV;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnDragendListener(OnDragendListener onDragendListener) {
        this.onDragendListener = onDragendListener;
    }

    /** Starts dragging the row, as a touch on its handle asks. */
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    private boolean isParagraph(int pos) {
        return pos >= 0 && pos < list.size() && SafeJsonUtil.getBoolean(list.get(pos), "isShow");
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return isParagraph(viewHolder.getAdapterPosition()) ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return isParagraph(target.getAdapterPosition());
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!isParagraph(from) || !isParagraph(to)) {
            return false;
        }
        list.add(to, list.remove(from));
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The popup sits at fixed coordinates and would float over the moving rows.
            addToastV.removeAllViews();
            addToastV.setVisibility(View.GONE);
            addToastV.setTag(0);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (onDragendListener != null) {
            onDragendListener.onDragend();
        }
    }

    public interface OnDragendListener {
        void onDragend();
    }
}
