/*
 * Pairs a folder's details with the houses in it, as in the sample: one folder object and an items
 * array. getItems returns the stored array itself, so changing its elements changes this bean; an
 * unset array reads as null, not as an empty array.
 */
package com.obtalor.baseutils.bean;

public class FolderHouseBean {

    /**
     * folder : {"id":"1","name":"target list","home_count":"10","is_share":false}
     * items : [{"id":"1", "company_logo":"img_url","marketing_type":"Not for sale","marketing_type_id":"0","price":"30000","description":"...","unit_value":["600","2","2"],"img_url":"img_url","lng":"44.56","lat":"46.48"}]
     */

    private FolderListBean folder;
    private HouseListBean[] items;

    public FolderListBean getFolder() {
        return folder;
    }

    public HouseListBean[] getItems() {
        return items;
    }

    public void setFolder(FolderListBean folder) {
        this.folder = folder;
    }

    public void setItems(HouseListBean[] items) {
        this.items = items;
    }
}
