/*
 * Checks URL building, error dispatch, response parsing and token handling of the HTTP helpers
 * against a StubServer started fresh for every test. Requests finish off the test thread. The
 * asynchronous tests idle the main looper while they wait, so callbacks posted there are
 * delivered. results records a failure as one entry, its reported code, and a success as two
 * entries: the parsed bean or raw body, then the headers.
 */
package com.obtalor.baseutils.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.VersionBean;
import com.obtalor.baseutils.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private StubServer server;
    private final List<Object> results = new ArrayList<>();
    /**
     * Indexes in the assertions follow that layout: after two successful calls the second bean
     * sits at index 2 and its headers at 3.
     */
    private final HttpListener listener = new HttpListener() {
        @Override
        public void HttpFail(int code) {
            results.add(code);
        }

        @Override
        public void HttpSucceed(int code, String response, Headers headers, Object json) {
            results.add(json != null ? json : response);
            results.add(headers);
        }
    };

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits at most 100 rounds of 50 ms, about five seconds, then returns without failing and
     * leaves a short list to the assertions.
     */
    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private Call call(String url) {
        // Built only to hand ErrorDispose a request with the given URL.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build());
    }

    @Test
    public void urlsTakeEveryFormTheApisUse() {
        // Every URL starts with the server's base and the v2.6 path.
        String base = server.baseUrl() + "/v2.6/";
        // Neither a null map nor an empty map adds a '?'.
        assertEquals(base + "houses/list", UrlsConfig.URL_GET("houses/list", (Map<String, String>) null));
        assertEquals(base + "houses/list", UrlsConfig.URL_GET("houses/list", new HashMap<>()));
        Map<String, String> query = new LinkedHashMap<>();
        query.put("price", "800000%2b");
        query.put("typeId", null);
        query.put("page", "2");
        // escapes the callers wrote stay as they are; null values are left out
        assertEquals(base + "houses/list?price=800000%2b&page=2", UrlsConfig.URL_GET("houses/list", query));
        // a path that already holds a query goes on with '&'
        assertEquals(base + "builders?premium=1&price=800000%2b&page=2", UrlsConfig.URL_GET("builders?premium=1", query));
        // Path segments are joined with '/', and a trailing null segment adds nothing.
        assertEquals(base + "house/7/similar", UrlsConfig.URL_GET("house", "7", "similar"));
        assertEquals(base + "house/7/similar", UrlsConfig.URL_GET("house", "7", "similar", null));
        // Segments come first, then the query.
        assertEquals(base + "agent/3?page=2", UrlsConfig.URL_GET("agent", "3", java.util.Collections.singletonMap("page", "2")));
        // anything else is encoded, so a JSON value or one with '&', '+', '#' or spaces stays one value
        assertEquals(base + "enum/locations-count?locationJson=%5B%7B%22id%22%3A%2212%22%7D%5D",
                UrlsConfig.URL_GET("enum/locations-count", java.util.Collections.singletonMap("locationJson", "[{\"id\":\"12\"}]")));
        assertEquals(base + "enum/homepage?key=A%20%26%20B%2B%23", UrlsConfig.URL_GET("enum/homepage", java.util.Collections.singletonMap("key", "A & B+#")));
    }

    @Test
    public void errorsAreDispatchedByTheCodeInTheirBody() {
        // Logs in first, so the 403 cases can show whether the login survives.
        UserConfig.updateToken("{\"token\":\"t1\",\"refresh_token\":\"r1\"}");
        HouGardenHttpUtils.ErrorDispose(1, listener, new Exception("{\"code\":403}"),
                call(UrlsConfig.URL_GET("token/logout")));
        assertTrue("a 403 of the logout call itself keeps the login", UserConfig.isLogin());

        HouGardenHttpUtils.ErrorDispose(2, listener, new Exception("{\"code\":403}"), call(UrlsConfig.URL_GET("user/info")));
        assertFalse("any other 403 logs out", UserConfig.isLogin());

        // 458 and 459 are reported as they stand, 422 reports the body's new_id, and "Canceled"
        // reports nothing.
        HouGardenHttpUtils.ErrorDispose(3, listener, new Exception("{\"code\":458,\"message\":\"captcha\"}"), null);
        HouGardenHttpUtils.ErrorDispose(4, listener, new Exception("{\"code\":459}"), null);
        HouGardenHttpUtils.ErrorDispose(5, listener, new Exception("{\"code\":422,\"new_id\":77}"), null);
        HouGardenHttpUtils.ErrorDispose(6, listener, new Exception("Canceled"), null);
        // The two 403 calls report their first argument, 1 and 2, instead of 403, so six calls
        // leave five entries.
        assertEquals(List.of(1, 2, 458, 459, 77), results);
    }

    @Test
    public void aResponseIsParsedIntoItsBeanWithItsCountHeader() throws Exception {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("app/update"), 9, VersionBean.class, listener);
        // The second request is sent only after the first has delivered, so result indexes follow
        // call order.
        awaitResults(2);
        Map<String, String> page = new HashMap<>();
        page.put("offset", "0");
        page.put("limit", "2");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/list", page), 10, HouseListBean[].class, listener);
        awaitResults(4);
        // A non-null version shows the JSON was mapped onto VersionBean rather than handed over as
        // a string.
        assertNotNull(((VersionBean) results.get(0)).getVersion_no());
        assertEquals(2, ((HouseListBean[]) results.get(2)).length);
        // lists page on the total that travels in the header, not in the body
        assertTrue(Integer.parseInt(((Headers) results.get(3)).get("X-Total-Count")) > 2);
    }

    @Test
    public void signingInKeepsTheTokenThatRequestsCarryUntilLogout() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("username", "demo@example.com");
        form.put("password", "secret123");
        // With no bean class given, the success carries the raw body at index 0, and updateToken
        // takes that body as token JSON.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("token/self"), 1, form, listener);
        awaitResults(2);
        UserConfig.updateToken((String) results.get(0));
        assertTrue(UserConfig.isLogin());
        assertEquals("Bearer " + UserConfig.getToken(), UrlsConfig.GET_Authorization());

        UserConfig.exitLogin();
        assertFalse(UserConfig.isLogin());
        // exitLogin clears the login at once but sends its logout request asynchronously, so this
        // loop waits up to about five seconds for the server to record it.
        for (int i = 0; i < 100 && server.requests("GET", "token/logout").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, server.requests("GET", "token/logout").size());
    }
}
