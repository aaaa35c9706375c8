package com.obtalor.oneroof.ui_app.commercial;

import static com.obtalor.oneroof.ui_app.agent.AgentTest.idleUntil;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.open;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommercialTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        JsonObject shop = server.find("listings", "1001").deepCopy();
        shop.addProperty("id", "1090");
        shop.addProperty("type_id", "2");
        shop.addProperty("street", "9 Trade Lane");
        shop.addProperty("teaser", "Corner retail shop");
        server.table("listings").add(shop);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void commercialMainAndListShowServerListings() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommercialMain.Companion.start(host, "2");
        CommercialMain main = open(shadowOf(host).getNextStartedActivity(), CommercialMain.class);
        idleUntil(() -> screen(main).contains("9 Trade Lane"));
        assertTrue(screen(main), screen(main).contains("9 Trade Lane"));
        assertFalse(screen(main), screen(main).contains("8 Summer Street"));

        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("2");
        CommercialList.start(host, bean);
        CommercialList list = open(shadowOf(host).getNextStartedActivity(), CommercialList.class);
        idleUntil(() -> !server.requests("GET", "houses/list").isEmpty());
        View root = list.getWindow().getDecorView();
        idleUntil(() -> {
            root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return screen(list).contains("9 Trade Lane");
        });
        assertTrue(screen(list), screen(list).contains("9 Trade Lane"));
        assertEquals("2", server.requests("GET", "houses/list").get(0).param("typeId"));
    }
}
