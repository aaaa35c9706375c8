/*
 * Holds one reference's id, name, contact, email and relationship as nullable strings.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A reference of the user profile; relationship is the 1-based index of the relationship list.
 */
public class UserProfileReferenceBean implements Serializable {
    private String id;
    private String name;
    /**
     * Free-text contact kept beside email; nothing here says what form it takes.
     */
    private String contact;
    private String email;
    /**
     * An index stored as text and counted from 1: for example, "2" means the second entry, so
     * parse it and subtract one before indexing a 0-based array.
     */
    private String relationship;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
