/*
 * Exercises HttpLoader against routes that the test registers on the in-process backend, so every
 * answer can be checked against the request that produced it. record() builds a listener that
 * appends each delivered value, or "code:message" for an error, to answers, and await() blocks
 * until enough of them have arrived. UserLoader is the minimal subclass: a POST to a given path
 * with a name parameter, read as BaseModel<User>. UserCache is cleared after each test because one
 * test caches a logged-in user.
 */
package com.obdavel.xianyidian.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {

    /** Every answer that reached the listener: "end:flag:data" or "error:flag:code:msg". */
    private final List<Object> answers = new ArrayList<>();
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        // The answer is computed from the request: the name sent and the caller's user id.
        backend.route("/test/echo", req -> {
            // Any request with the name bad ends in API error 102, so the error path can be
            // checked without a second route.
            if ("bad".equals(req.param("name"))) {
                throw new Backend.ApiError(102, "验证码错误");
            }
            Map<String, Object> user = req.userOrNull();
            return Collections.singletonMap("nick", req.param("name") + "@" + (user == null ? "-" : user.get("user_id")));
        });
        // Answers with a JSON list rather than an object, for the loader that keeps the default
        // type.
        backend.route("/test/list", req -> Collections.singletonList(req.param("name")));
    }

    @After
    public void tearDown() {
        UserCache.getInstance().clear();
    }

    private <T> LoaderListener<T> record() {
        return new LoaderListener<T>() {
            @Override
            public void onLoadEnd(int pageflag, T data) {
                // Answers with pageflag 3 are recorded only as the word cached, so their data
                // never appears in the checks.
                answers.add(pageflag == 3 ? "cached" : data);
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                answers.add(pageflag == 3 ? "cached" : errCode + ":" + errMsg);
            }
        };
    }

    private static class UserLoader extends HttpLoader<User> {
        private final String path;

        UserLoader(String path, String name) {
            this.path = path;
            // The name is set when the loader is made; a later addRequestParams with the same key
            // wins, which the reload test relies on.
            addRequestParams("name", name);
        }

        @Override
        public String getApiUrl() {
            return path;
        }

        @Override
        protected boolean isPost() {
            return true;
        }

        @Override
        public TypeReference<?> getTypeRef() {
            return new TypeReference<BaseModel<User>>() {
            };
        }
    }

    private void await(int count) {
        TestBackend.waitFor(() -> answers.size() >= count);
    }

    @Test
    public void signedRequestReachesOnLoadEndAndErrorCodeReachesOnLoadError() {
        // No user is cached, so the echo answers 小明@-; the bad name turns into onLoadError with
        // 102 and the server's message.
        new UserLoader("/test/echo", "小明").load(record());
        await(1);
        assertEquals("小明@-", ((User) answers.get(0)).nick);

        new UserLoader("/test/echo", "bad").load(record());
        await(2);
        assertEquals("102:验证码错误", answers.get(1));
    }

    @Test
    public void loggedInUserIsSentAsCookie() {
        // Only user_id and the token are filled in; the echo's user id after the @ shows that the
        // backend recognised the caller from them.
        Map<String, Object> account = backend.accounts.logIn(backend.accounts.create("13800000001", "pw"));
        User user = new User();
        user.user_id = (String) account.get("user_id");
        user.authinfo = new User.Authinfo();
        user.authinfo.token = (String) ((Map<?, ?>) account.get("authinfo")).get("token");
        UserCache.getInstance().setUser(user);

        new UserLoader("/test/echo", "a").load(record());
        await(1);
        assertEquals("a@" + user.user_id, ((User) answers.get(0)).nick);
    }

    @Test
    public void reloadWhileInFlightDeliversOnlyTheLastAnswer() throws Exception {
        UserLoader loader = new UserLoader("/test/echo", "first");
        loader.setLoadListener(record());
        // The first reload is still in flight when the second one is issued.
        loader.reload();
        loader.addRequestParams("name", "second");
        loader.reload();
        await(1);
        // After the first answer the test waits 300 ms more and drains the backend, so a late
        // answer to the first request would show up as a second entry.
        Thread.sleep(300);
        TestBackend.waitFor(() -> true);
        assertEquals(1, answers.size());
        assertEquals("second@-", ((User) answers.get(0)).nick);
    }

    @Test
    public void defaultTypeReadsNonObjectDataAsNullAndFailuresGiveNegativeCodes() {
        // No getTypeRef override: the list answer from /test/list comes through as null data
        // rather than as an error.
        HttpLoader<Object> lenient = new HttpLoader<Object>() {
            @Override
            public String getApiUrl() {
                return "/test/list";
            }
        };
        lenient.load(record());
        await(1);
        assertNull(answers.get(0));

        String base = System.getProperty("yd.base.url");
        // Nothing is expected to listen on port 1 of the loopback address, so the request fails
        // without a server answer and must give ERR_NETWORK; the old base URL is put back in
        // finally for the tests that follow.
        System.setProperty("yd.base.url", "http://127.0.0.1:1");
        try {
            new UserLoader("/test/echo", "x").load(record());
            await(2);
        } finally {
            System.setProperty("yd.base.url", base);
        }
        assertTrue(((String) answers.get(1)).startsWith(HttpLoader.ERR_NETWORK + ":"));
    }
}
