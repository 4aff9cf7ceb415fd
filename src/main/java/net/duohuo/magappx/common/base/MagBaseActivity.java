/*
 * Fills a subclass's annotated fields by reflection in onCreate, walking from the concrete class
 * up to, but not including, this class. setContentView then wires the back view, colours the bar,
 * creates the Navigator and binds ButterKnife. The Navigator exists only once a layout with
 * navigator_bar is set, so before that getNavigator returns null and setTitle changes only the
 * window title.
 */
package net.duohuo.magappx.common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ComponentActivity;

import java.lang.reflect.Field;

import butterknife.ButterKnife;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.Inject;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;

/**
 * 页面基类：在子类 onCreate 的代码之前填好 @Extra（同名 intent extra）和 @Inject（Ioc）字段；
 * setContentView 后绑定 ButterKnife 并接好导航栏。
 */
public class MagBaseActivity extends ComponentActivity {

    private Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Each class is scanned with getDeclaredFields, so private fields of intermediate classes
        // are filled too; fields declared on MagBaseActivity or its ancestors are never touched.
        for (Class<?> type = getClass(); type != MagBaseActivity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Extra extra = field.getAnnotation(Extra.class);
                Inject inject = field.getAnnotation(Inject.class);
                if (extra == null && inject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // A field carrying both annotations is treated only as an Extra.
                    if (extra != null) {
                        // The extra key is the field's own name, and a missing Bundle makes every
                        // Extra fall back to its default.
                        Object value = extras == null ? null : extras.get(field.getName());
                        if (value != null) {
                            // Any extra is stored as its String.valueOf, so an int extra 5 becomes
                            // "5"; the field must therefore accept a String, or reflection throws
                            // IllegalArgumentException.
                            field.set(this, String.valueOf(value));
                        } else if (!Extra.NONE.equals(extra.def())) {
                            field.set(this, extra.def());
                        }
                    } else {
                        field.set(this, Ioc.get(field.getType()));
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is rethrown unchecked, which ends onCreate.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View back = findViewById(R.id.navigator_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View bar = findViewById(R.id.navigator_bar);
        if (bar != null) {
            // The navigator_bg string holds the hex digits without '#', for example "ff6600"
            // becomes "#ff6600"; an invalid value makes Color.parseColor throw.
            bar.setBackgroundColor(Color.parseColor("#" + getString(R.string.navigator_bg)));
            navigator = new Navigator(bar);
            // Copies whatever title is current at this point, whether that is the label or a title
            // set before the layout.
            navigator.setTitle(getTitle());
        }
        // 子类用 @OnClick(R.id.navigator_back) 时替换上面的返回
        ButterKnife.bind(this);
    }

    public MagBaseActivity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        Ioc.get(IDialog.class).showToastShort(this, msg);
    }

    public Navigator getNavigator() {
        return navigator;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (navigator != null) {
            navigator.setTitle(title);
        }
    }

    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        // Returns the layout's root view, or the content frame itself if no layout has been set
        // yet.
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    /** 本应用没有侧滑返回，无需开关。 */
    public void setSwipeBackEnable(boolean enable) {
    }
}
