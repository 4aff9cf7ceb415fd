/*
 * Static helpers for the screen and the soft keyboard. The size helpers read resources from the
 * context stored by init, or from Ioc's application context before init runs.
 */
package net.duohuo.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.duohuo.core.ioc.Ioc;

/**
 * 屏幕尺寸与软键盘。
 */
public class IUtil {

    private static Context context;

    public static void init(Activity activity) {
        // Only the application context is stored, so the static field holds no activity.
        context = activity.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : Ioc.getApplicationContext();
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This uses the view's window token, so the view must be attached for the keyboard to
        // close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getStatusHeight() {
        Context c = context();
        // Looks up the platform dimen by name and falls back to 0 when it isn't there.
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }
}
