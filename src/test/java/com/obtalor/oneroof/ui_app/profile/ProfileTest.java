package com.obtalor.oneroof.ui_app.profile;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ProfileTest {
    private StubServer server;
    private final java.util.TimeZone zone = java.util.TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        UserConfig.exitLogin();
        server.stop();
        java.util.TimeZone.setDefault(zone);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    private static View tab(MainActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    @Test
    public void markingAllNotificationsReadReloadsTheInboxAndClearsTheBadge() throws Exception {
        MainActivity a = main();
        View badge = a.findViewById(R.id.notification_badge);
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((android.widget.TextView) badge).getText().toString());
        a.findViewById(R.id.main_messages).performClick();
        idleUntil(() -> texts(tab(a, "mainMessage")).contains("Price change"));
        int loads = server.requests("GET", "user/notifications/limit-offset").size();
        tab(a, "mainMessage").findViewById(R.id.toolbar_common_img_right).performClick();
        Fragment inbox = a.getSupportFragmentManager().findFragmentByTag("mainMessage");
        java.lang.reflect.Field f = MainMessage.class.getDeclaredField("moreMenu");
        f.setAccessible(true);
        ((PopupMenu) f.get(inbox)).getMenu().performIdentifierAction(R.id.menu_read, 0);
        idleUntil(() -> badge.getVisibility() != View.VISIBLE && server.requests("GET", "user/notifications/limit-offset").size() > loads);
        assertEquals(1, server.requests("GET", "user/notifications/read-all").size());
        assertTrue(server.table("notifications").stream().allMatch(n -> n.get("is_read").getAsBoolean()));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(texts(tab(a, "mainMessage")).contains("Price change"));
    }

    @Test
    public void theProfileTabShowsTheUserAndOpensTheProfile() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.main_profile).performClick();
        idleUntil(() -> texts(tab(a, "mainProfile")).contains("Dana Reid"));
        assertTrue(texts(tab(a, "mainProfile")).contains("Dana Reid"));
        tab(a, "mainProfile").findViewById(R.id.main_profile_layout).performClick();
        assertEquals(UserProfile.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditedNameReachesTheServerAndShows() throws Exception {
        com.google.gson.JsonObject me = server.table("users").get(0);
        for (String[] kv : new String[][] {{"title", "Ms"}, {"occupation", "Nurse"}, {"dob", "631152000"}, {"gender", "Female"}, {"avatar", "http://example.com/a.jpg"}})
            me.addProperty(kv[0], kv[1]);
        MainActivity host = main();
        UserProfile.start(host);
        ActivityController<UserProfile> pc = Robolectric.buildActivity(UserProfile.class, shadowOf(host).getNextStartedActivity()).setup();
        UserProfile profile = pc.get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // its loading dialog: the server's profile is in
        profile.findViewById(R.id.toolbar_common_tv_right).performClick();
        UserProfileEdit edit = Robolectric.buildActivity(UserProfileEdit.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.userProfileFirstNameEdit)).setText("Robin");
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("Robin", server.requests("PUT", "user/info").get(0).param("firstName"));
        pc.pause().resume();
        idleUntil(() -> texts(profile.getWindow().getDecorView()).contains("Robin Reid"));
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Robin Reid"));
    }

    @Test
    public void thePlannerListsTheUsersAppointments() throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Pacific/Auckland")); // the server's days
        long start = System.currentTimeMillis() / 1000 + 600;
        server.insert("appointments", com.google.gson.JsonParser.parseString("{user_id:'1',type:'1',house_id:'1001',start:'" + start + "',end:'" + (start + 1800) + "'}").getAsJsonObject());
        MainActivity host = main();
        JourneyActivity.start(host);
        JourneyActivity planner = Robolectric.buildActivity(JourneyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View list = planner.findViewById(R.id.main_journey_rec_journey);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        assertTrue(texts(list).contains("8 Summer Street"));
    }

    @Test
    public void aViewedListingShowsInTheHistory() throws Exception {
        HouseApi.houseDetails(0, "1001", null, null, Object.class, null);
        idleUntil(() -> !server.requests("GET", "house/1001").isEmpty());
        MainActivity host = main();
        SeeHistory.start(host);
        SeeHistory history = Robolectric.buildActivity(SeeHistory.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View list = history.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("8 Summer Street"));
        assertTrue(texts(list).contains("8 Summer Street"));
    }
}
