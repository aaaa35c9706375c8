/*
 * Lists application questions as tappable rows, each of which toggles its own selected flag. On a
 * tap the adapter changes the bean directly and redraws only that row, so the selection lives in
 * the data list the caller passed in.
 */
package com.obtalor.oneroof.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.ApplicationQuestionBean;
import com.obtalor.uikit.R;

import java.util.List;

public class ApplicationQuestionAdapter extends BaseQuickAdapter<ApplicationQuestionBean, BaseViewHolder> {
    public ApplicationQuestionAdapter(List<ApplicationQuestionBean> data) {
        super(R.layout.item_application_question, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplicationQuestionBean bean) {
        TextView textView = holder.getView(R.id.item_application_question_tv);
        textView.setText(bean.getLabel());
        if (bean.isSelect()) {
            // The tick icon is drawn at the right end of the text view, in the third drawable
            // slot.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_select_more_yes, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_select_more_no, 0);
        }

        holder.setOnClickListener(R.id.item_application_question_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                }
                // The position is read at tap time rather than bind time, so the right row is
                // redrawn even after earlier rows have moved.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

    }
}
