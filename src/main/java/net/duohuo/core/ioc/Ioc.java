/*
 * A static registry that maps each class to one shared instance and also tracks the foreground
 * Activity. init clears the registry and installs the lifecycle callbacks, and only then does
 * MagApplication bind its implementations. bind overwrites any earlier instance. get returns the
 * bound instance, or builds one reflectively through the no-argument constructor, even a private
 * one. Every map access takes the map's lock; app and currentActivity are plain static fields.
 */
package net.duohuo.core.ioc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 共享对象容器：每个类一个实例，启动时绑定或首次使用时用无参构造创建；并记录当前在前台的 Activity。
 */
public class Ioc {

    private static Application app;

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private static Activity currentActivity;

    public static void init(Application application) {
        synchronized (instances) {
            // Any instance bound before init is dropped here, so bindings have to come after this
            // call.
            instances.clear();
        }
        app = application;
        currentActivity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 返回上一页时 onActivityResult 在 onResume 之前，此时它已是前台页面
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only a finishing activity is cleared here. A paused activity that is still alive
                // stays current until another one starts or resumes, or it is destroyed.
                if (currentActivity == activity && activity.isFinishing()) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check stops a late destroy of an older activity from clearing the
                // newer foreground one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static <T> void bind(Class<T> type, T instance) {
        synchronized (instances) {
            instances.put(type, instance);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        synchronized (instances) {
            Object instance = instances.get(type);
            if (instance == null) {
                try {
                    // Lookup and creation share one lock, so two threads asking for the same class
                    // get the same instance. An interface such as IDialog has no constructor and
                    // fails here unless it was bound first.
                    Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (Exception e) {
                    // The reflection failure is kept as the cause.
                    throw new IllegalStateException("Ioc cannot make " + type.getName(), e);
                }
                instances.put(type, instance);
            }
            return (T) instance;
        }
    }

    public static Context getApplicationContext() {
        // Null until init runs.
        return app;
    }

    public static Activity getCurrentActivity() {
        // Can be null, for example between a finishing activity's pause and the next activity's
        // start.
        return currentActivity;
    }
}
