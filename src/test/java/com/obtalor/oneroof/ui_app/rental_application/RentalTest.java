package com.obtalor.oneroof.ui_app.rental_application;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.ui_app.profile.UserProfileJobNew;
import com.obtalor.oneroof.ui_app.rental_release.ReleaseList;
import com.obtalor.oneroof.ui_app.rental_release.ReleaseRent;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Rental listing and tenant application screens, opened by intent as the host does. */
@RunWith(RobolectricTestRunner.class)
public class RentalTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String screen(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return SignedIn.texts(root);
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    @Test
    public void releaseListShowsOwnRentalsAndOpensNewListing() throws Exception {
        ReleaseList list = open(ReleaseList.class);
        idleUntil(() -> screen(list).contains("Townhouse"));
        assertTrue(screen(list), screen(list).contains("Townhouse"));
        assertFalse(server.requests("GET", "rentals").isEmpty());
        list.findViewById(R.id.btn_new).performClick();
        assertEquals(ReleaseRent.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jobFormWithEmptyFieldDoesNotMoveOn() throws Exception {
        UserProfileJobNew job = open(UserProfileJobNew.class);
        idleUntil(() -> !server.requests("GET", "user/jobs").isEmpty());
        job.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertEquals(job.getString(R.string.please_select_currently_employed), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("POST", "user/job").isEmpty());
        assertFalse(job.isFinishing());
    }

    private static void pick(Activity a, int row, int item) {
        a.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void applicationFilledInStepsIsStoredAndListed() throws Exception {
        HouseDetailsBean house = new HouseDetailsBean();
        house.setId("1002");
        Application1 a1 = Robolectric.buildActivity(Application1.class, new Intent(RuntimeEnvironment.getApplication(), Application1.class)
                .putExtra("detailsBean", house)).setup().get();
        a1.findViewById(R.id.activity_application_1_btn).performClick();
        Application2 a2 = Robolectric.buildActivity(Application2.class, shadowOf(a1).getNextStartedActivity()).setup().get();
        idleUntil(() -> ((EditText) a2.findViewById(R.id.activity_application_2_firstName_edit)).length() > 0);
        pick(a2, R.id.activity_application_2_title, 1);
        pick(a2, R.id.activity_application_2_gender, 1);
        pick(a2, R.id.activity_application_2_marital, 2);
        ((TextView) a2.findViewById(R.id.activity_application_2_birth_text)).setText("01/02/1990");
        ((EditText) a2.findViewById(R.id.activity_application_2_phone_edit)).setText("021555123");
        a2.findViewById(R.id.activity_application_2_btn).performClick();
        idleUntil(() -> shadowOf(a2).peekNextStartedActivity() != null);
        StubServer.Req info = server.requests("PUT", "user/info").get(0);
        assertEquals("2|2|3", info.param("title") + "|" + info.param("gender") + "|" + info.param("maritalStatus"));
        StubServer.Req add = server.requests("POST", "user/application").get(0);
        assertEquals("1002 Dana 021555123", add.param("houseId") + " " + add.param("firstName") + " " + add.param("mobileNumber"));
        Intent to3 = shadowOf(a2).getNextStartedActivity();
        Application3 a3 = Robolectric.buildActivity(Application3.class, to3).setup().get();
        a3.findViewById(R.id.button).performClick();
        assertEquals(Application4New.class.getName(), shadowOf(a3).getNextStartedActivity().getComponent().getClassName());
        // steps 4-6 keep the résumé; step 7 is opened as Application6 builds it, with the same extras
        Application7 a7 = Robolectric.buildActivity(Application7.class, new Intent(a3, Application7.class).putExtras(to3)).setup().get();
        ((TextView) a7.findViewById(R.id.activity_house_application7_start)).setText("01/03/2027");
        ((EditText) a7.findViewById(R.id.activity_house_application7_year_input)).setText("1");
        pick(a7, R.id.activity_house_application7_petLayout, 0);
        pick(a7, R.id.activity_house_application7_parkLayout, 1);
        ((EditText) a7.findViewById(R.id.activity_house_application7_petNum_input)).setText("2");
        ((EditText) a7.findViewById(R.id.activity_house_application7_petType_input)).setText("Cat");
        a7.findViewById(R.id.activity_house_application7_submit).performClick();
        idleUntil(() -> shadowOf(a7).peekNextStartedActivity() != null);
        StubServer.Req edit = server.requests("PUT", "user/application/" + server.table("applications").get(0).get("id").getAsString()).get(0);
        assertEquals("1|2|Cat|0", edit.param("hasPet") + "|" + edit.param("petNumber") + "|" + edit.param("petType") + "|" + edit.param("hasPark"));
        assertEquals(Application8.class.getName(), shadowOf(a7).getNextStartedActivity().getComponent().getClassName());

        ApplicationList list = open(ApplicationList.class);
        idleUntil(() -> screen(list).contains("Modern apartment with harbour views"));
        assertTrue(screen(list), screen(list).contains("Modern apartment with harbour views"));
    }
}
