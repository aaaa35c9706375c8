package com.obtalor.oneroof.fragment;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.news.NewSearch;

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

    /** MainActivity on its news tab. */
    public static MainNews newsTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_news).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mainNew") != null);
        return (MainNews) main.getSupportFragmentManager().findFragmentByTag("mainNew");
    }

    @Test
    public void newsTabShowsCategoriesAndFirstCategoryArticles() throws InterruptedException {
        MainNews news = newsTab();
        idleUntil(() -> texts(page(news)).contains("Rents ease in Grey Lynn") && !server.requests("GET", "news/recommended").isEmpty());
        String tabs = texts(news.getView().findViewById(R.id.main_home_tabStrip));
        assertTrue(tabs, tabs.contains("market") && tabs.contains("advice") && tabs.contains("calculators"));
        String first = texts(page(news));
        assertTrue(first, first.contains("Auckland prices steady in June"));
        assertFalse(first, first.contains("First-home buyer checklist"));
        // the banner: the category's most read article
        idleUntil(() -> ((TextView) page(news).findViewById(R.id.subjectText)).getText().length() > 0);
        assertEquals("Auckland prices steady in June", ((TextView) page(news).findViewById(R.id.subjectText)).getText().toString());
        assertEquals("market", server.requests("GET", "news/recommended").get(0).param("category"));
    }

    @Test
    public void searchFromNewsTabShowsOnlyMatchingArticles() throws InterruptedException {
        MainNews news = newsTab();
        news.getView().findViewById(R.id.toolbar_common_img_right).performClick();
        NewSearch search = Robolectric.buildActivity(NewSearch.class, shadowOf(news.getActivity()).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_et_content)).setText("rents");
        search.findViewById(R.id.toolbar_common_right_tv).performClick();
        View results = search.findViewById(2131361954);
        idleUntil(() -> texts(laidOut(results)).contains("Grey Lynn"));
        assertFalse(texts(results), texts(results).contains("Auckland prices steady"));
        assertTrue(server.requests("GET", "news").stream().anyMatch(r -> "rents".equals(r.param("keywords"))));
    }

    /** The article list of the first category's page, laid out tall enough to bind every row. */
    private static View page(MainNews news) {
        return laidOut(news.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof NewList).map(f -> (View) f.getView().findViewById(R.id.recyclerView)).findFirst().orElse(null));
    }

    private static View laidOut(View list) {
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
        }
        return list;
    }
}
