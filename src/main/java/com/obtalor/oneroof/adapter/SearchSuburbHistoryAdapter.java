/*
 * Lists suburbs from the search history database, each with its highlighted label and an add or
 * remove icon. The selected labels passed to notify decide which icon a row shows. The commercial
 * flag switches the highlight colour and the add icon to their commercial versions. Both setters
 * redraw all rows.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.db.AreaHistoryDb;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

public class SearchSuburbHistoryAdapter extends BaseQuickAdapter<AreaHistoryDb, BaseViewHolder> {
    public SearchSuburbHistoryAdapter(List<AreaHistoryDb> data) {
        super(R.layout.item_search_suburb_house, data);
    }

    private List<String> selectedLabels;

    public void notify(List<String> labels) {
        selectedLabels = labels;
        notifyDataSetChanged();
    }

    /**
     * Read only while binding rows; isCommercial changes it and redraws the list, so rows never
     * mix the two styles.
     */
    private boolean commercial = false;

    @Override
    protected void convert(BaseViewHolder helper, AreaHistoryDb item) {
        // An <mark> section of the label becomes a font tag in the colour set by the flag, and is
        // closed by "</font>". A null label would throw here.
        helper.setText(R.id.text_suburb, Html.fromHtml(item.getLabel().replaceAll("<mark>", commercial ? UserConfig.FONT_COMMERCIAL : UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>")));
        // The raw stored label, tags included, is compared with the selected list.
        if (selectedLabels != null && selectedLabels.contains(item.getLabel())) {
            helper.setImageResource(R.id.image_add_del, R.mipmap.icon_suburb_del);
        } else {
            helper.setImageResource(R.id.image_add_del, commercial ? R.mipmap.icon_suburb_add_commercial : R.mipmap.icon_suburb_add);
        }
    }

    public void isCommercial(boolean commercial) {
        this.commercial = commercial;
        notifyDataSetChanged();
    }
}
