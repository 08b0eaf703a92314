package com.garvitia.android;

import android.os.Looper;

import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.net.RequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import custom.CfgIsdk;
import gameserver.GameServer;

/** Starts the server stand-in, points the SDK at it and puts the SDK's static state back as it was at first start. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    private static final Class<?>[] STATEFUL = {CfgIsdk.class, Garvitia.class, AccountManager.class,
            SharedPreferencesManager.class, RequestFactory.class};
    private static final Map<Field, Object> initial = new HashMap<>();
    /** AsyncTasks of one test run here, so that none left over (a countdown, an advertising-id fetch) reaches the next. */
    private ExecutorService background;

    @Before
    public void startServer() throws Exception {
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
                f.setAccessible(true);
                if (!initial.containsKey(f)) initial.put(f, f.get(null));
                else f.set(null, initial.get(f));
            }
        }
        GameServer.reset();
        RequestFactory.BASE_URL = GameServer.start();
        background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopBackground() {
        background.shutdownNow();
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
