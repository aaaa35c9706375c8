/*
 * Shows home-page search results as a mixed list of section titles and suburb and house entries.
 * Each HomePageSearchBean's view type picks its layout and binding. Suburb and house labels come
 * with <mark> tags; these are turned into a green font tag and rendered as HTML. Suburb rows also
 * show a remove icon or an add icon, depending on whether the suburb's plain label is in the list
 * passed to notify. Both notify and isCommercial redraw the whole list.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HomePageSearchBean;
import com.obtalor.baseutils.bean.HomePageSearchHouseBean;
import com.obtalor.baseutils.bean.HomePageSearchSuburbBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

public class SearchSuburbAdapter extends BaseMultiItemQuickAdapter<HomePageSearchBean, BaseViewHolder> {

    /**
     * Registers three view types by number. convert switches on these same numbers, so a new type
     * needs an entry here and a case there.
     */
    public SearchSuburbAdapter(List<HomePageSearchBean> data) {
        super(data);
        addItemType(1, R.layout.item_search_suburb_title);
        addItemType(2, R.layout.item_search_suburb_house);
        addItemType(3, R.layout.item_search_suburb);
    }

    /**
     * Select suburb
     */
    private List<String> selectedLabels;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up on the next redraw.
     */
    public void notify(List<String> labels) {
        selectedLabels = labels;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageSearchBean item) {
        // Each case casts getData() to the bean type for that view type; an item whose data has
        // another type would throw ClassCastException.
        switch (helper.getItemViewType()) {
            case 1:  //Title
                helper.setText(R.id.item_search_suburb_title_text, item.getTitle());
                break;
            case 2: //Suburb
                convertSuburb(helper, (HomePageSearchSuburbBean) item.getData());
                break;
            case 3: //HOUSE
                convertHouse(helper, (HomePageSearchHouseBean) item.getData());
                break;
            default:
                break;
        }
    }

    /**
     * Returns early on a null bean or an empty label, which leaves a recycled row with its
     * previous text and icon.
     */
    public void convertSuburb(BaseViewHolder helper, HomePageSearchSuburbBean item) {
        if (item == null || TextUtils.isEmpty(item.getLabel())) {
            return;
        }
        helper.setText(R.id.text_suburb, Html.fromHtml(item.getLabel().replaceAll("<mark>", UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>")));
        /**
         * Select suburb
         */
        if (selectedLabels != null && selectedLabels.contains(item.getPure_label())) { //Already exist
            helper.setImageResource(R.id.image_add_del, R.mipmap.icon_suburb_del);
        } else {
            helper.setImageResource(R.id.image_add_del, R.mipmap.icon_suburb_add);
        }
    }

    /**
     * The background is reset to white on every bind. A null bean or an empty label returns before
     * any view is touched.
     */
    public void convertHouse(BaseViewHolder helper, HomePageSearchHouseBean item) {
        if (item == null || TextUtils.isEmpty(item.getLabel())) {
            return;
        }
        helper.setText(R.id.text_search_house,
                Html.fromHtml(item.getLabel().replaceAll("<mark>", UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>")));
        helper.setBackgroundRes(R.id.text_search_house,R.color.colorWhite);
    }


    public void isCommercial(boolean isCommercial) {
        notifyDataSetChanged();
    }
}
