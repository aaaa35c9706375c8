/*
 * Binds each email enquiry record to a list row: the sent date, the body, a dash-prefixed list of
 * enquiry spec labels and a sent or failed icon. When the enquiry has a house, the row also shows
 * a house card with up to two agent cards. Tapping the house card opens the house detail screen.
 * The root view and both agent phone views are registered as child clicks, for whoever owns the
 * adapter to handle. An edit mode flag, switched through setEdit, decides whether each row shows
 * its selection checkbox, and the checkbox image follows the item's own select state.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.EmailEnquiryBean;
import com.obtalor.baseutils.bean.EnquirySpecBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.uikit.R;

import java.util.List;

public class EmailEnquiryAdapter extends BaseQuickAdapter {
    // 管理编辑模式
    private boolean editMode = false;

    public EmailEnquiryAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * Reused across every bind and emptied at the start of convert, so labels from a row bound
     * earlier never carry over.
     */
    private StringBuilder specText = new StringBuilder();

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        // Every item must be an EmailEnquiryBean; any other type fails this cast.
        EmailEnquiryBean bean = (EmailEnquiryBean) item;

        helper.setText(R.id.txt_date, DateUtils.getRuleTime(bean.getSent_at(), "dd MMM yyyy EEE"));
        helper.setText(R.id.txt_content, bean.getBody());

        specText.setLength(0);

        // A null spec list leaves the text empty. Otherwise each label gets a leading dash, with
        // newlines between labels: labels Price and Viewing give "-Price\n-Viewing".
        if (bean.getEnquiry_spec() != null) {
            for (EnquirySpecBean spec : bean.getEnquiry_spec()) {
                if (specText.length() == 0) { // 首次填充
                    specText.append("-").append(spec.getLabel());
                } else {
                    specText.append("\n").append("-").append(spec.getLabel());
                }
            }
        }

        helper.setText(R.id.txt_spec, specText.toString());

        if (bean.isSent_status()) {
            helper.setImageResource(R.id.icon_state, R.mipmap.icon_enquiry_succ);
        } else {
            helper.setImageResource(R.id.icon_state, R.mipmap.icon_enquiry_fail);
        }

        // 注册根布局点击事件
        helper.addOnClickListener(R.id.con);
        // A new listener is built on each bind, so it holds the house of the row now shown; its
        // null check makes taps do nothing when there is no house.
        helper.setOnClickListener(R.id.con_house, new houseClickListener(bean.getHouse()));

        if (bean.getHouse() != null) {
            // setGone with true makes the view visible and with false makes it gone, so this and
            // the agent blocks below show or collapse sections without leaving gaps.
            helper.setGone(R.id.con_house, true);
            helper.setText(R.id.txt_house_spec, bean.getHouse().getTeaser());
            helper.setText(R.id.txt_house_street, bean.getHouse().getStreet());
            helper.setText(R.id.txt_house_title, HouseSpannable.getHouseListTitle(bean.getHouse().getBedrooms(), bean.getHouse().getBathrooms(), bean.getHouse().getCarspaces()));
            ImageView imageView = helper.getView(R.id.icon_main);
            if (bean.getHouse().getImages() != null && bean.getHouse().getImages().size() > 0) {
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(bean.getHouse().getImages().get(0), 200)).into(imageView);
            } else {
                Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(imageView);
            }

            // Agent cards are settled in steps. No agents hides the first card and its divider. A
            // null list or exactly one agent hides the second. The later blocks show the first
            // card for one or more agents and the second for two or more.
            if (bean.getHouse().getAgents() == null || bean.getHouse().getAgents().size() == 0) {
                helper.setGone(R.id.con_agents, false);
                helper.setGone(R.id.line, false);
            }

            if (bean.getHouse().getAgents() == null || bean.getHouse().getAgents().size() == 1) {
                helper.setGone(R.id.con_agent_two, false);
                helper.setGone(R.id.line2, false);
            }

            if (bean.getHouse().getAgents() != null && bean.getHouse().getAgents().size() >= 1) {
                helper.setGone(R.id.con_agents, true);
                helper.setGone(R.id.line, true);
                ImageView icon = helper.getView(R.id.img_agent);
                Glide.with(mContext).load(bean.getHouse().getAgents().get(0).getIcon()).into(icon);
                helper.setText(R.id.txt_agent_name, bean.getHouse().getAgents().get(0).getName());
                helper.setText(R.id.txt_agent_email, bean.getHouse().getAgents().get(0).getEmail());
                if (TextUtils.isEmpty(bean.getHouse().getAgents().get(0).getPhone_number())) {
                    // INVISIBLE keeps the phone view's space, so the card keeps its layout when
                    // the agent has no number.
                    helper.getView(R.id.txt_agent_phone).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.txt_agent_phone).setVisibility(View.VISIBLE);
                }
            }

            if (bean.getHouse().getAgents() != null && bean.getHouse().getAgents().size() >= 2) {
                helper.setGone(R.id.con_agent_two, true);
                helper.setGone(R.id.line2, true);
                ImageView icon = helper.getView(R.id.img_agent_two);
                Glide.with(mContext).load(bean.getHouse().getAgents().get(1).getIcon()).into(icon);
                helper.setText(R.id.txt_agent_two_name, bean.getHouse().getAgents().get(1).getName());
                helper.setText(R.id.txt_agent_two_email, bean.getHouse().getAgents().get(1).getEmail());
                if (TextUtils.isEmpty(bean.getHouse().getAgents().get(1).getPhone_number())) {
                    helper.getView(R.id.txt_agent_two_phone).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.txt_agent_two_phone).setVisibility(View.VISIBLE);
                }
            }

        } else { // 不存在房源，缺省整个房源布局
            helper.setGone(R.id.con_house, false);
            helper.setGone(R.id.con_agents, false);
            helper.setGone(R.id.line, false);
            helper.setGone(R.id.con_agent_two, false);
            helper.setGone(R.id.line2, false);
        }

        // 在经纪人View上注册点击事件
        helper.addOnClickListener(R.id.txt_agent_phone);
        // Both phone views are registered on every bind, even when hidden, so the item child click
        // callback receives taps on whichever one is visible.
        helper.addOnClickListener(R.id.txt_agent_two_phone);

        // 处理编辑模式选中框
        if (isEdit()) {
            helper.setGone(R.id.checkbox, true);
        } else {
            helper.setGone(R.id.checkbox, false);
        }
        // The checkbox image is set whether or not edit mode is on, so it is already correct when
        // the checkbox is shown.
        if (bean.isSelect()) {
            helper.setImageResource(R.id.checkbox, R.mipmap.icon_select_more_yes);
        } else {
            helper.setImageResource(R.id.checkbox, R.mipmap.icon_select_more_no);
        }
    }

    public boolean isEdit() {
        return editMode;
    }

    /**
     * Rebinds every row through notifyDataSetChanged, because checkbox visibility is applied only
     * inside convert.
     */
    public void setEdit(boolean edit) {
        this.editMode = edit;
        this.notifyDataSetChanged();
    }

    private class houseClickListener implements View.OnClickListener {
        private HouseListBean house;

        public houseClickListener(HouseListBean house) {
            this.house = house;
        }

        @Override
        public void onClick(View v) {
            if (house == null) return;
            // Passes the id, type id and property id along with the whole house bean, and null as
            // the last argument.
            HouseDetails.start(mContext, house.getId(), house.getType_id(), house.getProperty_id(), house, null);
        }
    }

}
