package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.duohuo.magapp.R;

/**
 * A rounded bubble around its children with a small arrow in the middle of one edge, pointing at
 * what the bubble belongs to: direction 2 puts the arrow on top (bubble below its anchor), 4 at
 * the bottom (bubble above it).
 */
public class BubbleLayout extends FrameLayout {

    public static final int ARROW_UP = 2;

    public static final int ARROW_DOWN = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    private final RectF rect = new RectF();

    private final int arrowHeight;

    private final int radius;

    private int direction = ARROW_DOWN;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.long_bubble_bg));
        arrowHeight = getResources().getDimensionPixelSize(R.dimen.long_bubble_arrow);
        radius = getResources().getDimensionPixelSize(R.dimen.long_bubble_radius);
        applyPadding();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        applyPadding();
        invalidate();
    }

    /** Keeps the children off the arrow's strip. */
    private void applyPadding() {
        setPadding(0, direction == ARROW_UP ? arrowHeight : 0, 0, direction == ARROW_DOWN ? arrowHeight : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float top = direction == ARROW_UP ? arrowHeight : 0;
        float bottom = direction == ARROW_DOWN ? h - arrowHeight : h;
        rect.set(0, top, w, bottom);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        float mid = w / 2f;
        if (direction == ARROW_UP) {
            path.moveTo(mid - arrowHeight, top);
            path.lineTo(mid, 0);
            path.lineTo(mid + arrowHeight, top);
        } else {
            path.moveTo(mid - arrowHeight, bottom);
            path.lineTo(mid, h);
            path.lineTo(mid + arrowHeight, bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
