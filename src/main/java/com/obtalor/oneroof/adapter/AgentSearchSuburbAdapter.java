/*
 * Lists suburb suggestions for an agent search and highlights the typed keyword inside each label.
 * notifyKeyword stores the keyword and rebinds every row. convert then builds an HTML string that
 * wraps the matched text in UserConfig.FONT_GREEN and "</font>", and renders it with
 * Html.fromHtml.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AgentSearchSuburbBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

public class AgentSearchSuburbAdapter extends BaseQuickAdapter<AgentSearchSuburbBean, BaseViewHolder> {

    /**
     * One builder is reused for all rows. It is cleared at the start of each bind so one row's
     * markup never leaks into the next.
     */
    private StringBuilder htmlBuilder = new StringBuilder();
    /**
     * Set only through notifyKeyword; while null or empty, labels are shown as plain text.
     */
    private String keyword;

    public AgentSearchSuburbAdapter(List<AgentSearchSuburbBean> suburbList) {
        super(R.layout.item_agent_search, suburbList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentSearchSuburbBean item) {
        /**
         * highlight the keyword inside the label
         */
        if (htmlBuilder.length() > 0) {
            htmlBuilder.delete(0, htmlBuilder.length());
        }
        String highlight_keyword_before = UserConfig.FONT_GREEN;
        htmlBuilder.append(highlight_keyword_before);

        String htmlStr = item.getLabel();
        TextView tv_suburb = helper.getView(R.id.item_agent_search_sub);
        // Matching is case-sensitive and tries the keyword as typed, then upper case, then lower
        // case, using only the first form found. With label "Auckland Central", "Auck" matches as
        // typed, while "AUCK" matches no form and leaves the label unhighlighted. replace wraps
        // every occurrence of the matched form.
        if(!TextUtils.isEmpty(item.getLabel()) && !TextUtils.isEmpty(keyword)) {
            if (item.getLabel().contains(keyword)) {
                String replayStr = "</font>";
                htmlBuilder.append(keyword).append(replayStr);
                htmlStr = item.getLabel().replace(keyword, htmlBuilder.toString());
            } else if (item.getLabel().contains(keyword.toUpperCase())) {
                String replayStr = "</font>";
                htmlBuilder.append(keyword.toUpperCase()).append(replayStr);
                htmlStr = item.getLabel().replace(keyword.toUpperCase(), htmlBuilder.toString());
            } else if (item.getLabel().contains(keyword.toLowerCase())) {
                String replayStr = "</font>";
                htmlBuilder.append(keyword.toLowerCase()).append(replayStr);
                htmlStr = item.getLabel().replace(keyword.toLowerCase(), htmlBuilder.toString());
            }
            // When no form matched, htmlStr is still the raw label and is still passed through
            // Html.fromHtml.
            tv_suburb.setText(Html.fromHtml(htmlStr));
        }else {
            tv_suburb.setText(item.getLabel());
        }
    }

    /**
     * Redraws the whole list, because any row's highlight may change with the keyword.
     */
    public void notifyKeyword(String keyword) {
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }
}
