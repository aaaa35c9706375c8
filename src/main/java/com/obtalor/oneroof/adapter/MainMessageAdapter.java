/*
 * Binds message rows of four view types for a RecyclerView. Every row first gets the fields common
 * to all types: a selection icon driven by the edit flag and item.isSelect(), a read or unread
 * colour, the sent time, the subject, a highlighted preview and a type label chosen from the
 * activity code. Type 1 rows then also get a cover image, a house summary and the first agent,
 * type 3 rows only the cover image, and types 0 and 2 nothing more. setEdit toggles the edit flag
 * and rebinds all rows.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.AgentBean;
import com.obtalor.baseutils.bean.MessageBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * Main Message Adapter
 */
public class MainMessageAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * Types 0, 2, 1 and 3 map to the recommend, auction, saved search and new layouts; the view
     * type comes from each bean's item type.
     */
    public MainMessageAdapter(List<MessageBean> data) {
        super(data);
        addItemType(0, R.layout.a_item_main_message_recommend);
        addItemType(2, R.layout.a_item_main_message_auction);
        addItemType(1, R.layout.a_item_main_message_saved_search);
        addItemType(3, R.layout.a_item_main_message_new);
    }

    /**
     * Pattern used for getSent_at: 12-hour time with marker, then weekday, day, month and year.
     */
    private String dateFormat = "hh:mmaa EEE dd MMM yyyy";

    @Override
    protected void convert(final BaseViewHolder holder, final MessageBean item) {
        // setGone(id, true) shows the selection icon; false removes it with GONE outside edit
        // mode.
        if (isEdit()) {
            holder.setGone(R.id.iv_message_item_select, true);
        } else {
            holder.setGone(R.id.iv_message_item_select, false);
        }

        if (item.isSelect()) {
            holder.setImageResource(R.id.iv_message_item_select, com.obtalor.uikit.R.mipmap.icon_select_more_yes);
        } else {
            holder.setImageResource(R.id.iv_message_item_select, com.obtalor.uikit.R.mipmap.icon_select_more_no);
        }

        // The read flag only picks the status text colour: gray when read, the secondary colour
        // when unread.
        if (item.is_read()) {
            // 已经阅读
            holder.setTextColor(R.id.main_message_status_text, BaseApplication.getResColor(com.obtalor.uikit.R.color.colorGraySmall));
        } else {
            // 尚未阅读
            holder.setTextColor(R.id.main_message_status_text, BaseApplication.getResColor(com.obtalor.uikit.R.color.secondaryColor));
        }
        holder.setText(R.id.tv_message_main_time, DateUtils.getRuleTime(item.getSent_at(), dateFormat));
        holder.setText(R.id.tv_message_main_title, item.getSubject());
        // Each <mark> becomes UserConfig.FONT_BLACK and each </mark> a closing font tag before
        // Html.fromHtml renders it, e.g. "a <mark>b</mark>" becomes "a " + FONT_BLACK +
        // "b</font>"; getDisplay_message must be non-null for replaceAll.
        holder.setText(R.id.tv_message_simple_title, Html.fromHtml(item.getDisplay_message()
                .replaceAll("<mark>", UserConfig.FONT_BLACK)
                .replaceAll("</mark>", "</font>")));
        // A switch on a String needs a non-null getActivity(); any code not listed gets the
        // recommend label, whatever the position of default, and codes "4" and "5" share the open
        // home label.
        switch (item.getActivity()) {
            case "2":
                // 保存的搜索
                holder.setText(R.id.tv_message_main_type, BaseApplication.getResString(com.obtalor.uikit.R.string.main_message_type_saved_search));
                break;
            default:
                // 推荐
                holder.setText(R.id.tv_message_main_type, BaseApplication.getResString(com.obtalor.uikit.R.string.main_message_type_recommend));
                break;
            case "1":
                // 保存的房源
                holder.setText(R.id.tv_message_main_type, BaseApplication.getResString(com.obtalor.uikit.R.string.main_message_type_saved_property));
                break;
            case "4":
            case "5":
                holder.setText(R.id.tv_message_main_type, BaseApplication.getResString(com.obtalor.uikit.R.string.main_message_type_open_home));
                break;
            case "6":
                holder.setText(R.id.tv_message_main_type, BaseApplication.getResString(com.obtalor.uikit.R.string.main_message_type_auction));
                break;
            case "9":
                // newly listed
                holder.setText(R.id.tv_message_main_type, BaseApplication.getResString(com.obtalor.uikit.R.string.main_message_type_new));
                break;
        }

        ImageView imageView;
        switch (holder.getItemViewType()) {
            case 1:
                imageView = holder.getView(R.id.iv_features_img);
                // An empty cover hands the load-failed picture to AppHelpers.loadImage; otherwise
                // the URL from ImageUrlFormat with 200 is loaded through Glide.
                if (TextUtils.isEmpty(item.getCover_img())) {
                    com.google.firebase.AppHelpers.loadImage(com.obtalor.uikit.R.mipmap.ic_picture_loadfailed, Glide.with(mContext), imageView);
                } else {
                    Glide.with(mContext)
                            .load(ImageUrlUtils.ImageUrlFormat(item.getCover_img(), 200))
                            .into(imageView);
                }

                // The house body is GONE without a house; with one it is shown with the street and
                // the room summary.
                if (item.getHouse() == null) {
                    holder.setGone(R.id.ll_main_message_house_body, false);
                } else {
                    holder.setGone(R.id.ll_main_message_house_body, true);
                    holder.setText(R.id.tv_message_main_house_address, item.getHouse().getStreet());

                    holder.setText(R.id.tv_message_main_house_status, HouseSpannable.getHouseListTitle(item.getHouse().getBedrooms(), item.getHouse().getBathrooms(), item.getHouse().getCarspaces()));
                }

                // The checks run in order so each getter is reached only after the previous value
                // is known non-null; setVisible(false) makes the agent layout INVISIBLE, keeping
                // its space.
                if (item.getHouse() == null || item.getHouse().getAgents() == null || item.getHouse().getAgents().isEmpty() || item.getHouse().getAgents().get(0) == null) {
                    holder.setVisible(R.id.main_message_agent_layout, false);
                } else {
                    holder.setVisible(R.id.main_message_agent_layout, true);
                    // 经纪人头像展示
                    final AgentBean agent = item.getHouse().getAgents().get(0);
                    final ImageView iv_avatar = holder.getView(R.id.iv_message_main_agent_avatar);
                    // Without an icon the loading avatar is set directly; otherwise Glide applies
                    // the circle options from BaseApplication.
                    if (TextUtils.isEmpty(agent.getIcon())) {
                        iv_avatar.setImageResource(com.obtalor.uikit.R.mipmap.ic_picture_loading_avatar);
                    } else {
                        Glide.with(mContext)
                                .load(ImageUrlUtils.ImageUrlFormat(agent.getIcon(), 200))
                                .apply(BaseApplication.getInstance().getDefaultCircleOptions())
                                .into(iv_avatar);
                    }

                    // Writes "" back to the bean for a null or empty name, since String.replace
                    // below throws on a null replacement.
                    if (TextUtils.isEmpty(agent.getName())) {
                        agent.setName("");
                    }
                    // type_id "-99" selects the "sold by" string with {value} replaced by the
                    // agent name; any other type shows the name alone.
                    if (TextUtils.equals(item.getHouse().getType_id(), "-99")) {
                        // 经纪人信息显示
                        holder.setText(R.id.tv_message_main_agent_name, BaseApplication.getResString(com.obtalor.uikit.R.string.main_message_sold_by).replace("{value}", agent.getName()));
                    } else {
                        holder.setText(R.id.tv_message_main_agent_name, agent.getName());
                    }
                }
                break;
            // Type 3 binds only the cover image, with the same fallback as type 1.
            case 3:
                imageView = holder.getView(R.id.iv_features_img);
                if (TextUtils.isEmpty(item.getCover_img())) {
                    com.google.firebase.AppHelpers.loadImage(com.obtalor.uikit.R.mipmap.ic_picture_loadfailed, Glide.with(mContext), imageView);
                } else {
                    Glide.with(mContext)
                            .load(ImageUrlUtils.ImageUrlFormat(item.getCover_img(), 200))
                            .into(imageView);
                }
                break;
            default:
                break;
        }
    }

    private boolean edit = false;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // notifyDataSetChanged rebinds every row so the selection icons follow the new flag.
        notifyDataSetChanged();
    }
}
