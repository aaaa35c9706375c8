/*
 * One selectable filter option: a title, a content string and a selection flag that starts false
 * and changes only through setSelect.
 */
package com.obtalor.baseutils.bean;

/**
 * 房间数数据源
 */

public class FiltersBedBean {
    private String title;
    private String content;
    private boolean isSelect = false;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
