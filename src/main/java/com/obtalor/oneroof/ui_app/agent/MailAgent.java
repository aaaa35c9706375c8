/*
 * Enquiry form sent to user/enquiry. start packs the target into extras. initData checks them,
 * fills the header from the agent or the given title and email, and fetches the selectable enquiry
 * options into specs. initListener fills the sender fields from the signed-in user and checks them
 * on send. send builds the request from all of this, optionally with a captcha supplied by
 * handleStringBack, and closes the screen on success.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.bean.EnquirySpecBean;
import com.obtalor.baseutils.bean.LoginBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogCaptcha;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Headers;

/**
 * Email enquiry to an agent, a listing's agent or a village office. type is "house", "agent",
 * "suburb", "property" or "village"; the form is sent to user/enquiry.
 */
public class MailAgent extends BaseActivity {

    /**
     * Sent with type to fetch the option list, and sent as houseId only when type is "house".
     */
    private String id;
    private String type;
    /**
     * When not empty, it replaces "{value}" in the prefilled message; otherwise the message starts
     * blank.
     */
    private String code;
    private String sourceId;
    private AgentBean agent;
    private EditText nameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText contentInput;
    private CheckedTextView checkBox;
    /**
     * Filled asynchronously and replaced as a whole. It stays empty until the response arrives, or
     * for good if the request fails, so a send before then carries no enquirySpecs.
     */
    private final ArrayList<EnquirySpecBean> specs = new ArrayList<>();

    public static void start(Context context, String id, String type, String code, String address,
                             AgentBean agent, String propertyAddress, String sourceId) {
        // This overload passes null typeId, title and email, so it needs an agent or initData
        // closes the screen.
        start(context, id, type, code, address, agent, null, propertyAddress, null, sourceId, null);
    }

    /**
     * title is shown over the address (the listing's full address); email is the address a
     * village office is reached at when there is no agent.
     */
    public static void start(Context context, String id, String type, String code, String address,
                             AgentBean agent, String typeId, String propertyAddress, String title,
                             String sourceId, String email) {
        // A null context opens nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MailAgent.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        intent.putExtra("address", address);
        intent.putExtra("typeId", typeId);
        intent.putExtra("propertyAddress", propertyAddress);
        intent.putExtra("title", title);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("email", email);
        // Added only when present and read back with getSerializableExtra, so a missing agent
        // arrives as null.
        if (agent != null) {
            intent.putExtra("agent", agent);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_builders_email;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.agent_enquiry;
        config.navigateId = R.mipmap.icon_back;
        config.isChangeStatusBarTextColor = true;
        config.toolBarBackgroundColor = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorGray_bg;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nameInput = findViewById(R.id.nameInput);
        emailInput = findViewById(R.id.emailInput);
        phoneInput = findViewById(R.id.phoneInput);
        contentInput = findViewById(R.id.contentInput);
        checkBox = findViewById(R.id.checkBox);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");
        sourceId = intent.getStringExtra("sourceId");
        agent = (AgentBean) intent.getSerializableExtra("agent");
        // Example: a village office with an email and no agent passes. No agent together with an
        // empty email shows an error and closes, as does an empty type.
        if (TextUtils.isEmpty(type) || (agent == null && TextUtils.isEmpty(intent.getStringExtra("email")))) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        String title = intent.getStringExtra("title");
        String address = intent.getStringExtra("propertyAddress");
        // propertyAddress wins and address is the fallback.
        if (TextUtils.isEmpty(address)) {
            address = intent.getStringExtra("address");
        }
        // With an agent, the header shows its name, then the title or else the address, then its
        // phone. Without one, it shows the title, then the address, then the office email.
        setText(R.id.txt_title, agent != null ? agent.getName() : title);
        setText(R.id.txt_address, agent != null && !TextUtils.isEmpty(title) ? title : address);
        setText(R.id.txt_phone, agent != null ? agent.getPhone_number() : intent.getStringExtra("email"));
        if (agent != null) {
            // The agent's icon is used, or the office icon when the icon is empty.
            GlideLoadUtils.getInstance().load(this, TextUtils.isEmpty(agent.getIcon()) ? agent.getOfficeIcon() : agent.getIcon(),
                    (ImageView) findViewById(R.id.img_logo));
            try {
                // The font colour is parsed first. A bad font colour leaves everything at its
                // default; a bad background colour leaves the text coloured over the default
                // background.
                int font = Color.parseColor(agent.getFont_color());
                setTextColor(R.id.txt_title, font);
                setTextColor(R.id.txt_address, font);
                setTextColor(R.id.txt_phone, font);
                findViewById(R.id.lin_head_bg).setBackgroundColor(Color.parseColor(agent.getBg_color()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(code)) {
            contentInput.setText(BaseApplication.getResString(R.string.house_details_enquiry_content).replace("{value}", code));
        }
        HouseApi.enquirySpecList(0, id, type, EnquirySpecBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int i) {
            }

            @Override
            public void HttpSucceed(int i, String json, Headers headers, Object result) {
                // A failed fetch is ignored and leaves specs empty.
                specs.clear();
                Collections.addAll(specs, (EnquirySpecBean[]) result);
            }
        });
    }

    @Override
    protected void initListener() {
        // Only a signed-in user's nickname, email and mobile are prefilled; all stay editable.
        LoginBean login = UserConfig.isLogin() ? UserConfig.getLoginBean() : null;
        if (login != null) {
            nameInput.setText(login.getNickname());
            emailInput.setText(login.getEmail());
            phoneInput.setText(login.getMobile_number());
        }
        // CheckedTextView does not toggle itself on a tap, so the listener flips it.
        checkBox.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
        findViewById(R.id.sendTxt).setOnClickListener(v -> {
            // Name and email are required; phone, message and options are optional. The first send
            // goes without a captcha.
            if (com.google.firebase.AppHelpers.isInputEmpty(nameInput)) {
                new DialogToast(this, R.string.agent_enquiry_name_blank).show();
                return;
            }
            if (com.google.firebase.AppHelpers.isInputEmpty(emailInput)) {
                new DialogToast(this, R.string.agent_enquiry_email_blank).show();
                return;
            }
            send(null);
        });
    }

    /** A row of the enquiry options was tapped: it is ticked or unticked. */
    public void onListItemClick(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < specs.size()) {
            specs.get(position).setSelect(!specs.get(position).isSelect());
        }
    }

    /** One option was picked from the option list: only it stays ticked. */
    public void onOptionSelected(Integer position) {
        for (int i = 0; i < specs.size(); i++) {
            // A null position unticks every option.
            specs.get(i).setSelect(position != null && i == position);
        }
    }

    /** The captcha typed into DialogCaptcha: the enquiry is sent again with it. */
    public void handleStringBack(String captcha) {
        send(captcha);
    }

    private void send(String captcha) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // Empty optional values are left out of the request rather than sent empty.
        if (TextUtils.equals(type, "house") && !TextUtils.isEmpty(id)) {
            map.put("houseId", id);
        }
        if (agent != null) {
            map.put("agentId", agent.getId());
        }
        if (!TextUtils.isEmpty(sourceId)) {
            map.put("sourceId", sourceId);
        }
        // Only the email extra given to start is sent as toEmail; the sender's own address goes as
        // "email".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("email"))) {
            map.put("toEmail", getIntent().getStringExtra("email"));
        }
        map.put("name", nameInput.getText().toString());
        map.put("email", emailInput.getText().toString());
        map.put("isReceiveBizEmail", checkBox.isChecked() ? "1" : "0");
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            map.put("phoneNumber", phoneInput.getText().toString());
        }
        // Example: options "x" and "y" ticked and "z" unticked give "x,y". Ticked options with an
        // empty value are skipped.
        StringBuilder specValues = new StringBuilder();
        for (EnquirySpecBean spec : specs) {
            if (spec.isSelect() && !TextUtils.isEmpty(spec.getValue())) {
                specValues.append(specValues.length() == 0 ? "" : ",").append(spec.getValue());
            }
        }
        if (specValues.length() > 0) {
            map.put("enquirySpecs", specValues.toString());
        }
        if (!TextUtils.isEmpty(contentInput.getText())) {
            map.put("body", contentInput.getText().toString());
        }
        if (!TextUtils.isEmpty(captcha)) {
            map.put("captcha", captcha);
        }
        showDialogLoading();
        HouseApi.addEnquiry(0, map, new HttpListener() {
            @Override
            public void HttpFail(int i) {
                dismissLoading();
                // Only these two failure codes lead anywhere. 459 goes through UserConfig.isLogin
                // with LoginActivity, and 458 opens DialogCaptcha with the typed email. Any other
                // failure just closes the dialog and keeps the form.
                if (i == 459) {
                    UserConfig.isLogin(MailAgent.this, LoginActivity.class);
                }
                if (i == 458) {
                    new DialogCaptcha(MailAgent.this, emailInput.getText().toString(), new AgentMultiListener(MailAgent.this, 0)).show();
                }
            }

            @Override
            public void HttpSucceed(int i, String json, Headers headers, Object result) {
                dismissLoading();
                // The screen closes only on success, so a failed send can be retried with the form
                // intact.
                ToastUtil.show("Your enquiry has been sent, please wait for their reply.");
                finish();
                closeActivityAnim();
            }
        });
    }
}
