/*
 * Robolectric tests for rental listings, the multi-step tenant application and the résumé pieces
 * that edit the user's profile, each run against its own StubServer after SignedIn.as signs in.
 * Screens are opened directly by intent through open, or through next, which reads the intent the
 * previous screen queued and first checks the class it targets. Forms are filled with type, pick
 * and attachPhoto before a button is clicked. The test then waits with idleUntil for a request, a
 * closed dialog or a queued activity, and reads the parameters the server logged. firstTwoSteps
 * and sendStep2 are shared by the tests that begin an application.
 */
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Rental listing and tenant application screens, opened by intent as the host does. */
@RunWith(RobolectricTestRunner.class)
public class RentalTest {
    /**
     * Started fresh in each setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The screens' base URLs point at this server before sign-in, so every request the tests
        // check is logged here.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Measures the window at exactly 1080 by 1920 pixels and lays it out before reading its text.
     * This makes RecyclerViews create their rows. The calls that ignore the returned text use it
     * for this alone, so that findViewHolderForAdapterPosition finds a header or footer.
     */
    private static String screen(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return SignedIn.texts(root);
    }

    /**
     * Builds the activity with a plain intent and setup(), so it comes up as if launched with no
     * extras.
     */
    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    @Test
    public void releaseListShowsOwnRentalsAndOpensNewListing() throws Exception {
        // The list is loaded from the server, so the test waits for the rental title before
        // asserting it and checking the GET.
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
        // Saving an empty job form must stop at the employment question, with no POST and the
        // screen left open.
        job.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertEquals(job.getString(R.string.please_select_currently_employed), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("POST", "user/job").isEmpty());
        assertFalse(job.isFinishing());
    }

    /**
     * Removes the next intent from the queue, so calling this twice reads two different intents. A
     * missing intent fails with a NullPointerException before the class check.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * The arguments are pairs of view id and text. For example, type(a5, R.id.input_fullname, "Sam
     * Reid") sets that field's text. An odd count fails on its last id, and an id that is not an
     * Integer fails its cast.
     */
    private static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /** Opens the photo picker with the view's click and answers it as the picker does, with one real image file. */
    public static void attachPhoto(Activity a, View view) throws Exception {
        // A real 40 by 30 PNG is written to a temp file, so the screen can read and upload an
        // actual image. PNG is lossless and ignores the quality value of 100.
        java.io.File f = java.io.File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The click queues the picker's intent. That intent is answered straight away with the
        // file's path in the list extra.
        view.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 6666666,
                new Intent().putStringArrayListExtra("list", new java.util.ArrayList<>(java.util.List.of(f.getPath()))));
    }

    /**
     * Clicks a row to open its platform AlertDialog, then taps the item at a zero-based index.
     * Appcompat dialogs are handled separately, as in the reference test.
     */
    private static void pick(Activity a, int row, int item) {
        a.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Application1 for rental 1002 (12 Test Street), then step 2 filled in and sent; returns step 2. */
    private static Application2 firstTwoSteps() throws InterruptedException {
        // Only the id and street are set. The id ties the application to rental 1002, and step 6
        // shows the street.
        HouseDetailsBean house = new HouseDetailsBean();
        house.setId("1002");
        house.setStreet("12 Test Street");
        Application1 a1 = Robolectric.buildActivity(Application1.class, new Intent(RuntimeEnvironment.getApplication(), Application1.class)
                .putExtra("detailsBean", house)).setup().get();
        // Step 1's button queues step 2. Step 2 is built from that intent and sent through
        // sendStep2.
        a1.findViewById(R.id.activity_application_1_btn).performClick();
        return sendStep2(Robolectric.buildActivity(Application2.class, shadowOf(a1).getNextStartedActivity()).setup().get());
    }

    /** Step 2 once its profile has loaded, filled in and sent; returns it once it has moved on. */
    private static Application2 sendStep2(Application2 a2) throws InterruptedException {
        // The first name is filled from the user's profile once it loads. Picking or typing before
        // then could be overwritten by that load.
        idleUntil(() -> ((EditText) a2.findViewById(R.id.activity_application_2_firstName_edit)).length() > 0);
        // Worked example: title item 1 and gender item 1 are sent as 2, and marital item 2 is sent
        // as 3. The server receives the index plus one.
        pick(a2, R.id.activity_application_2_title, 1);
        pick(a2, R.id.activity_application_2_gender, 1);
        pick(a2, R.id.activity_application_2_marital, 2);
        ((TextView) a2.findViewById(R.id.activity_application_2_birth_text)).setText("01/02/1990");
        ((EditText) a2.findViewById(R.id.activity_application_2_phone_edit)).setText("021555123");
        a2.findViewById(R.id.activity_application_2_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity or next.
        idleUntil(() -> shadowOf(a2).peekNextStartedActivity() != null);
        return a2;
    }

    @Test
    public void applicationFilledInStepsIsStoredAndListed() throws Exception {
        Application2 a2 = firstTwoSteps();
        StubServer.Req info = server.requests("PUT", "user/info").get(0);
        // The picks of 1, 1 and 2 in sendStep2 arrive as 2, 2 and 3.
        assertEquals("2|2|3", info.param("title") + "|" + info.param("gender") + "|" + info.param("maritalStatus"));
        StubServer.Req add = server.requests("POST", "user/application").get(0);
        // The house id comes from the bean and the first name from the profile; only the phone
        // number was typed.
        assertEquals("1002 Dana 021555123", add.param("houseId") + " " + add.param("firstName") + " " + add.param("mobileNumber"));
        Intent to3 = shadowOf(a2).getNextStartedActivity();
        Application3 a3 = Robolectric.buildActivity(Application3.class, to3).setup().get();
        a3.findViewById(R.id.button).performClick();
        Application4New a4 = next(a3, Application4New.class);
        idleUntil(() -> !server.requests("GET", "user/jobs").isEmpty());
        // Employed-state item 1 is sent as isEmployed 0, and income item 2 as income 3.
        pick(a4, R.id.user_profile_job_employed_state, 1);
        ((EditText) a4.findViewById(R.id.user_profile_job_current_income_source_text)).setText("Savings");
        pick(a4, R.id.user_profile_job_current_income, 2);
        a4.findViewById(R.id.button).performClick();
        idleUntil(() -> shadowOf(a4).peekNextStartedActivity() != null);
        StubServer.Req job = server.requests("POST", "user/job").get(0);
        assertEquals("0|3|Savings", job.param("isEmployed") + "|" + job.param("income") + "|" + job.param("source"));
        Application5New a5 = next(a4, Application5New.class);
        idleUntil(() -> !server.requests("GET", "user/emergency-contact").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        a5.findViewById(R.id.btn_next).performClick();
        // Pressing Next with an empty form shows the full-name prompt before anything is saved.
        assertEquals(a5.getString(R.string.please_input_fullName), ShadowToast.getTextOfLatestToast());
        type(a5, R.id.input_fullname, "Sam Reid", R.id.input_address, "1 Queen St", R.id.input_phone, "021777", R.id.input_email, "sam@example.com");
        a5.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> shadowOf(a5).peekNextStartedActivity() != null);
        assertEquals("Sam Reid 021777", server.requests("PUT", "user/emergency-contact").get(0).param("fullName") + " " + server.requests("PUT", "user/emergency-contact").get(0).param("phoneNumber"));
        Application6 a6 = next(a5, Application6.class);
        // Step 6 shows the street set on the bean in firstTwoSteps, carried through every step
        // since.
        assertTrue(screen(a6), screen(a6).contains("12 Test Street"));
        a6.findViewById(R.id.btn_next).performClick();
        Application7 a7 = next(a6, Application7.class);
        ((TextView) a7.findViewById(R.id.activity_house_application7_start)).setText("01/03/2027");
        ((EditText) a7.findViewById(R.id.activity_house_application7_year_input)).setText("1");
        // Pet item 0 is sent as hasPet 1 and park item 1 as hasPark 0, so on these rows the first
        // item maps to 1.
        pick(a7, R.id.activity_house_application7_petLayout, 0);
        pick(a7, R.id.activity_house_application7_parkLayout, 1);
        ((EditText) a7.findViewById(R.id.activity_house_application7_petNum_input)).setText("2");
        ((EditText) a7.findViewById(R.id.activity_house_application7_petType_input)).setText("Cat");
        a7.findViewById(R.id.activity_house_application7_submit).performClick();
        idleUntil(() -> shadowOf(a7).peekNextStartedActivity() != null);
        // The application's id comes from the first row of the applications table. Later edits are
        // PUT to this path.
        String path = "user/application/" + server.table("applications").get(0).get("id").getAsString();
        StubServer.Req edit = server.requests("PUT", path).get(0);
        assertEquals("1|2|Cat|0", edit.param("hasPet") + "|" + edit.param("petNumber") + "|" + edit.param("petType") + "|" + edit.param("hasPark"));
        Application8 a8 = next(a7, Application8.class);
        idleUntil(() -> a8.findViewById(R.id.delete).getVisibility() == View.INVISIBLE); // the licence answer (user/id/2) drew its empty form
        pick(a8, R.id.providInformation, 0);
        // More than one GET of user/id/1 shows that the form has reloaded for the chosen document.
        // The closed dialog shows that the reload is finished.
        idleUntil(() -> server.requests("GET", "user/id/1").size() > 1 && !ShadowDialog.getLatestDialog().isShowing());
        type(a8, R.id.number, "LA123456", R.id.date, "01/03/2030");
        attachPhoto(a8, a8.findViewById(R.id.image_add));
        a8.findViewById(R.id.button).performClick();
        // The second PUT to the application path is the submission. The first one was step 7's
        // save.
        idleUntil(() -> server.requests("PUT", path).size() > 1);
        // Submitting sends status 1. An application saved to finish later carries status 2, as the
        // continuation test checks.
        assertEquals("1", server.requests("PUT", path).get(1).param("status"));
        StubServer.Req id = server.requests("PUT", "user/id/1").get(0);
        // The path is passed as the assertion message. The photo must have been uploaded, because
        // the saved path is an image upload address, not the local file.
        assertTrue(id.param("path"), id.param("number").equals("LA123456") && id.param("path").startsWith("https://images.example/uploads/id-"));
        idleUntil(() -> shadowOf(a8).peekNextStartedActivity() != null);
        assertEquals(Application1.class.getName(), shadowOf(a8).getNextStartedActivity().getComponent().getClassName());

        ApplicationList list = open(ApplicationList.class);
        idleUntil(() -> screen(list).contains("Modern apartment with harbour views"));
        assertTrue(screen(list), screen(list).contains("Modern apartment with harbour views"));
    }

    @Test
    public void aNewApplicationFromABeanWithoutIdKeepsTheIdItGot() throws Exception {
        HouseDetailsBean house = new HouseDetailsBean();
        house.setId("1002");
        Application2 a2 = sendStep2(Robolectric.buildActivity(Application2.class, new Intent(RuntimeEnvironment.getApplication(), Application2.class)
                .putExtra("detailsBean", house).putExtra("requestBean", new com.obtalor.baseutils.bean.ApplicationRequestBean())).setup().get());
        // The last row of the applications table is the one the server just added.
        String added = server.table("applications").get(server.table("applications").size() - 1).get("id").getAsString();
        assertEquals(added, ((com.obtalor.baseutils.bean.ApplicationRequestBean) shadowOf(a2).getNextStartedActivity().getSerializableExtra("requestBean")).getId());
    }

    @Test
    public void aSavedApplicationIsContinuedFromTheList() throws Exception {
        Application2 a2 = firstTwoSteps();
        assertEquals("2", server.requests("POST", "user/application").get(0).param("status")); // saved to finish later
        assertEquals(Application3.class.getName(), shadowOf(a2).getNextStartedActivity().getComponent().getClassName());

        ApplicationList list = open(ApplicationList.class);
        idleUntil(() -> screen(list).contains("Modern apartment with harbour views"));
        ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Application1 again = next(list, Application1.class); // the listing brings the user's application, whose answers load
        // The wait lasts until a GET of one application's answers is logged and the loading dialog
        // has closed.
        idleUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("GET") && r.path.startsWith("user/application/")) && !ShadowDialog.getLatestDialog().isShowing());
        again.findViewById(R.id.activity_application_1_btn).performClick();
        Intent to2 = shadowOf(again).getNextStartedActivity();
        // The phone number saved in step 2 comes back in the request bean passed to step 2.
        assertEquals("021555123", ((com.obtalor.baseutils.bean.ApplicationRequestBean) to2.getSerializableExtra("requestBean")).getMobile_number());
        Application2 b2 = Robolectric.buildActivity(Application2.class, to2).setup().get();
        idleUntil(() -> ((TextView) b2.findViewById(R.id.activity_application_2_title_text)).length() > 0);
        // Title item 1 was sent as 2 in firstTwoSteps and is shown again as Mrs.
        assertEquals("Mrs 021555123", ((TextView) b2.findViewById(R.id.activity_application_2_title_text)).getText() + " "
                + ((TextView) b2.findViewById(R.id.activity_application_2_phone_edit)).getText()); // the profile's title as text
    }

    @Test
    public void resumePiecesSaveToServerAndTurnToEdit() throws Exception {
        ApplicationResume resume = open(ApplicationResume.class);
        // The wait lasts until a second user/info fetch is logged, which shows the résumé has
        // asked for its own data.
        idleUntil(() -> server.requests("GET", "user/info").size() > 1);
        resume.findViewById(R.id.rental_application_resume_job_layout).performClick();
        com.obtalor.oneroof.ui_app.profile.UserProfileJobNew job = next(resume, com.obtalor.oneroof.ui_app.profile.UserProfileJobNew.class);
        idleUntil(() -> !server.requests("GET", "user/jobs").isEmpty());
        pick(job, R.id.user_profile_job_employed_state, 1);
        type(job, R.id.user_profile_job_current_income_source_text, "Savings");
        // Income item 0 is sent as 1.
        pick(job, R.id.user_profile_job_current_income, 0);
        job.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(job::isFinishing);
        assertEquals("1", server.requests("POST", "user/job").get(0).param("income"));
        com.obtalor.oneroof.ui_app.profile.UserProfileJobNew reopened = open(com.obtalor.oneroof.ui_app.profile.UserProfileJobNew.class); // saved again as it shows
        idleUntil(() -> server.requests("GET", "user/jobs").size() > 1 && ((TextView) reopened.findViewById(R.id.user_profile_job_current_income_text)).length() > 0);
        reopened.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(reopened::isFinishing);
        // The first PUT whose path starts with user/job/ is the resave of the existing job, and it
        // keeps income 1.
        assertEquals("1", server.requests().stream().filter(r -> r.method.equals("PUT") && r.path.startsWith("user/job/")).findFirst().get().param("income"));

        resume.findViewById(R.id.rental_application_resume_home_layout).performClick();
        com.obtalor.oneroof.ui_app.profile.UserProfileHome home = next(resume, com.obtalor.oneroof.ui_app.profile.UserProfileHome.class);
        idleUntil(() -> !server.requests("GET", "user/address").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // Called for its layout alone, so the header holder at position 0 exists.
        screen(home);
        ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.header_user_profile_home_add).performClick(); // the list's header
        Intent toEdit = shadowOf(home).getNextStartedActivity();
        com.obtalor.oneroof.ui_app.profile.UserProfileHomeEdit edit = Robolectric.buildActivity(com.obtalor.oneroof.ui_app.profile.UserProfileHomeEdit.class, toEdit).setup().get();
        type(edit, R.id.user_profile_home_current_address_text, "5 Ponsonby Road", R.id.user_profile_home_move_in_date_text, "01/02/2020",
                R.id.user_profile_home_current_email_text, "home@example.com");
        // Title item 1 is sent as 2. That value is shown as Mrs when the home list is reopened.
        pick(edit, R.id.user_profile_home_current_title_view, 1);
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(edit::isFinishing);
        // current 1 marks the address as the current home.
        assertEquals("5 Ponsonby Road|1|2", server.requests("POST", "user/address").get(0).param("address") + "|" + server.requests("POST", "user/address").get(0).param("current")
                + "|" + server.requests("POST", "user/address").get(0).param("title"));
        // The two screens were built separately, so the edit screen's result is handed to the home
        // list by hand for it to update.
        shadowOf(home).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(screen(home), screen(home).contains("5 Ponsonby Road"));
        com.obtalor.oneroof.ui_app.profile.UserProfileHome homeAgain = open(com.obtalor.oneroof.ui_app.profile.UserProfileHome.class);
        idleUntil(() -> screen(homeAgain).contains("5 Ponsonby Road"));
        assertTrue(screen(homeAgain), screen(homeAgain).contains("Mrs") && screen(homeAgain).contains("home@example.com"));

        resume.findViewById(R.id.rental_application_resume_emergencyContact_layout).performClick();
        com.obtalor.oneroof.ui_app.profile.UserProfileEmergencyContact contact = next(resume, com.obtalor.oneroof.ui_app.profile.UserProfileEmergencyContact.class);
        idleUntil(() -> !server.requests("GET", "user/emergency-contact").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        screen(contact);
        type(contact, R.id.header_user_profile_emergency_contact_input_fullName, "Sam Reid", R.id.header_user_profile_emergency_contact_input_address, "1 Queen St",
                R.id.header_user_profile_emergency_contact_input_phone, "021777", R.id.header_user_profile_emergency_contact_input_email, "sam@example.com");
        contact.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(() -> !server.requests("PUT", "user/emergency-contact").isEmpty());

        ApplicationResume again = open(ApplicationResume.class);
        // One answer sets all four row labels, so a non-empty identification label shows that the
        // others are set too.
        idleUntil(() -> ((TextView) again.findViewById(R.id.rental_application_resume_id_tv_type)).length() > 0); // its answer labels the four rows at once
        String edited = again.getString(R.string.edit);
        for (int id : new int[] {R.id.rental_application_resume_job_tv_type, R.id.rental_application_resume_home_tv_type, R.id.rental_application_resume_emergencyContact_tv_type})
            assertEquals(edited, ((TextView) again.findViewById(id)).getText().toString());
        assertEquals(again.getString(R.string.user_profile_add), ((TextView) again.findViewById(R.id.rental_application_resume_id_tv_type)).getText().toString());
    }

    @Test
    public void referenceSavedFromResumeReachesServerAndShows() throws Exception {
        ApplicationResume resume = open(ApplicationResume.class);
        idleUntil(() -> server.requests("GET", "user/info").size() > 1);
        resume.findViewById(R.id.rental_application_resume_emergencyContact_layout).performClick();
        com.obtalor.oneroof.ui_app.profile.UserProfileEmergencyContact contact = next(resume, com.obtalor.oneroof.ui_app.profile.UserProfileEmergencyContact.class);
        idleUntil(() -> !server.requests("GET", "user/emergency-contact").isEmpty());
        screen(contact);
        ((androidx.recyclerview.widget.RecyclerView) contact.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.footer_user_profile_emergency_contact_empty_add).performClick(); // the list's footer
        Intent toEdit = shadowOf(contact).getNextStartedActivity();
        com.obtalor.oneroof.ui_app.profile.UserProfileReferenceEdit edit = Robolectric.buildActivity(com.obtalor.oneroof.ui_app.profile.UserProfileReferenceEdit.class, toEdit).setup().get();
        // The editor shows the confirm text.
        assertTrue(screen(edit), screen(edit).contains(edit.getString(R.string.confirm)));
        type(edit, R.id.input_name, "Ann Lee", R.id.input_contact, "021888", R.id.input_email, "ann@example.com");
        edit.findViewById(R.id.iv_relationship_arrow).performClick(); // an appcompat dialog
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(edit::isFinishing);
        StubServer.Req w = server.requests("POST", "user/witness").get(0);
        assertEquals("Ann Lee|021888|2", w.param("name") + "|" + w.param("contact") + "|" + w.param("relationship"));
        assertEquals(edit.getString(R.string.succeed), ShadowToast.getTextOfLatestToast());
        shadowOf(contact).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(screen(contact), screen(contact).contains("ann@example.com"));
    }

    @Test
    public void olderJobAndContactStepsChainToStep6() throws Exception {
        HouseDetailsBean house = new HouseDetailsBean();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Application4.class).putExtra("detailsBean", house);
        assertTrue(Robolectric.buildActivity(Application4.class, in).setup().get().isFinishing()); // no requestBean
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_error), ShadowToast.getTextOfLatestToast());
        // putExtra changes the same intent and returns it, so this build carries both the house
        // bean and an empty request bean.
        Application4 a4 = Robolectric.buildActivity(Application4.class, in.putExtra("requestBean", new com.obtalor.baseutils.bean.ApplicationRequestBean())).setup().get();
        idleUntil(() -> !server.requests("GET", "user/jobs").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        androidx.recyclerview.widget.RecyclerView list = a4.findViewById(R.id.recyclerView);
        screen(a4);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addJobLayout).performClick(); // the list's header
        Intent toEdit = shadowOf(a4).getNextStartedActivity();
        com.obtalor.oneroof.ui_app.profile.UserProfileJobEdit edit = Robolectric.buildActivity(com.obtalor.oneroof.ui_app.profile.UserProfileJobEdit.class, toEdit).setup().get();
        pick(edit, R.id.user_profile_job_employed_state, 1);
        type(edit, R.id.user_profile_job_current_income_source_text, "Savings");
        // Employed-state item 1 is sent as isEmployed 0, and income item 1 as income 2.
        pick(edit, R.id.user_profile_job_current_income, 1);
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("0|2|Savings", server.requests("POST", "user/job").get(0).param("isEmployed") + "|" + server.requests("POST", "user/job").get(0).param("income")
                + "|" + server.requests("POST", "user/job").get(0).param("source"));
        // The editor's result is passed back by hand, after which the job list shows the new
        // income source.
        shadowOf(a4).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(screen(a4), screen(a4).contains("Savings"));
        a4.findViewById(R.id.button).performClick();
        Application5 a5 = next(a4, Application5.class);
        idleUntil(() -> !server.requests("GET", "user/emergency-contact").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        type(a5, R.id.input_fullname, "Sam Reid", R.id.input_address, "1 Queen St", R.id.input_phone, "021777", R.id.input_email, "sam@example.com");
        a5.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> shadowOf(a5).peekNextStartedActivity() != null);
        assertEquals("1 Queen St", server.requests("PUT", "user/emergency-contact").get(0).param("address"));
        // Only the class is checked: next asserts that step 5 queued step 6.
        next(a5, Application6.class);
    }

    @Test
    public void emergencyContactChecksThenSaves() throws Exception {
        EmergencyContact c = open(EmergencyContact.class);
        idleUntil(() -> !server.requests("GET", "user/emergency-contact").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        type(c, R.id.emergency_contact_full_name, "Sam Reid", R.id.emergency_contact_phone, "021777", R.id.emergency_contact_email, "sam@example.com");
        c.findViewById(R.id.toolbar_common_tv_right).performClick();
        // The address is the field left empty, so saving stops there with a toast and no PUT is
        // expected.
        assertEquals(c.getString(R.string.please_input_address), ShadowToast.getTextOfLatestToast());
        type(c, R.id.emergency_contact_address, "1 Queen St");
        c.findViewById(R.id.toolbar_common_tv_right).performClick();
        // The screen finishes only after the PUT succeeds, so its request and the success toast
        // can be read once this wait ends.
        idleUntil(c::isFinishing);
        StubServer.Req r = server.requests("PUT", "user/emergency-contact").get(0);
        assertEquals("Sam Reid|1 Queen St|021777|sam@example.com", r.param("fullName") + "|" + r.param("address") + "|" + r.param("phoneNumber") + "|" + r.param("email"));
        assertEquals(c.getString(R.string.succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void identificationSavedFromResumeClosesAndTurnsToEdit() throws Exception {
        ApplicationResume resume = open(ApplicationResume.class);
        idleUntil(() -> server.requests("GET", "user/info").size() > 1);
        resume.findViewById(R.id.rental_application_resume_id_layout).performClick();
        com.obtalor.oneroof.ui_app.profile.UserProfileIdentification id = next(resume, com.obtalor.oneroof.ui_app.profile.UserProfileIdentification.class);
        idleUntil(() -> id.findViewById(R.id.delete).getVisibility() == View.INVISIBLE); // the licence answer (user/id/2) drew its empty form
        // Item 1 picks the second document kind. Its form is loaded from user/id/2, so the test
        // waits for that load to repeat and its dialog to close.
        pick(id, R.id.providInformation, 1);
        idleUntil(() -> server.requests("GET", "user/id/2").size() > 1 && !ShadowDialog.getLatestDialog().isShowing());
        type(id, R.id.number, "DL998877", R.id.date, "01/03/2030");
        attachPhoto(id, id.findViewById(R.id.image_add));
        id.findViewById(R.id.button).performClick();
        idleUntil(id::isFinishing);
        assertEquals("DL998877", server.requests("PUT", "user/id/2").get(0).param("number"));
        assertEquals(id.getString(R.string.succeed), ShadowToast.getTextOfLatestToast());
        // The screen finishes without setting a result, so its result code stays RESULT_CANCELED
        // even though the save succeeded.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(id).getResultCode());
        ApplicationResume again = open(ApplicationResume.class);
        idleUntil(() -> ((TextView) again.findViewById(R.id.rental_application_resume_id_tv_type)).length() > 0);
        assertEquals(again.getString(R.string.edit), ((TextView) again.findViewById(R.id.rental_application_resume_id_tv_type)).getText().toString());
    }
}
