/*
 * Covers saving, listing, renaming and deleting saved searches and opening them from links,
 * against a fresh StubServer whose base and socket hosts the app's URL config is pointed at in
 * setUp. Unlike the profile tests, setUp signs no one in, so each test calls SignedIn.as itself or
 * checks the signed-out path. Searches are saved through DialogSavedSearch with one fixed suburb
 * criterion, then read back from the server's criteria table or the screens that list it. The
 * shared criterion's suburb id appears in the houses/list query when a saved-search link opens its
 * results. The helpers open the saved-searches tab and wait for its fetch, find its list, and
 * return the latest shown dialog of a given type.
 */
package com.obtalor.oneroof.ui_app.profile;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.obtalor.oneroof.dialog.DialogSavedSearch;
import com.obtalor.oneroof.ui_app.saved_search.SavedSearchLogin;
import com.obtalor.uikit.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SavedSearchTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        UserConfig.exitLogin();
        server.stop();
    }

    /** The saved tab of MainActivity, on its "saved searches" tab. */
    private MainActivity openSaved() throws InterruptedException {
        // Built with an explicit Intent and setup(), then switched to the saved tab; the tab
        // layout is added asynchronously, so it is polled for.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        a.findViewById(R.id.main_saved).performClick();
        idleUntil(() -> a.findViewById(R.id.main_saved_tabLayout) != null);
        // The criteria GET count is taken before selecting tab 1, so the wait below holds for the
        // fetch that this selection triggers, not an earlier one.
        int before = server.requests("GET", "user/criteria").size();
        ((TabLayout) a.findViewById(R.id.main_saved_tabLayout)).getTabAt(1).select();
        idleUntil(() -> server.requests("GET", "user/criteria").size() > before);
        // Waiting for any text covers both outcomes, since an empty result still draws the empty
        // view.
        idleUntil(() -> !texts(searches(a)).isEmpty()); // its answer drawn: the rows, or the empty view
        return a;
    }

    private static RecyclerView searches(MainActivity a) {
        // The list sits two fragment levels down: the saved tab's fragment by its tag, then its
        // child fragment for the searches, whose view holds the RecyclerView.
        return a.getSupportFragmentManager().findFragmentByTag("mainSaved").getChildFragmentManager().findFragmentByTag("savedSearch").getView().findViewById(R.id.recyclerView);
    }

    /**
     * A one-entry criteria map with suburb id 101; the link tests check that this same id reaches
     * the houses/list query.
     */
    private static Map<String, String> ponsonby() {
        Map<String, String> map = new HashMap<>();
        map.put("suburbId", "101");
        return map;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // reduce((a, b) -> b) keeps the last matching dialog, that is the most recently shown one
        // of that type; get() throws when none of that type has been shown.
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).reduce((a, b) -> b).get());
    }

    @Test
    public void savingWithAlertsThenRenamingAndDeletingInTheManager() throws Exception {
        SignedIn.as(server);
        MainActivity saved = openSaved();
        // The callback is a no-op, so the outcome is judged from the server's requests and the
        // list, not from the dialog's result.
        DialogSavedSearch dialog = new DialogSavedSearch(saved, new MainSearchBean(), ponsonby(), s -> { });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_saved_search_name)).setText("Ponsonby homes");
        dialog.findViewById(R.id.rb_saved_search_instant_alert).performClick();
        dialog.findViewById(R.id.btn_saved_search_confirm).performClick();
        idleUntil(() -> !server.requests("POST", "user/criteria").isEmpty());
        StubServer.Req post = server.requests("POST", "user/criteria").get(0);
        assertEquals("Ponsonby homes", post.param("name"));
        // Choosing the instant alert option is sent as emailAlert "2".
        assertEquals("2", post.param("emailAlert"));

        // The saved tab is opened again so the list is fetched afresh and includes the new search.
        saved = openSaved();
        RecyclerView list = searches(saved);
        idleUntil(() -> texts(list).contains("Ponsonby homes"));
        assertTrue(texts(list).contains("Ponsonby homes"));
        // rename and set daily alerts through the row's edit button
        list.getChildAt(0).findViewById(R.id.item_saved_search_result_txt).performClick();
        // The row's result text opens the edit dialog, which is looked up by type as the latest
        // shown DialogSavedSearchEdit.
        Dialog edit = shown(com.obtalor.oneroof.dialog.DialogSavedSearchEdit.class);
        ((EditText) edit.findViewById(R.id.et_saved_search_name)).setText("Inner west");
        // The edit dialog opens with the alert option that was saved, so it reads the stored
        // search, not defaults.
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.rb_saved_search_instant_alert)).isChecked());
        edit.findViewById(R.id.btn_saved_search_confirm).performClick();
        idleUntil(() -> texts(list).contains("Inner west"));
        // The first PUT in the whole request log is the rename, and it carries the new name.
        assertEquals("Inner west", server.requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get().param("name"));

        // edit mode, select the row, delete it
        saved.findViewById(R.id.main_saved_edit).performClick();
        list.getChildAt(0).performClick();
        ((View) list.getParent().getParent()).getRootView().findViewById(R.id.tv_delete).performClick();
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("DELETE")));
        // Opening the saved tab again refetches from the server, so the renamed search's absence
        // means it was deleted there, not only hidden.
        String reopened = texts(searches(openSaved()));
        assertFalse(reopened, reopened.contains("Inner west"));
    }

    @Test
    public void aSignedOutUserSavesThroughTheSignIn() throws Exception {
        // No sign-in was done in setUp, so this test begins signed out.
        assertFalse(UserConfig.isLogin());
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SavedSearchInput's "log in" button (its Google client can't start here) opens this
        SavedSearchLogin.start(host, null, new MainSearchBean(), ponsonby());
        Intent next = shadowOf(host).getNextStartedActivity();
        SavedSearchLogin login = Robolectric.buildActivity(SavedSearchLogin.class, next).setup().get();
        View button = login.findViewById(R.id.saved_search_login_login);
        // The login button is not clickable until both fields hold text, and becomes clickable
        // once both are filled.
        assertFalse(button.isClickable());
        ((EditText) login.findViewById(R.id.saved_search_login_email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.saved_search_login_password)).setText("secret123");
        assertTrue(button.isClickable());
        button.performClick();
        // Signing in finishes the screen, so the sign-in state is checked only once it is
        // finishing.
        idleUntil(login::isFinishing);
        assertTrue(UserConfig.isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void newMatchesOfOneSavedSearch() throws Exception {
        SignedIn.as(server);
        MainActivity host = openSaved();
        new DialogSavedSearch(host, new MainSearchBean(), ponsonby(), s -> { }).show();
        // The name field is left empty here, and the save still goes through and stores a criteria
        // row.
        shown(DialogSavedSearch.class).findViewById(R.id.btn_saved_search_confirm).performClick();
        idleUntil(() -> !server.table("criteria").isEmpty());
        // The match list is opened with the id the server gave the saved search, read from the
        // criteria table.
        SavedSearchHouseList.start(host, StubServer.str(server.table("criteria").get(0), "id"));
        SavedSearchHouseList matches = Robolectric.buildActivity(SavedSearchHouseList.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idleUntil(() -> texts(matches.findViewById(R.id.recyclerView)).contains("8 Summer Street"));
        assertTrue(texts(matches.findViewById(R.id.recyclerView)).contains("8 Summer Street"));
    }

    @Test
    public void aSavedSearchLinkOpensTheResultsWithItsCriteria() throws Exception {
        SignedIn.as(server);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DialogSavedSearch(host, new MainSearchBean(), ponsonby(), s -> { }).show();
        shown(DialogSavedSearch.class).findViewById(R.id.btn_saved_search_confirm).performClick();
        idleUntil(() -> !server.table("criteria").isEmpty());
        String key = StubServer.str(server.table("criteria").get(0), "key");
        // The short link carries only the server key of the saved search, so the app must ask the
        // server for its criteria.
        com.obtalor.oneroof.activity.DynamicLinkUtils.start(host, "https://www.listings.example/criteria/deeplink-short/" + key, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // peekNextStartedActivity checks without removing the Intent, so getNextStartedActivity
        // below can still take it.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(1, server.requests("GET", "user/criteria-deeplink/" + key).size());
        Intent results = shadowOf(main).getNextStartedActivity();
        // The restarted MainActivity looks the key up once and then opens the results screen.
        assertEquals(com.obtalor.oneroof.ui_app.house.HouseListFuture.class.getName(), results.getComponent().getClassName());
        Robolectric.buildActivity(com.obtalor.oneroof.ui_app.house.HouseListFuture.class, results).setup();
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        // The stored criterion's suburb id reaches the results query, showing the link's criteria
        // were applied.
        assertEquals("101", server.requests("GET", "houses/list").get(0).param("suburbId"));
    }

    @Test
    public void theManagerScreenListsTheSavedSearchesAndDeletesTheSelected() throws Exception {
        SignedIn.as(server);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DialogSavedSearch(host, new MainSearchBean(), ponsonby(), s -> { }).show();
        ((EditText) shown(DialogSavedSearch.class).findViewById(R.id.et_saved_search_name)).setText("Ponsonby homes");
        shown(DialogSavedSearch.class).findViewById(R.id.btn_saved_search_confirm).performClick();
        idleUntil(() -> !server.table("criteria").isEmpty());
        // The id is taken before deleting, so the DELETE path can be matched exactly.
        String id = StubServer.str(server.table("criteria").get(0), "id");
        SavedSearchA.start(host);
        SavedSearchA a = Robolectric.buildActivity(SavedSearchA.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("Ponsonby homes"));
        android.widget.TextView edit = a.findViewById(R.id.toolbar_common_tv_right);
        edit.performClick();
        // Entering edit mode turns the toolbar label to Done, and leaving it turns it back to
        // Edit.
        assertEquals("Done", edit.getText().toString());
        a.findViewById(R.id.iv_delete).performClick(); // the delete bar's own "done" leaves edit mode
        assertEquals("Edit", edit.getText().toString());
        // Leaving edit mode hides the delete bar with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_delete).getVisibility());
        edit.performClick();
        // The list re-lays after edit mode turns on; rows are clicked only once that layout
        // settles.
        idleUntil(() -> !list.isLayoutRequested());
        list.getChildAt(0).performClick();
        a.findViewById(R.id.tv_delete).performClick();
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.table("criteria").isEmpty() && !texts(list).contains("Ponsonby homes"));
        assertEquals(1, server.requests("DELETE", "user/criteria/" + id).size());
        assertFalse(texts(list).contains("Ponsonby homes"));
    }

    @Test
    public void reenteringEditModeShowsNothingSelected() throws Exception {
        SignedIn.as(server);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DialogSavedSearch(host, new MainSearchBean(), ponsonby(), s -> { }).show();
        ((EditText) shown(DialogSavedSearch.class).findViewById(R.id.et_saved_search_name)).setText("Ponsonby homes");
        shown(DialogSavedSearch.class).findViewById(R.id.btn_saved_search_confirm).performClick();
        idleUntil(() -> !server.table("criteria").isEmpty());
        SavedSearchA.start(host);
        SavedSearchA a = Robolectric.buildActivity(SavedSearchA.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("Ponsonby homes"));
        android.widget.TextView edit = a.findViewById(R.id.toolbar_common_tv_right);
        android.widget.TextView delete = a.findViewById(R.id.tv_delete);
        edit.performClick();
        idleUntil(() -> !list.isLayoutRequested());
        list.getChildAt(0).performClick();
        // With one row selected the delete button offers to delete the selection.
        assertEquals(a.getString(R.string.delete_select), delete.getText().toString());
        edit.performClick();
        // Clicking twice leaves and re-enters edit mode; the delete label and tip then fall back
        // to delete-all, so the earlier selection was cleared.
        edit.performClick();
        assertEquals(a.getString(R.string.delete_all), delete.getText().toString());
        assertEquals(a.getString(R.string.deleteAll_tips), ((android.widget.TextView) a.findViewById(R.id.tv_delete_tips)).getText().toString());
    }

    @Test
    public void aLocalSavedSearchLinkOpensTheResultsWithoutAskingTheServer() throws Exception {
        // No one is signed in here, and the link holds the whole search itself.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        String json = "{\"name\":\"Ponsonby\",\"suburbs\":[{\"id\":\"101\",\"label\":\"Ponsonby\",\"level\":\"suburb\"}]}";
        // The criteria JSON is base64-encoded without line breaks and then URL-encoded, since
        // base64 can contain +, / and =, which are not safe as-is in a URL path.
        String key = java.net.URLEncoder.encode(android.util.Base64.encodeToString(json.getBytes(), android.util.Base64.NO_WRAP), "UTF-8");
        com.obtalor.oneroof.activity.DynamicLinkUtils.start(host, "https://www.listings.example/criteria/deeplink/" + key, false);
        // This link opens the results screen straight from the host, with no MainActivity step in
        // between.
        Intent results = shadowOf(host).getNextStartedActivity();
        assertEquals(com.obtalor.oneroof.ui_app.house.HouseListFuture.class.getName(), results.getComponent().getClassName());
        Robolectric.buildActivity(com.obtalor.oneroof.ui_app.house.HouseListFuture.class, results).setup();
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        assertEquals("101", server.requests("GET", "houses/list").get(0).param("suburbId"));
        // No request path starting with user/criteria was made, so the criteria came from the link
        // alone.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("user/criteria")));
    }
}
