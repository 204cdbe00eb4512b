package com.obdavel.xianyidian.testing;

import org.robolectric.shadows.ShadowLooper;

import com.loopj.android.http.AsyncHttpClient;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.base.HttpClient;
import com.obdavel.xianyidian.model.params.User;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the backend stand-in once per test JVM on a free port and points the app at it through
 * the "yd.base.url" system property; waits for answers while running the main looper.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("yd.base.url", backend.baseUrl());
        }
        return backend;
    }

    private static int phones;

    /** Makes a user on the backend with a new phone and password "pw123456", logs in and caches it as the app does. */
    public static Map<String, Object> logInNewUser() {
        Map<String, Object> account = get().accounts.logIn(
                get().accounts.create(String.format("137%08d", phones++), "pw123456"));
        User user = new User();
        user.user_id = (String) account.get("user_id");
        user.phone = (String) account.get("phone");
        user.authinfo = new User.Authinfo();
        user.authinfo.token = (String) ((Map<?, ?>) account.get("authinfo")).get("token");
        UserCache.getInstance().setUser(user);
        return account;
    }

    /** Runs the main looper until every request sent so far has been answered and its answer handed on. */
    public static void waitForAnswers() {
        try {
            Field client = HttpClient.class.getDeclaredField("httpsClient");
            client.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
            waitFor(() -> requests.getCompletedTaskCount() == requests.getTaskCount());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
