package com.bradalin.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Shared by the tests: one content server per class loader, and waiting for its replies. */
public final class AppTest {
    private static ContentServer server;
    private static boolean stopped;
    private static int port;

    private AppTest() {
    }

    /** Starts the server once and points NetAddress at it (before NetAddress is first loaded). */
    public static synchronized ContentServer server() {
        if (server == null) {
            try {
                server = ContentServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("gamebox.server", server.baseUrl());
        }
        return server;
    }

    /** Stops the server; {@link #restart()} serves again on the same port. */
    public static synchronized void stop() throws java.io.IOException {
        port = java.net.URI.create(server().baseUrl()).getPort();
        server.shutdown();
        stopped = true;
    }

    /** After {@link #stop()}: a new server (fresh data) on the same port; else the running one. */
    public static synchronized ContentServer restart() throws java.io.IOException {
        if (stopped) {
            server = ContentServer.start(port);
            stopped = false;
        }
        return server;
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** FileProvider keeps its roots in a static map: drop the previous test's files directory. */
    public static void clearFileProviderCache() {
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
