package cn.galvalix.sm;

import android.os.Looper;

import java.util.concurrent.Callable;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in on a free port as the JVM's http proxy, and bounded waits. */
public final class StandIn {

    private static BackendStandIn backend;

    public static synchronized BackendStandIn start() {
        try {
            if (backend == null) {
                backend = new BackendStandIn();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        backend.useAsProxy();
        return backend;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private StandIn() {
    }
}
