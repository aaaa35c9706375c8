/*
 * Robolectric tests open the rental-listing screens against a fresh StubServer for each test, with
 * UrlsConfig pointed at it and a signed-in session. Each test clicks form rows and reads which
 * editor activity was started, or opens an editor directly and checks the result intent it sets on
 * confirm. Asynchronous loads are awaited with idleUntil, either until text appears in the forced
 * layout or until the stub has recorded the expected request. The stub's request log is then read
 * to check which parameters the screens sent.
 */
package com.obtalor.oneroof.ui_app.rental_release;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.bean.PropertyTypeBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.ui_app.rental_application.*;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Listing a rental: the forms, their field editors (opened as the forms open them) and the photo upload. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    /**
     * Recreated in setUp and stopped in tearDown, so inserted uploads and recorded requests never
     * carry over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The stub must be running before its URLs are handed to UrlsConfig, and the host is set
        // before sign-in and before any screen opens, so all traffic goes to it.
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        SignedIn.as(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null intent becomes a bare intent for the class; passing the intent a form started lets
     * the editor see the same extras. setup() drives the activity through create, start and resume
     * before returning it.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
    }

    private static String started(Activity a) {
        // Takes the next queued started intent, so each call consumes one; the greedy regex keeps
        // only the text after the last dot, e.g. "ui_app.x.AppendReleaseMap" becomes
        // "AppendReleaseMap".
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Robolectric does not lay out the window by itself; measuring and laying out at an exact
        // 1080x1920 makes RecyclerViews bind their rows, so row texts are visible and view holders
        // exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return SignedIn.texts(root);
    }

    private static void tapRow(Activity a, int position) {
        // Without this layout pass findViewHolderForAdapterPosition returns null for rows not yet
        // bound.
        layout(a);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void formsOpenTheirEditorsAndSucceedLeadsBackToList() {
        ReleaseRent rent = open(ReleaseRent.class, null);
        StringBuilder seen = new StringBuilder();
        // Each click must start exactly one activity, because started() pops one intent per id and
        // the expected string follows this order; both cover and title open ReleaseImages, and the
        // rent-history row opens AppendReleaseArea.
        for (int id : new int[] {R.id.ll_coverImg, R.id.edit_appendTitle, R.id.btn_inspection, R.id.ll_address, R.id.ll_map, R.id.ll_rentHistory,
                R.id.ll_desc, R.id.ll_houseType, R.id.ll_furniture, R.id.ll_pet}) {
            rent.findViewById(id).performClick();
            seen.append(started(rent)).append(' ');
        }
        assertEquals("ReleaseImages ReleaseImages AppendReleaseInspection AppendReleaseAddress AppendReleaseMap AppendReleaseArea "
                + "AppendReleaseDescription AppendReleaseType AppendReleaseFurniture AppendReleasePet ", seen.toString());
        // seen keeps growing across both forms, so only its tail is checked for the buy form's
        // three editors.
        ReleaseBuy buy = open(ReleaseBuy.class, null);
        for (int id : new int[] {R.id.release_buy_item_address, R.id.release_buy_item_map, R.id.release_buy_item_basicInfo_ll_description})
            seen.append(started(clickOn(buy, id))).append(' ');
        assertTrue(seen.toString(), seen.toString().endsWith("AppendReleaseAddress AppendReleaseMap AppendReleaseDescription "));
        buy.findViewById(R.id.release_buy_item_rr).performClick();
        assertEquals("ReleaseSucceed", started(buy));

        // The intent the submit button started is reused to open ReleaseSucceed, so it receives
        // whatever extras the form put there.
        rent.findViewById(R.id.btn_submit).performClick();
        ReleaseSucceed done = open(ReleaseSucceed.class, shadowOf(rent).getNextStartedActivity());
        // The toolbar's right action must go back to ReleaseList with FLAG_ACTIVITY_CLEAR_TOP set
        // and finish the success screen.
        done.findViewById(R.id.toolbar_common_tv_right).performClick();
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(ReleaseList.class.getName(), back.getComponent().getClassName());
        assertTrue(done.isFinishing() && (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void uploadedPhotosShowTheFirstAsTheCover() throws Exception {
        // A real 40x30 PNG is stored base64-encoded in the stub's uploads collection, so a GET on
        // uploads/cover.png serves decodable image bytes.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        com.google.gson.JsonObject upload = new com.google.gson.JsonObject();
        upload.addProperty("name", "cover.png");
        upload.addProperty("data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        server.insert("uploads", upload);
        com.obtalor.baseutils.bean.ReleaseImagesBean photo = new com.obtalor.baseutils.bean.ReleaseImagesBean();
        photo.setHttpUrl(server.baseUrl() + "/uploads/cover.png");
        ReleaseRent rent = open(ReleaseRent.class, null);
        rent.findViewById(R.id.ll_coverImg).performClick();
        android.os.Bundle answer = new android.os.Bundle(); // as ReleaseImages answers: the uploaded photos under "list", code 666
        answer.putSerializable("list", new ArrayList<>(List.of(photo)));
        // Delivers the answer to the intent the cover click started, as if that activity had
        // finished.
        shadowOf(rent).receiveResult(shadowOf(rent).getNextStartedActivity(), 666, new Intent().putExtras(answer));
        android.widget.ImageView cover = rent.findViewById(R.id.iv_coverImg);
        // The cover is loaded asynchronously, so the wait needs both the recorded GET and a
        // drawable set on the ImageView.
        idleUntil(() -> !server.requests("GET", "uploads/cover.png").isEmpty() && cover.getDrawable() != null);
        assertTrue(cover.getDrawable() != null);
    }

    @Test
    public void addressSearchResolvesThePickedPlace() throws Exception {
        ReleaseRent rent = open(ReleaseRent.class, null);
        rent.findViewById(R.id.ll_address).performClick();
        AppendReleaseAddress a = open(AppendReleaseAddress.class, shadowOf(rent).getNextStartedActivity());
        EditText in = a.findViewById(R.id.append_release_address_search_input);
        // Typing starts an autocomplete lookup whose suggestions show up in the laid-out list.
        in.setText("summer");
        idleUntil(() -> layout(a).contains("8 Summer Street, Ponsonby, Auckland"));
        in.setText(""); // an empty field clears the list without asking Google
        assertTrue(layout(a), !layout(a).contains("Summer Street"));
        // Exactly one autocomplete request at this point proves that clearing the field sent none.
        assertEquals(1, server.requests("GET", "maps/api/place/autocomplete/json").size());
        in.setText("summer street");
        idleUntil(() -> layout(a).contains("8 Summer Street"));
        // Tapping the first suggestion resolves its placeid through place details, then looks up
        // the location from the returned latitude, and the editor finishes.
        tapRow(a, 0);
        idleUntil(a::isFinishing);
        assertEquals("listing:1001", server.requests("GET", "maps/api/place/details/json").get(0).param("placeid"));
        assertEquals("-36.8552", server.requests("GET", "enum/coor-to-location").get(0).param("lat"));
    }

    /**
     * Returns the activity so started() can be chained on the same expression.
     */
    private static Activity clickOn(Activity a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    @Test
    public void editorsReturnWhatWasChosen() throws Exception {
        AppendReleasePet pet = open(AppendReleasePet.class, null);
        // The pet editor's only content view is a ListView; item 1 comes back as the int extra
        // "pet" = 1.
        ListView petList = (ListView) ((android.view.ViewGroup) pet.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(petList).performItemClick(1);
        assertEquals(1, shadowOf(pet).getResultIntent().getIntExtra("pet", -1));

        AppendReleaseType type = open(AppendReleaseType.class, null);
        ListView typeList = (ListView) ((android.view.ViewGroup) type.findViewById(android.R.id.content)).getChildAt(0);
        // The type list is filled from the server, so its adapter may still be unset right after
        // open.
        idleUntil(() -> typeList.getAdapter() != null);
        String first = String.valueOf(typeList.getAdapter().getItem(0));
        shadowOf(typeList).performItemClick(0);
        assertEquals(first, ((PropertyTypeBean) shadowOf(type).getResultIntent().getSerializableExtra("bean")).getLabel());

        AppendReleaseInspection insp = open(AppendReleaseInspection.class, null);
        ArrayList<View> add = new ArrayList<>();
        // The add button has no id used here, so it is found by its text, "+ " followed by the
        // inspection label.
        insp.getWindow().getDecorView().findViewsWithText(add, "+ " + insp.getString(R.string.release_rent_inspection), View.FIND_VIEWS_WITH_TEXT);
        add.get(0).performClick();
        insp.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertEquals(1, ((ArrayList<?>) shadowOf(insp).getResultIntent().getSerializableExtra("list")).size());

        // Coordinates passed in come back unchanged in the result when confirmed without moving
        // the map.
        AppendReleaseMap map = open(AppendReleaseMap.class, new Intent(RuntimeEnvironment.getApplication(), AppendReleaseMap.class).putExtra("lat", -36.85).putExtra("lng", 174.76));
        map.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertEquals(-36.85, shadowOf(map).getResultIntent().getDoubleExtra("lat", 0), 1e-9);

        AppendReleaseDescription desc = open(AppendReleaseDescription.class, null);
        ((EditText) desc.findViewById(R.id.append_release_description_input)).setText("Sunny");
        // The counter shows typed length over the limit: "Sunny" has 5 characters, giving "5/500".
        assertEquals("5/500", ((TextView) desc.findViewById(R.id.append_release_description_counter)).getText().toString());
        desc.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertTrue(desc.isFinishing());
    }

    @Test
    public void furnitureConfirmReturnsTheTickedItems() throws Exception {
        ReleaseRent rent = open(ReleaseRent.class, null);
        rent.findViewById(R.id.ll_furniture).performClick();
        AppendReleaseFurniture furniture = open(AppendReleaseFurniture.class, shadowOf(rent).getNextStartedActivity());
        idleUntil(() -> layout(furniture).contains("Sofa"));
        // Ticking row 1 must return the stub item whose id is "2", as a string list.
        tapRow(furniture, 1);
        furniture.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertTrue(furniture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(furniture).getResultCode());
        assertEquals(List.of("2"), shadowOf(furniture).getResultIntent().getStringArrayListExtra("list"));
    }

    @Test
    public void areaPickedAgainAfterBackListsItsCitiesOnce() throws Exception {
        AppendReleaseArea area = open(AppendReleaseArea.class, null);
        RecyclerView list = area.findViewById(R.id.recyclerView);
        idleUntil(() -> layout(area).contains("Auckland"));
        tapRow(area, 0);
        idleUntil(() -> list.getAdapter() instanceof com.obtalor.oneroof.adapter.AppendReleaseCityAdapter);
        // Back from the city level returns to regions; picking the same region again must rebuild
        // the city list, not append to it.
        area.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapRow(area, 0);
        idleUntil(() -> list.getAdapter() instanceof com.obtalor.oneroof.adapter.AppendReleaseCityAdapter);
        assertEquals(layout(area), 1, ((com.obtalor.oneroof.adapter.AppendReleaseCityAdapter) list.getAdapter()).getData().size()); // Auckland City, not twice
    }

    @Test
    public void furnitureAreaAndPhotosComeFromTheServer() throws Exception {
        AppendReleaseFurniture furniture = open(AppendReleaseFurniture.class, null);
        idleUntil(() -> layout(furniture).contains("Washing machine"));
        assertTrue(layout(furniture), layout(furniture).contains("Bed"));

        AppendReleaseArea area = open(AppendReleaseArea.class, null);
        idleUntil(() -> layout(area).contains("Auckland"));
        // Each tap goes one level down, region then city then suburb, and the toolbar title
        // follows; back steps up one level, and a tap at suburb level finishes.
        tapRow(area, 0);
        idleUntil(() -> layout(area).contains("Auckland City"));
        assertEquals(area.getString(R.string.city), area.getToolTitle());
        area.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(area.getString(R.string.region), area.getToolTitle());
        tapRow(area, 0);
        idleUntil(() -> layout(area).contains("Auckland City"));
        tapRow(area, 0);
        assertEquals(area.getString(R.string.suburb), area.getToolTitle());
        tapRow(area, 0);
        assertTrue(area.isFinishing());

        ReleaseImages images = open(ReleaseImages.class, null);
        layout(images);
        // Attaches a photo through the first grid cell, which starts its upload to rental/image.
        RentalTest.attachPhoto(images, ((RecyclerView) images.findViewById(R.id.rv_images)).findViewHolderForAdapterPosition(0).itemView);
        idleUntil(() -> {
            layout(images);
            // Child 1 of the cell is the upload spinner; it becomes GONE only after the upload
            // answer is drawn.
            return !server.requests("POST", "rental/image").isEmpty() // and its answer drawn: the photo's spinner gone
                    && ((android.view.ViewGroup) ((RecyclerView) images.findViewById(R.id.rv_images)).findViewHolderForAdapterPosition(0).itemView).getChildAt(1).getVisibility() == View.GONE;
        });
        // The title counts uploaded photos, here one.
        assertEquals(images.getString(R.string.release_rent_add_photos) + "(1)", images.getToolTitle());
        images.findViewById(R.id.btn_done).performClick();
        // Done answers with result code 666 and the photos under "list", each carrying the URL the
        // upload answer gave.
        assertEquals(666, shadowOf(images).getResultCode());
        List<?> got = (List<?>) shadowOf(images).getResultIntent().getSerializableExtra("list");
        assertTrue(((com.obtalor.baseutils.bean.ReleaseImagesBean) got.get(0)).getHttpUrl().startsWith("https://images.example/uploads/"));
    }
}
