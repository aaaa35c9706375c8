/*
 * Robolectric tests drive the settings screen against a StubServer and check both sides: what the
 * screen shows and which requests the server records and stores. Each test gets a fresh server,
 * points the app's hosts at it and signs in. It then opens SettingActivity through an
 * ActivityController, taps switches or rows, and polls with idleUntil until the expected requests
 * arrive. After that it asserts on request parameters and on the server's tables. tearDown signs
 * out and stops the server so that no login or stored state carries into the next test. The last
 * two tests use the settings screen only as a host to start other screens from.
 */
package com.obtalor.oneroof.ui_app.profile;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ShSwitchView;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.utils.PushUtils;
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

/** SettingActivity as MainProfile's settings row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SettingsTest {
    /**
     * Recreated for every test in setUp; the tests read its request log, tables and seed data and
     * change them to steer responses.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before its URLs are handed to UrlsConfig; otherwise the app
        // would call a host that does not answer.
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // Signs in against this server, so screens that need an account load real user data from
        // its tables.
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        // Clears the login made in setUp; without it the next test would start already signed in.
        UserConfig.exitLogin();
        server.stop();
    }

    private static ActivityController<SettingActivity> open() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its first requests are sent before the test touches it.
        return Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
    }

    /** A finger down and up on the switch's knob. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Touches near the right edge at mid-height. For example, a 100 by 40 view is touched at
        // (80, 20).
        float x = v.getWidth() - 20, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 80 ms after the down event at the same point, so the switch reads a
        // short tap rather than a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The first row of the users table, which the assertions treat as the signed-in account's
     * stored record.
     */
    private JsonObject me() {
        return server.table("users").get(0);
    }

    @Test
    public void tappedEmailTopicIsSentOnLeavingAndBusinessEmailAtOnce() throws Exception {
        ActivityController<SettingActivity> c = open();
        SettingActivity a = c.get();
        ShSwitchView insights = a.findViewById(R.id.local_insights_switch);
        idleUntil(insights::isOn); // the server's email settings are in
        tap(insights);
        // The switch flips locally at once, although nothing has been sent for it yet.
        assertFalse(insights.isOn());
        tap(a.findViewById(R.id.biz_email_switch));
        idleUntil(() -> !server.requests("POST", "user/is-receive-biz-email").isEmpty());
        // The business-email switch posts straight away with "1" for on, and the server stores the
        // change on the user.
        assertEquals("1", server.requests("POST", "user/is-receive-biz-email").get(0).param("isReceiveBizEmail"));
        assertTrue(me().get("is_receive_biz_email").getAsBoolean());
        // The topic switch tapped earlier has still not been sent; topic changes are held until
        // the screen is left.
        assertTrue(server.requests("POST", "user/email-setting").isEmpty());

        // Taking the activity through pause, stop and destroy is what triggers the held
        // email-setting post.
        c.pause().stop().destroy();
        idleUntil(() -> !server.requests("POST", "user/email-setting").isEmpty());
        assertEquals(1, server.requests("POST", "user/email-setting").size()); // only the changed topic
        assertEquals("local_insights", server.requests("POST", "user/email-setting").get(0).param("emailType"));
        // The stored topic is now off, which matches the tap made before leaving.
        assertFalse(me().getAsJsonObject("email_setting").get("local_insights").getAsBoolean());
    }

    @Test
    public void saveSendsPickedEmailConfigAndPushSwitches() throws Exception {
        SettingActivity a = open().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waits until the server's email topics have been bound into the list before looking for a
        // row.
        idleUntil(() -> texts(list).contains("Marketing emails"));
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("Marketing emails")) list.getChildAt(i).performClick();
        ShSwitchView news = a.findViewById(R.id.push_news_switch);
        // The news push switch starts on, so one tap turns it off.
        assertTrue(news.isOn());
        tap(news);
        // The toolbar's right-hand text saves the settings and closes the screen.
        a.findViewById(R.id.toolbar_common_tv_right).performClick();
        // Waits for both the finish and four recorded push-setting posts, so the table reads below
        // do not race the requests.
        idleUntil(() -> a.isFinishing() && server.requests("POST", "user/push-setting").size() == 4);
        assertTrue(a.isFinishing());
        // Passing the payload as the assertion message shows what was actually sent if the check
        // fails.
        String sent = server.requests("PUT", "email-unsubscribe/" + StubServer.str(me(), "uuid")).get(0).param("setting");
        assertTrue(sent, sent.contains("marketing_emails"));
        assertTrue(me().getAsJsonObject("email_setting").get("marketing_emails").getAsBoolean());
        // The local push flag follows the switch, as well as the server's stored push_setting.
        assertFalse(PushUtils.isOpenPushNews());
        assertFalse(me().getAsJsonObject("push_setting").get("receive_news_push").getAsBoolean());
        assertTrue(me().getAsJsonObject("push_setting").get("receive_property_push").getAsBoolean());
    }

    @Test
    public void saveWithoutLoadedEmailConfigKeepsEmailSubscriptions() throws Exception {
        // Every GET of the email config now fails with a 500, so the screen never has an email
        // config to save.
        server.route("GET", "email-unsubscribe/{uuid}", r -> { throw StubServer.error(500, "Try again later."); });
        String path = "email-unsubscribe/" + StubServer.str(me(), "uuid");
        SettingActivity a = open().get();
        // Waits until the load has been tried and failed before saving.
        idleUntil(() -> !server.requests("GET", path).isEmpty());
        a.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        // Without a loaded config, saving still closes the screen but sends no email-unsubscribe
        // PUT, so stored subscriptions stay as they were.
        assertTrue(server.requests("PUT", path).isEmpty());
    }

    @Test
    public void notificationsOffClearCacheAndCheckForUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Turns app notifications off in the shadow NotificationManager before the screen opens,
        // so the switch reads off.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SettingActivity a = open().get();
        ShSwitchView permission = a.findViewById(R.id.notification_switch);
        assertFalse(permission.isOn());
        tap(permission); // shows the system's state: a tap does not flip it
        assertFalse(permission.isOn());
        a.findViewById(R.id.tv_notification_settings).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The notification-settings row opens the system's per-app notification page for this
        // package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        a.findViewById(R.id.tv_setting_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cache is cleared only after the confirm dialog's positive button; a toast then
        // reports success.
        idleUntil(() -> "Done successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());

        // a newer version on the server: its dialog, whose confirm opens the download page
        a.findViewById(R.id.tv_version_update).performClick();
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.0.0"));
        // The update check sends client=1, and the seeded update offers version 1.0.0, which the
        // dialog shows.
        assertEquals("1", server.requests("GET", "app/update").get(0).param("client"));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).contains("1.0.0"));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm starts the download page asynchronously, so the test waits for a started
        // activity before reading it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("https://www.listings.example/download", shadowOf(a).getNextStartedActivity().getDataString());

        // the same version: "You have the latest version"
        server.seed.getAsJsonObject("app_update").addProperty("version_no", "0");
        a.findViewById(R.id.tv_version_update).performClick();
        // Requires a second app/update request, so the earlier dialog's text cannot satisfy the
        // wait.
        idleUntil(() -> server.requests("GET", "app/update").size() == 2 && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("latest"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You have the latest version"));
        // The "latest version" dialog starts nothing, unlike the update dialog.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateStaysOpenAfterConfirm() throws Exception {
        // Marks the seeded update as forced before the screen checks for it.
        server.seed.getAsJsonObject("app_update").addProperty("force", true);
        SettingActivity a = open().get();
        a.findViewById(R.id.tv_version_update).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.0.0"));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("https://www.listings.example/download", shadowOf(a).getNextStartedActivity().getDataString());
        // A forced update's dialog stays showing after confirm, so it cannot be dismissed by
        // taking the download.
        assertTrue(update.isShowing());
    }

    @Test
    public void notificationCenterOpensWhatATappedNotificationPointsAt() throws Exception {
        SettingActivity host = open().get(); // nothing starts NotificationCenter now; any screen may
        // NotificationCenter.start only queues an intent on the host; the screen is then built
        // from that intent.
        com.obtalor.oneroof.activity.NotificationCenter.start(host);
        com.obtalor.oneroof.activity.NotificationCenter inbox = Robolectric.buildActivity(com.obtalor.oneroof.activity.NotificationCenter.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        idleUntil(() -> texts(list).contains("Price change"));
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("Price change")) list.getChildAt(i).performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        // Tapping the price-change notification opens the listing it refers to, with houseId 1001.
        assertEquals(com.obtalor.oneroof.ui_app.house.HouseDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("houseId"));
        idleUntil(() -> !server.requests("GET", "user/notification/4201").isEmpty());
        // Opening the notification also fetches it, and the server then stores it as read.
        assertTrue(server.find("notifications", "4201").get("is_read").getAsBoolean());
    }

    @Test
    public void testMvvmScreenLoadsTheNewsHubPage() throws Exception {
        // Seeds a published hub page with slug "news" for the debug screen to request.
        server.insert("hub_pages", com.google.gson.JsonParser.parseString("{id:'3',name:'News',slug:'news',status:'published',title:'News',data:{sections:[]}}").getAsJsonObject());
        SettingActivity host = open().get(); // a debug screen nothing starts
        com.obtalor.oneroof.ui_app.utils.TestMvvmActivity.Companion.start(host);
        com.obtalor.oneroof.ui_app.utils.TestMvvmActivity a = Robolectric.buildActivity(com.obtalor.oneroof.ui_app.utils.TestMvvmActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Polls the view model's LiveData until the page has arrived.
        idleUntil(() -> a.mViewModel.getTestData().getValue() != null);
        assertEquals("news", server.requests("GET", "hub-page").get(0).param("slug"));
        assertEquals("News", a.mViewModel.getTestData().getValue().getTitle());
        assertFalse(a.isFinishing());
    }
}
