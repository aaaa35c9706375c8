/*
 * Binds each enquiry spec option to a text row whose text colour and left check icon follow the
 * option's selected flag: green with the selected icon when chosen, grey with the unselected icon
 * otherwise. The class is marked deprecated.
 */
package com.obtalor.oneroof.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.EnquirySpecBean;
import com.obtalor.uikit.R;

import java.util.List;

@Deprecated
public class EnquirySpecAdapter extends BaseQuickAdapter {

    public EnquirySpecAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        EnquirySpecBean bean = (EnquirySpecBean) item;
        TextView textView = helper.getView(R.id.txt_title);
        textView.setText(bean.getLabel());
        if (bean.isSelect()) {
            textView.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
            // Only the left drawable slot is set; the zeros clear the top, right and bottom slots.
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_more_yes, 0, 0, 0);
        } else {
            textView.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_select_more_no, 0, 0, 0);
        }
    }
}
