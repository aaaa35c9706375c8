/*
 * Exercises the news tab of MainActivity against a StubServer. Categories come back as tabs, each
 * category's article list lives in a NewList child fragment keyed by its categoryId argument, and
 * a hub page category is hosted in a HubPageFragment. Helpers find those child fragments, force a
 * layout so RecyclerView binds rows, and find a row by its text; pick drives the tab picker popup.
 * Assertions read screen text through SignedIn.texts and read the requests the server recorded.
 */
package com.obtalor.oneroof.fragment;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.bean.NewCategoryBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.dialog.PopNewTabs;
import com.obtalor.oneroof.ui_app.main.HubPageFragment;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.oneroof.ui_app.news.NewSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The news tab of MainActivity: categories from the server, their articles, the tab picker, a hub page tab and its topics. */
@RunWith(RobolectricTestRunner.class)
public class MainNewsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Points the app at this test's server before any activity is built.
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
        // The fragment may not be attached right after the click, so this waits for its tag before
        // reading it.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("mainNew") != null);
        return (MainNews) main.getSupportFragmentManager().findFragmentByTag("mainNew");
    }

    /**
     * The tab strip lists all three categories, and the market page shows its own articles but not
     * the advice checklist.
     */
    @Test
    public void newsTabShowsCategoriesAndFirstCategoryArticles() throws InterruptedException {
        MainNews news = newsTab();
        // Waits both for a market article and for at least one news/recommended request before
        // reading the page.
        idleUntil(() -> texts(page(news)).contains("Rents ease in Grey Lynn") && !server.requests("GET", "news/recommended").isEmpty());
        String tabs = texts(news.getView().findViewById(R.id.main_home_tabStrip));
        assertTrue(tabs, tabs.contains("market") && tabs.contains("advice") && tabs.contains("calculators"));
        String first = texts(page(news));
        assertTrue(first, first.contains("Auckland prices steady in June"));
        // An advice article must not show on the market page.
        assertFalse(first, first.contains("First-home buyer checklist"));
        // the banner: the category's most read article
        idleUntil(() -> ((TextView) page(news).findViewById(R.id.subjectText)).getText().length() > 0);
        assertEquals("Auckland prices steady in June", ((TextView) page(news).findViewById(R.id.subjectText)).getText().toString());
        // the neighbouring page loads too, so the two categories' requests arrive in either order
        assertTrue(server.requests("GET", "news/recommended").stream().anyMatch(r -> "market".equals(r.param("category"))));
    }

    /**
     * Search opens from the toolbar's right icon; searching "rents" lists the matching article but
     * not the other one, and the keywords reach the server.
     */
    @Test
    public void searchFromNewsTabShowsOnlyMatchingArticles() throws InterruptedException {
        MainNews news = newsTab();
        news.getView().findViewById(R.id.toolbar_common_img_right).performClick();
        // Robolectric does not start the search screen by itself, so it is built from the intent
        // the news tab started.
        NewSearch search = Robolectric.buildActivity(NewSearch.class, shadowOf(news.getActivity()).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_et_content)).setText("rents");
        search.findViewById(R.id.toolbar_common_right_tv).performClick();
        View results = search.findViewById(R.id.new_search_result_list);
        // results is laid out again on each check so rows that arrive later get bound.
        idleUntil(() -> texts(laidOut(results)).contains("Grey Lynn"));
        assertFalse(texts(results), texts(results).contains("Auckland prices steady"));
        assertTrue(server.requests("GET", "news").stream().anyMatch(r -> "rents".equals(r.param("keywords"))));
    }

    /**
     * Picking advice moves the pager, shows that category's articles and closes the popup.
     */
    @Test
    public void tabPickerSwitchesTheShownCategory() throws InterruptedException {
        MainNews news = newsTab();
        idleUntil(() -> texts(page(news)).contains("Rents ease in Grey Lynn"));
        pick(news, "advice");
        // advice is the second category, so the pager index is 1.
        assertEquals(1, ((ViewPager) news.getView().findViewById(R.id.main_home_pager)).getCurrentItem());
        idleUntil(() -> texts(page(news, "advice")).contains("First-home buyer checklist"));
        assertFalse(texts(page(news, "advice")), texts(page(news, "advice")).contains("Rents ease in Grey Lynn"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * Builds the popup directly with two categories and records every listener call; one tap on
     * advice must report position 1 exactly once.
     */
    @Test
    public void oneTapInTheTabPickerReportsThePickOnce() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<NewCategoryBean> categories = new ArrayList<>();
        for (String name : new String[] {"market", "advice"}) {
            NewCategoryBean bean = new NewCategoryBean();
            bean.setName(name);
            categories.add(bean);
        }
        List<Integer> picks = new ArrayList<>();
        PopNewTabs pop = new PopNewTabs(host, categories, 0, (position, view) -> picks.add(position));
        pop.showPopupWindow(host.findViewById(android.R.id.content));
        // The popup's content is laid out by hand so its rows exist to be clicked.
        row(laidOut(pop.getContentView()).findViewById(R.id.recyclerView), "advice").performClick();
        assertEquals(List.of(1), picks);
    }

    /**
     * Adds MainNews made with newInstance(false) and recreates the activity; the restored fragment
     * must still hide the toolbar, so the flag survives the restore.
     */
    @Test
    public void aHiddenTitleStaysHiddenWhenTheTabIsRecreated() throws InterruptedException {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainNews.newInstance(false), "news").commitNow();
        MainNews news = (MainNews) c.get().getSupportFragmentManager().findFragmentByTag("news");
        // Waits for the categories so the first load has finished before the activity is
        // recreated.
        idleUntil(() -> texts(news.getView().findViewById(R.id.main_home_tabStrip)).contains("advice"));
        c.recreate();
        MainNews restored = (MainNews) c.get().getSupportFragmentManager().findFragmentByTag("news");
        assertEquals(View.GONE, restored.getView().findViewById(R.id.toolbar_common_layout).getVisibility());
    }

    /** The guides tab links to the hub page /h/guides: MainNews hosts it in a HubPageFragment. */
    private HubPageFragment guidesTab(MainNews news) throws InterruptedException {
        // Waits for the guides tab to exist, picks it, then waits until the hub fragment's
        // laid-out view shows an article before returning that fragment.
        idleUntil(() -> texts(news.getView().findViewById(R.id.main_home_tabStrip)).contains("guides"));
        pick(news, "guides");
        idleUntil(() -> texts(laidOut(hub(news).getView())).contains("First-home buyer checklist"));
        return hub(news);
    }

    /**
     * The first HubPageFragment among MainNews's child fragments, or null if none has been added
     * yet.
     */
    private static HubPageFragment hub(MainNews news) {
        return (HubPageFragment) news.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HubPageFragment).findFirst().orElse(null);
    }

    /**
     * The hub tab shows its sections, asks the server for slug guides, and asks for topics by the
     * ids the page names.
     */
    @Test
    public void linkedHubTabShowsTheHubPageSections() throws InterruptedException {
        String s = texts(laidOut(guidesTab(newsTab()).getView()));
        for (String t : new String[] {"Topic", "Buying guide", "Everything for first-home buyers.", "Auckland prices steady in June"}) assertTrue(t + " in " + s, s.contains(t));
        assertTrue(server.requests("GET", "hub-page").stream().anyMatch(r -> "guides".equals(r.param("slug"))));
        // Only the first topics request is checked; its ids parameter must be exactly 801.
        assertEquals("801", server.requests("GET", "news/topics").get(0).param("ids"));
    }

    /**
     * A topic tab opens WebActivity with the topic's address, and an article in that topic's list
     * opens NewsDetails with the article id in its extras.
     */
    @Test
    public void topicTabOpensItsPageAndTopicArticleOpensTheArticle() throws InterruptedException {
        HubPageFragment hub = guidesTab(newsTab());
        RecyclerView tabs = hub.getView().findViewById(R.id.tab_list); // the intro tab, then one per topic
        // Scrolls to position 1, the first topic tab, so its row is bound after the next layout.
        tabs.scrollToPosition(1);
        row(laidOut(hub.getView()).findViewById(R.id.tab_list), "Buying").performClick();
        Intent web = shadowOf(hub.getActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://www.listings.example/topic/buying-guide"));
        // The topic section is found by its title in the list that sits beside the tab list.
        View topic = row(((View) tabs.getParent()).findViewById(R.id.recyclerView), "Buying guide");
        row(topic.findViewById(R.id.homeTopicRv), "First-home buyer checklist").performClick();
        Intent article = shadowOf(hub.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetails.class.getName(), article.getComponent().getClassName());
        // The id is checked only as text inside the extras' string form.
        assertTrue(article.getExtras().toString(), article.getExtras().toString().contains("902"));
    }

    /** Opens the tab picker from the news tab's nav button and picks the tab named name. */
    private static void pick(MainNews news, String name) throws InterruptedException {
        // Clicks the nav button and lays out the latest popup so its rows are bound, then clicks
        // the named row.
        news.getView().findViewById(R.id.main_home_nav).performClick();
        View popup = laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        row(popup.findViewById(R.id.recyclerView), name).performClick();
        // The condition never holds, so idleUntil runs all 50 rounds (about 5 seconds of looper
        // time plus the same in real sleep), letting the pager switch and the popup close.
        idleUntil(() -> false);
    }

    /** The row of a list whose texts hold text. */
    public static View row(View list, String text) {
        // Checks the direct children of list in order and returns the first whose texts contain
        // text. Only rows currently attached are seen, and the failure message shows what was
        // there.
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) if (texts(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The article list of the first category's page, laid out tall enough to bind every row. */
    private static View page(MainNews news) {
        return page(news, "market");
    }

    private static View page(MainNews news, String category) {
        // Picks the NewList child whose categoryId argument equals category and lays out its
        // recyclerView; if none matches, laidOut passes null through.
        return laidOut(news.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof NewList && category.equals(f.getArguments().getString("categoryId"))).map(f -> (View) f.getView().findViewById(R.id.recyclerView)).findFirst().orElse(null));
    }

    /**
     * Measures and lays out the view at 1080 by 8000 so a RecyclerView binds every row that fits;
     * null is returned unchanged so callers inside idleUntil can try again.
     */
    public static View laidOut(View list) {
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
        }
        return list;
    }
}
