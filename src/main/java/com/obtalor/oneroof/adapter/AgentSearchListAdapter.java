/*
 * Binds agent and agency search results into a RecyclerView, choosing one of four row layouts by
 * each item's type and casting the item's payload to an agent or office bean. convert dispatches
 * each row to a binder that fills text, loads images through Glide or GlideLoadUtils, and toggles
 * buttons based on which fields are present. Every button gets a listener built with this adapter,
 * the row's bean and an integer action code. The public static helpers start calls, chats or
 * enquiry mail for a bean; on tablets they post a MessageEvent on the default EventBus instead of
 * starting a screen.
 */
package com.obtalor.oneroof.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.bean.AgentSearchListBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.OfficeListBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.ArithUtil;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.HougardenViewHolder;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.TabletUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.agent.AgentChat;
import com.obtalor.oneroof.ui_app.agent.MailAgent;
import com.obtalor.uikit.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows are recycled, so each binder sets or clears every view it touches on every bind; leaving a
 * view unset would show the previous row's data.
 */
public class AgentSearchListAdapter extends BaseMultiItemQuickAdapter<AgentSearchListBean, HougardenViewHolder> {

    /**
     * View types 0 to 3 map to the sales, rentals, agency and rate layouts. Each
     * AgentSearchListBean must report one of these types, because convert casts its payload
     * according to the type.
     */
    public AgentSearchListAdapter(List<AgentSearchListBean> data) {
        super(data);
        addItemType(0, R.layout.item_agent_list_for_sales);
        addItemType(1, R.layout.item_agent_list_for_rentals);
        addItemType(2, R.layout.item_agent_list_for_agency);
        addItemType(3, R.layout.item_agent_list_for_rate);
    }

    @Override
    protected void convert(HougardenViewHolder helper, AgentSearchListBean item) {
        // The view type decides the cast. Types 0, 1 and 3 expect an AgentListBean and type 2
        // expects an OfficeListBean, so a payload of the wrong class throws ClassCastException
        // here. Any other type leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 0:
                convertSales(helper,(AgentListBean) item.getData());
                break;
            case 1:
                convertRentals(helper,(AgentListBean) item.getData());
                break;
            // Agency rows go through the rate variant, which has email but no call button.
            case 2:
                convertAgencyRate(helper,(OfficeListBean) item.getData());
                break;
            case 3:
                convertAgentPremium(helper,(AgentListBean) item.getData());
                break;
            default:
                break;
        }
    }

    /**
     * for sales
     */
    @Deprecated
    public void convertSales(BaseViewHolder helper, AgentListBean item) {
        // An empty icon URL loads the bundled default user picture with the same circle options,
        // so a recycled avatar never keeps an old face.
        ImageView iv_avatar = helper.getView(R.id.iv_avatar_atl);
        if (!TextUtils.isEmpty(item.getIcon())) {
            Glide.with(mContext)
                    .load(item.getIcon())
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(iv_avatar);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.pic_default_user_icon)
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(iv_avatar);
        }

        helper.setText(R.id.item_agent_list_name, item.getName());
        ImageView ivOfficeIcon = helper.getView(R.id.iv_office_logo_atl);
        // With no office, the name is blanked and the logo hidden. With an office but no logo URL,
        // only the logo is hidden.
        if (item.getOffice() != null) {
            helper.setText(R.id.item_agent_list_office, item.getOffice().getName());
            if (TextUtils.isEmpty(item.getOffice().getIcon())) {
                ivOfficeIcon.setVisibility(View.GONE);
            } else {
                ivOfficeIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getOffice().getIcon())
                        .apply(MyApplication.getInstance().getDefaultOfficeOptions())
                        .into(ivOfficeIcon);
            }
        } else {
            helper.setText(R.id.item_agent_list_office, "");
            ivOfficeIcon.setVisibility(View.GONE);
        }
        // A missing count shows "-" rather than an empty cell. For example, a suburb count of ""
        // shows "-", while "12" shows "12".
        if (TextUtils.isEmpty(item.getSuburb_house_num())) {
            helper.setText(R.id.item_agent_list_suburb_listings, "-");
        } else {
            helper.setText(R.id.item_agent_list_suburb_listings, item.getSuburb_house_num());
        }
        if (TextUtils.isEmpty(item.getHouse_num())) {
            helper.setText(R.id.item_agent_list_total_listings, "-");
        } else {
            helper.setText(R.id.item_agent_list_total_listings, item.getHouse_num());
        }
        // Chat needs a user id to address the conversation, so the button appears only when
        // getUser_id is non-empty. Email likewise appears only with an address.
        if (TextUtils.isEmpty(item.getUser_id())) {
            helper.setVisible(R.id.item_agent_list_chat_with, false);
        } else {
            helper.setVisible(R.id.item_agent_list_chat_with, true);
        }
        helper.setVisible(R.id.item_agent_list_email_agent, !TextUtils.isEmpty(item.getEmail()));

        if (TextUtils.isEmpty(item.getSuburb_name())) {
            // The resource string carries a "{value}" placeholder. With no suburb name it is
            // replaced by an empty string, so the label still shows without a suburb.
            helper.setText(R.id.item_agent_list_listings_suburb, BaseApplication.getResString(R.string.agent_list_listings_suburb).replace("{value}", ""));
        } else {
            helper.setText(R.id.item_agent_list_listings_suburb, BaseApplication.getResString(R.string.agent_list_listings_suburb).replace("{value}", item.getSuburb_name()));
        }


        // Action codes 4, 5 and 6 tag call, email and chat for sales rows. The rentals binder
        // reuses the same view ids with codes 7, 8 and 1.
        helper.setOnClickListener(R.id.item_agent_list_call_agent, new ItemClickListener(this, item, 4));
        helper.setOnClickListener(R.id.item_agent_list_email_agent, new ItemClickListener(this, item, 5));
        helper.setOnClickListener(R.id.item_agent_list_chat_with, new ItemClickListener(this, item, 6));

    }

    /**
     * Same binding as convertSales on the same view ids; only the listener codes differ.
     */
    @Deprecated
    public void convertRentals(BaseViewHolder helper, AgentListBean item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar_atl);
        if (!TextUtils.isEmpty(item.getIcon())) {
            Glide.with(mContext)
                    .load(item.getIcon())
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(iv_avatar);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.pic_default_user_icon)
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(iv_avatar);
        }

        helper.setText(R.id.item_agent_list_name, item.getName());
        ImageView ivOfficeIcon = helper.getView(R.id.iv_office_logo_atl);
        if (item.getOffice() != null) {
            helper.setText(R.id.item_agent_list_office, item.getOffice().getName());
            if (TextUtils.isEmpty(item.getOffice().getIcon())) {
                ivOfficeIcon.setVisibility(View.GONE);
            } else {
                ivOfficeIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getOffice().getIcon())
                        .apply(MyApplication.getInstance().getDefaultOfficeOptions())
                        .into(ivOfficeIcon);
            }
        } else {
            helper.setText(R.id.item_agent_list_office, "");
            ivOfficeIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getSuburb_house_num())) {
            helper.setText(R.id.item_agent_list_suburb_listings, "-");
        } else {
            helper.setText(R.id.item_agent_list_suburb_listings, item.getSuburb_house_num());
        }
        if (TextUtils.isEmpty(item.getHouse_num())) {
            helper.setText(R.id.item_agent_list_total_listings, "-");
        } else {
            helper.setText(R.id.item_agent_list_total_listings, item.getHouse_num());
        }
        if (TextUtils.isEmpty(item.getUser_id())) {
            helper.setVisible(R.id.item_agent_list_chat_with, false);
        } else {
            helper.setVisible(R.id.item_agent_list_chat_with, true);
        }
        helper.setVisible(R.id.item_agent_list_email_agent, !TextUtils.isEmpty(item.getEmail()));

        if (TextUtils.isEmpty(item.getSuburb_name())) {
            helper.setText(R.id.item_agent_list_listings_suburb, BaseApplication.getResString(R.string.agent_list_listings_suburb).replace("{value}", ""));
        } else {
            helper.setText(R.id.item_agent_list_listings_suburb, BaseApplication.getResString(R.string.agent_list_listings_suburb).replace("{value}", item.getSuburb_name()));
        }


        helper.setOnClickListener(R.id.item_agent_list_call_agent, new ItemClickListener(this, item, 7));
        helper.setOnClickListener(R.id.item_agent_list_email_agent, new ItemClickListener(this, item, 8));
        helper.setOnClickListener(R.id.item_agent_list_chat_with, new ItemClickListener(this, item, 1));

    }

    @Deprecated
    public void convertAgentPremiumRate(HougardenViewHolder helper, AgentListBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar_atl);
        if (!TextUtils.isEmpty(item.getIcon())) {
            // ImageUrlUtils.ImageUrlFormat is given the raw icon URL and 320 before loading.
            // Without an icon, the default picture is set directly.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getIcon(),320), ivAvatar);
        } else {
            ivAvatar.setImageResource(R.mipmap.pic_default_user_icon);
        }

        helper.setText(R.id.item_agent_list_name, item.getName());
        ImageView ivOfficeIcon = helper.getView(R.id.iv_office_logo_atl);
        if (item.getOffice() != null) {
            helper.setText(R.id.item_agent_list_office, item.getOffice().getName());
        } else {
            helper.setText(R.id.item_agent_list_office, "");
        }
        // The logo view's visibility follows whether the row has an office, and the logo loads
        // only in that case, so getOffice is never dereferenced when null.
        helper.setGone(R.id.iv_office_logo_atl, item.getOffice() != null);
        if(item.getOffice() != null){
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getOffice().getIcon(),320), ivOfficeIcon, MyApplication.getInstance().getDefaultOfficeOptions());
        }

        // Color.parseColor throws on a null or malformed color string. The catch falls back to
        // colorBlue so the row still renders.
        try {
            ivOfficeIcon.setBackgroundColor(Color.parseColor(item.getBg_color()));
        } catch (Exception e) {
            e.printStackTrace();
            ivOfficeIcon.setBackgroundColor(BaseApplication.getResColor(com.obtalor.uikit.R.color.colorBlue));
        }

        String houseValue = "-";
        if (!TextUtils.isEmpty(item.getHouse_num())) {
            houseValue = item.getHouse_num();
        }
        helper.setText(R.id.item_agent_list_total_listings_rate_mid, houseValue);

        String soldValue = "-";
        if (!TextUtils.isEmpty(item.getSold_num())) {
            soldValue = item.getSold_num();
        }
        helper.setText(R.id.item_agency_total_sold, soldValue);


        // Only the mail button gets a listener here, with code 2.
        helper.setOnClickListener(R.id.id_agent_mail_tv, new ItemClickListener(this, item, 2));
        helper.setGone(R.id.id_agent_premium_tag_tv, item.isPremium());
        helper.setBackgroundRes(R.id.id_agent_mail_tv, com.obtalor.uikit.R.drawable.oval_secondary_4);

        // The average score is written only when rate stats exist, and its view is toggled on the
        // same null check.
        if (item.getRate_stat() != null) {
            helper.setText(R.id.rate_avg_value_rate_mid, ArithUtil.keepXDecimal(item.getRate_stat().getAvgScore(), 1));
        }
        helper.setGone(R.id.rate_avg_value_rate_mid, item.getRate_stat() != null);
    }

    /**
     * Binder for type 3 rows. It is the premium layout with call, mail, tag and rating block.
     */
    public void convertAgentPremium(HougardenViewHolder helper, AgentListBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar_atl);
        if (!TextUtils.isEmpty(item.getIcon())) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getIcon(),320), ivAvatar);
        } else {
            ivAvatar.setImageResource(R.mipmap.pic_default_user_icon);
        }

        helper.setText(R.id.item_agent_list_name, item.getName());
        ImageView ivOfficeIcon = helper.getView(R.id.iv_office_logo_atl);
        if (item.getOffice() != null) {
            helper.setText(R.id.item_agent_list_office, item.getOffice().getName());
        } else {
            helper.setText(R.id.item_agent_list_office, "");
        }
        if(item.getOffice() != null){
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getOffice().getIcon(),320), ivOfficeIcon, MyApplication.getInstance().getDefaultOfficeOptions());
        }

        // The colored card around the logo is toggled by the presence of an office, matching the
        // logo load above. Its background still falls back to colorBlue when bg_color fails to
        // parse.
        helper.setGone(R.id.id_premium_container, item.getOffice() != null);
        CardView cvOfficeIcon = helper.getView(R.id.id_premium_container);
        try {
            cvOfficeIcon.setCardBackgroundColor(Color.parseColor(item.getBg_color()));
        } catch (Exception e) {
            e.printStackTrace();
            cvOfficeIcon.setCardBackgroundColor(BaseApplication.getResColor(com.obtalor.uikit.R.color.colorBlue));
        }
        // House and sold counts show "-" when empty.
        helper.setText(R.id.item_agent_list_total_listings_rate_mid, TextUtils.isEmpty(item.getHouse_num()) ? "-" : item.getHouse_num());
        helper.setText(R.id.item_agency_total_sold, TextUtils.isEmpty(item.getSold_num()) ? "-" : item.getSold_num());


        // Numbers of at least 7 characters are cut to their first 7 plus " ...". For example,
        // "0211234567" shows "0211234 ..." and "1234567" shows "1234567 ...". A shorter or empty
        // number shows "Call".
        helper.setText(R.id.id_call_or_enquiry_tv, !TextUtils.isEmpty(item.getPhone_number()) && item.getPhone_number().length() >= 7 ? item.getPhone_number().substring(0, 7) + " ..." : "Call");
        // Code 0 tags the call button and code 3 the mail button.
        helper.setOnClickListener(R.id.id_call_or_enquiry_tv, new ItemClickListener(this, item, 0));
        helper.setOnClickListener(R.id.id_agent_mail_tv, new ItemClickListener(this, item, 3));
        helper.setGone(R.id.id_agent_premium_tag_tv, item.isPremium());
        // Text color, backgrounds and the call icon are set on every bind, so a recycled view
        // always gets the premium styling.
        helper.setTextColor(R.id.id_call_or_enquiry_tv, BaseApplication.getResColor(com.obtalor.uikit.R.color.secondaryColor));
        helper.setBackgroundRes(R.id.id_call_or_enquiry_tv, com.obtalor.uikit.R.drawable.drawable_agent_premium_view);
        helper.setBackgroundRes(R.id.id_agent_mail_tv, com.obtalor.uikit.R.drawable.oval_secondary_4);
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.id_call_or_enquiry_tv, com.obtalor.uikit.R.mipmap.icon_house_agent_call, 0, 0, 0);

        if (item.getRate_stat() != null) {
            helper.setText(R.id.rate_avg_value_rate_mid, ArithUtil.keepXDecimal(item.getRate_stat().getAvgScore(), 1));
            // The count is pluralised by hand: 1 gives "1 review", while 0 or 3 give "0 reviews"
            // and "3 reviews".
            helper.setText(R.id.rate_count_value_rate_mid,  item.getRate_stat().getReviewCount() + " " + (item.getRate_stat().getReviewCount() == 1 ? "review" : "reviews"));
        }

        // The rating block needs rate stats and a hide_raa flag that is not TRUE.
        // Boolean.TRUE.equals treats a null flag as not hidden, so an absent flag still shows
        // ratings.
        helper.setGone(R.id.layout_rate_mid, item.getRate_stat() != null && !Boolean.TRUE.equals(item.getHide_raa()));
    }

    /**
     * Binds an office row with call and email buttons. A missing logo shows the load-failed office
     * picture instead of going through Glide.
     */
    public void convertAgency(BaseViewHolder helper, OfficeListBean item) {
        helper.setText(R.id.item_agency_name, item.getName());
        helper.setText(R.id.item_agency_address, item.getAddress());
        ImageView ivOfficeIcon = helper.getView(R.id.iv_office_logo);
        if(TextUtils.isEmpty(item.getIcon())){
            ivOfficeIcon.setImageResource(R.mipmap.ic_picture_loadfailed_office);
        }else{
            Glide.with(mContext)
                    .load(item.getIcon())
                    .apply(MyApplication.getInstance().getDefaultOfficeOptions())
                    .into(ivOfficeIcon);
        }
        CardView cvOfficeIcon = helper.getView(R.id.id_premium_container);
        try {
            cvOfficeIcon.setCardBackgroundColor(Color.parseColor(item.getBg_color()));
        } catch (Exception e) {
            e.printStackTrace();
            cvOfficeIcon.setCardBackgroundColor(BaseApplication.getResColor(com.obtalor.uikit.R.color.colorBlue));
        }

        helper.setText(R.id.item_agency_total_sold, TextUtils.isEmpty(item.getSold_num()) ? "-" : item.getSold_num());
        helper.setText(R.id.item_agency_total_listings, TextUtils.isEmpty(item.getHouse_num()) ? "-" : item.getHouse_num());

        // When isShowEmail is true the address itself is the button text; otherwise it reads
        // "Email agency".
        helper.setText(R.id.id_agent_mail_tv, item.isShowEmail() ? item.getEmail() : "Email agency" );
        // Same 7-character truncation rule as the premium agent row.
        helper.setText(R.id.id_call_or_enquiry_tv, !TextUtils.isEmpty(item.getPhone_number()) && item.getPhone_number().length() >= 7 ? item.getPhone_number().substring(0, 7) + " ..." : "Call");
        // Each button is toggled by whether its phone number or email is non-empty, independent of
        // the label chosen above.
        helper.setGone(R.id.id_call_or_enquiry_tv, !TextUtils.isEmpty(item.getPhone_number()));
        helper.setGone(R.id.id_agent_mail_tv, !TextUtils.isEmpty(item.getEmail()));

        // Office listeners use codes 1 for call and 2 for email.
        helper.setOnClickListener(R.id.id_call_or_enquiry_tv, new OfficeItemClickListener(this, item, 1));
        helper.setOnClickListener(R.id.id_agent_mail_tv, new OfficeItemClickListener(this, item, 2));

    }

    /**
     * Agency binder used for type 2 rows. It colors the logo view itself rather than a card, and
     * wires only the email button, with code 0.
     */
    public void convertAgencyRate(BaseViewHolder helper, OfficeListBean item) {
        helper.setText(R.id.item_agency_name, item.getName());
        helper.setText(R.id.item_agency_address, item.getAddress());
        ImageView ivOfficeIcon = helper.getView(R.id.iv_office_logo);
        if(TextUtils.isEmpty(item.getIcon())){
            ivOfficeIcon.setImageResource(R.mipmap.ic_picture_loadfailed_office);
        }else{
            Glide.with(mContext)
                    .load(item.getIcon())
                    .apply(MyApplication.getInstance().getDefaultOfficeOptions())
                    .into(ivOfficeIcon);
        }
        try {
            ivOfficeIcon.setBackgroundColor(Color.parseColor(item.getBg_color()));
        } catch (Exception e) {
            e.printStackTrace();
            ivOfficeIcon.setBackgroundColor(BaseApplication.getResColor(com.obtalor.uikit.R.color.colorBlue));
        }

        helper.setText(R.id.item_agency_total_sold, TextUtils.isEmpty(item.getSold_num()) ? "-" : item.getSold_num());
        helper.setText(R.id.item_agency_total_listings, TextUtils.isEmpty(item.getHouse_num()) ? "-" : item.getHouse_num());

        helper.setText(R.id.id_agent_mail_tv, item.isShowEmail() ? item.getEmail() : "Email agency");
        helper.setGone(R.id.id_agent_mail_tv, !TextUtils.isEmpty(item.getEmail()));

        helper.setOnClickListener(R.id.id_agent_mail_tv, new OfficeItemClickListener(this, item, 0));
    }

    public void setSearchType(int searchType) {}

    /**
     * Proceeds only when UserConfig.isLogin, given the login screen class, returns true. Only
     * icon, id, name and user id are copied into the AgentBean for chat.
     */
    public static void chatWithAgent(AgentSearchListAdapter adapter, AgentListBean item){
        if (UserConfig.isLogin(adapter.mContext, LoginActivity.class)) {
            AgentBean agentBean = new AgentBean();
            agentBean.setIcon(item.getIcon());
            agentBean.setId(item.getId());
            agentBean.setName(item.getName());
            agentBean.setUser_id(item.getUser_id());
            // Tablets post code 51 with the bean for whatever subscriber shows chat there. Other
            // devices start AgentChat with the "agent" source.
            if (TabletUtils.isTabletDevice(adapter.mContext)) {
                MessageEvent<AgentBean> messageEvent = new MessageEvent<>();
                messageEvent.setCode(51);
                messageEvent.setData(agentBean);
                EventBus.getDefault().post(messageEvent);

            } else {
                AgentChat.start(adapter.mContext, "agent", null, agentBean);
            }
        }
    }

    /**
     * Same steps and event code 51 as chatWithAgent.
     */
    public static void openAgentChat(AgentSearchListAdapter adapter, AgentListBean item){
        if (UserConfig.isLogin(adapter.mContext, LoginActivity.class)) {
            AgentBean agentBean = new AgentBean();
            agentBean.setIcon(item.getIcon());
            agentBean.setId(item.getId());
            agentBean.setName(item.getName());
            agentBean.setUser_id(item.getUser_id());
            if (TabletUtils.isTabletDevice(adapter.mContext)) {
                MessageEvent<AgentBean> messageEvent = new MessageEvent<>();
                messageEvent.setCode(51);
                messageEvent.setData(agentBean);
                EventBus.getDefault().post(messageEvent);

            } else {
                AgentChat.start(adapter.mContext, "agent", null, agentBean);
            }
        }
    }

    /**
     * Dials the agent's number, then reports the call through AgentApi.agentCall with 0 and the
     * agent id. dialAndRecordAgent does the same.
     */
    public static void callAndRecordAgent(AgentSearchListAdapter adapter, AgentListBean item){
        CallUtils.call(adapter.mContext, item.getPhone_number());
        AgentApi.agentCall(0, item.getId(), null);
    }

    public static void dialAndRecordAgent(AgentSearchListAdapter adapter, AgentListBean item){
        CallUtils.call(adapter.mContext, item.getPhone_number());
        AgentApi.agentCall(0, item.getId(), null);
    }

    /**
     * Dials without reporting the call.
     */
    public static void callAgentOnly(AgentSearchListAdapter adapter, AgentListBean item){
        CallUtils.call(adapter.mContext, item.getPhone_number());
    }

    /**
     * No login check here, unlike chat. The bean also carries office logo, font color and
     * background color, with an empty logo string when there is no office.
     */
    public static void sendAgentEnquiry(AgentSearchListAdapter adapter, AgentListBean item){
        AgentBean agentBean = new AgentBean();
        agentBean.setIcon(item.getIcon());
        agentBean.setId(item.getId());
        agentBean.setName(item.getName());
        agentBean.setOfficeIcon(item.getOffice() == null ? "" : item.getOffice().getIcon());
        agentBean.setFont_color(item.getFont_color());
        agentBean.setBg_color(item.getBg_color());
        // Tablets post event code 43. Phones open MailAgent with the agent id passed both as the
        // first and the last argument.
        if (TabletUtils.isTabletDevice(adapter.mContext)) {
            MessageEvent<AgentBean> messageEvent = new MessageEvent<>();
            messageEvent.setCode(43);
            messageEvent.setData(agentBean);
            EventBus.getDefault().post(messageEvent);

        } else {
            MailAgent.start(adapter.mContext, item.getId(), "agent", null, null, agentBean, null, item.getId());
        }
    }

    public static void openAgentEnquiry(AgentSearchListAdapter adapter, AgentListBean item){
        AgentBean agentBean = new AgentBean();
        agentBean.setIcon(item.getIcon());
        agentBean.setId(item.getId());
        agentBean.setName(item.getName());
        agentBean.setOfficeIcon(item.getOffice() == null ? "" : item.getOffice().getIcon());
        agentBean.setFont_color(item.getFont_color());
        agentBean.setBg_color(item.getBg_color());
        if (TabletUtils.isTabletDevice(adapter.mContext)) {
            MessageEvent<AgentBean> messageEvent = new MessageEvent<>();
            messageEvent.setCode(43);
            messageEvent.setData(agentBean);
            EventBus.getDefault().post(messageEvent);

        } else {
            MailAgent.start(adapter.mContext, item.getId(), "agent", null, null, agentBean, null, item.getId());
        }
    }

    /**
     * Same bean as sendAgentEnquiry, but tablets post event code 49. sendAgentMailFromGrid does
     * the same.
     */
    public static void sendAgentMailFromList(AgentSearchListAdapter adapter, AgentListBean item){
        AgentBean agentBean = new AgentBean();
        agentBean.setIcon(item.getIcon());
        agentBean.setId(item.getId());
        agentBean.setName(item.getName());
        agentBean.setOfficeIcon(item.getOffice() == null ? "" : item.getOffice().getIcon());
        agentBean.setFont_color(item.getFont_color());
        agentBean.setBg_color(item.getBg_color());
        if (TabletUtils.isTabletDevice(adapter.mContext)) {
            MessageEvent<AgentBean> messageEvent = new MessageEvent<>();
            messageEvent.setCode(49);
            messageEvent.setData(agentBean);
            EventBus.getDefault().post(messageEvent);

        } else {
            MailAgent.start(adapter.mContext, item.getId(), "agent", null, null, agentBean, null, item.getId());
        }
    }

    public static void sendAgentMailFromGrid(AgentSearchListAdapter adapter, AgentListBean item){
        AgentBean agentBean = new AgentBean();
        agentBean.setIcon(item.getIcon());
        agentBean.setId(item.getId());
        agentBean.setName(item.getName());
        agentBean.setOfficeIcon(item.getOffice() == null ? "" : item.getOffice().getIcon());
        agentBean.setFont_color(item.getFont_color());
        agentBean.setBg_color(item.getBg_color());
        if (TabletUtils.isTabletDevice(adapter.mContext)) {
            MessageEvent<AgentBean> messageEvent = new MessageEvent<>();
            messageEvent.setCode(49);
            messageEvent.setData(agentBean);
            EventBus.getDefault().post(messageEvent);

        } else {
            MailAgent.start(adapter.mContext, item.getId(), "agent", null, null, agentBean, null, item.getId());
        }
    }

    /**
     * Dials the office's phone number; unlike callAndRecordAgent, nothing is reported.
     */
    public static void callOffice(AgentSearchListAdapter adapter, OfficeListBean item){
        CallUtils.call(adapter.mContext, item.getPhone_number());
    }


}
