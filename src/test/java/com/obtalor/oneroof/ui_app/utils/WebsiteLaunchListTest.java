/*
 * Opens WebsiteLaunchList for the AboutUs type from a plain host activity and waits until the
 * url-config reply fills its RecyclerView. It checks that only rows of that type are shown and
 * that the request sent type about_us. It then clicks the first row and checks that the started
 * intent carries the about page's link.
 */
package com.obtalor.oneroof.ui_app.utils;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** WebsiteLaunchList: the link list of one type from url-config; a row opens its link. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteLaunchListTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsLinksOfItsTypeAndOpensOne() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebsiteLaunchList.Companion.start(host, WebsiteListType.AboutUs, "About");
        WebsiteLaunchList a = Robolectric.buildActivity(WebsiteLaunchList.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("About us"));
        assertFalse(texts(list), texts(list).contains("Buying guides"));
        assertEquals("about_us", server.requests("GET", "url-config").get(0).param("type"));
        // Measuring and laying out the list at 1080 by 1920 makes row 0 exist as a child, so it
        // can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Escaped slashes are turned back into "/" so the check matches the link whether or not it
        // is escaped in the intent's URI.
        assertTrue(String.valueOf(next), next.toUri(0).replace("%2F", "/").contains("listings.example/about"));
    }
}
