/*
 * Holds one history entry for a property, with text fields for sale type, labels and consent
 * details, plus an office and a list of agents. The agent list drives two derived reads: getAgent
 * takes its first element, and getItemType reports 1 or 0 so a BaseRecyclerViewAdapterHelper
 * multi-type adapter can tell entries with agents from entries without. getSaleTypeUrl builds a
 * link from the configured server host and ignores this entry's own fields.
 */
package com.obtalor.baseutils.bean;

import _COROUTINE.StringConcatUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.io.Serializable;
import java.util.List;

public class HouseInfoDetailsHistoryBean implements Serializable, MultiItemEntity {

    private String type;
    private String saleType;
    private String saleTypeDes;
    private String label;
    private String labelValue;
    private String labelTime;
    private String consentRef;
    private String consentTitle;
    private String labelExtra;

    private OfficeBean office;
    private List<AgentListBean> agents;

    public List<AgentListBean> getAgents() {
        return agents;
    }

    public void setAgents(List<AgentListBean> agents) {
        this.agents = agents;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    /**
     * Returns null when the list is null or empty; otherwise it returns index 0 even if more
     * agents follow. Whenever getItemType returns 1, this returns that first element.
     */
    public AgentListBean getAgent() {
        return getAgents() == null || getAgents().isEmpty() ? null : getAgents().get(0);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getSaleTypeDes() {
        return saleTypeDes;
    }

    public void setSaleTypeDes(String saleTypeDes) {
        this.saleTypeDes = saleTypeDes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public String getLabelTime() {
        return labelTime;
    }

    public void setLabelTime(String labelTime) {
        this.labelTime = labelTime;
    }

    public String getConsentRef() {
        return consentRef;
    }

    public void setConsentRef(String consentRef) {
        this.consentRef = consentRef;
    }

    public String getConsentTitle() {
        return consentTitle;
    }

    public void setConsentTitle(String consentTitle) {
        this.consentTitle = consentTitle;
    }

    public String getLabelExtra() {
        return labelExtra;
    }

    public void setLabelExtra(String labelExtra) {
        this.labelExtra = labelExtra;
    }

    /**
     * Rebuilt on each call from UrlsConfig.getBaseServer().getWapHost() with "/sales-type"
     * appended, so a change of base server is picked up on the next call.
     */
    public String getSaleTypeUrl() {
        return StringConcatUtils.concat(UrlsConfig.getBaseServer().getWapHost(), "/sales-type");
    }

    @Override
    public int getItemType() {
        if (getAgents() != null && !getAgents().isEmpty()) {
            return 1;
        }
        return 0;
    }
}
