/*
 * Binds each saved-search row from a SavedSearchBean into several lines of text: a title, a joined
 * list of locations, a type summary with optional price, category, description and land area, a
 * price line, a count of new properties and the email-alert setting. All text is built in three
 * shared StringBuilders that are reset before each use. Taps on the count and the title are
 * registered as child clicks for the hosting screen to handle. setEdit rebinds every row to show
 * or hide a select marker.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.SavedSearchBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.uikit.R;

import java.util.Arrays;
import java.util.List;

/**
 * 已存搜索列表
 */

public class SavedSearchAdapter extends BaseQuickAdapter<SavedSearchBean, BaseViewHolder> {

    private StringBuilder alertBuilder = new StringBuilder();
    private StringBuilder typeBuilder = new StringBuilder();
    private StringBuilder locationBuilder = new StringBuilder();

    public SavedSearchAdapter(@Nullable List<SavedSearchBean> data) {
        super(R.layout.item_saved_search, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, SavedSearchBean item) {
        // When there is a suburb label, its comma-separated parts go to SuburbUtils as a list to
        // build the title; otherwise the saved search name is used.
        if (!TextUtils.isEmpty(item.getSuburb_label())) {
            helper.setText(R.id.item_saved_search_title_txt, SuburbUtils.getTitleFormString(Arrays.asList(item.getSuburb_label().split(","))));
        } else {
            helper.setText(R.id.item_saved_search_title_txt, item.getName());
        }
        locationBuilder.setLength(0);
        // Takes the first comma-separated part of each non-empty location label and joins them
        // with ", "; for example, labels "A,B" and "C" give "A, C". getLocations() must be
        // non-null here.
        for (SuburbBean suburbBean : item.getLocations()) {
            if (TextUtils.isEmpty(suburbBean.getLabel())) {
                continue;
            }
            String[] labels = suburbBean.getLabel().split(",");
            // split never returns null. An array of length 0 occurs for a label made only of
            // commas, such as ",,", and that label is skipped.
            if (labels == null || labels.length == 0) {
                continue;
            }
            if (locationBuilder.length() == 0) {
                locationBuilder.append(labels[0]);
            } else {
                locationBuilder.append(", ");
                locationBuilder.append(labels[0]);
            }
        }
        // The surrounding-suburbs suffix is added only when at least one location was written and
        // surrounding is "1" or "true".
        if (locationBuilder.length() != 0 && (TextUtils.equals(item.getSurrounding(), "1") || TextUtils.equals(item.getSurrounding(), "true"))) {
            locationBuilder.append(" and surrounding suburbs.");
        }
        helper.setText(R.id.item_saved_search_location_txt, locationBuilder);
        // 有文字显示，无文字不显示
        helper.setGone(R.id.item_saved_search_location_txt, !TextUtils.isEmpty(locationBuilder));


        typeBuilder.setLength(0);
        // 类型・文字（n1-住宅销售 ； n2-商业销售 ； n3-商业农场 ； n4-业务转让 ；n5-租赁住宅 ； n6-商业租赁 ）
        if (!TextUtils.isEmpty(item.getType_label())) {
            // A non-empty type label takes priority over the type_id mapping. Type_id "1" becomes
            // new homes or buy depending on isIs_project, and "5" or "5,-1" both mean residential
            // rent. Any id that does not match, including null, falls back to the unknown string.
            typeBuilder.append(item.getType_label());
        } else if (TextUtils.equals(item.getType_id(), "1")) {
            if (item.isIs_project()) {
                typeBuilder.append(BaseApplication.getResString(R.string.main_profile_new_homes));
            } else {
                typeBuilder.append(BaseApplication.getResString(R.string.main_search_buy));
            }
        } else if (TextUtils.equals(item.getType_id(), "5") || TextUtils.equals(item.getType_id(), "5,-1")) {
            typeBuilder.append("Residential for rent");
        } else if (TextUtils.equals(item.getType_id(), "-99")) {// 已售
            typeBuilder.append(BaseApplication.getResString(R.string.main_search_sold));
        } else if (TextUtils.equals(item.getType_id(), "3")) {// Farm
            typeBuilder.append(BaseApplication.getResString(R.string.main_home_farm));
        } else if (TextUtils.equals(item.getType_id(), "2")) {// 商业销售
            typeBuilder.append("Commercial for Sale");
        } else if (TextUtils.equals(item.getType_id(), "6")) {// 商业租赁
            typeBuilder.append("Commercial for Lease");
        } else if (TextUtils.equals(item.getType_id(), "4")) {// 业务转让
            typeBuilder.append("Businesses for Sale");
        } else {
            typeBuilder.append(BaseApplication.getResString(R.string.unknown));
        }
        // 价格文字
        if (!TextUtils.isEmpty(item.getPrice_content())) {
            // Each optional part is added after a "  |  " separator; for example, label "Buy",
            // price "P" and land area "600" give "Buy  |  P  |  600m²".
            typeBuilder.append("  |  ");
            typeBuilder.append(item.getPrice_content());
        }
        // 房型文字
        if (!TextUtils.isEmpty(item.getCategory_content())) {
            typeBuilder.append("  |  ");
            typeBuilder.append(item.getCategory_content());
        }
        // 说明文字
        if (!TextUtils.isEmpty(item.getDescription())) {
            typeBuilder.append("  |  ");
            typeBuilder.append(item.getDescription());
        }
        // 地块面积文字
        if (!TextUtils.isEmpty(item.getLand_area())) {
            typeBuilder.append("  |  ");
            typeBuilder.append(item.getLand_area());
            typeBuilder.append("m²");
        }

        helper.setText(R.id.item_saved_search_type_txt, typeBuilder);


        // 商业的时候，不显示价格
        if (TextUtils.equals(item.getType_id(), "2")
                || TextUtils.equals(item.getType_id(), "6")
                || TextUtils.equals(item.getType_id(), "4")) {
            // Type ids "2", "6" and "4" hide the price line; all other types show
            // HouseSpannable.getHouseListTitleAny with an empty prefix.
            helper.setGone(R.id.item_saved_search_price_txt, false);
        } else {
            helper.setGone(R.id.item_saved_search_price_txt, true);
            helper.setText(R.id.item_saved_search_price_txt, HouseSpannable.getHouseListTitleAny("", item));
        }
        // 提示 新房源 文字
        alertBuilder.setLength(0);
        // Example: a num of 3 gives "3 " followed by the new-properties string.
        alertBuilder.append(item.getNum());
        alertBuilder.append(" ");
        alertBuilder.append(BaseApplication.getResString(R.string.main_saved_search_new_properties));
        helper.setText(R.id.item_saved_search_result_txt, alertBuilder);
        // 提示 邮件 文字
        alertBuilder.setLength(0);
        alertBuilder.append(BaseApplication.getResString(R.string.house_list_save_receive_email));
        alertBuilder.append(":");
        alertBuilder.append(" ");
        // 周订阅
        if (TextUtils.equals(item.getEmail_alert(), "2")) {
            // Email_alert "2" shows "Weekly", "1" shows the yes string, and any other value,
            // including null, shows the no string.
            alertBuilder.append("Weekly");
        } else if (TextUtils.equals(item.getEmail_alert(), "1")) {
            alertBuilder.append(BaseApplication.getResString(R.string.house_list_save_receive_email_yes));
        } else {
            alertBuilder.append(BaseApplication.getResString(R.string.house_list_save_receive_email_no));
        }
        helper.setText(R.id.item_saved_search_result_email_txt, alertBuilder);
        // 查看
        helper.addOnClickListener(R.id.item_saved_search_result_txt);
        helper.addOnClickListener(R.id.item_saved_search_title_txt);

        // The marker shows only in edit mode; setEdit below rebinds every row so this line runs
        // again.
        helper.setGone(R.id.item_saved_search_select_img, isEdit());
        helper.setImageResource(R.id.item_saved_search_select_img, item.isSelect() ? R.mipmap.icon_select_more_yes : R.mipmap.icon_select_more_no);
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    private boolean edit = false;

}
