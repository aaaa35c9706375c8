/*
 * Lists news search results, highlighting the keyword inside each subject and showing the category
 * and publish time underneath. notifyKeyword stores the keyword and rebinds every row, so it has
 * to be called before rows are bound. Both StringBuffers are reused across rows and cleared at the
 * start of each bind.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.NewListBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class NewSearchAdapter extends BaseQuickAdapter<NewListBean, BaseViewHolder> {

    private String keyword;

    private StringBuffer subjectBuffer = new StringBuffer();
    private StringBuffer infoBuffer = new StringBuffer();

    public NewSearchAdapter(List<NewListBean> datas) {
        super(R.layout.item_news_search, datas);
    }

    public void notifyKeyword(String key) {
        keyword = key;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, NewListBean newListBean) {
        subjectBuffer.setLength(0);
        subjectBuffer.append(UserConfig.FONT_GREEN);
        TextView title = helper.getView(R.id.tv_new_search_item_title);
        String subject;
        if (newListBean.getSubject() != null) {
            // Tries the keyword as typed, then in upper case, then in lower case, and highlights
            // only the first form found. With keyword "auck", "AUCKLAND" matches the upper-case
            // form, while "Auckland" matches none and stays plain.
            if (newListBean.getSubject().contains(keyword)) {
                // Every occurrence is wrapped in UserConfig.FONT_GREEN and a closing font tag, and
                // the result is parsed with Html.fromHtml.
                subject = newListBean.getSubject().replace(keyword, subjectBuffer.append(keyword).append("</font>").toString());
            } else if (newListBean.getSubject().contains(keyword.toUpperCase())) {
                subject = newListBean.getSubject().replace(keyword.toUpperCase(), subjectBuffer.append(keyword.toUpperCase()).append("</font>").toString());
            } else if (newListBean.getSubject().contains(keyword.toLowerCase())) {
                subject = newListBean.getSubject().replace(keyword.toLowerCase(), subjectBuffer.append(keyword.toLowerCase()).append("</font>").toString());
            } else {
                subject = newListBean.getSubject();
            }
            title.setText(Html.fromHtml(subject));
        } else {
            title.setText(newListBean.getSubject());
        }

        infoBuffer.setLength(0);
        helper.setText(R.id.tv_new_search_item_info, infoBuffer.append(newListBean.getCategory()).append("\t\t").append(DateUtils.getRuleTime(newListBean.getPublishAt(), DateUtils.CDayMinute)).toString());
    }

}
