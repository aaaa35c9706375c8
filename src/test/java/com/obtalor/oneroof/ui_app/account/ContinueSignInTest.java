/*
 * Drives the "sign in to continue" screens against a local StubServer and checks the requests the
 * server recorded. Each register or login step must send the account details and then the action
 * that was waiting: saving a property, booking an open home, tracking a property or a suburb, or
 * saving a search. Every test starts with a fresh server and a blank host activity with no stored
 * apiToken, so every flow begins signed out. The register helper serves all register step types:
 * it checks the locked email, types a password built from that email and returns the matching POST
 * user request so the caller can check its signupSource.
 */
package com.obtalor.oneroof.ui_app.account;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static com.obtalor.oneroof.SignedIn.texts;
import static com.obtalor.oneroof.ui_app.house.HouseDetailsTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.OpenHomeInputBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.dialog.DialogSavedSearch;
import com.obtalor.oneroof.ui_app.collect.CollectRegister;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.openhome.OpenHomeRegister;
import com.obtalor.oneroof.ui_app.property.PropertyRegister;
import com.obtalor.oneroof.ui_app.saved_search.SavedSearchInput;
import com.obtalor.oneroof.ui_app.saved_search.SavedSearchRegister;
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails;
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbTrackInput;
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbTrackLogin;
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbTrackRegister;
import com.obtalor.uikit.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The register and login steps of the "sign in to continue" flows, and the actions they finish. */
@RunWith(RobolectricTestRunner.class)
public class ContinueSignInTest {
    /**
     * One server per test, started in setUp and stopped in tearDown; the requests it records are
     * what most assertions read.
     */
    private StubServer server;
    /**
     * A bare Activity that serves only as the context the static start methods launch from.
     */
    private Activity host;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Points the app's HTTP and socket clients at the stub server before any screen starts, so
        // every request the screens make lands in its record.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // Without a stored apiToken the app treats the user as signed out, which is what sends
        // each action through a register or login step.
        ConfigManager.getInstance().remove("apiToken");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the profile of suburb 101 from host and waits until text from the server's answer is
     * drawn, so later clicks act on a loaded screen.
     */
    private SuburbProfileDetails suburb() throws InterruptedException {
        SuburbProfileDetails.start(host, "101", "Ponsonby");
        SuburbProfileDetails d = next(host, SuburbProfileDetails.class);
        // Checking only that the activity exists is not enough, because its layout can still be
        // empty until the server reply is bound.
        idleUntil(() -> texts(d.getWindow().getDecorView()).contains("8 Summer Street"));
        return d;
    }

    /** The register step the host opened: the email shown locked, the button inert until a password is typed; returns the account request. */
    private StubServer.Req register(Activity from, Class<? extends RegisterStep> type, String email) throws InterruptedException {
        RegisterStep r = next(from, type);
        assertEquals(email, ((TextView) r.findViewById(R.id.et1)).getText().toString());
        assertFalse(r.findViewById(R.id.et1).isEnabled());
        assertFalse(r.findViewById(R.id.nextButton).isClickable()); // no password yet
        ((EditText) r.findViewById(R.id.et2)).setText("pw-" + email);
        // Any non-empty password makes the button clickable; no other input is needed.
        assertTrue(r.findViewById(R.id.nextButton).isClickable());
        r.findViewById(R.id.nextButton).performClick();
        // One test runs several register flows against the same server, so the request is found by
        // its email; taking the first POST user would return an earlier flow's request.
        idleUntil(() -> server.requests("POST", "user").stream().anyMatch(q -> email.equals(q.param("email"))));
        // The wait above ensures a matching request exists, so get() finds one here.
        StubServer.Req q = server.requests("POST", "user").stream().filter(x -> email.equals(x.param("email"))).findFirst().get();
        assertEquals("pw-" + email, q.param("password"));
        return q;
    }

    @Test
    public void signedOutSuburbTrackGoesThroughEmailAndPassword() throws InterruptedException {
        SuburbProfileDetails d = suburb();
        d.findViewById(R.id.suburb_track).performClick();
        SuburbTrackInput in = next(d, SuburbTrackInput.class);
        EditText email = in.findViewById(R.id.et_email);
        // A text without "@" is tried first to show that the input step checks the address before
        // letting the user go on.
        email.setText("demo.example.com");
        assertFalse(in.findViewById(R.id.btn_next).isClickable()); // no "@"
        email.setText("demo@example.com");
        in.findViewById(R.id.btn_next).performClick();
        // The login screen starts after the click has been handled asynchronously, so the test
        // waits for a started activity before fetching it.
        idleUntil(() -> shadowOf(in).peekNextStartedActivity() != null);
        SuburbTrackLogin login = next(in, SuburbTrackLogin.class);
        // The email typed on the input step is carried to the login screen and shown there.
        assertEquals("demo@example.com", ((TextView) login.findViewById(R.id.property_login_email)).getText().toString());
        ((EditText) login.findViewById(R.id.property_login_password)).setText("secret123");
        login.findViewById(R.id.property_login).performClick();
        // Logging in completes the pending track; the PUT carries suburbId 101, taken from the
        // profile that suburb() opened.
        idleUntil(() -> !server.requests("PUT", "location-track").isEmpty());
        assertEquals("101", server.requests("PUT", "location-track").get(0).param("suburbId"));
        // The login screen finishes itself once the track request has gone out.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aNewEmailRegistersThenTheActionFollows() throws InterruptedException {
        CollectRegister.start(host, "c@new.example", "1001", "1", true);
        StubServer.Req q = register(host, CollectRegister.class, "c@new.example");
        // Each register type sends its own signupSource, here Save_Property for CollectRegister;
        // the later flows expect Add_Planner, Track_Home, Track_Suburb and Save_Search.
        assertEquals("Save_Property", q.param("signupSource"));
        assertEquals("1", q.param("isReceiveBizEmail"));
        // After the account is created, the saved property is posted to folder/item with the
        // houseId 1001 that was passed to start.
        idleUntil(() -> !server.requests("POST", "folder/item").isEmpty());
        assertEquals("1001", server.requests("POST", "folder/item").get(0).param("houseId"));

        OpenHomeRegister.start(host, "o@new.example", new OpenHomeInputBean("1", "1002", "1717200000", "1717203600", 0), false);
        assertEquals("Add_Planner", register(host, OpenHomeRegister.class, "o@new.example").param("signupSource"));
        idleUntil(() -> !server.requests("POST", "user/appointment").isEmpty());
        assertEquals("1002", server.requests("POST", "user/appointment").get(0).param("houseId"));

        PropertyRegister.start(host, "p@new.example", "5001", false, null, "1");
        assertEquals("Track_Home", register(host, PropertyRegister.class, "p@new.example").param("signupSource"));
        idleUntil(() -> !server.requests("PUT", "property-track/5001").isEmpty());
        assertEquals("1", server.requests("PUT", "property-track/5001").get(0).param("trackType"));

        // Clears any token the earlier registrations may have left, so that the suburb flow also
        // starts signed out.
        ConfigManager.getInstance().remove("apiToken");
        SuburbProfileDetails d = suburb();
        // This step is started from the suburb screen d rather than from host, so register is
        // asked for the screen that d started.
        SuburbTrackRegister.start(d, "s@new.example", "101", false, null);
        assertEquals("Track_Suburb", register(d, SuburbTrackRegister.class, "s@new.example").param("signupSource"));
        // This test makes only one location-track request, so get(0) is the one this flow sent.
        idleUntil(() -> !server.requests("PUT", "location-track").isEmpty());
        assertEquals("101", server.requests("PUT", "location-track").get(0).param("suburbId"));

        // The same bean, with typeId 1, goes to both the results screen and the saved-search
        // input, so both describe one search.
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        // A real results screen is built because it shows the saved-search dialog once
        // registration finishes; the register step does not show it.
        HouseListFuture list = Robolectric.buildActivity(HouseListFuture.class, new Intent(host, HouseListFuture.class).putExtra("bean", bean)).setup().get();
        // Map.of gives an immutable map; copying it into a HashMap hands the screen a map it can
        // modify.
        SavedSearchInput.start(list, bean, new java.util.HashMap<>(Map.of("suburbId", "101")));
        SavedSearchInput in = next(list, SavedSearchInput.class); // its Google client builds here
        ((EditText) in.findViewById(R.id.tv_email)).setText("v@new.example");
        in.findViewById(R.id.tv_next).performClick();
        idleUntil(() -> shadowOf(in).peekNextStartedActivity() != null);
        assertEquals("Save_Search", register(in, SavedSearchRegister.class, "v@new.example").param("signupSource"));
        // After Save_Search registration, the flow continues only when this dialog is confirmed.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogSavedSearch);
        DialogSavedSearch dialog = (DialogSavedSearch) ShadowDialog.getLatestDialog(); // what the results screen asks on event 55
        dialog.findViewById(R.id.btn_saved_search_confirm).performClick();
        idleUntil(() -> !server.requests("POST", "user/criteria").isEmpty());
        // The suburbId 101 comes from the filter map given to SavedSearchInput.start.
        assertEquals("101", server.requests("POST", "user/criteria").get(0).param("suburbId"));
    }

    @Test
    public void aRegisterStepWithoutItsEmailSendsNothing() throws InterruptedException {
        // An empty email is the case under test; the other arguments match the successful
        // CollectRegister flow.
        CollectRegister.start(host, "", "1001", "1", false);
        RegisterStep r = next(host, CollectRegister.class);
        // The step closes itself as soon as it is created, before any field is used.
        assertTrue(r.isFinishing());
        assertEquals(r.getString(R.string.tips_error), ShadowToast.getTextOfLatestToast());
        // A condition that is already true just lets pending work run once, so any request the
        // step queued would reach the server before the check.
        idleUntil(() -> true);
        assertTrue(server.requests("POST", "user").isEmpty());
    }
}
