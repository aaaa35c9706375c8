/*
 * Lets a user send an enquiry to an agent, either about a listing (type "house") or to the agent
 * directly (type "agent"). start packs the type, agent and listing into an Intent. initData reads
 * them back and closes the screen if the agent or type is missing. It then fills the greeting text
 * and avatar and loads enquiry specs from HouseApi into the shared specs list. Tapping a row flips
 * that spec's selected flag. Submit sends the message through AgentApi or HouseApi, opens
 * ChatDetails with a listing summary and the chosen texts, and finishes. The spec request's
 * success callback refreshes specAdapter, which is only assigned in initListener.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.bean.EnquirySpecBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.LoginBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.adapter.EnquirySpecAdapter;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.chat.ChatDetails;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

public class AgentChat extends BaseActivity {

    private ImageView avatar;
    private MyRecyclerView recyclerView;
    private EnquirySpecAdapter specAdapter;
    /**
     * This one list instance is shared by the adapter, the spec request callback (which replaces
     * its contents), the row click handler (which toggles flags) and submit (which reads the
     * selected labels), so it must never be reassigned.
     */
    private ArrayList<EnquirySpecBean> specs = new ArrayList<>();
    private EditText messageInput;
    private String chatType;
    private HouseDetailsBean house;
    private AgentBean agent;

    /**
     * A null context makes this a no-op. A null agent or house is simply left out of the extras,
     * so initData reads null for it. The open animation runs only when the caller is a
     * BaseActivity.
     */
    public static void start(Context context, String type, HouseDetailsBean house, AgentBean agent) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AgentChat.class);
        intent.putExtra("type", type);
        Bundle bundle = new Bundle();
        if (agent != null) {
            bundle.putSerializable("agentBean", agent);
        }
        if (house != null) {
            bundle.putSerializable("houseBean", house);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_agent_chat;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.agent_chat_title;
        toolBarConfig.toolBarBackgroundColor = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        avatar = findViewById(R.id.avatar);
        recyclerView = findViewById(R.id.recyclerView);
        messageInput = findViewById(R.id.messageInput);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        chatType = getIntent().getStringExtra("type");
        agent = (AgentBean) getIntent().getSerializableExtra("agentBean");
        house = (HouseDetailsBean) getIntent().getSerializableExtra("houseBean");
        // Everything below dereferences agent and relies on chatType, so the screen closes with an
        // error toast first if either is missing. house may still be null here.
        if (agent == null || TextUtils.isEmpty(chatType)) {
            finish();
            closeActivityAnim();
            ToastUtil.show(R.string.tips_error);
            return;
        }

        // The spec list is keyed by type: "house" uses the listing id and "agent" uses the agent
        // id. Any other type, or a house chat without a listing, leaves id null, and null is still
        // sent to enquirySpecList.
        String id = null;
        if (TextUtils.equals(chatType, "house")) {
            if (house != null) {
                id = house.getId();
            }
        } else if (TextUtils.equals(chatType, "agent")) {
            if (agent != null) {
                id = agent.getId();
            }
        }
        // String.replace throws NullPointerException when the replacement is null, so a missing
        // name or code is turned into "" before the {value} substitutions below.
        if (agent.getName() == null) {
            agent.setName("");
        }
        if (house != null) {
            if (house.getCode() == null) {
                house.setCode("");
            }
            // Pre-fills the message box with the enquiry template, with {value} replaced by the
            // listing code, so the user can send it unchanged or edit it.
            messageInput.setText(BaseApplication.getResString(R.string.house_details_enquiry_content).replace("{value}", house.getCode()));
        }
        setText(R.id.to, BaseApplication.getResString(R.string.agent_chat_contact).replace("{value}", agent.getName()));
        setText(R.id.content, BaseApplication.getResString(R.string.agent_chat_content).replace("{value}", agent.getName()));
        // An empty icon URL shows the bundled default image instead of asking Glide to load it.
        if (TextUtils.isEmpty(agent.getIcon())) {
            avatar.setImageResource(R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(this, agent.getIcon(), avatar, MyApplication.getInstance().getDefaultCircleOptions());
        }
        // On failure nothing changes, so specs keeps its earlier contents, which start out empty.
        HouseApi.enquirySpecList(0, id, chatType, EnquirySpecBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int type) {

            }

            @Override
            public void HttpSucceed(int type, String json, Headers headers, Object result) {
                // Success replaces the whole list rather than appending, then redraws every row.
                EnquirySpecBean[] beans = (EnquirySpecBean[]) result;
                specs.clear();
                for (EnquirySpecBean bean : beans) {
                    specs.add(bean);
                }
                specAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(10)));
        specAdapter = new EnquirySpecAdapter(R.layout.list_item_enquiry_spec, specs);
        recyclerView.setAdapter(specAdapter);
        findViewById(R.id.submit).setOnClickListener(v -> {
            // Nothing on submit happens unless UserConfig.isLogin returns true. In that case this
            // screen stays open.
            if (UserConfig.isLogin(AgentChat.this, LoginActivity.class)) {
                if (house != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("listing_id", house.getId());
                    // The analytics event is logged only when a listing is attached, because its
                    // only parameter is the listing id.
                    AnalyzeUtils.logEvent("chat_agent_success", map);
                }
                LoginBean loginBean = UserConfig.getLoginBean();
                if (loginBean != null) {
                    // chatType picks exactly one endpoint. Both calls pass a null listener, so
                    // their results are ignored and the chat screen below opens either way. If the
                    // login bean is null, neither is sent.
                    if (TextUtils.equals(chatType, "agent")) {
                        if (agent != null) {
                            AgentApi.agentChat(0, agent.getId(), UserConfig.getLoginBean().getNickname(), messageInput.getText().toString(), null);
                        }
                    }
                    if (TextUtils.equals(chatType, "house")) {
                        if (house != null) {
                            HouseApi.houseChat(0, house.getId(), agent.getId(), UserConfig.getLoginBean().getNickname(), messageInput.getText().toString(), null);
                        }
                    }
                }
                // summary of the listing shown in the chat
                HouseListBean houseListBean = null;
                // For agent chats without a listing, houseListBean stays null and ChatDetails
                // receives no listing card.
                if (house != null) {
                    houseListBean = new HouseListBean();
                    houseListBean.setId(house.getId());
                    houseListBean.setImages(house.getImages());
                    houseListBean.setPrice_bold(house.getPrice_bold());
                    houseListBean.setTeaser(house.getTeaser());
                    houseListBean.setStreet(house.getStreet());
                    houseListBean.setBathrooms(house.getBathrooms());
                    houseListBean.setBedrooms(house.getBedrooms());
                    houseListBean.setCarspaces(house.getCarspaces());
                }
                // selected spec labels followed by the typed message
                ArrayList<String> messages = new ArrayList<>();
                // Labels are collected in list order and the typed text goes last. Unselected
                // specs and blank labels are skipped. For example, specs A (selected) and B (not
                // selected) with typed text "hi" give ["A", "hi"].
                for (EnquirySpecBean spec : specs) {
                    if (spec.isSelect() && !TextUtils.isEmpty(spec.getLabel())) {
                        messages.add(spec.getLabel());
                    }
                }
                if (!TextUtils.isEmpty(messageInput.getText())) {
                    messages.add(messageInput.getText().toString());
                }
                // The chat is addressed by the agent's user_id, not the agent id that was used for
                // the enquiry calls above.
                ChatDetails.Companion.start(
                        AgentChat.this,
                        agent.getUser_id(),
                        agent.getName(),
                        null,
                        Boolean.FALSE,
                        houseListBean,
                        messages);
                // Closing this screen after launching the chat leaves ChatDetails in its place, so
                // going back does not return to the enquiry form.
                finish();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped spec's flag in the shared list. notifyItemChanged then redraws
                // only that row. Submit later reads these flags to pick the labels it sends.
                if (specs.get(position).isSelect()) {
                    specs.get(position).setSelect(false);
                } else {
                    specs.get(position).setSelect(true);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }
}
