/*
 * Net's callback base: a subclass must handle the result, while handling failure is optional and
 * does nothing by default.
 */
package net.duohuo.core.net;

/**
 * 请求回调，在主线程执行。
 */
public abstract class Task<T> {

    public abstract void onResult(T result);

    /** 请求失败（连接失败、返回的不是 JSON）时调用。 */
    public void onError() {
    }
}
