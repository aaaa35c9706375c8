/*
 * Serialisable record of an agent's id, display name, separate first and last names and avatar
 * reference, read and written only through plain accessors.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * An agent found by the agent search.
 */
public class AgentSearchAgentBean implements Serializable {
    private String id;
    /**
     * The full name is stored apart from firstName and lastName, and no code here derives one from
     * the others, so each must be set on its own.
     */
    private String name;
    private String firstName;
    private String lastName;
    private String avatar;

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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
