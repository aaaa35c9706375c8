package com.obtalor.oneroof.ui_app.something;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.uikit.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Headers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The school-zone search, a school's details and the commute search form. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSearchTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idleUntil(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 50 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void schoolSearchListsServerSchoolsAndOpensTheChosenOne() throws Exception {
        MainSchoolSearch a = Robolectric.buildActivity(MainSchoolSearch.class).setup().get();
        ((EditText) a.findViewById(R.id.searchEditText)).setText("ponsonby");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("ponsonby", server.requests("GET", "schools").get(0).param("key"));
        View row = list.getChildAt(0);
        assertEquals("Ponsonby Primary School", ((TextView) row.findViewById(R.id.tv_news_search_item_title)).getText().toString());
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("schoolId"));
    }

    @Test
    public void schoolZoneLoadsTheSchoolAndItsDetailsShowIt() throws Exception {
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SchoolSearchActivity.class)
                .putExtra("schoolId", "601").putExtra("schoolName", "Ponsonby Primary School");
        SchoolSearchActivity a = Robolectric.buildActivity(SchoolSearchActivity.class, in).setup().get();
        idleUntil(() -> !server.requests("GET", "school/601").isEmpty());
        assertEquals(1, server.requests("GET", "school/601").size());
        // the details open from the school's marker on the map, with the bean the screen loaded
        SchoolBean[] got = new SchoolBean[1];
        HouseApi.schoolDetails(0, "601", SchoolBean.class, new HttpListener() {
            public void HttpSucceed(int c, String s, Headers h, Object o) { got[0] = (SchoolBean) o; }
            public void HttpFail(int c) { }
        });
        idleUntil(() -> got[0] != null);
        SchoolDetails.start(a, got[0]);
        SchoolDetails d = Robolectric.buildActivity(SchoolDetails.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Ponsonby Primary School", ((TextView) d.findViewById(R.id.toolbar_common_title)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_school_address)).getText().toString().contains("44 Curran Street"));
    }

    @Test
    public void commuteSearchWithoutAnAddressSendsNothing() throws Exception {
        MainCommuteSearch a = Robolectric.buildActivity(MainCommuteSearch.class).setup().get();
        a.findViewById(R.id.main_search_something_commute_btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(server.requests("GET", "communicating").isEmpty());
    }
}
