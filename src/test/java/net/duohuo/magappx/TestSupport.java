package net.duohuo.magappx;

import static org.junit.Assert.fail;

import android.os.Looper;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.duohuo.stub.site.SiteServer;

import org.robolectric.Shadows;

/** Waits for the app's background work under Robolectric and readies the stand-in site server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs what is queued on the main looper, background threads going on meanwhile. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 15 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Starts the stand-in site server once per JVM and drops what earlier tests stored there.
     * Also resets library state that outlives a test under Robolectric: ButterKnife ignores clicks
     * until a task it queued on the main looper runs, and Robolectric drops that queue when a test
     * ends; FileProvider keeps the folders of the first test's app, and each test has new ones.
     */
    public static void site() {
        SiteServer.start();
        SiteServer.reset();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
