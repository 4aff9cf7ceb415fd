package net.duohuo.magappx.common.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Backgrounds drawn in code.
 */
public class ShapeUtil {

    /**
     * Gives the view a filled rectangle with rounded corners.
     *
     * @param radius corner radius in px
     * @param color  colour as "#RRGGBB" or "#AARRGGBB"
     */
    public static void shapeRect(View view, int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
    }
}
