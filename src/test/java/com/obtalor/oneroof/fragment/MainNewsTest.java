package com.obtalor.oneroof.fragment;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The news tab of MainActivity: categories from the server, the first category's articles. */
@RunWith(RobolectricTestRunner.class)
public class MainNewsTest {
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
    public void newsTabShowsCategoriesAndFirstCategoryArticles() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_news).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mainNew") != null);
        MainNews news = (MainNews) main.getSupportFragmentManager().findFragmentByTag("mainNew");
        idleUntil(() -> texts(page(news)).contains("Rents ease in Grey Lynn"));
        String tabs = texts(news.getView().findViewById(R.id.main_home_tabStrip));
        assertTrue(tabs, tabs.contains("market") && tabs.contains("advice"));
        String first = texts(page(news));
        assertTrue(first, first.contains("Auckland prices steady in June"));
        assertFalse(first, first.contains("First-home buyer checklist"));
    }

    /** The article list of the first category's page, laid out tall enough to bind every row. */
    private static View page(MainNews news) {
        View list = news.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof NewList).map(f -> (View) f.getView().findViewById(R.id.recyclerView)).findFirst().orElse(null);
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
        }
        return list;
    }
}
