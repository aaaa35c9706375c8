/*
 * Binds filter detail options, each row showing a label, a count and a right-hand selection icon.
 * A commercial flag switches the selected icon to its commercial variant.
 */
package com.obtalor.oneroof.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseFilterDetailsBean;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseFilterDetailsAdapter extends BaseQuickAdapter {

    /**
     * Defaults to false, so selected rows use the standard icon until isCommercial(true) is
     * called.
     */
    private boolean commercial = false;

    public HouseFilterDetailsAdapter(List data) {
        super(R.layout.item_filter_details, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        HouseFilterDetailsBean bean = (HouseFilterDetailsBean) item;
        helper.setText(R.id.txt_title, bean.getLabel());
        TextView textView = helper.getView(R.id.txt_num);
        if (bean.isSelected()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, commercial ? R.mipmap.icon_select_more_yes_commercial : R.mipmap.icon_select_more_yes, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_select_more_no, 0);
        }
        textView.setText(String.valueOf(bean.getNum()));
    }

    /**
     * Rebinds every row after changing the flag, because the icon is chosen only inside convert.
     */
    public void isCommercial(boolean commercial) {
        this.commercial = commercial;
        notifyDataSetChanged();
    }
}
