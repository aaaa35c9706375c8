package com.obtalor.oneroof.ui_app.new_homes;

import static com.obtalor.oneroof.ui_app.agent.AgentTest.click;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.idleUntil;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.open;
import static com.obtalor.oneroof.ui_app.agent.AgentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.activity.enquiry.MainAgentRegister;
import com.obtalor.oneroof.dialog.DialogCaptcha;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;
import stubserver.StubServer.Req;

@RunWith(RobolectricTestRunner.class)
public class NewHomesTest {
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

    @Test
    public void buildersListShowsServerBuilders() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewHomesBuilders.Companion.start(host, new MainSearchBean());
        NewHomesBuilders builders = open(shadowOf(host).getNextStartedActivity(), NewHomesBuilders.class);
        idleUntil(() -> screen(builders).contains("Summit Homes"));
        assertTrue(screen(builders), screen(builders).contains("Summit Homes"));
        assertEquals("0", server.requests("GET", "builders").get(0).param("offset"));
    }

    @Test
    public void builderEnquiryAsksForCaptchaAndSendsIt() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BuildersDetails.Companion.start(host, "401");
        BuildersDetails details = open(shadowOf(host).getNextStartedActivity(), BuildersDetails.class);
        idleUntil(() -> screen(details).contains("About Summit Homes"));
        click(details.findViewById(R.id.btn_email));
        BuildersEmail email = open(shadowOf(details).getNextStartedActivity(), BuildersEmail.class);
        ((TextView) email.findViewById(R.id.nameInput)).setText("Kim");
        ((TextView) email.findViewById(R.id.emailInput)).setText("kim@example.com");
        click(email.findViewById(R.id.sendTxt));
        idleUntil(() -> !server.table("captchas").isEmpty());
        Dialog captcha = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogCaptcha).findFirst().get();
        assertTrue(captcha.isShowing());
        assertNull(server.requests("POST", "user/enquiry").get(0).param("captcha"));
        String code = server.table("captchas").get(0).get("code").getAsString();
        ((TextView) captcha.findViewById(R.id.input)).setText(code);
        captcha.findViewById(R.id.accept).performClick();
        idleUntil(() -> email.isFinishing());
        List<Req> sent = server.requests("POST", "user/enquiry");
        assertEquals(code, sent.get(1).param("captcha"));
        assertEquals("401", sent.get(1).param("builderFranchiseId"));
        assertEquals(MainAgentRegister.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
    }
}
