/*
 * Serialisable question with an id, label text and an answer flag, accessed through plain getters
 * and setters.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A yes/no question of a rental application.
 */
public class ApplicationQuestionBean implements Serializable {
    private String id;
    private String label;
    /**
     * A primitive boolean, so an unanswered question reads as false rather than null. The getter
     * uses the isSelect form of bean naming for booleans.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
