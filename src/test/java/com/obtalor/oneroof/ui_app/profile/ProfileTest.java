/*
 * Robolectric tests for the signed-in user's screens: the inbox badge, the profile and its edit
 * screens, the appointment planner and its calendar and map, history, saved listings, enquiries,
 * server choice, and email and phone verification. Each test runs against a fresh StubServer. Many
 * tests first seed or change server tables so that the first load sees the data. Screens are built
 * from the intent the previous screen recorded as started, so a test follows the user's path one
 * activity at a time. After each action the test waits with idleUntil for a request to be logged
 * or for text to appear, then checks both the server's record and what the screen shows.
 */
package com.obtalor.oneroof.ui_app.profile;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.fragment.MainMessage;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Every test runs on a screen 3000dp tall, so more list rows are laid out as child views that the
 * getChildAt loops can reach and click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ProfileTest {
    /**
     * Replaced in each setUp, so no test sees another test's tables or request log.
     */
    private StubServer server;
    /**
     * JUnit builds a new instance for each test, so this holds the default zone as it was before
     * that test. Several tests set Pacific/Auckland, and tearDown puts this value back.
     */
    private final java.util.TimeZone zone = java.util.TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // The order matters: the server has to exist before its URLs can be handed to UrlsConfig,
        // and sign-in comes after that, so the screens' requests reach this server.
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        // Signs out, so that the next test's SignedIn.as starts from no session.
        UserConfig.exitLogin();
        server.stop();
        // Undoes the Pacific/Auckland default set by the planner and calendar tests, so that later
        // tests format days in the JVM's own zone.
        java.util.TimeZone.setDefault(zone);
    }

    /**
     * setup() takes the activity through create, start and resume, so the bottom tabs and the
     * badge exist when this returns.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /**
     * Returns null while no fragment with that tag has been added, which lets a wait condition
     * poll until a tab has been created.
     */
    private static View tab(MainActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /**
     * One unread notification is expected at the start, so the badge reads 1. Marking all as read
     * must hit read-all once, mark every notification row on the server, hide the badge and reload
     * the inbox without dropping its rows.
     */
    @Test
    public void markingAllNotificationsReadReloadsTheInboxAndClearsTheBadge() throws Exception {
        MainActivity a = main();
        View badge = a.findViewById(R.id.notification_badge);
        // The badge is filled from a server answer, so the test waits until it is both shown and
        // non-empty before reading its count.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE && ((android.widget.TextView) badge).length() > 0);
        assertEquals("1", ((android.widget.TextView) badge).getText().toString());
        a.findViewById(R.id.main_messages).performClick();
        idleUntil(() -> texts(tab(a, "mainMessage")).contains("Price change"));
        // This is the number of inbox loads so far. The wait further down needs a count above it
        // to tell a reload after read-all from the first load.
        int loads = server.requests("GET", "user/notifications/limit-offset").size();
        tab(a, "mainMessage").findViewById(R.id.toolbar_common_img_right).performClick();
        Fragment inbox = a.getSupportFragmentManager().findFragmentByTag("mainMessage");
        // The popup that the toolbar icon opens is held in the private moreMenu field. The test
        // reads that field by reflection and fires the Read item through its Menu rather than
        // through a view.
        java.lang.reflect.Field f = MainMessage.class.getDeclaredField("moreMenu");
        f.setAccessible(true);
        ((PopupMenu) f.get(inbox)).getMenu().performIdentifierAction(R.id.menu_read, 0);
        // Both conditions must hold: a badge that is hidden but not yet reloaded, or reloaded but
        // still showing, keeps the test waiting.
        idleUntil(() -> badge.getVisibility() != View.VISIBLE && server.requests("GET", "user/notifications/limit-offset").size() > loads);
        assertEquals(1, server.requests("GET", "user/notifications/read-all").size());
        // Checks the server's own rows rather than the screen, so a client that only hid the badge
        // would fail here.
        assertTrue(server.table("notifications").stream().allMatch(n -> n.get("is_read").getAsBoolean()));
        // The badge is expected to become INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(texts(tab(a, "mainMessage")).contains("Price change"));
    }

    @Test
    public void theProfileTabShowsTheUserAndOpensTheProfile() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.main_profile).performClick();
        // The name comes from the server's answer, so the test waits for it before asserting.
        idleUntil(() -> texts(tab(a, "mainProfile")).contains("Dana Reid"));
        assertTrue(texts(tab(a, "mainProfile")).contains("Dana Reid"));
        tab(a, "mainProfile").findViewById(R.id.main_profile_layout).performClick();
        assertEquals(UserProfile.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditedNameReachesTheServerAndShows() throws Exception {
        // The row returned by table is changed in place before any screen loads it. These tests
        // rely on the server answering with such changes.
        com.google.gson.JsonObject me = server.table("users").get(0);
        // Each pair is added to the user row as a string property, which fills the profile fields
        // beyond the name.
        for (String[] kv : new String[][] {{"title", "Ms"}, {"occupation", "Nurse"}, {"dob", "631152000"}, {"gender", "Female"}, {"avatar", "http://example.com/a.jpg"}})
            me.addProperty(kv[0], kv[1]);
        MainActivity host = main();
        UserProfile.start(host);
        // The controller is kept so that the profile can be paused and resumed later to make it
        // show the saved name.
        ActivityController<UserProfile> pc = Robolectric.buildActivity(UserProfile.class, shadowOf(host).getNextStartedActivity()).setup();
        UserProfile profile = pc.get();
        // The latest dialog is the profile's loading dialog, so the profile is not read before the
        // server's answer has arrived.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // its loading dialog: the server's profile is in
        profile.findViewById(R.id.toolbar_common_tv_right).performClick();
        UserProfileEdit edit = Robolectric.buildActivity(UserProfileEdit.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.userProfileFirstNameEdit)).setText("Robin");
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        // The edit screen finishes only after its save returns, so the PUT has been logged once
        // this wait ends.
        idleUntil(edit::isFinishing);
        assertEquals("Robin", server.requests("PUT", "user/info").get(0).param("firstName"));
        // The profile shows the new full name only after this pause and resume; the test waits for
        // that text after the cycle.
        pc.pause().resume();
        idleUntil(() -> texts(profile.getWindow().getDecorView()).contains("Robin Reid"));
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Robin Reid"));
    }

    @Test
    public void aPickedAvatarIsUploadedAndServedAtItsAddress() throws Exception {
        com.google.gson.JsonObject me = server.table("users").get(0);
        for (String[] kv : new String[][] {{"title", "Ms"}, {"occupation", "Nurse"}, {"dob", "631152000"}, {"gender", "Female"}})
            me.addProperty(kv[0], kv[1]);
        MainActivity host = main();
        UserProfile.start(host);
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        profile.findViewById(R.id.toolbar_common_tv_right).performClick();
        UserProfileEdit edit = Robolectric.buildActivity(UserProfileEdit.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // attachPhoto clicks the avatar view and answers the picker with one real PNG file.
        com.obtalor.oneroof.ui_app.rental_application.RentalTest.attachPhoto(edit, edit.findViewById(R.id.userProfileAvatarText));
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(edit::isFinishing);
        String avatar = server.requests("PUT", "user/info").get(0).param("avatar");
        // The URL is passed as the assertion message, so a failure shows what came back.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/"));
        // The MIME decoder ignores line breaks inside the Base64 text, so a wrapped encoding still
        // decodes to the raw image bytes.
        byte[] sent = java.util.Base64.getMimeDecoder().decode(server.requests("POST", "user/avatar").get(0).param("image"));
        // This is a plain OkHttp client outside the app, calling synchronously. The avatar has to
        // be served at the address itself, not only recorded by the server.
        byte[] served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(avatar).build()).execute().body().bytes();
        assertTrue(java.util.Arrays.equals(sent, served));
    }

    @Test
    public void thePlannerListsTheUsersAppointmentsAndKeepsTheOthersAfterACancel() throws Exception {
        // Appointment times are stored as epoch seconds. The planner groups them into days in the
        // default zone, so this zone is used to get the days the server means.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Pacific/Auckland")); // the server's days
        // Ten minutes ahead, so the appointments count as upcoming when the planner loads. Each
        // one ends 1800 seconds, or half an hour, after it starts.
        long start = System.currentTimeMillis() / 1000 + 600;
        String[] ids = new String[2];
        // For i = 0 and 1 this builds house ids 1001 and 1002. ids[0] belongs to the 1001 listing,
        // which the test later deletes, and ids[1] to the 1002 listing, which it keeps. The JSON
        // is written with single quotes and bare keys, which Gson's lenient parser accepts.
        for (int i = 0; i < 2; i++)
            ids[i] = StubServer.str(server.insert("appointments", com.google.gson.JsonParser.parseString("{user_id:'1',type:'1',house_id:'100" + (i + 1) + "',start:'" + start + "',end:'" + (start + 1800) + "'}").getAsJsonObject()), "id");
        MainActivity host = main();
        host.findViewById(R.id.main_journey).performClick(); // the planner tab lists them too
        idleUntil(() -> texts(tab(host, "mainJourney")).contains("2/40 Jervois Road"));
        assertTrue(texts(tab(host, "mainJourney")).contains("8 Summer Street"));
        JourneyActivity.start(host);
        JourneyActivity planner = Robolectric.buildActivity(JourneyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = planner.findViewById(R.id.main_journey_rec_journey);
        idleUntil(() -> texts(list).contains("8 Summer Street") && texts(list).contains("2/40 Jervois Road"));
        // The Edit toggle and the delete button belong to the fragment's view, not to the
        // activity's own toolbar.
        View journey = planner.getSupportFragmentManager().findFragmentById(R.id.activity_profile_journey_fragment_journey).getView();
        journey.findViewById(R.id.toolbar_common_tv_right).performClick(); // Edit
        // Edit mode rebinds the rows, so the test waits for layout before looking through the
        // list's children.
        idleUntil(() -> !list.isLayoutRequested());
        // Clicking the 1001 listing's row while in edit mode selects it for deletion.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("8 Summer Street")) list.getChildAt(i).performClick();
        journey.findViewById(R.id.main_journey_tv_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs both the server call for the selected id and the row's removal from the
        // list.
        idleUntil(() -> !server.requests("DELETE", "user/appointment/" + ids[0]).isEmpty() && !texts(list).contains("8 Summer Street"));
        // No DELETE for the other appointment: only the selected row may be cancelled.
        assertTrue(server.requests("DELETE", "user/appointment/" + ids[1]).isEmpty());
        assertTrue(texts(list), texts(list).contains("2/40 Jervois Road"));
    }

    @Test
    public void theWholeMonthPickedWhileEditingLeavesEditSoARowOpensItsListing() throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Pacific/Auckland")); // the server's days
        long start = System.currentTimeMillis() / 1000 + 600;
        server.insert("appointments", com.google.gson.JsonParser.parseString("{user_id:'1',type:'1',house_id:'1001',start:'" + start + "',end:'" + (start + 1800) + "'}").getAsJsonObject());
        MainActivity host = main();
        JourneyActivity.start(host);
        JourneyActivity planner = Robolectric.buildActivity(JourneyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = planner.findViewById(R.id.main_journey_rec_journey);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        View journey = planner.getSupportFragmentManager().findFragmentById(R.id.activity_profile_journey_fragment_journey).getView();
        journey.findViewById(R.id.toolbar_common_tv_right).performClick(); // Edit
        journey.findViewById(R.id.main_journey_rb_all).performClick(); // the whole month: the list is rebuilt
        // The toolbar button reads Edit again, meaning the screen is back in normal mode.
        assertEquals("Edit", ((TextView) journey.findViewById(R.id.toolbar_common_tv_right)).getText().toString());
        idleUntil(() -> !list.isLayoutRequested());
        while (shadowOf(planner).getNextStartedActivity() != null) ; // the help tips the planner opens first
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("8 Summer Street")) list.getChildAt(i).performClick();
        Intent next = shadowOf(planner).getNextStartedActivity();
        // A null intent is compared as null, so the assertion names the missing screen instead of
        // failing with a NullPointerException.
        assertEquals(com.obtalor.oneroof.ui_app.house.HouseDetails.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void anEmptyHomeIsRefusedWithTheMissingField() throws Exception {
        // opened as the rental résumé's home row opens it
        UserProfileHome home = Robolectric.buildActivity(UserProfileHome.class, new Intent(RuntimeEnvironment.getApplication(), UserProfileHome.class)).setup().get();
        // The list header exists only after the address list has been requested, so the test waits
        // for that GET first.
        idleUntil(() -> !server.requests("GET", "user/address").isEmpty());
        ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.header_user_profile_home_add).performClick();
        // Adapter position 0 is the header, whose add button starts the edit screen built here.
        UserProfileHomeEdit edit = Robolectric.buildActivity(UserProfileHomeEdit.class, shadowOf(home).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertEquals("Please enter an address", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.user_profile_home_current_address_text)).setText("5 Ponsonby Road");
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertEquals("Please select a move-in date", ShadowToast.getTextOfLatestToast());
        // With the move-in date still empty, the screen stays open and no address is posted.
        assertFalse(edit.isFinishing());
        assertTrue(server.requests("POST", "user/address").isEmpty());
    }

    @Test
    public void aViewedListingShowsInTheHistory() throws Exception {
        // Calling the details API directly stands in for viewing the 1001 listing, so the server
        // records it as seen before the history screen loads.
        HouseApi.houseDetails(0, "1001", null, null, Object.class, null);
        idleUntil(() -> !server.requests("GET", "house/1001").isEmpty());
        MainActivity host = main();
        SeeHistory.start(host);
        SeeHistory history = Robolectric.buildActivity(SeeHistory.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View list = history.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        assertTrue(texts(list).contains("8 Summer Street"));
    }

    @Test
    public void theServerPickerSwitchesTheBaseServer() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.main_profile).performClick();
        // The profile tab's fragment is created only after the click, so the test waits until tab
        // stops returning null.
        idleUntil(() -> tab(a, "mainProfile") != null);
        tab(a, "mainProfile").findViewById(R.id.server_button).performClick();
        com.obtalor.baseutils.dialog.DialogWheel wheel = (com.obtalor.baseutils.dialog.DialogWheel) ShadowDialog.getLatestDialog();
        wheel.getWheelView().setCurrentItem(1); // ProServer, DevServer, ...
        // The view path goes from the dialog's content to its first child and then to that child's
        // first child, which is the bar. In that bar, child 1 is the Done button.
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) wheel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(1).performClick(); // Done
        String dev = com.obtalor.baseutils.model.DevServer.INSTANCE.getBaseHost();
        assertEquals(dev, UrlsConfig.getBaseServer().getBaseHost());
        // URLs built after the switch must use the new host, not the stub server's address set in
        // setUp.
        assertTrue(UrlsConfig.URL_GET("user/info").startsWith(dev));
        assertEquals(dev, ((android.widget.TextView) tab(a, "mainProfile").findViewById(R.id.server_label)).getText().toString());
    }

    /**
     * Opens UserProfile directly by intent and returns once its loading dialog has closed, so the
     * profile's fields are filled.
     */
    private UserProfile profile() throws InterruptedException {
        UserProfile p = Robolectric.buildActivity(UserProfile.class, new Intent(RuntimeEnvironment.getApplication(), UserProfile.class)).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // its profile is in
        return p;
    }

    @Test
    public void anUnverifiedUserAsksForTheVerificationEmail() throws Exception {
        // The user is signed in again after the flag changes, so the signed-in session sees the
        // email as unverified.
        server.table("users").get(0).addProperty("is_email_verified", false);
        SignedIn.as(server);
        UserProfile p = profile();
        p.findViewById(R.id.layout_user_profile_info).performClick();
        UserProfileInfo info = Robolectric.buildActivity(UserProfileInfo.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // An unverified email shows Verify on its button.
        assertEquals("Verify", ((android.widget.TextView) info.findViewById(R.id.tv_email_btn)).getText().toString());
        info.findViewById(R.id.ll_email_content).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.obtalor.oneroof.dialog.DialogVerifyEmail);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.et_input);
        // The dialog opens with the account's current email in the field.
        assertEquals("demo@example.com", email.getText().toString());
        email.setText("dana@new.example");
        dialog.findViewById(R.id.tv_send_email).performClick();
        // The input section is hidden once the send has been answered, so this wait marks the
        // request's end.
        idleUntil(() -> dialog.findViewById(R.id.layout_email_input).getVisibility() == View.GONE);
        assertEquals("dana@new.example", server.requests("POST", "user/email/verify").get(0).param("email"));
        // The outbox table records mail that was sent. Its first row must go to the address typed
        // in the dialog, not to the old one.
        assertEquals("dana@new.example", StubServer.str(server.table("outbox").get(0), "to"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("dana@new.example"));
    }

    @Test
    public void aLinkedGoogleAccountIsDisconnected() throws Exception {
        com.google.gson.JsonObject me = server.table("users").get(0);
        me.addProperty("google", true);
        me.addProperty("google_account", "dana@gmail.example");
        UserProfile p = profile();
        p.findViewById(R.id.layout_manage_social_accounts).performClick();
        ManageSocial social = Robolectric.buildActivity(ManageSocial.class, shadowOf(p).getNextStartedActivity()).setup().get();
        View row = social.getWindow().getDecorView();
        assertTrue(texts(row).contains("Disconnect Google\n"));
        assertTrue(texts(row).contains("dana@gmail.example"));
        social.findViewById(R.id.item_profile_action).performClick();
        idleUntil(() -> texts(row).contains("Connect\n"));
        // After the one DELETE the server row is no longer linked, and the account's address is
        // gone from the screen.
        assertEquals(1, server.requests("DELETE", "google").size());
        assertFalse(me.get("google").getAsBoolean());
        assertFalse(texts(row).contains("dana@gmail.example"));
    }

    @Test
    public void myEmailEnquiriesListAndDelete() throws Exception {
        server.insert("enquiries", com.google.gson.JsonParser.parseString("{user_id:'1',type:'house',house_id:'1001',agent_id:'301',name:'Dana',body:'Is it still for sale?',sent_at:'1717400000'}").getAsJsonObject());
        MainActivity a = main();
        a.findViewById(R.id.main_profile).performClick();
        idleUntil(() -> tab(a, "mainProfile") != null);
        tab(a, "mainProfile").findViewById(R.id.main_profile_enquiries_layout).performClick();
        EmailEnquiry e = Robolectric.buildActivity(EmailEnquiry.class, shadowOf(a).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = e.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        // The id is read from the server row after the insert, so the DELETE path can be checked
        // against it.
        String id = StubServer.str(server.table("enquiries").get(0), "id");
        e.findViewById(R.id.toolbar_common_tv_right).performClick();
        // The toolbar click switches the list to edit mode. The wait lets the rebound rows settle
        // before row 0 is clicked to select it.
        idleUntil(() -> !list.isLayoutRequested());
        list.getChildAt(0).performClick();
        e.findViewById(R.id.delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty table and a list without the street both have to hold, so the wait covers the
        // server side and the screen.
        idleUntil(() -> server.table("enquiries").isEmpty() && !texts(list).contains("8 Summer Street"));
        assertEquals(1, server.requests("DELETE", "user/enquiry/" + id).size());
        assertFalse(texts(list).contains("8 Summer Street"));
    }

    @Test
    public void savedPropertiesListTheFavouritesAndDeleteAll() throws Exception {
        // This call adds the 1001 listing to favourites directly, before the saved-properties
        // screen exists.
        HouseApi.collectHouse(0, "1001", null);
        idleUntil(() -> !server.requests("POST", "user/favourite/1001").isEmpty());
        MainActivity host = main();
        SavedProperty.start(host);
        SavedProperty saved = Robolectric.buildActivity(SavedProperty.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View list = saved.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        saved.findViewById(R.id.toolbar_common_tv_right).performClick();
        saved.findViewById(R.id.fragment_saved_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !server.requests("DELETE", "user/favourite/all").isEmpty() && !texts(list).contains("8 Summer Street"));
        assertFalse(texts(list).contains("8 Summer Street"));
        // At least two loads are expected: the first one and the reload after the delete-all.
        assertTrue(server.requests("GET", "user/favourites").size() >= 2);
    }

    @Test
    public void savedOpenHomesListAndCancelTheSelected() throws Exception {
        // A day ahead, so the appointment is upcoming when the fragment loads.
        long start = System.currentTimeMillis() / 1000 + 86400;
        String id = StubServer.str(server.insert("appointments", com.google.gson.JsonParser.parseString("{user_id:'1',type:'1',house_id:'1001',start:'" + start + "',end:'" + (start + 1800) + "'}").getAsJsonObject()), "id");
        // no screen hosts this fragment any more: a bare activity does
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.obtalor.oneroof.fragment.SavedOpenHome f = new com.obtalor.oneroof.fragment.SavedOpenHome();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View list = f.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        // changeEdit is handed the fragment's own getEditState() value. The next row click selects
        // the row, and the delete view cancels what was selected.
        f.changeEdit(f.getEditState());
        idleUntil(() -> !list.isLayoutRequested());
        ((androidx.recyclerview.widget.RecyclerView) list).getChildAt(0).performClick();
        f.getView().findViewById(R.id.allDelete_View).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs the appointments table to be empty on the server and the row to be gone
        // from the list.
        idleUntil(() -> server.table("appointments").isEmpty() && !texts(list).contains("8 Summer Street"));
        assertEquals(1, server.requests("DELETE", "user/appointment/" + id).size());
        assertFalse(texts(list).contains("8 Summer Street"));
    }

    @Test
    public void aPhoneIsVerifiedWithTheTextedCodeAfterAWrongOneIsRefused() throws Exception {
        UserProfile p = profile();
        p.findViewById(R.id.layout_user_profile_info).performClick();
        UserProfileInfo info = Robolectric.buildActivity(UserProfileInfo.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // An unverified mobile number shows Verify on its button.
        assertEquals("Verify", ((TextView) info.findViewById(R.id.tv_mobile_btn)).getText().toString());
        info.findViewById(R.id.ll_mobile_content).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.obtalor.oneroof.dialog.DialogVerifyPhone);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_phone)).setText("021 555 0101");
        d.findViewById(R.id.tv_next).performClick();
        // The prompt is filled in only after the number is sent, so the test waits for it to be
        // non-empty before reading it.
        idleUntil(() -> ((TextView) d.findViewById(R.id.tv_content)).length() > 0);
        assertEquals("Enter the code we sent to 021 555 0101", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        EditText code = d.findViewById(R.id.et_input);
        code.setText("wrong");
        d.findViewById(R.id.tv_next).performClick();
        idleUntil(() -> "The verification code is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // The right code is read from the server's outbox: the first row of kind mobile_code,
        // field key.
        code.setText(StubServer.str(server.table("outbox").stream().filter(m -> "mobile_code".equals(StubServer.str(m, "kind"))).findFirst().get(), "key"));
        d.findViewById(R.id.tv_next).performClick();
        idleUntil(() -> !d.isShowing());
        // Index 1 is the second PUT to user/mobile logged in this test. It has to carry the same
        // number that was typed in the first step.
        assertEquals("021 555 0101", server.requests("PUT", "user/mobile").get(1).param("mobileNumber"));
        assertTrue(server.table("users").get(0).get("is_mobile_verified").getAsBoolean());
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlannersCalendarPicksADayOfTheNextMonthAndItsMapAsksTheRoute() throws Exception {
        java.time.ZoneId nz = java.time.ZoneId.of("Pacific/Auckland");
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(nz)); // the server's days
        // Takes the first of this month, adds one month, then moves to the 10th. On any day of the
        // month this gives the 10th of the next month in Auckland.
        java.time.LocalDate day = java.time.LocalDate.now(nz).withDayOfMonth(1).plusMonths(1).withDayOfMonth(10);
        // The first appointment starts ten minutes from now. later is 11:00 Auckland time on that
        // 10th, as epoch seconds, and the third appointment starts an hour after it.
        long now = System.currentTimeMillis() / 1000 + 600, later = day.atTime(11, 0).atZone(nz).toEpochSecond();
        // Each appointment ends 1800 seconds after its start. Only the 1002 and 1003 listings fall
        // on the chosen day.
        for (String[] v : new String[][] {{"1001", "" + now}, {"1002", "" + later}, {"1003", "" + (later + 3600)}})
            server.insert("appointments", com.google.gson.JsonParser.parseString("{user_id:'1',type:'1',house_id:'" + v[0] + "',start:'" + v[1] + "',end:'" + (Long.parseLong(v[1]) + 1800) + "'}").getAsJsonObject());
        MainActivity host = main();
        JourneyActivity.start(host);
        JourneyActivity planner = Robolectric.buildActivity(JourneyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View list = planner.findViewById(R.id.main_journey_rec_journey);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        planner.findViewById(R.id.main_journey_img_calendar).performClick();
        JourneyCalendar cal = Robolectric.buildActivity(JourneyCalendar.class, shadowOf(planner).getNextStartedActivity()).setup().get();
        TextView month = cal.findViewById(R.id.calendar_month);
        java.time.format.DateTimeFormatter title = java.time.format.DateTimeFormatter.ofPattern("MMM yyyy", java.util.Locale.US);
        // The calendar opens on this month, with its title formatted as short month and year in US
        // English.
        assertEquals(title.format(java.time.LocalDate.now(nz)), month.getText().toString());
        cal.findViewById(R.id.calendar_next_month).performClick();
        idleUntil(() -> month.getText().toString().equals(title.format(day)));
        assertEquals(title.format(day), month.getText().toString());
        androidx.recyclerview.widget.RecyclerView grid = cal.findViewById(R.id.calendar_recycler_view);
        idleUntil(() -> !grid.isLayoutRequested());
        // Clicks the grid cell whose day text is 10. Picking a day finishes the calendar, and the
        // planner then lists only that day's appointments.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((TextView) grid.getChildAt(i).findViewById(R.id.calendar_item_day)).getText().toString().equals("10")) grid.getChildAt(i).performClick();
        assertTrue(cal.isFinishing());
        idleUntil(() -> texts(list).contains("2/40 Jervois Road"));
        // After the pick, the two listings on the 10th are shown and the 1001 listing from today
        // is not.
        assertTrue(texts(list).contains("15 Francis Street") && !texts(list).contains("8 Summer Street"));
        // Google's map renderer can't run here: the screen opens and the test gives it the map's loaded callback
        planner.findViewById(R.id.main_journey_tv_map).performClick();
        JourneyMap map = Robolectric.buildActivity(JourneyMap.class, shadowOf(planner).getNextStartedActivity()).setup().get();
        // The map's loaded callback is called by hand, which makes the screen request directions
        // from the stub server.
        new JourneyMapMarkerListener(map).onMapLoaded();
        idleUntil(() -> !server.requests("GET", "maps/api/directions/json").isEmpty());
        StubServer.Req leg = server.requests("GET", "maps/api/directions/json").get(0);
        // Origin and destination are joined with a space, so one assertion checks both ends of the
        // first leg.
        assertEquals("-36.8505,174.7402 -36.8618,174.7391", leg.param("origin") + " " + leg.param("destination"));
    }
}
