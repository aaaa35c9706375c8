/*
 * Drives the folder screens (list, create and edit, a folder's listings, sharing) under
 * Robolectric against a StubServer that logs each request and keeps rows in named tables. Every
 * test gets a fresh server, points UrlsConfig at it and signs in, and tearDown signs out and stops
 * it, so no rows or login carry over between tests. A screen is reached by taking the Intent the
 * previous screen handed to its shadow and building that activity. The screens load over the
 * network off the main thread, so each step waits with idleUntil for a logged request or a
 * rendered text before it asserts.
 */
package com.obtalor.oneroof.ui_app.folder;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.api.FolderApi;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * A 3000dp-tall screen lets the RecyclerViews lay out more of their rows, and texts can read only
 * rows that exist as views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class FolderTest {
    /**
     * This is replaced in every setUp, so request counts and tables always start from the stub's
     * seed data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The host must be set before signing in, so that every call made from here on goes to
        // this stub and not to a real server.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        // Signing out before the server stops means the next test begins without this test's
        // login.
        com.obtalor.baseutils.model.UserConfig.exitLogin();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first loads have been started when it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private FolderList openList() throws InterruptedException {
        // The count taken before opening means the wait below needs a new GET of folders from this
        // list. A fetch logged by an earlier list does not count: with 2 logged before, the wait
        // ends only at the 3rd.
        int before = server.requests("GET", "folders").size();
        FolderList list = open(FolderList.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FolderList.class));
        // The seeded Favourites folder appearing is the sign that the fetched rows are bound, not
        // only requested.
        idleUntil(() -> server.requests("GET", "folders").size() > before && texts(list.findViewById(R.id.recyclerView)).contains("Favourites"));
        return list;
    }

    private JsonObject folder(String name) {
        // Returns the first row of the stub's folders table whose name matches exactly, or null
        // when there is none. With duplicate names, the earliest row wins.
        return server.table("folders").stream().filter(f -> name.equals(StubServer.str(f, "name"))).findFirst().orElse(null);
    }

    @Test
    public void folderCreatedFilledAndRenamedShowsSoInTheList() throws Exception {
        FolderList list = openList();
        list.findViewById(R.id.addButton).performClick();
        FolderCreate create = open(FolderCreate.class, shadowOf(list).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.et_name)).setText("Beach");
        create.findViewById(R.id.toolbar_common_tv_right).performClick();
        // Finishing marks a completed save. Only after it does the folder's row, with its
        // server-made id, exist in the table read below.
        idleUntil(create::isFinishing);
        String id = StubServer.str(folder("Beach"), "id");
        // The listing is added through the API rather than the UI. The wait for POST folder/item
        // that follows keeps the list from being reopened before the item is stored.
        FolderApi.folderHouseAdd(1, "1001", id, null, null);
        idleUntil(() -> !server.requests("POST", "folder/item").isEmpty());

        // the list's item opens the folder; its edit button opens FolderCreate in edit mode
        list = openList();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertTrue(texts(rv).contains("Beach"));
        // folderHouseIntent routes through the app's own start helper, so the folder screen gets
        // the same extras the list would give it.
        FolderHouse house = open(FolderHouse.class, folderHouseIntent(list, id));
        idleUntil(() -> texts(house.findViewById(R.id.recyclerView)).contains("8 Summer Street"));
        assertTrue(texts(house.findViewById(R.id.recyclerView)).contains("1 saved listing"));
        // The toolbar's second right-hand image is the edit entry, and it starts FolderCreate with
        // this folder's id.
        house.findViewById(R.id.toolbar_common_img_right_two).performClick();
        FolderCreate edit = open(FolderCreate.class, shadowOf(house).getNextStartedActivity());
        EditText name = edit.findViewById(R.id.et_name);
        // Waiting for the loaded name stops the later load from overwriting the text typed next.
        idleUntil(() -> "Beach".contentEquals(name.getText()));
        name.setText("Beach house");
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(edit::isFinishing);

        String shown = texts(openList().findViewById(R.id.recyclerView));
        // texts gives one line per text view, so the renamed folder's line must be followed
        // directly by its count of 1.
        assertTrue(shown, shown.contains("Beach house\n1\n"));
    }

    /**
     * Returns the saved tab's view only once both the mainSaved fragment and its savedProperties
     * child exist. Before that it returns null, which callers hit while waiting.
     */
    private static android.view.View savedTab(MainActivity a) {
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("mainSaved");
        f = f == null ? null : f.getChildFragmentManager().findFragmentByTag("savedProperties");
        return f == null ? null : f.getView();
    }

    @Test
    public void theSavedTabsListReloadsWhenANewFolderComesBack() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        // The saved tab builds its fragments only after this click.
        main.findViewById(R.id.main_saved).performClick();
        idleUntil(() -> texts(savedTab(main)).contains("Favourites"));
        savedTab(main).findViewById(R.id.addButton).performClick();
        Intent toCreate = shadowOf(main).getNextStartedActivity();
        FolderCreate create = open(FolderCreate.class, toCreate);
        ((EditText) create.findViewById(R.id.et_name)).setText("Beach");
        create.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(create::isFinishing);
        // Activities built on their own are not linked, so the create screen's result code and
        // Intent are handed back to main by hand. Without this step the saved tab is never told
        // that a folder came back.
        shadowOf(main).receiveResult(toCreate, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        idleUntil(() -> texts(savedTab(main)).contains("Beach"));
        assertTrue(texts(savedTab(main)).contains("Beach"));
    }

    /**
     * Starts the folder's screen through FolderHouse.start and takes back the Intent it sent, with
     * the title fixed at Beach.
     */
    private Intent folderHouseIntent(FolderList list, String id) {
        FolderHouse.start(list, id, "Beach");
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void anEmptyNameKeepsApplyOffAndDeleteRemovesTheFolder() throws Exception {
        FolderList list = openList();
        list.findViewById(R.id.addButton).performClick();
        FolderCreate create = open(FolderCreate.class, shadowOf(list).getNextStartedActivity());
        TextView apply = create.findViewById(R.id.toolbar_common_tv_right);
        // With the name still empty, apply starts out not clickable.
        assertFalse(apply.isClickable());
        ((EditText) create.findViewById(R.id.et_name)).setText("Old");
        assertTrue(apply.isClickable());
        ((EditText) create.findViewById(R.id.et_email)).setText("not-an-email");
        // An email that is not empty and not valid turns apply off even though the name is set.
        assertFalse(apply.isClickable());
        ((EditText) create.findViewById(R.id.et_email)).setText("");
        ((EditText) create.findViewById(R.id.et_name)).setText("");
        assertFalse(apply.isClickable());

        ((EditText) create.findViewById(R.id.et_name)).setText("Old");
        apply.performClick();
        idleUntil(create::isFinishing);
        String id = StubServer.str(folder("Old"), "id");
        // Starting with an existing folder's id opens edit mode. The delete button becomes visible
        // only after that folder has loaded.
        FolderCreate.start(null, list, id);
        FolderCreate edit = open(FolderCreate.class, shadowOf(list).getNextStartedActivity());
        idleUntil(() -> edit.findViewById(R.id.deleteButton).getVisibility() == android.view.View.VISIBLE);
        edit.findViewById(R.id.deleteButton).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof androidx.appcompat.app.AlertDialog).findFirst().get())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(edit::isFinishing);
        // Exactly one DELETE for this id means the confirmation sent the request once and did not
        // repeat it.
        assertEquals(1, server.requests("DELETE", "folder/" + id).size());
        assertFalse(texts(openList().findViewById(R.id.recyclerView)).contains("Old"));
    }

    @Test
    public void sharingByEmailShowsTheConfirmationAndTheLinkOpensTheFolder() throws Exception {
        String id = StubServer.str(server.table("folders").stream().findFirst().orElse(null), "id");
        FolderList list = openList();
        String favId = StubServer.str(folder("Favourites"), "id");
        // The share screen is opened for the seeded Favourites folder, found by name.
        FolderShare.start(list, favId);
        FolderShare share = open(FolderShare.class, shadowOf(list).getNextStartedActivity());
        TextView button = share.findViewById(R.id.shareButton);
        ((EditText) share.findViewById(R.id.emailInput)).setText("friend@");
        // An address cut off after the at sign keeps the share button off.
        assertFalse(button.isClickable());
        ((EditText) share.findViewById(R.id.emailInput)).setText("friend@example.com");
        ((EditText) share.findViewById(R.id.messageInput)).setText("Look");
        button.performClick();
        idleUntil(share::isFinishing);
        // The email field's text is sent as the email parameter of the first POST folder/share.
        assertEquals("friend@example.com", server.requests("POST", "folder/share").get(0).param("email"));
        FolderShareSucceed done = open(FolderShareSucceed.class, shadowOf(share).getNextStartedActivity());
        assertTrue(texts(done.getWindow().getDecorView()).contains("Your folder has been shared."));

        // The token comes from the stub's folder_shares row that the share request created, as the
        // link would carry it.
        String token = StubServer.str(server.table("folder_shares").get(0), "token");
        FolderShareContent.Companion.start(list, token);
        FolderShareContent content = open(FolderShareContent.class, shadowOf(list).getNextStartedActivity());
        // Opening the shared link both fetches the folder's view and approves the share, and the
        // test waits until both requests are logged.
        idleUntil(() -> !server.requests("GET", "folder/view/" + token).isEmpty() && !server.requests("POST", "folder/approve/" + token).isEmpty());
        assertEquals(1, server.requests("POST", "folder/approve/" + token).size());
        assertFalse(server.requests("GET", "folder/view/" + token).isEmpty());
        // The folder's name may arrive as the screen title or in its body, so the wait accepts
        // either.
        idleUntil(() -> "Favourites".contentEquals(content.getTitle()) || texts(content.getWindow().getDecorView()).contains("Favourites"));
        assertTrue(texts(content.getWindow().getDecorView()).contains("Favourites"));
    }
}
