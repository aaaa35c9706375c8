/*
 * Shows agent search results in four row kinds, chosen by item view type: section title (1),
 * suburb (2), agent (3) and office (4). Each item is an AgentSearchTypeBean whose payload is cast
 * to the bean that goes with its type. Agent and office names mark the current keyword with the
 * UserConfig.FONT_GREEN font tag and are shown as HTML. Suburb labels turn their mark tags into
 * the same font tags. notifyKeyword sets the keyword and rebinds every row.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AgentSearchAgentBean;
import com.obtalor.baseutils.bean.AgentSearchOfficeBean;
import com.obtalor.baseutils.bean.AgentSearchSuburbBean;
import com.obtalor.baseutils.bean.AgentSearchTypeBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.oneroof.R;

import java.util.List;

public class AgentSearchAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Builders shared by every bind call and reused rather than made each time. Each use clears
     * them first, so text from the row before does not carry over.
     */
    private StringBuilder highlightBuilder = new StringBuilder();
    private StringBuilder nameBuilder = new StringBuilder();
    private String keyword;

    public AgentSearchAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_agent_search_type);
        addItemType(2, R.layout.item_agent_search);
        addItemType(3, R.layout.item_agent_search_agent);
        addItemType(4, R.layout.item_agent_search_office);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        // Every item, whatever its type, is cast to AgentSearchTypeBean; only getData differs by
        // type.
        AgentSearchTypeBean bean = (AgentSearchTypeBean) item;
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.title, bean.getTitle());
                break;
            case 2:
                AgentSearchSuburbBean suburbBean = (AgentSearchSuburbBean) bean.getData();
                convertSuburb(helper, suburbBean);
                break;
            case 3:
                AgentSearchAgentBean agentBean = (AgentSearchAgentBean) bean.getData();
                convertAgent(helper, agentBean);
                break;
            case 4:
                AgentSearchOfficeBean officeBean = (AgentSearchOfficeBean) bean.getData();
                convertOffice(helper, officeBean);
                break;
            // An unknown view type binds nothing.
            default:
                break;
        }
    }

    public void convertAgent(BaseViewHolder helper, AgentSearchAgentBean bean) {
        if (bean == null) {
            return;
        }
        int length = highlightBuilder.length();
        highlightBuilder.delete(0, length);
        highlightBuilder.append(UserConfig.FONT_GREEN);

        length = nameBuilder.length();
        nameBuilder.delete(0, length);
        // Overwrites the bean's name with "first last". StringBuilder writes a null part as
        // "null", so first "Ann" with a null last name gives "Ann null".
        bean.setName(nameBuilder.append(bean.getFirstName()).append(" ").append(bean.getLastName()).toString());

        String name = "";
        TextView textView = helper.getView(R.id.name);
        // An empty name or keyword is set as plain text, with no HTML parsing.
        if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(keyword)) {
            textView.setText(bean.getName());
        } else {
            // Tries the keyword as typed, then in upper case, then in lower case, and the first
            // variant found wins. replace marks every place that variant occurs. Keyword "Jo" in
            // "John Jones" gives both "Jo"s wrapped in the font tag. Keyword "jO" in "John"
            // matches none of the three and is shown unmarked.
            if (bean.getName().contains(keyword)) {
                highlightBuilder.append(keyword).append("</font>");
                name = bean.getName().replace(keyword, highlightBuilder.toString());
            } else if (bean.getName().contains(keyword.toUpperCase())) {
                highlightBuilder.append(keyword.toUpperCase()).append("</font>");
                name = bean.getName().replace(keyword.toUpperCase(), highlightBuilder.toString());
            } else if (bean.getName().contains(keyword.toLowerCase())) {
                highlightBuilder.append(keyword.toLowerCase()).append("</font>");
                name = bean.getName().replace(keyword.toLowerCase(), highlightBuilder.toString());
            } else {
                name = bean.getName();
            }
            // The whole name is parsed as HTML, so any markup-like text in the name is read as
            // markup too.
            textView.setText(Html.fromHtml(name));
        }
    }

    /**
     * Marks the keyword with the same three-step rule as convertAgent, but uses the office name as
     * it is.
     */
    public void convertOffice(BaseViewHolder helper, AgentSearchOfficeBean bean) {
        if (bean == null) {
            return;
        }
        int length = highlightBuilder.length();
        highlightBuilder.delete(0, length);
        highlightBuilder.append(UserConfig.FONT_GREEN);

        String name = "";
        TextView textView = helper.getView(R.id.name);
        if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(keyword)) {
            textView.setText(bean.getName());
        } else {
            if (bean.getName().contains(keyword)) {
                highlightBuilder.append(keyword).append("</font>");
                name = bean.getName().replace(keyword, highlightBuilder.toString());
            } else if (bean.getName().contains(keyword.toUpperCase())) {
                highlightBuilder.append(keyword.toUpperCase()).append("</font>");
                name = bean.getName().replace(keyword.toUpperCase(), highlightBuilder.toString());
            } else if (bean.getName().contains(keyword.toLowerCase())) {
                highlightBuilder.append(keyword.toLowerCase()).append("</font>");
                name = bean.getName().replace(keyword.toLowerCase(), highlightBuilder.toString());
            } else {
                name = bean.getName();
            }
            textView.setText(Html.fromHtml(name));
        }
    }

    public void convertSuburb(BaseViewHolder helper, AgentSearchSuburbBean bean) {
        if (bean == null) {
            return;
        }
        // The label arrives with its match already wrapped in mark tags, which are swapped for the
        // font open and close tags before the HTML is parsed.
        String string = bean.getLabel().replaceAll("<mark>", UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>");
        helper.setText(R.id.name, Html.fromHtml(string));
    }

    /**
     * Highlighting depends on the keyword, so every row is rebound and not only the changed ones.
     */
    public void notifyKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

}
