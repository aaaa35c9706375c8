/*
 * Represents one enquiry message: its id, type, body, sent flag and time, sender name, and the
 * house, agent and company it concerns, plus the enquiry spec items attached to it. The house,
 * agent and company are separate bean objects, so each is null when not set and callers must check
 * it before reading through it. This class is not Serializable, unlike the EnquirySpecBean items
 * it holds.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class EmailEnquiryBean {

    /**
     * id : 1
     * type : inquiry
     * body
     * sent_status : false
     * sent_at : 2017-04-07 13:04:20.398597
     * name
     * house : {}公司、地址等信息
     * agent : {}
     * company : {}
     * enquiry_spec : {}
     */

    private String id;
    private String type;
    private String body;
    /**
     * Defaults to false until set; sent_at is a separate string and is not checked against this
     * flag.
     */
    private boolean sent_status;
    /**
     * The timestamp is kept as raw text with fractional seconds, as in the sample, and is never
     * parsed here.
     */
    private String sent_at;
    private String name;
    private HouseListBean house;
    private AgentBean agent;
    private OfficeBean company;
    private List<EnquirySpecBean> enquiry_spec;
    private boolean isSelect=false;

    public AgentBean getAgent() {
        return agent;
    }

    public String getBody() {
        return body;
    }

    public OfficeBean getCompany() {
        return company;
    }

    public List<EnquirySpecBean> getEnquiry_spec() {
        return enquiry_spec;
    }

    public HouseListBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSent_at() {
        return sent_at;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSent_status() {
        return sent_status;
    }

    public void setAgent(AgentBean agent) {
        this.agent = agent;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCompany(OfficeBean company) {
        this.company = company;
    }

    public void setEnquiry_spec(List<EnquirySpecBean> enquiry_spec) {
        this.enquiry_spec = enquiry_spec;
    }

    public void setHouse(HouseListBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSent_at(String sent_at) {
        this.sent_at = sent_at;
    }

    public void setSent_status(boolean sent_status) {
        this.sent_status = sent_status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
