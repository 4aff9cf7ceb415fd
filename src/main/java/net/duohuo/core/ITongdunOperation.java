/*
 * One-method interface whose implementations build a string from the given Context; Ioc hands out
 * the bound instance.
 */
package net.duohuo.core;

import android.content.Context;

/**
 * 同盾反欺诈：返回发帖时要带上的设备指纹。
 */
public interface ITongdunOperation {
    String onEvent(Context context);
}
