/*
 * Lists the agents of an office with a name, a round avatar and call, mail and chat buttons.
 * Binding gives each button a JsPageActionTask that carries the row's AgentListBean and an action
 * code. A click dispatches to callAgent, openMail or openChat. Mail and chat build an AgentBean
 * and either post it on EventBus on tablets or start the mail or chat screen directly on phones.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.TabletUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.agent.AgentChat;
import com.obtalor.oneroof.ui_app.agent.MailAgent;
import com.obtalor.uikit.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfficeAgentAdapter extends BaseQuickAdapter {
    public OfficeAgentAdapter(@Nullable List data) {
        super(R.layout.item_office_agents_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        AgentListBean bean = (AgentListBean) item;

        helper.setText(R.id.tv_agent_item_name, bean.getName());

        // The chat button is shown only for agents with a user id, which openChat copies into the
        // bean it passes on.
        if (TextUtils.isEmpty(bean.getUser_id())) {
            helper.setVisible(R.id.btn_agent_item_chat, false);
        } else {
            helper.setVisible(R.id.btn_agent_item_chat, true);
        }

        ImageView ivIcon = helper.getView(R.id.iv_agent_item_icon);
        // Agents without an icon get the default user picture, with the same circle options.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            Glide.with(mContext).load(bean.getIcon()).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(ivIcon);
        } else {
            Glide.with(mContext).load(R.mipmap.pic_default_user_icon).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(ivIcon);
        }

        // A new listener is set on every bind and replaces the recycled holder's previous one, so
        // clicks act on the current row's agent.
        helper.setOnClickListener(R.id.btn_agent_item_call, new JsPageActionTask(this, bean, 0));
        helper.setOnClickListener(R.id.btn_agent_item_mail, new JsPageActionTask(this, bean, 1));
        helper.setOnClickListener(R.id.btn_agent_item_chat, new JsPageActionTask(this, bean, 2));
    }

    /**
     * Click handler that holds the adapter weakly; type 0 calls, 1 mails and 2 chats, and any
     * other value does nothing.
     */
    static class JsPageActionTask implements View.OnClickListener {

        private WeakReference<OfficeAgentAdapter> viewWeakReference;
        private AgentListBean item;
        private int type = 0;

        JsPageActionTask(OfficeAgentAdapter officeAgentAdapter, AgentListBean item, int type) {
            viewWeakReference = new WeakReference<>(officeAgentAdapter);
            this.item = item;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Ignores the click once the adapter has been garbage collected.
            if (viewWeakReference.get() == null) {
                return;
            }

            switch (type) {
                case 0:
                    callAgent(viewWeakReference.get(), item);
                    break;
                case 1:
                    openMail(viewWeakReference.get(), item);
                    break;
                case 2:
                    openChat(viewWeakReference.get(), item);
                    break;
            }
        }
    }

    /**
     * Opens the dialer for the agent's phone number and reports the call through
     * AgentApi.agentCall with code 0.
     */
    public static void callAgent(final OfficeAgentAdapter adapter, final AgentListBean item) {
        CallUtils.call(adapter.mContext, item.getPhone_number());
        AgentApi.agentCall(0, item.getId(), null);
    }

    public static void openMail(final OfficeAgentAdapter adapter, final AgentListBean item) {
        AgentBean bean = new AgentBean();
        bean.setIcon(item.getIcon());
        bean.setId(item.getId());
        bean.setName(item.getName());
        // A missing office gives an empty office icon instead of null.
        bean.setOfficeIcon(null == item.getOffice() ? "" : item.getOffice().getIcon());
        bean.setFont_color(item.getFont_color());
        bean.setBg_color(item.getBg_color());

        // Tablets get the bean posted on the default EventBus as a MessageEvent with code 43;
        // phones start MailAgent with the agent id.
        if (TabletUtils.isTabletDevice(adapter.mContext)) {
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setCode(43);
            messageEvent.setData(bean);
            EventBus.getDefault().post(messageEvent);
        } else {
            MailAgent.start(adapter.mContext, item.getId(), "agent", null, null, bean, null, item.getId());
        }
    }

    public static void openChat(final OfficeAgentAdapter adapter, final AgentListBean item) {
        // Returns without opening chat when UserConfig.isLogin reports no login for this context.
        if (!UserConfig.isLogin(adapter.mContext, LoginActivity.class)) {
            return;
        }

        AgentBean bean = new AgentBean();
        bean.setIcon(item.getIcon());
        bean.setId(item.getId());
        bean.setName(item.getName());
        bean.setUser_id(item.getUser_id());

        // Splits the same way as openMail, with event code 51 on tablets and AgentChat on phones.
        if (TabletUtils.isTabletDevice(adapter.mContext)) {
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setCode(51);
            messageEvent.setData(bean);
            EventBus.getDefault().post(messageEvent);
        } else {
            AgentChat.start(adapter.mContext, "agent", null, bean);
        }
    }
}
