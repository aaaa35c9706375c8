package com.obtalor.oneroof.ui_app.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.obtalor.oneroof.ui_app.news.NewsDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

/** The in-app browser: the page it opens and its JS bridge (callBackFormJs) as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    static WebView web(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void pageLoadsAndItsJumpToAnArticleOpensTheArticle() {
        WebActivity.start("https://www.example.com/form", "Form");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = web(a.getWindow().getDecorView());
        assertEquals("https://www.example.com/form", shadowOf(web).getLastLoadedUrl());

        WebActivity.JavaScriptInterface js = (WebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("callBackFormJs");
        js.jump(Base64.getEncoder().encodeToString("{\"type\":\"newsDetail\",\"id\":\"901\",\"url\":\"https://www.example.com/news/901\"}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("newId"));
    }
}
