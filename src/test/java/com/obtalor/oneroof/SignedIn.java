package com.obtalor.oneroof;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.StubServer;

/** Test support: signs the seeded user in as the app does after a login, waits, reads the screen. */
public final class SignedIn {
    private SignedIn() {}

    /** token/self, then UserConfig.updateToken and updateLoginData with user/info, as LoginEmail does. */
    public static void as(StubServer server) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String base = server.baseUrl() + "/v2.6/";
        String token = http.newCall(new Request.Builder().url(base + "token/self").post(new FormBody.Builder()
                .add("username", "demo@example.com").add("password", "secret123").build()).build()).execute().body().string();
        UserConfig.updateToken(token);
        String info = http.newCall(new Request.Builder().url(base + "user/info")
                .header("Authorization", UrlsConfig.GET_Authorization()).build()).execute().body().string();
        UserConfig.updateLoginData(info);
    }

    /** FileProvider keeps the roots it has read in a static map, which outlives each test's application and its folders. */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds or about five seconds pass. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What an Api call hands its listener once answered: the parsed answer, or "" when it failed. */
    public static Object answer(Consumer<HttpListener> call) throws InterruptedException {
        Object[] got = new Object[1];
        call.accept(new HttpListener() {
            @Override public void HttpFail(int code) { got[0] = ""; }
            @Override public void HttpSucceed(int code, String json, Headers h, Object o) { got[0] = o; }
        });
        idleUntil(() -> got[0] != null);
        return got[0];
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
