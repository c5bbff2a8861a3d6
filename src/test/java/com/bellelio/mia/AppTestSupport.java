package com.bellelio.mia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bellelio.mia.util.preference.PreferenceHelper;
import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.server.MiaServer;

/**
 * Starts the stand-in server for each test, points the app at it, and waits for the app's
 * background work (network, Room) while running the main looper.
 */
public abstract class AppTestSupport {

    protected MiaServer server;

    @Before
    public void startServer() throws Exception {
        // PreferenceHelper binds its file once per process; each test starts with the new app's.
        for (String name : new String[]{"sharedpreferences", "editor", "instance"}) {
            Field field = PreferenceHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Android starts the providers of the manifest with the app; Robolectric leaves it to us.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.bellelio.mia.FacebookInitProvider");
        server = MiaServer.start(0);
        System.setProperty("mia.server", server.rootUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the activity starts another one, and gives its intent.
     */
    public static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * The value a LiveData holds once the app's background work has given it one.
     */
    public static <T> T valueOf(LiveData<T> liveData) throws Exception {
        final Object[] value = new Object[1];
        final boolean[] emitted = new boolean[1];
        liveData.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T t) {
                value[0] = t;
                emitted[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return emitted[0];
            }
        });
        @SuppressWarnings("unchecked")
        T result = (T) value[0];
        return result;
    }
}
