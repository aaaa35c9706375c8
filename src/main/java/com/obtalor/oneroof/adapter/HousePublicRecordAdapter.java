/*
 * Binds label and value rows from public record data, rendering each value as HTML.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseRecordsDataBean;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * @description 该类已弃用
 */
 @Deprecated
public class HousePublicRecordAdapter extends BaseQuickAdapter<HouseRecordsDataBean, BaseViewHolder> {


    public HousePublicRecordAdapter(@Nullable List<HouseRecordsDataBean> data) {
        super(R.layout.house_public_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseRecordsDataBean item) {
        helper.setText(R.id.tvKey, item.getLabel());
        // Newlines become <br/> because HTML rendering collapses plain newlines; the value must be
        // non-null for replaceAll to run.
        helper.setText(R.id.tvValue, Html.fromHtml(item.getValue().replaceAll("\n","<br/>")));
    }
}
