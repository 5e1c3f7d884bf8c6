package com.valsadex.ieltspractice;

import android.content.Context;
import android.os.Looper;

import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.util.DateUtils;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import stubserver.StandInServer;

/**
 * The host's part for tests and the start: the stand-in server on this machine, the app's server
 * settings pointed at it, and the main looper run while the app waits for it.
 */
public final class TestHost {
    private static StandInServer server;
    private static int port;

    private TestHost() {
    }

    /**
     * Starts the stand-in server once and points the app's settings at it. Retrofit picks the device
     * platform, which delivers callbacks on the main thread, as on a phone.
     */
    public static StandInServer start(Context context) throws IOException {
        // Frames come only as the clock is advanced (waitFor): an endless progress animation would
        // otherwise keep the main looper busy for ever
        ShadowChoreographer.setPaused(true);
        if (server == null) {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            new Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
            server = new StandInServer(new File(StandInServer.DEFAULT_DATA));
            server.start(0);
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/", "$1"));
        }
        String url = server.url();
        context.getSharedPreferences(DateUtils.SERVER_PREFS, Context.MODE_PRIVATE).edit()
                .putString(DateUtils.KEY_API_URL, url)
                .putString(DateUtils.KEY_FILE_HOST, url.substring(0, url.length() - 1))
                .commit();
        // Each test is a new start of the app: no data source is kept from an earlier one
        for (Class<?> single : new Class<?>[]{DataManager.class, LocalDataSource.class, RemoteDataSource.class}) {
            try {
                Field instance = single.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        UserSession.isLoggedIn = false;
        UserSession.currentUser = null;
        UserSession.updateAdFlags();
        return server;
    }

    /** Takes the server off the network, or back on at the same address. */
    public static void setServerUp(boolean up) throws IOException {
        if (up) {
            server.start(port);
        } else {
            server.stop();
        }
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds; 10 seconds at the most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
