package com.tendcloud.wd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tendcloud.wd.ad.AdWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Shared by the job tests: the backend replacement, the main looper, the SDK's wrappers and the
 * lines the engine stand-ins print for each call into the game's script.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend replacement on the port the manifest names, once per JVM. */
    public static void startBackend() {
        BackendServer.start(18661);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Every ad wrapper the SDK holds. */
    public static List<AdWrapper<?>> wrappers() {
        Object base = field(WdManager.$(), "mBase");
        List<AdWrapper<?>> wrappers = new ArrayList<>();
        for (Field f : base.getClass().getSuperclass().getDeclaredFields()) {
            Object value = field(base, f.getName());
            if (value instanceof AdWrapper) {
                wrappers.add((AdWrapper<?>) value);
            } else if (value instanceof Map) {
                for (Object w : ((Map<?, ?>) value).values()) {
                    if (w instanceof AdWrapper) {
                        wrappers.add((AdWrapper<?>) w);
                    }
                }
            }
        }
        return wrappers;
    }

    /** Waits until every ad wrapper the SDK holds has read its switch from the backend. */
    public static void awaitSwitches() throws InterruptedException {
        for (AdWrapper<?> wrapper : wrappers()) {
            for (int i = 0; i < 1000 && !wrapper.canShow; i++) {
                Thread.sleep(10);
            }
        }
    }

    /** Collects the lines printed to System.out while it is open. */
    public static final class Printed implements AutoCloseable {
        private final PrintStream original = System.out;
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        public Printed() {
            System.setOut(new PrintStream(buffer, true));
        }

        public List<String> lines() {
            System.out.flush();
            return Arrays.asList(buffer.toString().split("\n"));
        }

        @Override
        public void close() {
            System.setOut(original);
            System.out.print(buffer);
        }
    }
}
