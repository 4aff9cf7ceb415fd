/*
 * Keeps a listener list for each name, guarded by the instance lock. Registering appends to the
 * list. Firing copies the list while holding the lock, then calls the listeners outside it in the
 * order they registered.
 */
package net.duohuo.core.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名称分发的事件：fireEvent 依次调用为该名称注册的监听。
 */
public class EventBus {

    public interface Listener {
        void onEvent(String event);
    }

    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public synchronized void registerListener(String event, Listener listener) {
        List<Listener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        // There is no duplicate check, so a listener registered twice is called twice for each
        // fire.
        list.add(listener);
    }

    public void fireEvent(String event) {
        List<Listener> list;
        synchronized (this) {
            list = listeners.get(event);
            if (list == null) {
                return;
            }
            // Because of the copy, a listener can register others during dispatch without a
            // ConcurrentModificationException; the new ones are called from the next fire on.
            list = new ArrayList<>(list);
        }
        for (Listener listener : list) {
            listener.onEvent(event);
        }
    }
}
