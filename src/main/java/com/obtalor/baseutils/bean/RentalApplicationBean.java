/*
 * Pairs a title string and a content string with a selection flag, so the object can serve as a
 * list item that can be toggled; the flag starts false and changes only through setSelect.
 */
package com.obtalor.baseutils.bean;

public class RentalApplicationBean {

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
