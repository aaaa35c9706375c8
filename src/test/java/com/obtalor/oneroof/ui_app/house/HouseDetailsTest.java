/*
 * Tests the listing page HouseDetails and what starts from it: saving to lists, notes, planner and
 * calendar entries, agent contact, sharing, the calculator, and neighbourhood and about-the-area
 * data, each against a fresh StubServer. setUp clears the stored apiToken and SignedIn's file
 * provider roots, so every test starts signed out unless it calls signIn. Screens are built by
 * next from the intent a click recorded, after a check of the class started, and open(id) hands
 * back a page only once its price has been filled. Assertions read rendered text, recorded
 * intents, toasts and the requests the server logged.
 */
package com.obtalor.oneroof.ui_app.house;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.oneroof.fragment.NeighborhoodInfoSchool;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.activity.DemographicsActivity;
import com.obtalor.oneroof.activity.NeighborhoodInfo;
import com.obtalor.oneroof.activity.RecentSchool;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.utils.ShareUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.R;


import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.oneroof.dialog.DialogJourney;
import com.obtalor.oneroof.activity.MapDetails;
import com.obtalor.oneroof.ui_app.utils.SeeImage;
import com.obtalor.oneroof.ui_app.utils.StreetView;
import com.obtalor.oneroof.ui_app.utils.YouTubeActivity;
import com.obtalor.oneroof.ui_app.agent.MailAgent;
import com.obtalor.oneroof.ui_app.collect.CollectInput;
import com.obtalor.oneroof.ui_app.collect.CollectLogin;
import com.obtalor.oneroof.ui_app.openhome.OpenHomeInput;
import com.obtalor.oneroof.ui_app.openhome.OpenHomeLogin;

import stubserver.StubServer;

/** A listing's page (HouseDetails) and the jobs that start from it. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsTest {
    /**
     * New for each test; some tests change the seeded listings 1001 and 1003 in its tables before
     * opening a page.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        ConfigManager.getInstance().remove("apiToken"); // the store outlives each test's application
        SignedIn.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs the seeded user in as the login screens do (token/self, then the stored token). */
    public static void signIn() throws InterruptedException {
        // One slot serves both calls and their waits: HttpFail stores an empty string so a failed
        // call still ends the wait, and the isLogin assertion then fails.
        String[] body = new String[1];
        UserApi.login(0, "demo@example.com", "secret123", new HttpListener() {
            @Override public void HttpFail(int code) { body[0] = ""; }
            @Override public void HttpSucceed(int code, String json, Headers h, Object o) { body[0] = json; }
        });
        idleUntil(() -> body[0] != null);
        // The login answer is stored with updateToken before the user info call is made, so that
        // call goes out signed in.
        UserConfig.updateToken(body[0]);
        // Reset so the second wait does not pass on the login answer still held here.
        body[0] = null;
        UserApi.getUserInfo(0, null, new HttpListener() {
            @Override public void HttpFail(int code) { body[0] = ""; }
            @Override public void HttpSucceed(int code, String json, Headers h, Object o) { body[0] = json; }
        });
        idleUntil(() -> body[0] != null);
        UserConfig.updateLoginData(body[0]);
        assertTrue(UserConfig.isLogin());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next recorded intent, fails if there is none or it targets another class, then
        // builds that activity through setup.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The texts of view id in the list's rows, one a line. */
    public static String rows(RecyclerView list, int id) {
        // Only rows attached as children are read, so rows outside the laid-out area are missing,
        // and rows without that view are skipped.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) b.append(t.getText()).append('\n');
        }
        return b.toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted before the caller reads any result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the save screen with an email typed: on to sign-in, signs in, waits for the lists dialog. */
    static void signInToSave(CollectInput in) throws InterruptedException {
        // After btn_next starts the sign-in screen, only the password is typed; the email came
        // from the save screen.
        click(in, R.id.btn_next);
        idleUntil(() -> shadowOf(in).peekNextStartedActivity() != null);
        CollectLogin login = next(in, CollectLogin.class);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        click(login, R.id.tv_signIn);
        // Done when the sign-in screen shows the lists dialog, tagged dialogCollect.
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("dialogCollect") != null);
    }

    /** Gives a listing an open home tomorrow and an auction the day after. */
    long addOpenHomes(String id) {
        // Times are unix seconds: t is one day (86400 s) from now, the open home lasts 1800 s, and
        // the auction starts a further day on. t is returned so calendar extras can be checked as
        // t * 1000 ms.
        long t = System.currentTimeMillis() / 1000 + 86400;
        JsonObject h = server.find("listings", id);
        // The listing's JSON in the server table is changed in place, so pages opened afterwards
        // get the new times.
        h.add("open_homes", JsonParser.parseString("{\"times\":[{\"start\":\"" + t + "\",\"end\":\"" + (t + 1800) + "\"}]}"));
        h.add("auction", JsonParser.parseString("{\"start\":\"" + (t + 86400) + "\"}"));
        return t;
    }

    HouseDetails open(String id) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HouseDetails.start(host, id);
        Intent i = shadowOf(host).getNextStartedActivity();
        HouseDetails a = Robolectric.buildActivity(HouseDetails.class, i).setup().get();
        // A non-empty price is the sign the listing's answer has been shown.
        idleUntil(() -> text(a, R.id.house_details_price_bold).length() > 0);
        return a;
    }

    @Test
    public void showsListingFromServer() throws InterruptedException {
        HouseDetails a = open("1001");
        assertTrue(text(a, R.id.house_details_price_bold).startsWith("$1,450,000"));
        assertTrue(text(a, R.id.house_details_address).contains("8 Summer Street"));
        RecyclerView agents = a.findViewById(R.id.house_details_agent_list);
        assertEquals("Sam Carter", ((TextView) agents.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w500dp-h1000dp-normal") // room for the dialog's placeholder views around its list
    public void savesToFolderAndNeedsAListName() throws InterruptedException {
        signIn();
        HouseDetails a = open("1001");
        // Signed in, the save button opens the lists dialog at once; tapping the first list POSTs
        // folder/item for this listing and shows the added text.
        click(a, R.id.house_details_btn_collect);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogCollect");
        RecyclerView folders = d.getDialog().findViewById(R.id.recyclerView);
        idleUntil(() -> folders.getChildCount() > 0);
        folders.getChildAt(0).performClick();
        idleUntil(() -> ((TextView) d.getDialog().findViewById(R.id.text_tips)).getText().toString().contains("added this property"));
        assertEquals("1001", server.requests("POST", "folder/item").get(0).param("houseId"));

        // tv_right then tv_left with no list name typed must only toast; no POST to folder is
        // made.
        d.getDialog().findViewById(R.id.tv_right).performClick();
        d.getDialog().findViewById(R.id.tv_left).performClick();
        assertEquals("Please input List name", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("POST", "folder").isEmpty());
    }

    @Test
    public void signedOutSaveAsksEmailThenSignsIn() throws InterruptedException {
        HouseDetails a = open("1001");
        click(a, R.id.house_details_btn_collect);
        CollectInput in = next(a, CollectInput.class);
        assertFalse(in.findViewById(R.id.btn_next).isClickable()); // no email yet
        ((EditText) in.findViewById(R.id.input_email)).setText("demo@example.com");
        assertTrue(in.findViewById(R.id.btn_next).isClickable());
        signInToSave(in);
        assertEquals("-1", server.requests("POST", "folder/item").get(0).param("folderIds")); // the default list: saved, so the lists dialog opens
    }

    @Test
    @Config(qualifiers = "w500dp-h1000dp-normal")
    public void savedNoteComesBackOnReopening() throws InterruptedException {
        signIn();
        HouseDetails a = open("1001");
        click(a, R.id.btn_note);
        MyNoteActivity note = next(a, MyNoteActivity.class);
        ((EditText) note.findViewById(R.id.noteInput)).setText("Ask about the roof");
        click(note, R.id.toolbar_common_tv_right);
        // not saved yet: the note goes with saving the listing to a folder
        DialogFragment d = (DialogFragment) note.getSupportFragmentManager().findFragmentByTag("dialogCollect");
        RecyclerView folders = d.getDialog().findViewById(R.id.recyclerView);
        idleUntil(() -> folders.getChildCount() > 0);
        folders.getChildAt(0).performClick();
        idleUntil(() -> ((TextView) d.getDialog().findViewById(R.id.text_tips)).getText().toString().contains("added this property"));

        // A second page for the same listing; its note screen must bring the saved text back.
        HouseDetails again = open("1001");
        click(again, R.id.btn_note);
        MyNoteActivity reopened = next(again, MyNoteActivity.class);
        assertEquals("Ask about the roof", text(reopened, R.id.noteInput));
    }

    @Test
    public void addsOpenHomeToPlannerAndCalendar() throws InterruptedException {
        long t = addOpenHomes("1001");
        signIn();
        HouseDetails a = open("1001");
        RecyclerView times = a.findViewById(R.id.house_details_open_home_list);
        times.getChildAt(0).performClick();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("dialogJourney") != null);
        // Tapping the first open home time books an appointment of type 2 and shows dialogJourney.
        assertEquals("2", server.requests("POST", "user/appointment").get(0).param("type"));
        DialogJourney d = (DialogJourney) a.getSupportFragmentManager().findFragmentByTag("dialogJourney");
        d.getDialog().findViewById(R.id.btn_add_calendar).performClick();
        Intent cal = shadowOf(a).getNextStartedActivity();
        assertEquals("Open home for Sunny villa close to the shops", cal.getStringExtra(CalendarContract.Events.TITLE));
        // Calendar extras are milliseconds, t * 1000 both as DTSTART and as the begin time.
        assertEquals(t * 1000, cal.getLongExtra(CalendarContract.Events.DTSTART, 0));
        assertEquals(t * 1000, cal.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void auctionWithoutDateGoesToCalendarWithItsAddress() throws InterruptedException {
        // The auction has an address but no start time.
        server.find("listings", "1001").add("auction", JsonParser.parseString("{\"auction_address\":\"12 Queen Street\"}"));
        signIn();
        HouseDetails a = open("1001");
        click(a, R.id.house_details_auction_planner);
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("dialogJourney") != null);
        DialogJourney d = (DialogJourney) a.getSupportFragmentManager().findFragmentByTag("dialogJourney");
        d.getDialog().findViewById(R.id.btn_add_calendar).performClick();
        Intent cal = shadowOf(a).getNextStartedActivity();
        assertEquals("12 Queen Street", cal.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // Without a start, no DTSTART extra is put at all.
        assertFalse(cal.hasExtra(CalendarContract.Events.DTSTART));
    }

    @Test
    public void signedOutAuctionGoesThroughSignIn() throws InterruptedException {
        addOpenHomes("1001");
        HouseDetails a = open("1001");
        click(a, R.id.house_details_auction_planner);
        OpenHomeInput in = next(a, OpenHomeInput.class);
        ((EditText) in.findViewById(R.id.input_email)).setText("demo@example.com");
        click(in, R.id.button_next);
        idleUntil(() -> shadowOf(in).peekNextStartedActivity() != null);
        // Signed out, the auction planner asks for an email and then a sign-in; nothing is booked
        // before that.
        assertNotNull(next(in, OpenHomeLogin.class));
        assertTrue(server.requests("POST", "user/appointment").isEmpty());
    }

    @Test
    public void signedOutSaveAndAuctionMarkOnlyThatListingWithAnotherOpenBeneath() throws InterruptedException {
        addOpenHomes("1001");
        addOpenHomes("1003");
        // Two pages are open, the second on top; what follows must mark only the top page's
        // listing.
        HouseDetails below = open("1001");
        HouseDetails a = open("1003");
        click(a, R.id.house_details_btn_collect);
        CollectInput in = next(a, CollectInput.class);
        ((EditText) in.findViewById(R.id.input_email)).setText("demo@example.com");
        signInToSave(in);
        // Compared by the resource the icon's drawable was made from: the saved icon shows on the
        // top page only.
        assertEquals(R.mipmap.icon_house_details_collect_yes, shadowOf(((ImageView) a.findViewById(R.id.house_details_btn_collect)).getDrawable()).getCreatedFromResId());
        assertNotEquals(R.mipmap.icon_house_details_collect_yes, shadowOf(((ImageView) below.findViewById(R.id.house_details_btn_collect)).getDrawable()).getCreatedFromResId());

        ConfigManager.getInstance().remove("apiToken"); // signed out again
        click(a, R.id.house_details_auction_planner);
        OpenHomeInput planner = next(a, OpenHomeInput.class);
        ((EditText) planner.findViewById(R.id.input_email)).setText("demo@example.com");
        click(planner, R.id.button_next);
        idleUntil(() -> shadowOf(planner).peekNextStartedActivity() != null);
        OpenHomeLogin plannerLogin = next(planner, OpenHomeLogin.class);
        ((EditText) plannerLogin.findViewById(R.id.passwordInput)).setText("secret123");
        click(plannerLogin, R.id.loginButton);
        // After signing in from the planner, only the top page shows dialogJourney and the planner
        // label; the page beneath keeps Add to planner and no dialog.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("dialogJourney") != null);
        assertEquals("View in planner", text(a, R.id.house_details_auction_more));
        assertEquals("Add to planner", text(below, R.id.house_details_auction_more));
        assertNull(below.getSupportFragmentManager().findFragmentByTag("dialogJourney"));
    }

    @Test
    public void emailsAgentAndNeedsAName() throws InterruptedException {
        HouseDetails a = open("1001");
        click(a, R.id.house_details_action_email);
        MailAgent mail = next(a, MailAgent.class);
        click(mail, R.id.sendTxt);
        // With no name typed, sending makes no enquiry request.
        assertTrue(server.requests("POST", "user/enquiry").isEmpty());
        ((EditText) mail.findViewById(R.id.nameInput)).setText("Pat");
        ((EditText) mail.findViewById(R.id.emailInput)).setText("pat@example.com");
        click(mail, R.id.sendTxt);
        idleUntil(() -> !server.requests("POST", "user/enquiry").isEmpty());
        StubServer.Req r = server.requests("POST", "user/enquiry").get(0);
        assertEquals("1001", r.param("houseId"));
        assertEquals("301", r.param("agentId"));
        idleUntil(() -> !server.table("captchas").isEmpty()); // signed out: a captcha first
        android.app.Dialog captcha = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof com.obtalor.oneroof.dialog.DialogCaptcha).findFirst().get();
        ((TextView) captcha.findViewById(R.id.input)).setText(server.table("captchas").get(0).get("code").getAsString());
        captcha.findViewById(R.id.accept).performClick();
        idleUntil(mail::isFinishing);
        assertEquals("Your enquiry has been sent, please wait for their reply.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesBySmsOpensMapAndCalculator() throws InterruptedException {
        HouseDetails a = open("1001");
        click(a, R.id.house_details_btn_share);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
        String sms = shadowOf(a).getNextStartedActivity().getStringExtra("sms_body");
        // The SMS body must open with the listing's sentence and hold the house/1001 link; the
        // body is the failure message.
        assertTrue(sms, sms.startsWith("Check out this property at 8 Summer Street") && sms.contains("house/1001"));
        click(a, R.id.house_details_map_more);
        MapDetails map = next(a, MapDetails.class);
        assertFalse(map.isFinishing());
        // Tapping the price opens the calculator.
        click(a, R.id.house_details_price_bold);
        assertFalse(next(a, HouseCalculator.class).isFinishing());
    }

    @Test
    public void emailShareAttachesTheImageAsAUriTheMailAppMayRead() throws InterruptedException {
        HouseDetails a = open("1001");
        while (shadowOf(a).getNextStartedActivity() != null) ;
        ShareUtils.initShareUtils(a, "8 Summer Street", "Sunny villa", null, "house/1001",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), ShareUtils.SHARE_TYPE_HOUSE).shareToEmail(); // as DialogShare's Email does
        Intent mail = shadowOf(a).getNextStartedActivity();
        // The image must go as a content URI with read permission granted, so the mail app can
        // open it.
        assertEquals("content", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void copiesTheShareLink() throws InterruptedException {
        HouseDetails a = open("1001");
        click(a, R.id.house_details_btn_share);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link must end with house/1001, and a toast confirms the copy.
        assertTrue(link, link.endsWith("house/1001"));
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agentRowCallsChatsEmailsAndOpensProfile() throws InterruptedException {
        signIn();
        HouseDetails a = open("1001");
        android.view.View row = ((RecyclerView) a.findViewById(R.id.house_details_agent_list)).getChildAt(0);
        row.findViewById(R.id.tvCall).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // Action and tel: URI compared as one string; the tap also POSTs a phone click for agent
        // 301.
        assertEquals(Intent.ACTION_DIAL + " tel:+6421 555 0101", dial.getAction() + " " + dial.getData());
        idleUntil(() -> !server.requests("POST", "agent/phone-click/301").isEmpty());
        row.findViewById(R.id.house_details_chat_agent).performClick();
        assertEquals(com.obtalor.oneroof.ui_app.agent.AgentChat.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.house_details_email_agent).performClick();
        assertEquals(MailAgent.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.ivAgent).performClick();
        String profile = shadowOf(a).getNextStartedActivity().getData().getQueryParameter("url"); // the agent's profile page
        assertTrue(profile, profile.contains("/agent/301"));
    }

    static double money(Activity a, int id) {
        // Drops $ and commas before parsing, so "$1,899.52" gives 1899.52.
        return Double.parseDouble(text(a, id).replaceAll("[$,]", ""));
    }

    @Test
    public void calculatorRepaysLoanOverTerm() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened at a price of 800000; with the 200000 deposit typed next, the loan is 600000.
        HouseCalculator.Companion.start(host, "800000");
        HouseCalculator c = Robolectric.buildActivity(HouseCalculator.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(800000, Double.parseDouble(text(c, R.id.activity_house_calculator_price_input)), 0.001);
        ((EditText) c.findViewById(R.id.activity_house_calculator_deposit_input)).setText("200000");
        Thread.sleep(300); // the button takes one click per 250 ms, and the screen clicked it on opening
        click(c, R.id.activity_house_calculator_calculate_button);
        // defaults: 7.31% a year, fortnightly repayments (26 a year), 30 years
        double r = 0.0731 / 26, n = 30 * 26, f = Math.pow(1 + r, n), pay = 600000 * r * f / (f - 1);
        // The repayment must match to the cent; the totals, built from rounded figures, to within
        // 1.
        assertEquals(pay, money(c, R.id.activity_house_calculator_minRepayment), 0.01);
        assertEquals(pay * n, money(c, R.id.activity_house_calculator_totalRepayments), 1);
        assertEquals(pay * n - 600000, money(c, R.id.activity_house_calculator_totalInterest), 1);
    }

    @Test
    public void showsNearbySalesPhotosAndVideo() throws InterruptedException {
        // The listing gets a video address and its id, so the page shows the video entry.
        server.find("listings", "1001").addProperty("video", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        server.find("listings", "1001").addProperty("video_id", "dQw4w9WgXcQ");
        HouseDetails a = open("1001");
        click(a, R.id.house_details_recent_sold_more);
        RecentSoldList sold = next(a, RecentSoldList.class);
        RecyclerView list = sold.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(list, R.id.tv_sold_street).contains("61 Wood Street"));
        // Exactly one sold row is expected.
        assertEquals("61 Wood Street\n", rows(list, R.id.tv_sold_street));

        Thread.sleep(300); // the cover takes one click per 250 ms
        ((android.view.ViewGroup) a.findViewById(R.id.house_details_media)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(next(a, SeeImage.class).isFinishing());
        click(a, R.id.house_details_video);
        Intent video = shadowOf(a).getNextStartedActivity();
        // The video screen gets the id as an extra, not the address.
        assertEquals("dQw4w9WgXcQ", video.getStringExtra("videoId"));
        assertFalse(Robolectric.buildActivity(YouTubeActivity.class, video).setup().get().isFinishing());
        // street view has no caller in the app; it opens for a point (Google's metadata call can't be reached here)
        StreetView street = Robolectric.buildActivity(StreetView.class, new Intent().putExtra("lat", "-36.8552").putExtra("lng", "174.7436")).setup().get();
        assertFalse(street.isFinishing());
    }

    @Test
    public void opensAboutTheAreaMap() throws InterruptedException {
        HouseDetails a = open("1001");
        // The map card's entries are in tabsView; the first one opens the about-the-area screen,
        // which asks the server for map-layers.
        RecyclerView tabs = a.findViewById(R.id.house_details_map).findViewById(R.id.tabsView);
        idleUntil(() -> tabs.getChildCount() > 0);
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox area = next(a, com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox.class);
        idleUntil(() -> !server.requests("GET", "map-layers").isEmpty());
        assertFalse(area.isFinishing());
        assertFalse(server.requests("GET", "map-layers").isEmpty());
    }

    /** The listing as house/{id} gives it. */
    static HouseDetailsBean details(String id) throws InterruptedException {
        // Fetches the listing through HouseApi.houseDetails and SignedIn.answer and casts the
        // result, giving tests the same data the page shows.
        return (HouseDetailsBean) com.obtalor.oneroof.SignedIn.answer(l -> HouseApi.houseDetails(0, id, null, HouseDetailsBean.class, l));
    }

    @Test
    @Config(qualifiers = "w500dp-h1000dp-normal") // room for the neighbourhood screen's school list
    public void neighbourhoodSchoolsAndDemographicsShowServerData() throws InterruptedException {
        HouseDetails a = open("1001");
        HouseDetailsBean h = details("1001");
        // The zoned schools go as a Serializable extra, the form both screens read.
        java.io.Serializable schools = (java.io.Serializable) h.getSchools().getZoned();
        // the schools and neighbourhood screens have no caller in the app: opened with the extras they read
        RecentSchool near = Robolectric.buildActivity(RecentSchool.class, new Intent().putExtra("list", schools)
                .putExtra("houseLat", h.getLat()).putExtra("houseLng", h.getLng())).setup().get();
        SignedIn.idleUntil(() -> SignedIn.texts(near.findViewById(R.id.recyclerView)).length() > 0);
        assertTrue(SignedIn.texts(near.findViewById(R.id.recyclerView)).contains("Ponsonby Primary School"));
        NeighborhoodInfo info = Robolectric.buildActivity(NeighborhoodInfo.class, new Intent().putExtra("lat", h.getLat())
                .putExtra("lng", h.getLng()).putExtra("list_school", schools)).setup().get();
        assertTrue(SignedIn.texts(info.findViewById(R.id.tl_map)).contains("Schools"));
        // the Schools tab shows this fragment, then builds map markers the Maps SDK can't make without Play services
        info.showChildFragment(NeighborhoodInfoSchool.newInstance(h.getLat(), h.getLng(), (java.util.List) schools, false), "neighborhoodInfoSchool");
        SignedIn.idleUntil(() -> SignedIn.texts(info.findViewById(R.id.fl_ntr_container)).contains("Ponsonby Primary School"));
        assertTrue(SignedIn.texts(info.findViewById(R.id.fl_ntr_container)).contains("Ponsonby Primary School"));

        // Started from the page's activity so next finds its intent there.
        DemographicsActivity.start(a, h.getDemographics());
        DemographicsActivity d = next(a, DemographicsActivity.class);
        assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.demographics_age_layout).getVisibility());
        // The first and last age bands of the listing's demographics.
        assertEquals("22%", text(d, R.id.demographics_age_0_19_text));
        assertEquals("8%", text(d, R.id.demographics_age_70_plus_text));
    }

    @Test
    public void ownershipPieDrawsARowThatComesWithoutItsCategory() throws InterruptedException {
        HouseDetails a = open("1001");
        com.obtalor.baseutils.bean.HouseDemographicsBean demographics = details("1001").getDemographics();
        // Two ownership rows are appended: one with category Owned and 60%, one with only a 40%
        // label.
        com.obtalor.baseutils.bean.HouseDemographicsValueBean owned = new com.obtalor.baseutils.bean.HouseDemographicsValueBean(), other = new com.obtalor.baseutils.bean.HouseDemographicsValueBean();
        owned.setCategory("Owned");
        owned.setLabel("60%");
        other.setLabel("40%"); // a row with no category
        demographics.getOwnership().add(owned);
        demographics.getOwnership().add(other);
        DemographicsActivity.start(a, demographics);
        DemographicsActivity d = next(a, DemographicsActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) d.findViewById(R.id.demographics_ownership_chart)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the chart page has loaded
        String chart = shadowOf(web).getLastLoadedUrl();
        // The chart is drawn through a javascript: URL, where % appears encoded as %25, so (60%)
        // reads (60%25); the 40% row with no category must be in it too.
        assertTrue(chart, chart.startsWith("javascript:installCustomChartsForOptions(") && chart.contains("Owned") && chart.contains("(60%25)") && chart.contains("(40%25)"));
    }

    @Test
    public void priceHistoryEntryOpensItsDialog() throws InterruptedException {
        HouseDetails a = open("1003");
        RecyclerView history = a.findViewById(R.id.house_details_history_list);
        assertEquals("New deck and pergola\n", rows(history, R.id.item_local_council_title)); // the consent title comes before the label
        history.getChildAt(0).findViewById(R.id.history_item_text).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("New deck and pergola", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // The dialog shows the consent number and the value of the work.
        assertEquals("BC-2022-1187", ((TextView) d.findViewById(R.id.tv_item2)).getText().toString());
        assertEquals("Value of work $48,000", ((TextView) d.findViewById(R.id.tv_link)).getText().toString());
        d.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // iv_close dismisses the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    @Config(qualifiers = "w500dp-h2000dp-normal") // room for the list under the crime counts
    public void crimeTabShowsTheSuburbsCrimesByKind() throws InterruptedException {
        HouseDetailsBean h = details("1001");
        // no caller in the app: opened with the extras it reads, the crimes as the listing brings them
        NeighborhoodInfo info = Robolectric.buildActivity(NeighborhoodInfo.class, new Intent().putExtra("lat", h.getLat())
                .putExtra("lng", h.getLng()).putExtra("list_crimes", (java.io.Serializable) h.getCrimes())).setup().get();
        com.google.android.material.tabs.TabLayout tabs = ((com.obtalor.baseutils.view.SbTabLayout) info.findViewById(R.id.tl_map)).getTabLayout();
        // The Crime tab is found by its text and selected, which adds the neighborhoodInfoCrimes
        // fragment.
        for (int i = 0; i < tabs.getTabCount(); i++) if ("Crime".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        idleUntil(() -> info.getSupportFragmentManager().findFragmentByTag("neighborhoodInfoCrimes") != null);
        android.view.View c = info.findViewById(R.id.fl_ntr_container);
        // The two counts and their kinds, joined: 2 thefts and 1 assault.
        assertEquals("2 Theft 1 Assault", ((TextView) c.findViewById(R.id.neighborhood_crimes_srb_count1)).getText() + " "
                + ((TextView) c.findViewById(R.id.neighborhood_crimes_srb_desc1)).getText() + " " + ((TextView) c.findViewById(R.id.neighborhood_crimes_srb_count2)).getText()
                + " " + ((TextView) c.findViewById(R.id.neighborhood_crimes_srb_desc2)).getText());
        RecyclerView list = c.findViewById(R.id.neighborhood_crimes_rv);
        // The list starts on the first kind; tapping count_2 switches it to the second kind's
        // single item.
        assertEquals("Theft from a car\nBurglary\n", rows(list, R.id.tv_item_neighborhood_crimes_title));
        c.findViewById(R.id.neighborhood_crimes_count_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Scuffle outside a bar\n", rows(list, R.id.tv_item_neighborhood_crimes_content));
        c.findViewById(R.id.neighborhood_crimes_count_3).performClick(); // no third kind: the list empties
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SignedIn.texts(list).contains("No crime data for this area"));
    }

    /** Opens the about-the-area screen from the listing's map card entry of that title, on that tab (the map never gets ready here). */
    com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox aboutArea(String tab) throws InterruptedException {
        HouseDetails a = open("1001");
        RecyclerView entries = a.findViewById(R.id.house_details_map).findViewById(R.id.tabsView);
        idleUntil(() -> entries.getChildCount() > 0);
        for (int i = 0; i < entries.getChildCount(); i++)
            if (SignedIn.texts(entries.getChildAt(i)).contains(tab)) entries.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox area = next(a, com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox.class);
        com.google.android.material.tabs.TabLayout tabs = area.findViewById(R.id.tabLayout);
        // The same name then selects the matching tab on the opened screen, by exact text.
        for (int i = 0; i < tabs.getTabCount(); i++) if (tab.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        return area;
    }

    @Test
    @Config(qualifiers = "w500dp-h1000dp-normal")
    public void aboutTheAreaStatisticsShowTheSuburbsDemographics() throws InterruptedException {
        com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox area = aboutArea("Statistics");
        android.view.ViewGroup radio = area.findViewById(R.id.demographicsView);
        idleUntil(() -> radio.getChildCount() > 0);
        // The demographics are requested exactly once.
        assertEquals(1, server.requests("GET", "house/1001/demographics").size());
        assertEquals("Age group\nAverage household income\nOwnership\nAverage time in house\nOccupation\nOccupancy\n", SignedIn.texts(radio));
        assertEquals(android.view.View.VISIBLE, area.findViewById(R.id.statisticsView).getVisibility()); // age, the first, as a chart
        // Child 4 is Occupation in the order above, 0 being Age group and 5 Occupancy; picking it
        // hides the chart and fills the occupation list.
        radio.getChildAt(4).performClick();
        RecyclerView jobs = area.findViewById(R.id.recyclerViewOccupation);
        idleUntil(() -> jobs.getChildCount() > 0);
        assertEquals(android.view.View.GONE, area.findViewById(R.id.statisticsView).getVisibility());
        assertEquals("Professionals\nManagers\n", rows(jobs, R.id.tv_name));
        assertEquals("31%\n12%\n", rows(jobs, R.id.totalNumber));
    }

    @Test
    public void aboutTheAreaCommuteShowsTimeAndDistance() throws InterruptedException {
        com.obtalor.oneroof.ui_app.location.AboutAreaFromMapBox area = aboutArea("Commute");
        assertEquals(android.view.View.VISIBLE, area.commuteView.getVisibility());
        android.widget.AutoCompleteTextView from = area.findViewById(R.id.ac_view_map_commute_address);
        from.setText("15 Francis");
        idleUntil(() -> from.getAdapter().getCount() > 0);
        from.getOnItemClickListener().onItemClick(null, null, 0, 0); // the user picks the first suggestion
        assertEquals("15 Francis Street, Grey Lynn, Auckland", from.getText().toString());
        Thread.sleep(1000); // the picked text's (skipped) lookup comes 500 ms later and cancels what is pending: wait as a user would
        shadowOf(Looper.getMainLooper()).idle();
        TextView route = area.findViewById(R.id.dv_view_map_commute_route_info);
        click(area, R.id.dv_view_map_commute_close);
        // After the close tap, the route text fills from the directions answer.
        idleUntil(() -> route.getText().length() > 0);
        StubServer.Req r = server.requests("GET", "maps/api/directions/json").get(0);
        // Origin is the picked place's id, destination the listing's coordinates, mode driving.
        assertEquals("place_id:listing:1003 -36.8552,174.7436 driving", r.param("origin") + " " + r.param("destination") + " " + r.param("mode"));
        // Time and distance, then the picked address.
        assertEquals("1 min (836 m) 15 Francis Street, Grey Lynn, Auckland", route.getText().toString());
    }

    @Test
    public void aRepaymentFrequencyPickedBeforeCalculatingIsKept() throws InterruptedException {
        HouseDetails a = open("1001");
        click(a, R.id.vhm_tv_repayment_label);
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obtalor.baseutils.dialog.DialogWheel);
        com.obtalor.baseutils.dialog.DialogWheel wheel = (com.obtalor.baseutils.dialog.DialogWheel) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        wheel.getWheelView().setCurrentItem(0); // Weekly, Fortnightly, Monthly
        wheel.confirm();
        idleUntil(() -> text(a, R.id.vhm_tv_repayment).startsWith("$"));
        // The label names the picked frequency, and the term keeps its 30-year default.
        assertEquals("Your minimum repayments (Weekly)", text(a, R.id.vhm_tv_repayment_label));
        assertEquals("30 years", text(a, R.id.vhm_tv_item_term)); // the defaults fill only what was not picked
    }
}
