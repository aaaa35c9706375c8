/*
 * Binds each filter category row: the category label as title, a hint made of the select string, a
 * space and the lowercased label, and a comma-separated summary of the selected child options with
 * their counts. A commercial flag picks the summary colour, and changing it redraws every row.
 */
package com.obtalor.oneroof.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseFilterDetailsBean;
import com.obtalor.baseutils.bean.HouseListFilterBean;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseListFilterAdapter extends BaseQuickAdapter<HouseListFilterBean, BaseViewHolder> {
    /**
     * Both builders are reused for every row and cleared at the start of each bind; the builders
     * themselves are handed to the text views once filled.
     */
    private StringBuilder selectedBuilder = new StringBuilder();
    private StringBuilder hintBuilder = new StringBuilder();
    //设置颜色
    private boolean commercial = false;
    /**
     * Colour is only read inside convert, so a full refresh is needed for rows already on screen
     * to pick up the new value.
     */
    public void isCommercial(boolean commercial) {
        this.commercial = commercial;
        notifyDataSetChanged();
    }

    public HouseListFilterAdapter(@Nullable List<HouseListFilterBean> data) {
        super(R.layout.house_list_filter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListFilterBean item) {
        helper.setText(R.id.title, item.getLabel());
        //设置默认文本
        hintBuilder.setLength(0);
        hintBuilder.append(BaseApplication.getResString(R.string.select)).append(" ").append(item.getLabel().toLowerCase());
        final TextView chooseTitle =helper.getView(R.id.choose_title);
        chooseTitle.setHint(hintBuilder);
        //设置颜色
        helper.setTextColor(R.id.choose_title,BaseApplication.getResColor(commercial? R.color.colorCommercial:R.color.colorGreen));
        // Selected children become label(num) joined by commas, e.g. selected options A with 3 and
        // B with 5 give "A(3),B(5)"; with none selected or no children the text is empty and the
        // hint shows.
        selectedBuilder.setLength(0);
        if (item.getChildren()!=null){
            for (HouseFilterDetailsBean details : item.getChildren()) {
                if (details.isSelected()){
                    if (selectedBuilder.length() != 0) {
                        selectedBuilder.append(",");
                    }
                    selectedBuilder.append(details.getLabel());
                    selectedBuilder.append("(");
                    selectedBuilder.append(details.getNum());
                    selectedBuilder.append(")");
                }
            }
        }
        helper.setText(R.id.choose_title,selectedBuilder);
    }




}
