package net.duohuo.magappx.circle.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

/**
 * Bottom sheet of a CoordinatorLayout child (app:layout_behavior). The sheet rests out of sight
 * below the parent's bottom edge; state 3 (expanded) shows it whole along the bottom edge, 4
 * (collapsed, no peek height) and 5 (hidden) put it back out of sight. Each change of state moves
 * the sheet at once and is reported to the BottomSheetCallback.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_EXPANDED = 3;

    public static final int STATE_COLLAPSED = 4;

    public static final int STATE_HIDDEN = 5;

    private int state = STATE_COLLAPSED;

    private int parentHeight;

    private WeakReference<V> viewRef;

    private BottomSheetCallback callback;

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        ViewPagerBottomSheetBehavior<V> sheet = (ViewPagerBottomSheetBehavior<V>) behavior;
        sheet.viewRef = new WeakReference<>(view);
        return sheet;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        viewRef = new WeakReference<>(child);
        ViewCompat.offsetTopAndBottom(child, topFor(child, state) - child.getTop());
        return true;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    /** 3 expanded, 4 collapsed, 5 hidden; a state equal to the current one changes nothing. */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        V child = viewRef.get();
        if (child == null) {
            return;
        }
        if (ViewCompat.isLaidOut(child)) {
            ViewCompat.offsetTopAndBottom(child, topFor(child, state) - child.getTop());
        }
        if (callback != null) {
            callback.onStateChanged(child, state);
            callback.onSlide(child, state == STATE_EXPANDED ? 1f : state == STATE_COLLAPSED ? 0f : -1f);
        }
    }

    private int topFor(View child, int state) {
        return state == STATE_EXPANDED ? Math.max(0, parentHeight - child.getHeight()) : parentHeight;
    }

    /** Told of every state change and of where the sheet went (1 open, 0 collapsed, -1 hidden). */
    public abstract static class BottomSheetCallback {

        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }
}
