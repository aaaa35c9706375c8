/*
 * Describes one application in a list: its id, status text and status id, its creation date as a
 * string, the related house and a list of detail lines. Unlike the request bean, it does not
 * implement Serializable, so Java serialization of an instance throws instead of writing it.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

/**
 * 申请单房源数据源
 */

public class ApplicationListBean {

    /**
     * id : 1
     * status : 审核中
     * status_id : 2
     * create_at : 2016-10-28
     * house : {...}
     * description ： [
     "Details here...",
     "Second item of detail..."
     ]
     */

    private String id;
    private String status;
    private String status_id;
    private String create_at;
    private HouseListBean house;
    private List<String> description;
    /**
     * Selection flag, false until setSelect(true); it is kept apart from status and status_id.
     */
    private boolean isSelect = false;

    public String getCreate_at() {
        return create_at;
    }

    public List<String> getDescription() {
        return description;
    }

    public HouseListBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_id() {
        return status_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    /**
     * Keeps the caller's list reference; no copy is made.
     */
    public void setDescription(List<String> description) {
        this.description = description;
    }

    public void setHouse(HouseListBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }
}
