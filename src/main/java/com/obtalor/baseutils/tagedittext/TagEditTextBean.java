/*
 * Holds one tag entry as a plain data object: its text plus two flags, click and editText, which
 * start false and are read and written directly by the accessors.
 */
package com.obtalor.baseutils.tagedittext;

public class TagEditTextBean {
    private   String tag ;
    private  boolean click =false;
    private  boolean editText =false;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isEditText() {
        return editText;
    }

    public void setEditText(boolean editText) {
        this.editText = editText;
    }

}
